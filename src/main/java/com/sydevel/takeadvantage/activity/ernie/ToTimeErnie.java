/*
 * Drives a lottery room screen from a numeric state from 0 to 5, which covers blank, enrollment,
 * started, in progress and ended. UpdateButtonEnroll and UpdateTopTitle read the cached
 * ShowPriceResult from UserDataMgr to set the button image, its clickability, the period title and
 * the status text. BtnClick_Enroll dispatches taps by getState(). It shakes in state 1, opens
 * FifthPrizeSel for a prize choice in state 2, and requests a draw result in state 4. The chosen
 * prize returns through onActivityResult under request code 3. UpdateCDTimer starts countdowns
 * from server times, and UpdateCDTextview labels the remaining time.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class ToTimeErnie extends ErnieRoom{

	//更新报名按钮为开奖图标
	protected void UpdateButtonEnroll()
	{
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if( loInfo == null )
			return ;

		switch (miState) {

			case 1:
			case 2:
			{

				if(mbIsEnroll)
					moImgErnie.setImageResource( R.drawable.enrolled );
				else
					moImgErnie.setImageResource( R.drawable.apply );

				// Clickable only while not yet enrolled, so an enrolled user gets no further tap
				// on the enrolled image.
				moImgErnie.setClickable( (!mbIsEnroll) ? true:false );

				ShowBeginTimeTxt( true );
			}
			break;
			case 3:
			{
				if(mbIsEnroll)
					moImgErnie.setImageResource( R.drawable.enrolled );
				else
					moImgErnie.setImageResource( R.drawable.apply );

				moImgErnie.setClickable( (!mbIsEnroll) ? true:false );

				ShowBeginTimeTxt( true );
			}
			break;
			case 4:
			{
				// In progress: an enrolled user gets a clickable draw button and no start time. A
				// non-enrolled user sees the same image with the start time, and clickability is
				// left as it was.
				if(mbIsEnroll)
				{
					moImgErnie.setImageResource( R.drawable.ernie_btn );
					ShowBeginTimeTxt( false );

					moImgErnie.setClickable( true );
				}
				else
				{
					moImgErnie.setImageResource( R.drawable.ernie_btn );
					ShowBeginTimeTxt( true );
				}
			}
			break;
			case 5:
			// Ended state overrides the title with "period N ended" and disables the button.
			top_text.setText("第"+ loInfo.p.Ernie.id + "期结束");
			moImgErnie.setImageResource( R.drawable.enrollover );
			moImgErnie.setClickable( false );
			ShowBeginTimeTxt( false );
			break;
		}

	}

	private void ShowBeginTimeTxt( boolean abShow )
	{
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if( loInfo == null )
			return ;

		if( !abShow )
		{
			moStartTimeTxt.setText("开奖时间");
		}
		else
		{
			// The begin time is formatted as HH:mm on an indented second line, for example a 20:30
			// start gives "开奖时间", a newline, then "   20:30".
			String lstr  ="开奖时间\n   " + TimerUtil.parseDateToString(loInfo.p.Ernie.ernieBegintime, "HH:mm");

			moStartTimeTxt.setText(lstr);
		}
	}

	//更新标题
	protected void UpdateTopTitle()
	{
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if( loInfo == null )
			return ;


		switch (miState) {
			case 0:
			{
				moStateText.setText("");
				moStartTimeTxt.setText("");

			}
			break;
			case 1:
			case 2:
			{
				top_text.setText("第" + loInfo.p.Ernie.id + "期");
				moStateText.setText("摇奖报名中");
			}
			break;

			case 3:
			{
				top_text.setText("第" + loInfo.p.Ernie.id + "期 ");
			}break;

			case 4:
			top_text.setText("第"+ loInfo.p.Ernie.id + "期");
			moStateText.setText("摇奖进行中");
			break;
			case 5:
			{
				top_text.setText("第"+ loInfo.p.Ernie.id + "期");
				moStateText.setText("摇奖结束");
				moStartTimeTxt.setText("");
			}
			break;
		}
	}

	@Override
	protected void BtnClick_TopText() {

	}

	@Override
	protected void BtnClick_Enroll()
	{
		switch (getState()) {
		case 1:
			// Shakes only when the fragment reports it has finished and the animation flag is set,
			// so a new shake never overlaps a running one.
			if( moFragemt.IsFinsih() && mbAniFinish )
			    moFragemt.TryShake();
			break;
		case 2:
			{
				ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
				if( loInfo == null || loInfo.p == null)
					break;

				// The prize picker opens only when no enrollment is recorded yet. Request code 3
				// must match the case handled in onActivityResult.
				if( loInfo.p.enroll == null )
				{
					Bundle loParam = new Bundle();
					loParam.putInt("type", 1);
					this.OpenActivityForResultWithParam(this, FifthPrizeSel.class, 3, loParam);
				}
			}
			break;
		case 3:
			{
				if(!mbIsEnroll){
					ToastUtils.makeText(mContext, "当前摇奖已开启，请选择其他房间", Toast.LENGTH_LONG);
				}
			}
			break;
		case 4:
			if(mbIsEnroll)
			{
				if( moFragemt.IsFinsih() && mbAniFinish )
				{
					RequestErnieRet();
				}
			}
			else
				ToastUtils.makeText(this, "未报名参加", Toast.LENGTH_LONG);
			break;
		case 5:
			break;
		case 0:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			case 3 :
			{
				if(resultCode == RESULT_OK && requestCode == 3){
					// The returned index selects the chosen entry in prizeList. Its image is shown
					// through UpdateImg5, and the room info is then re-requested for the current
					// period id.
					int liSelIndex = data.getIntExtra("sel_index",-1);
					ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
					if( loShowPriceResult == null )
						break;

					if( loShowPriceResult.p.prizeList!= null && loShowPriceResult.p.prizeList.size() > liSelIndex)
					{
						moPrizeFragment.UpdateImg5(loShowPriceResult.p.prizeList.get(liSelIndex).prizeImg);
						RequestErnieInfo(loShowPriceResult.p.Ernie.id );
					}
				}
			}break;
			default:break;
		}

	}

	protected void UpdateCDTextview( long alTimeLeft)
	{ // 定时刷新倒计时文字
		switch (getState()) {
			case 1:
			case 2:
			case 3:
			{
				// States 1–3 label the remaining time as the draw countdown, state 4 as the end
				// countdown, and state 5 leaves the text unchanged.
				moStateText.setText("开奖倒计时："
				+ TimerUtil.getTimeDiff(alTimeLeft, "%02d时%02d分%02d秒"));
			}
			break;
			case 4:
			{
				moStateText.setText("结束倒计时："
				+ TimerUtil.getTimeDiff(alTimeLeft, "%02d时%02d分%02d秒"));

			}
			break;
			case 5:
			{

			}
			break;
		}
	}

	//更新倒计时器
	protected void UpdateCDTimer()
	{
		//倒计时器
		switch (getState()) {
			case 1:
			case 2:
			{
				RefreshPrizeDataResult loPrizeResult = UserDataMgr.GetRefreshPrizeData();
				ShowPriceResult  loShowPriceResult = UserDataMgr.GetShowPriceResult();
				// The countdown starts only when the server time is known (greater than 0) and the
				// begin time is still ahead. For example, a begin time of 1000 and a now of 400
				// give StartCDTime(600).
				if( loPrizeResult.p.nowTime > 0 && loShowPriceResult.p.Ernie.ernieBegintime - loPrizeResult.p.nowTime > 0)
				{
					StartCDTime(loShowPriceResult.p.Ernie.ernieBegintime - loPrizeResult.p.nowTime);
				}
			}
			break;
			case 4:
			{
				// In progress, prize data is refreshed periodically. The pre-start countdown is
				// cancelled, and a new countdown runs to ernieEndtime.
				StartPrizeDataUpdateTimer();

				// 离开等待开场状态 就不要显示这个定时器了
				if( moBeginCDTime != null)
				{
					moBeginCDTime.finish();
					// Clearing the reference keeps later state-4 passes from finishing the same
					// timer again.
					moBeginCDTime = null;
				}

				RefreshPrizeDataResult loPrizeResult = UserDataMgr.GetRefreshPrizeData();
				if( loPrizeResult.p.nowTime > 0 && loPrizeResult.p.ernieEndtime - loPrizeResult.p.nowTime > 0)
				{
					StartCDTime(loPrizeResult.p.ernieEndtime - loPrizeResult.p.nowTime);
				}
			}
			break;
            default:break;
		}
	}
}
