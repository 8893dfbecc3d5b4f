/*
 * Shows a screen headed "活动房间" with a visible back button, then places the entertainment room
 * layout into the base content frame and animates its chest image. The header is set up in appHead
 * and the body in initReplaceView. initAnim can only run once the inflated layout has been added,
 * because it finds the chest view by id through the activity.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.NewOnce;

public class EntertainmentActivity extends HeadBaseActivity{
	ImageView img_chest;
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// The header's left button is the only control handled; it closes the screen.
		case R.id.btn_left:
			CloseActivity();
			break;
		}	
	}
	
	@Override
	public void appHead(View view) {
		top_text.setText("活动房间");
		btn_left.setOnClickListener(this);
		btn_left.setVisibility(View.VISIBLE);
		}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout)findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.entertainment_room, null);
		base_content.addView(view);
		
		// Must come after addView: findViewById searches the activity's attached views, so before
		// that img_chest would be null.
		initAnim();
	}
	
	private void initAnim() {
		img_chest=(ImageView)findViewById(R.id.img_chest);
		AlphaAnimation alphaAnimation=NewOnce.alphaanimation();
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);
		img_chest.startAnimation(alphaAnimation);
		img_chest.setImageResource(R.drawable.animation2);
		// The cast throws ClassCastException unless animation2 is an AnimationDrawable; start()
		// plays its frames.
		AnimationDrawable animationDrawable = (AnimationDrawable) img_chest
				.getDrawable();
		animationDrawable.start();
		// Starting the same fade a second time restarts it from the beginning while the frame
		// animation runs.
		img_chest.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
	}
}
