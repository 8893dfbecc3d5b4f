/*
 * Drives an ErnieRoom screen by overriding its hooks for the button image, title, countdown, click
 * handling and join count. Each hook switches on the inherited state 1 to 5. States 1 and 2 allow
 * shaking or signing up, 3 and 4 run countdowns to the draw's start and end, and 5 closes the
 * period. Signing up opens FifthPrizeSel with request code 3, and its result updates the prize
 * image and asks for fresh room data.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.os.Bundle;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class FullPeopleErnie extends ErnieRoom {
	
	
	@Override
	protected void UpdateButtonEnroll() {
		ShowPriceResult loInfo=UserDataMgr.GetShowPriceResult();
		if(loInfo==null)
			return;
		// The required joiner count is shown in every state, before the state-specific button
		// setup.
		moStartTimeTxt.setText("总需人数\n\t"+loInfo.p.Ernie.joinMaxNumber +"人");
		
		switch (miState) {
		case 1:
		case 2://报名
			if(!mbIsEnroll)
				moImgErnie.setImageResource(R.drawable.apply);
			else
				moImgErnie.setImageResource(R.drawable.enrolled);
			// The enroll image stays clickable only until the user has signed up.
			moImgErnie.setClickable(!mbIsEnroll);
			break;
		case 3://等待开奖
			moImgErnie.setImageResource(R.drawable.ernie_btn);
			moImgErnie.setClickable(false);
			break;
		case 4://开奖
			moImgErnie.setImageResource(R.drawable.ernie_btn);
			// In state 4, only enrolled users can press the button.
			moImgErnie.setClickable(mbIsEnroll);
			break;
		case 5://此期已结束
			top_text.setText("第"+loInfo.p.Ernie.id+ "期结束");
			moImgErnie.setImageResource(R.drawable.enrollover);
			moImgErnie.setClickable(false);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void UpdateTopTitle() {
		ShowPriceResult loInfo=UserDataMgr.GetShowPriceResult();
		if(loInfo==null)
			return;		
		switch (miState) {
		case 1:
		case 2:
			top_text.setText("第"+loInfo.p.Ernie.id+ "期报名中");
			break;
		case 3:
			// State 3 shrinks the title to 15 sp to fit the longer text.
			top_text.setTextSize(15);
			top_text.setText("第"+loInfo.p.Ernie.id+ "期 开始倒计时");
			break;
		case 4:
			top_text.setText("第"+loInfo.p.Ernie.id+ "期进行中");
			break;
		case 5:
			top_text.setText("第"+loInfo.p.Ernie.id+ "期结束");
			break;
		default:
			break;
		}
		
	}

	

	@Override
	protected void BtnClick_TopText() {
		
	}

	@Override
	protected void BtnClick_Enroll() {
		switch (getState()) {
		case 1:
			// Shaking waits for both the fragment and the animation to finish, so taps during a
			// running shake are ignored.
			if(moFragemt.IsFinsih()&&mbAniFinish)
				moFragemt.TryShake();
			break;
		case 2:
			ShowPriceResult loInfo=UserDataMgr.GetShowPriceResult();
			if(loInfo!=null&&loInfo.p!=null) {
				// Only users who are not yet enrolled open the prize picker; request code 3
				// matches the case in onActivityResult.
				if(loInfo.p.enroll==null) {
					Bundle loParam = new Bundle();
					loParam.putInt("type", 1);
					OpenActivityForResultWithParam(this, FifthPrizeSel.class, 3, loParam);
				}
			}
			break;
		case 4:			
			if(mbIsEnroll) {
				if(mbAniFinish&&moFragemt.IsFinsih())
					RequestErnieRet();
			}
			else {
				ToastUtils.makeText(this, "未报名参加", 1);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 3://报名商品选择
			if(resultCode==RESULT_OK) {
				// sel_index is compared with the prize list size before the chosen prize image is
				// shown and the room is reloaded.
				int liSelIndex=data.getIntExtra("sel_index", -1);
				ShowPriceResult loShowPriceResult=UserDataMgr.GetShowPriceResult();
				if(loShowPriceResult!=null) {
					if(loShowPriceResult.p.prizeList!=null) {
						if(loShowPriceResult.p.prizeList.size()>liSelIndex) {
							moPrizeFragment.UpdateImg5(loShowPriceResult.p.prizeList.get(liSelIndex).prizeImg);
							RequestErnieInfo(loShowPriceResult.p.Ernie.id);
						}
					}						
				}
			}
			break;
		}		
	}

	@Override
	protected void UpdateCDTextview(long millisUntilFinished) {
		int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
		int min = (int) (millisUntilFinished % (1000 * 60 * 60) / (1000 * 60));
		int sec = (int) (millisUntilFinished % (1000 * 60) / 1000);
		
		// Converts to whole seconds first: 3725000 ms shows as 01时02分05秒.
		long liSeconds = (millisUntilFinished) / (1000);
		long liHour =  liSeconds / (60*60);
		long liMin = liSeconds%(60*60)/(60);
		long liSec = liSeconds%(60*60)%(60);
		String lstrCDText= String.format("开奖倒计时:%02d时%02d分%02d秒", liHour,liMin,liSec);
		moStateText.setText(lstrCDText);
	}
	@Override
	protected void UpdateCDTimer() {
		// State 3 counts down to the draw start time and state 4 to its end time. Both start the
		// prize data timer first, and both skip the countdown when server time is unset or the
		// target time has passed.
		if(getState()==3) {
			{
				StartPrizeDataUpdateTimer();
				long liTimeElaps = 0;
				RefreshPrizeDataResult loPrizeResult=UserDataMgr.GetRefreshPrizeData();
				if (loPrizeResult.p.nowTime > 0) {
					liTimeElaps = loPrizeResult.p.ernieBegintime-loPrizeResult.p.nowTime;
					if (liTimeElaps > 0) {
						StartCDTime(liTimeElaps);
					}
				}	
			}			
		}else if(getState()==4){
			{
				StartPrizeDataUpdateTimer();
				long liTimeElaps = 0;
				RefreshPrizeDataResult loPrizeResult=UserDataMgr.GetRefreshPrizeData();
				if (loPrizeResult.p.nowTime > 0) {
					liTimeElaps = loPrizeResult.p.ernieEndtime-loPrizeResult.p.nowTime;
					if (liTimeElaps > 0) {
						StartCDTime(liTimeElaps);
					}
				}	
			}	
		}
		
	}
	
	@Override
	protected void updateJoinNumber() {
		// The base update runs first; in states 1 and 2 the state text is then replaced with the
		// current join count.
		super.updateJoinNumber();
		RefreshPrizeDataResult loRet=UserDataMgr.GetRefreshPrizeData();
		if(loRet==null) {
			return;
		}
				
		if(getState()==1||getState()==2) {
			moStateText.setText("当前房间内摇奖人数:"+loRet.p.joinNumber+"人");
		}
	}	

}
