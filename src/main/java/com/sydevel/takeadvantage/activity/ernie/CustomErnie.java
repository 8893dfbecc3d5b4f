/*
 * Drives the screen of a user-created draw room on top of ErnieRoom, reacting to the state number
 * 1 to 5 held in miState and returned by getState(). Each refresh reads the cached ShowPriceResult
 * and RefreshPrizeData from UserDataMgr, then sets the title, the main button image and its
 * clickability, and the countdown or status text. UpdateButtonEnroll recomputes mbCreator, and
 * BtnClick_Enroll relies on it, so the button refresh must run before a tap is handled. In states
 * 1 and 2 the creator's tap sends request "3018" through RequestCtrlErnie, and OnMessage handles
 * the message with the same tag.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.request.RequestErnieCustomChgState;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class CustomErnie extends ErnieRoom
{
	/**
	 * True when the room's createPerson equals the logged-in user's id; it is set only in
	 * UpdateButtonEnroll.
	 */
	private boolean	mbCreator	= false;


	@Override
	public void OnMessage(String astrMessage, String astrJson)
	{
		super.OnMessage(astrMessage, astrJson);

		// Runs after the base handling and shows a success toast for any "3018" message, the tag
		// that RequestCtrlErnie sends.
		if(astrMessage.equals("3018"))
		{
			ToastUtils.makeText(this, "开启成功", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void UpdateButtonEnroll()
	{
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if (loInfo == null)
		{
			return;
		}
		// Recomputed on every refresh, so a changed room or user is picked up before the next tap.
		mbCreator = (loInfo.p.Ernie.createPerson == UserDataMgr.getGoUserInfo().p.user.id);
		moStartTimeTxt.setText("总需人数\n"+ "\t"+loInfo.p.Ernie.joinMaxNumber+"人");
		if (moFragemt != null)
		{
			moFragemt.ShowLock(false);
		}
		switch (miState)
		{
		case 1:case 2:
			if(!mbIsEnroll)
			{
				moImgErnie.setImageResource(R.drawable.apply);
			}else{
				moImgErnie.setImageResource(R.drawable.enrolled);
			}
			// Placed after the enroll images so the creator always sees the open image and can tap
			// it, whatever mbIsEnroll holds.
			if(mbCreator)//创建者
			{
				moImgErnie.setImageResource(R.drawable.ernie_open);
				moImgErnie.setClickable(true);
			}
			break;
		case 3:
			moImgErnie.setImageResource(R.drawable.ernie_btn);
			moImgErnie.setClickable(false);
			break;
		case 4://开摇
			moImgErnie.setImageResource(R.drawable.ernie_btn);
			// During the draw only enrolled users can tap; BtnClick_Enroll checks mbIsEnroll again
			// and shows a toast otherwise.
			moImgErnie.setClickable(mbIsEnroll);
			break;
		case 5://结束
			moImgErnie.setImageResource(R.drawable.enrollover);
			moImgErnie.setClickable(false);
			break;

		default:
			break;
		}
	}

	@Override
	protected void UpdateTopTitle()
	{
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if (loInfo == null)
		{
			return;
		}
		switch (miState)
		{
		case 1:case 2:
			top_text.setText("自建摇");
			break;
		case 3: //倒计时
			top_text.setTextSize(15);
			top_text.setText(loInfo.p.Ernie.roomname+" 开始倒计时");
			break;
		case 4: //摇奖中
			if(loInfo.p.Ernie.roomname == null){
				top_text.setText("奖品详情");
			}else{
				top_text.setText(loInfo.p.Ernie.roomname + "进行中");
			}
			break;
		case 5: //结束
			top_text.setText(loInfo.p.Ernie.roomname + "期结束");
			moStateText.setText("摇奖结束");
			break;
		default:
			break;
		}
	}
	/**头部点击--APP规定的头部点击回调*/
	@Override
	protected void BtnClick_TopText(){
			Bundle lBundle = NewOnce.bundle();
			lBundle.putInt("prize", 2);
			ShowPriceResult loData=UserDataMgr.GetShowPriceResult();
			if (loData == null || loData.p.Ernie == null)
			{
				return;
			}
			// The room id and the prize flag 2 go to ErnieRecordActivity; nothing opens when no
			// room is cached.
			lBundle.putInt("miPreErnieID", loData.p.Ernie.id);
			OpenActivity(mContext, ErnieRecordActivity.class, lBundle);
	}
	@Override
	protected void BtnClick_Enroll(){
		switch (getState())
		{
		case 1: case 2: //报名
			// In states 1 and 2 the creator's tap starts the room instead of shaking.
			if(mbCreator)
			{
				RequestCtrlErnie(true);
				return;
			}
			// Both the fragment and the animation must be finished, so taps made while a shake is
			// running are ignored.
			if (moFragemt.IsFinsih() && mbAniFinish)
			{
				moFragemt.TryShake();
			}
			break;
		case 4: //摇奖
			if (mbIsEnroll)
			{
				if(mbAniFinish && moFragemt.IsFinsih())
				{
					RequestErnieRet();
				}
			}else{
				ToastUtils.makeText(this, "未报名参加", Toast.LENGTH_LONG);
			}

			break;
		}
	}
	//更新计时
	@Override
	protected void UpdateCDTextview(long alTimeLeft){
		int liHour = (int)(alTimeLeft / 3600000);
		int liMin = (int)(alTimeLeft % 3600000 / 60000);
		int liSec = (int)(alTimeLeft % 60000 / 1000);
		
		// Only these whole-second values are shown. For example, 3,725,000 ms gives 3725 s, which
		// is 1 h with 125 s left, which is 2 min and 5 s, shown as 01时02分05秒. Hours are not
		// wrapped at 24.
		long liSeconds = alTimeLeft /1000;
		long hour = liSeconds / 3600;
		long minute = liSeconds % 3600 /60;
		long second = liSeconds % 3600 %60;
		String lstrCDText = "";

		//显示开奖或者结束倒计时
		if(getState() == 3) //开奖倒计时
		{
			lstrCDText = String.format("开奖倒计时:%1$02d时%2$02d分%3$02d秒",hour, minute, second);
			
		}else if(getState() == 4) //结束倒计时
		{
			lstrCDText = String.format("结束倒计时:%1$02d时%2$02d分%3$02d秒",hour, minute, second);
		}
		moStateText.setText(lstrCDText);
	}
	
	//开始计时：
	@Override
	protected void UpdateCDTimer(){
		// State 3 counts down to ernieBegintime and state 4 to ernieEndtime, both measured from
		// the server's nowTime rather than the device clock.
		if (getState() == 3) //开始摇奖(开奖)
		{

			StartPrizeDataUpdateTimer();
			RefreshPrizeDataResult loPrizeResult=UserDataMgr.GetRefreshPrizeData();
			// No countdown starts if nowTime is not positive or the target time has passed. For
			// example, a begin time of 1,000,500 with a now of 1,000,000 starts a 500 ms
			// countdown.
			if (loPrizeResult.p.nowTime > 0 && (loPrizeResult.p.ernieBegintime - loPrizeResult.p.nowTime) > 0) 
			{
				StartCDTime(loPrizeResult.p.ernieBegintime - loPrizeResult.p.nowTime);
			}

		}else if(getState() == 4) //摇奖结束(结束)
		{
			StartPrizeDataUpdateTimer();
			RefreshPrizeDataResult loPrizeResult=UserDataMgr.GetRefreshPrizeData();
			if (loPrizeResult.p.nowTime > 0&& (loPrizeResult.p.ernieEndtime - loPrizeResult.p.nowTime) > 0) 
			{
				StartCDTime(loPrizeResult.p.ernieEndtime - loPrizeResult.p.nowTime);
			}	
		}
	}

	@Override
	protected void updateJoinNumber()
	{
		super.updateJoinNumber();

		RefreshPrizeDataResult loRet=UserDataMgr.GetRefreshPrizeData();

		// In the waiting states 1 and 2 the join count replaces whatever the base class wrote to
		// moStateText.
		if(loRet != null && ((getState() == 1) || (getState() == 2)))
		{
			moStateText.setText("当前房间内摇奖人数:"+loRet.p.joinNumber+"人");
		}
	}
	public void RequestCtrlErnie(boolean abStartOrExit)
	{
		ShowPriceResult showPriceResult=UserDataMgr.GetShowPriceResult();
		if (showPriceResult == null || showPriceResult.p.Ernie == null)
		{
			return ;
		}
		Gson gson=NewOnce.gson();
		RequestErnieCustomChgState showPriceRequest=NewOnce.newRequestErnieCustomChgState();
		RequestErnieCustomChgState.Pramater pramater=showPriceRequest.p;
		pramater.userId=GetUserIdUtil.getUserId(this);
		pramater.tokenId=GetUserIdUtil.getTokenId(this);
		pramater.ernieId=showPriceResult.p.Ernie.id;
		// Sends type 1 for true and type 2 for false.
		pramater.type= abStartOrExit ? 1 : 2;
		String json = gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3018", json, "3018");
		// Clicks are disabled right after sending, so repeated taps do not send the same request
		// twice.
		moImgErnie.setClickable(false);
	}
}
