/*
 * Shows the invite-a-friend screen. It inflates its layout into the base content frame, sends a
 * share-info request under command 5002 and attaches a share fragment. Server replies arrive
 * through OnMessage, which stores each parsed result in UserDataMgr and then acts on it. An
 * invite-address reply builds the invitation link and its QR image and is also passed to the share
 * fragment. An invite-grid reply refills the list of referred users, and a share reply only stores
 * its extend info. The QR image is cached as a per-phone-number file in app storage.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentShare;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.Reference;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.InviteGridResult;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends HeadBaseActivity{

	private FrameLayout base_centent;
	private TextView showhide;
	private LinearLayout data;
	private LinearLayout nodata;
	private ListView referencelist;
	private Button button1;
	private LinearLayout weixin;
	private LinearLayout weixin1;
	private LinearLayout QQ;
	private LinearLayout Qzone;
	private LinearLayout sina;
	private LinearLayout Bluetooth;
	private LinearLayout short_message;
	private LinearLayout mail;
	private LinearLayout sv_friend;
	/**
	 * Backing list handed to referenceAdapter; getdata clears and refills this same instance so
	 * the adapter sees the new rows.
	 */
	private List<Reference> list = new ArrayList<Reference>();
	/**
	 * Created on the first grid reply that carries a list; later replies only call
	 * notifyDataSetChanged on it.
	 */
	private MyAdapter<Reference> referenceAdapter = null;
	private View view;
	private View headitem;
	private Reference reference;
	private ImageView iv_dimension;
	/**
	 * Pixel size passed to QRCodeUtil when a new QR file has to be generated.
	 */
	private int QR_WIDTH = 500;
	private int QR_HEIGHT = 500;
	private Gson gson = null;
	private Bitmap bitmapCode;
	/**
	 * Full invitation link built in initdata and encoded into the QR image.
	 */
	private String invitationUrl;
	private boolean fragment_state = false;
	/**
	 * Kept so OnMessage can forward invite-address replies to the share fragment.
	 */
	private FragmentShare moFragmentShare;
	private String type;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Opens the record screen with a "prize" extra of 9; btn_left below closes this
			// screen.
			case R.id.button1:
				Bundle data2 = new Bundle();
				data2.putInt("prize", 9);
				OpenActivity(this,ErnieRecordActivity.class,data2);
				break;
			case R.id.btn_left:
				CloseActivity();
				break;

		}
	}

	@Override
	public void appHead(View view)
	{
		// Only the back button is shown, and its clicks go to onClick, which closes the activity.
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("邀请好友");
	}

	@Override
	public void initReplaceView()
	{
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		view = View.inflate(this, R.layout.activity_friend_request, null);
		base_centent.addView(view);
		iv_dimension = (ImageView) view.findViewById(R.id.iv_dimension);
		headitem = LayoutInflater.from(this).inflate(R.layout.item_list_friend_request_activity, null);
		data = (LinearLayout) view.findViewById(R.id.friend_request_data);
		nodata = (LinearLayout) view.findViewById(R.id.friend_request_nodata);
		showhide = (TextView) view.findViewById(R.id.showhide);
		button1 = (Button) view.findViewById(R.id.button1);
		button1.setOnClickListener(this);
		// All three sections start hidden; getdata sets their visibility again when a grid reply
		// arrives.
		showhide.setVisibility(View.GONE);
		data.setVisibility(View.GONE);
		nodata.setVisibility(View.GONE);
		// 加载数据
		RequestShare();
		// 绑定分享
		InitFragment();
		sv_friend = (LinearLayout) view.findViewById(R.id.sv_friend);
		
		referencelist = (ListView) view.findViewById(R.id.friend_request_list);
		referencelist.setFocusable(false);
		
	}

	/**
	 * Builds a ShareRequest from the logged-in user's id and token, serializes it with Gson and
	 * sends it under command 5002; OnMessage handles the matching 5002 reply.
	 */
	private void RequestShare()
	{

		ShareRequest loShareRequest = new ShareRequest();
		loShareRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		loShareRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String lostr = NewOnce.newGson().toJson(loShareRequest);
		HttpMessageTool.GetInst().Request("5002", lostr,"5002");
	}

	/**
	 * The fragment goes into the R.id.share container, and the reference is kept so later
	 * invite-address replies can reach it.
	 */
	private void InitFragment()
	{
		FragmentShare loFragmentShare = new FragmentShare(this);
		moFragmentShare = loFragmentShare;
		getSupportFragmentManager().beginTransaction().add(R.id.share, loFragmentShare).commit();
	}

	
	@Override
	public void OnMessage(String astrMessage,String astrJson)
	{
		// Dispatches on the message code; codes other than 1045, 6032 and 5002 are ignored.
		if (astrMessage.equals("1045"))
		{
			InviteCodeAddressResult loInviteCodeAddress = NewOnce.gson().fromJson(astrJson,
					InviteCodeAddressResult.class);
			// Stored first because initdata reads the result back from UserDataMgr rather than
			// taking it as a parameter.
			UserDataMgr.setGoInviteCodeAddressResult(loInviteCodeAddress);
			initdata();
			if(moFragmentShare != null)
			{
				moFragmentShare.onMessage(astrMessage, astrJson);
			}
		}else if (astrMessage.equals("6032"))
		{
			InviteGridResult loInviteGrid = NewOnce.gson().fromJson(astrJson,
					InviteGridResult.class);
			// getdata likewise reads the grid result back from UserDataMgr, so it must be stored
			// before the call.
			UserDataMgr.setGoInviteGridResult(loInviteGrid);
			getdata();
		}else if (astrMessage.equals("5002"))
		{
			ShareResult loShare = NewOnce.gson().fromJson(astrJson, ShareResult.class);
			// Only the extendInfo part of the share reply is kept; nothing on screen changes here.
			UserDataMgr.setGoExtendInfos(loShare.p.extendInfo);
			
		}
	}

	private void getdata()
	{
		if (list != null)
		{
			// 每次加载前清空数据（不然listveiw会一直叠加数据）
			list.clear();
			InviteGridResult invitegridresult = UserDataMgr.getGoInviteGridResult();
			// Nothing happens when isTrue is false; a null recomScoreList shows a short toast
			// instead of touching the list.
			if (invitegridresult.p.isTrue)
			{
				if (invitegridresult.p.recomScoreList != null)
				{
					// Each score entry becomes one Reference holding the recommender name and the
					// total score.
					for (int i = 0; invitegridresult.p.recomScoreList.size() > i; i++)
					{
						reference = new Reference();
						reference.setDirectReference(invitegridresult.p.recomScoreList.get(i).recomName);
						reference.setPoints(invitegridresult.p.recomScoreList.get(i).allScore);
						list.add(reference);
					}
					if (list.size() != 0)
					{
						showhide.setVisibility(View.GONE);
						data.setVisibility(View.GONE);
						if (nodata.getVisibility() == View.VISIBLE)
						{
							nodata.setVisibility(View.GONE);
						}else
						{
							nodata.setVisibility(View.GONE);
						}
						
					}
					else
					{
						showhide.setVisibility(View.GONE);
						data.setVisibility(View.GONE);
						nodata.setVisibility(View.GONE);
					}
					// The header view is added before setAdapter and only once, because this block
					// runs only while the adapter is still null.
					if (referenceAdapter == null)
					{
						referenceAdapter = new MyAdapter<Reference>(mContext, list, R.layout.item_list_friend_request_activity)
						{
							@Override
							public void convert(ViewHolder helper, int posittion, Reference item)
							{
								helper.setText(R.id.friend_request_directReference, item.getDirectReference());
								// The points cell gets a fixed label; the score stored on the
								// Reference is not shown here.
								helper.setText(R.id.friend_request_points, "200拍币");
							}
						};
						referencelist.addHeaderView(headitem);
						referencelist.setAdapter(referenceAdapter);
					}
					// On later replies this makes the existing adapter redraw the refilled list.
					referenceAdapter.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(mContext, "没有邀请数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void initdata()
	{
		InviteCodeAddressResult inviteCodeAddressResult = UserDataMgr.getGoInviteCodeAddressResult();

		if (inviteCodeAddressResult != null)
		{
			// The server sends a path that is appended to a fixed host prefix; without a stored
			// result, no link and no QR image are made.
			invitationUrl = "http://media.shop.example" + inviteCodeAddressResult.p.invitationUrl;
		}else
		{
			return;
		}
		if (invitationUrl == null || "".equals(invitationUrl) || invitationUrl.length() < 1)
		{
			return;
		}
		// Adds the user id and invite code as query parameters; for example, user 7 with code K1
		// ends the link with ?userId=7&code=K1.
		invitationUrl += "?userId=" + UserDataMgr.getGoUserInfo().p.user.id + "&code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode;

		InitQRImg();
	}

	String filePath = "";

	private void InitQRImg()
	{
		// One file per phone number, named qr_<phone>.jpg, under the directory chosen by
		// getFileRoot.
		filePath = getFileRoot(InviteFriendActivity.this) + File.separator + "qr_" + UserDataMgr.getPhoneNumber()
				+ ".jpg";
		Bitmap lobitmap = null;
		File lofile = new File(filePath);
		// An existing file is decoded and shown without being regenerated, so the link built on
		// this call is encoded only when no file is there yet.
		if (lofile.exists())
		{
			lobitmap = BitmapFactory.decodeFile(filePath);
			lobitmap = centerSquareScaleBitmap(lobitmap);
			iv_dimension.setImageBitmap(lobitmap);
		}
		else
		{
			// Writes the QR image of the link to filePath; if creation fails, the image view is
			// left unchanged.
			boolean success = QRCodeUtil.createQRImage(invitationUrl, QR_WIDTH, QR_HEIGHT, null, filePath);
			if (success)
			{
				lobitmap = BitmapFactory.decodeFile(filePath);
				lobitmap = centerSquareScaleBitmap(lobitmap);
				iv_dimension.setImageBitmap(lobitmap);
			}
		}
	}

	/**
	 * Uses the app's external files directory when external storage is mounted and that directory
	 * is available, otherwise the internal files directory.
	 */
	private String getFileRoot(Context context)
	{
		String filepath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File external = context.getExternalFilesDir(null);
			if (external != null)
			{
				filepath = external.getAbsolutePath();
			}
			else
			{
				filepath = context.getFilesDir().getAbsolutePath();
			}
		}
		else
		{
			filepath = context.getFilesDir().getAbsolutePath();
		}
		return filepath;
	}

	private Bitmap centerSquareScaleBitmap(Bitmap loSrcBitmap)
	{

		/**
		 * 尺寸正规化------居中裁剪为正方形
		 */
		Bitmap targetBmp = null;
		// A null bitmap, for example from a failed decode, is returned as null.
		if (loSrcBitmap == null)
		{
			return targetBmp;
		}

		targetBmp = loSrcBitmap;
		int widthOrg = loSrcBitmap.getWidth();
		int heightOrg = loSrcBitmap.getHeight();

		int edgeLength = widthOrg;

		// Since edgeLength equals widthOrg, this test is false and the source bitmap is returned
		// as is. Inside the branch, the shorter side would be scaled to edgeLength and a centered
		// square cut out.
		if ((widthOrg > edgeLength) && (heightOrg > edgeLength))
		{

			// Scales the longer side by the same ratio; for example, 600x400 with an edge of 300
			// gives 300*600/400 = 450.
			int longerEdge = (edgeLength * Math.max(widthOrg, heightOrg)) / Math.min(widthOrg, heightOrg);

			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;

			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;

			Bitmap scaledBitmap;

			try
			{

				scaledBitmap = Bitmap.createScaledBitmap(loSrcBitmap, scaledWidth, scaledHeight, true);

			}
			catch (Exception e)
			{
				return null;
			}

			// Offsets center the square; for a width of 450 and an edge of 300, x = (450-300)/2 =
			// 75.
			int xTopLeft = (scaledWidth - edgeLength) / 2;

			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try
			{

				targetBmp = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);

				// The intermediate scaled copy is recycled once the crop has been made from it.
				scaledBitmap.recycle();
			}
			catch (Exception e)
			{

				targetBmp = null;
			}

		}
		return targetBmp;
	}

}
