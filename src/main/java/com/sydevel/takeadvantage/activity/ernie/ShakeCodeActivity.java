/*
 * Shows how many times the user joined and a grid of their lottery codes, both passed in as intent
 * extras. Empty codes are dropped before the list reaches the adapter, and each code is drawn
 * zero-padded to eight digits. The window attributes are given the full display width and bottom
 * gravity. The close button and the left header button both end the activity.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.ArrayList;
import java.util.List;

public class ShakeCodeActivity extends HeadBaseActivity{
	private String title = "";
	private TextView join_num;
	private GridView code_gridView;
	private ArrayList<String> ernieCodeList;
	private int joinNum;
	private ImageView close_btn;
	private MyAdapter<String> myAdapter;
	List<String> mErnieCodeList;
	@Override
	public void appHead(View mHead) {
		// getExtras() must not be null here; the title falls back to an empty string when the
		// "title" key is absent.
		title = getIntent().getExtras().getString("title", "");
		btn_right.setVisibility(View.GONE);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText(title);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.shake_code_layout, null);
		base_centent.addView(view);
		setLayoutWidth();

		// Join count defaults to 0. The code list under "ernieCodeList" must be present, because
		// the loop below calls size() on it.
		joinNum = getIntent().getExtras().getInt("join_num", 0);
		ernieCodeList = getIntent().getExtras().getStringArrayList(
				"ernieCodeList");

		join_num = (TextView) findViewById(R.id.join_num);
		join_num.setText("参与了" + joinNum + "次，抽奖码为：");
		code_gridView = (GridView) findViewById(R.id.code_gridView);
		// 去掉空的抽奖码
		mErnieCodeList = new ArrayList<>();
		// Copies only non-empty codes into mErnieCodeList, so the grid shows no blank cells. A
		// null element would throw on isEmpty().
		for( int i = 0 ; i < ernieCodeList.size() ; i++)
		{
			if(!ernieCodeList.get(i).isEmpty())
				mErnieCodeList.add(ernieCodeList.get(i));
		}
		myAdapter = new MyAdapter<String>(mContext, mErnieCodeList,
				R.layout.code_list_item) {

			@Override
			public void convert(ViewHolder holder, int position, String item) {
				// The code text is converted by String_U.Sring2Int, with 0 passed as the second
				// argument, then padded with "%08d". For example, "4521" is shown as 00004521.
				holder.setText(R.id.code, String.format("%08d", String_U.Sring2Int(item.toString(),0)));
			}
		};
		code_gridView.setAdapter(myAdapter);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
	}

	private void setLayoutWidth() {
		// 得到当前屏幕的尺寸
		Display display = getWindowManager().getDefaultDisplay();
		// 得到当前窗口
		Window window = getWindow();
		WindowManager.LayoutParams winLayoutParams = window.getAttributes();
		// 设置宽度
		winLayoutParams.width = display.getWidth();
		// 设置位置
		winLayoutParams.gravity = Gravity.BOTTOM;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the dedicated close button and the header back button end the screen the same way.
		case R.id.close_btn: {
			CloseActivity();
		}
		break;
		case R.id.btn_left:
			this.CloseActivity();
			break;
		}
	}

}
