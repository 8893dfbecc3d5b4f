/*
 * Shows the user's membership growth page. Nickname and avatar come from static fields of
 * Personnal_Self_Activity, and the level number and progress bar are derived from growthValue. A
 * Handler picks the VIP icon, and a grid lists the growth policies. Initial data arrives as JSON
 * in the launching Intent's "vipdata" extra; if its isTrue flag is false, the screen closes and
 * opens login instead. Each onResume sends request 1047 through HttpMessageTool, and OnMessage
 * refreshes only the level number and progress from the reply.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.login.LoginActivity;
import com.sydevel.takeadvantage.adapter.Pdl_VIP_adpter;
import com.sydevel.takeadvantage.entity.request.Pdl_vip_Request;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PDL_VIP_Activity extends HeadBaseActivity
{

	GridView gridview;
	Pdl_VIP_adpter pdladpter;
	private TextView vip_level_num;
	private ProgressBar vip_progress_add;
	private ImageView vip_level_img;
	private LinearLayout shengji;
	private TextView vip_username;
	private ImageView user_headimg;
	private TimerTask task;
	private Timer timer;
	int i =0;

	/**
	 * Backing list for the grid adapter. It is filled once from the Intent data and not from the
	 * 1047 replies.
	 */
	List<Pdl_vip_Result.GrowthPolicy> pdlvip = new ArrayList<Pdl_vip_Result.GrowthPolicy>();
	/**
	 * Only the back button and login_text are handled. The right button is hidden, and its clicks
	 * match no case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
		case R.id.login_text:
			CloseActivity();
			break;
		}
	}

	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("会员");
		btn_right.setOnClickListener(this);
	}

	/**
	 * The icon message is sent before initViews binds vip_level_img. sendEmptyMessage only queues
	 * the message, so on the main thread handleMessage runs after this method returns and the view
	 * is already assigned.
	 */
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.paideli_vip_layout, null);
		base_centent.addView(view);
		hander.sendEmptyMessage(Personnal_Self_Activity.msgs);
		initViews();
		setClick();
	}
	private void setClick() {

	}
	private void initViews() {
		vip_username = (TextView) $(R.id.vip_username);
		vip_level_img = (ImageView) $(R.id.vip_level_img);
		user_headimg = (ImageView) $(R.id.user_headimg);
		vip_level_num = (TextView) $(R.id.vip_level_num);
		vip_progress_add = (ProgressBar) $(R.id.vip_progress_add);
		shengji = (LinearLayout) $(R.id.shengji);
		if (TextUtils.isEmpty(Personnal_Self_Activity.nike)) {
			vip_username.setText("未设置");
		}else {
			vip_username.setText(Personnal_Self_Activity.nike);
		}
		ImageLoaderUtil.loadImage(Personnal_Self_Activity.imgURL, user_headimg);

		gridview = (GridView)findViewById(R.id.gridView1);
		Intent intent = getIntent();
		// getExtras() is null when the Intent carries no extras, so whoever launches this screen
		// must supply "vipdata".
		String astrJson = intent.getExtras().getString("vipdata");
		Pdl_vip_Result pdlresult = NewOnce.newGson().fromJson(astrJson, Pdl_vip_Result.class);
		// Integer division: a growthValue of 250 displays level 2. The raw 250 goes to the
		// progress bar, which clamps it to its maximum.
		vip_level_num.setText(pdlresult.p.growthValue/100+"");
		vip_progress_add.setProgress(pdlresult.p.growthValue);
		if (pdlresult.p.isTrue) {
			if (pdlresult.p.growthPolicy.size()>0) {

				for (int i = 0; i < pdlresult.p.growthPolicy.size(); i++) {
					pdlvip.add(pdlresult.p.growthPolicy.get(i));
				}
				if (pdladpter ==null) {
					pdladpter = new Pdl_VIP_adpter(mContext, pdlvip);
					gridview.setAdapter(pdladpter);
				}

			}
		}else {

			CloseActivity();
			OpenActivity(mContext, LoginActivity.class);
		}

	}
	/**
	 * Maps msg.what 1 to 4 onto the star, vip_icon_one, vip_icon_two and vip_third drawables;
	 * other values leave the image unchanged. As a field initializer, it binds to the looper of
	 * the thread that constructs the activity.
	 */
	Handler hander = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				vip_level_img.setImageDrawable(getResources().getDrawable(R.drawable.star));
				break;
			case 2:
				vip_level_img.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_one));
				break;
			case 3:
				vip_level_img.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_two));
				break;
			case 4:
				vip_level_img.setImageDrawable(getResources().getDrawable(R.drawable.vip_third));
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		requestVIP();
	}

	private void requestVIP() {
		// This local pdlvip shadows the policy-list field. The numeric user id is sent as a
		// string, together with the cached tokenId.
		Pdl_vip_Request pdlvip = new Pdl_vip_Request();
		pdlvip.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
		pdlvip.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(pdlvip);
		HttpMessageTool.GetInst().Request("1047", json, "1047");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("1047")) {
			Pdl_vip_Result pdlresult = NewOnce.newGson().fromJson(astrJson, Pdl_vip_Result.class);
			vip_level_num.setText(pdlresult.p.growthValue/100+"");
			vip_progress_add.setProgress(pdlresult.p.growthValue);
		}
	}
}
