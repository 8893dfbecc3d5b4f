/*
 * Shows one message's title, body and time, taken from the launching Intent's "title", "content"
 * and "time" extras, inside the header frame of HeadBaseActivity. initReplaceView inflates the
 * body layout into base_content and then runs initView to fill it. The header's left button, or a
 * view with id login_text, closes the screen.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

public class MessageDesActivity extends HeadBaseActivity
{

	TextView news_des_title;
	TextView news_des_des;
	TextView news_des_date;
	String title = "";
	String content = "";
	String time = "";
	long times;

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

			case R.id.login_text:
			case R.id.btn_left:
				CloseActivity();
				break;

			default:
				break;
		}
	}

	@Override
	public void appHead(View view)
	{
		top_text.setText("我的消息");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void initReplaceView()
	{

		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_message_des,
				null);
		// The inflated layout must be attached here before initView runs, because the activity's
		// findViewById only finds the text views once they sit in the view tree.
		base_content.addView(view);
		initView();
	}

	private void initView()
	{

		news_des_title = (TextView) this.findViewById(R.id.news_des_title);
		news_des_des = (TextView) this.findViewById(R.id.news_des_des);
		news_des_date = (TextView) this.findViewById(R.id.news_des_date);
		Intent intent = this.getIntent();
		// A missing extra makes getStringExtra return null, which replaces the "" default, and
		// setText then shows empty text.
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		time = intent.getStringExtra("time");
		news_des_title.setText(title);
		news_des_des.setText(content);
		news_des_date.setText(time);
	}
}
