/*
 * Runs an enroll-then-draw room screen on top of ErnieRoom, where each enrollment grants a limited
 * number of draws. The overridden hooks repaint the title and the enroll/draw button from miState
 * and mbIsEnroll, and BtnClick_Enroll either sends an enrollment (request "3003") or a draw. All
 * of them read the shared room record from UserDataMgr.GetShowPriceResult(). OnMessage reacts to
 * the server replies: an enrollment reply re-fetches the room, and a "3010" reply uses up one draw
 * from the cached enroll.lotteryCount.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.os.Bundle;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class AnyTimeErnie extends ErnieRoom {

	/**
	 * Set in UpdateButtonEnroll by comparing the room's createPerson with the logged-in user's id.
	 */
	boolean mbCreator = false;

	@Override
	public void OnMessage(String astrMessage, String astrJson) {

		super.OnMessage(astrMessage, astrJson);

		if (astrMessage.equals("3003")) 
		{//报名回复
			MobclickAgent.onEvent(mContext, "enroll_success");
			// State 1 is the one where UpdateButtonEnroll and UpdateTopTitle show the draw button
			// and the remaining draws once enrolled.
			ChgState(1);
			ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
			if(loShowPriceResult != null){

				ToastUtils.makeText(mContext, "报名成功", 1);
				//更新该房间信息
				RequestErnieInfo(loShowPriceResult.p.Ernie.id);
			}
		}
		else if (astrMessage.equals("3010")) {
			// Re-enables the button that BtnClick_Enroll disabled when it sent the draw, so only
			// one draw is pending at a time.
			moImgErnie.setClickable(true);
			//摇奖次数用完后，限制摇奖
			ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
			if(loShowPriceResult != null && loShowPriceResult.p.enroll != null){
				// Decrements the cached count locally instead of re-fetching; for example 3
				// becomes 2 and the label reads 剩余摇奖次数:2次.
				loShowPriceResult.p.enroll.lotteryCount = loShowPriceResult.p.enroll.lotteryCount - 1;
				moStateText.setText("剩余摇奖次数:" + loShowPriceResult.p.enroll.lotteryCount + "次");
				//如果摇奖次数已经为0，提示重新报名
				if(loShowPriceResult.p.enroll.lotteryCount <= 0){
					ToastUtils.makeText(mContext, "摇奖次数用完请重新报名", 1);
					moImgErnie.setImageResource(R.drawable.apply);
				}
			}			
		}
	}

	@Override
	protected void UpdateButtonEnroll() {

		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if (null != loInfo) {

			mbCreator = (loInfo.p.Ernie.createPerson == UserDataMgr.getGoUserInfo().p.user.id);
			moStartTimeTxt.setText("");

			switch (this.miState) {
			case 1:
			case 2:
				// In states 1 and 2 a user who has not enrolled gets a clickable apply image, and
				// an enrolled user gets the draw image with clicks disabled.
				if(mbIsEnroll == false){
					moImgErnie.setImageResource(R.drawable.apply);
				} else{
					moImgErnie.setImageResource(R.drawable.ernie_btn);
				}
				moImgErnie.setClickable((mbIsEnroll ? false : true));
				break;
			case 3:
				//未开始不用显示任何按钮
				break;
			// Always clickable here, because BtnClick_Enroll decides per click whether to enroll
			// or to draw.
			case 4://进行中
				moImgErnie.setImageResource(R.drawable.ernie_btn);
				moImgErnie.setClickable(true);
				break;
			case 5:
				moImgErnie.setImageResource(R.drawable.enrollover);
				moImgErnie.setClickable(false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void UpdateTopTitle() {
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if (null != loInfo) {
			this.top_text.setText(loInfo.p.Ernie.roomname);
			switch (this.miState) {
			case 1:
				if(mbIsEnroll){
					// p.enroll is read only when mbIsEnroll is set.
					moStateText.setText("剩余摇奖次数:" + loInfo.p.enroll.lotteryCount + "次");
				}
				break;
			case 2:
				//没报名
				moStateText.setText("请报名");
				top_text.setText(loInfo.p.Ernie.roomname);
				break;
			case 3:
				//未开始
				top_text.setTextSize(15);
				top_text.setText(loInfo.p.Ernie.roomname + " 开始倒计时");
				break;			
			case 4:
				if(mbIsEnroll){
					moStateText.setText("剩余摇奖次数:" + loInfo.p.enroll.lotteryCount + "次");
				}else{
					moStateText.setText("请报名:");
				}
				top_text.setText(loInfo.p.Ernie.roomname + "进行中");
				break;
			case 5:
				//已结束
				top_text.setText(loInfo.p.Ernie.roomname + "期结束");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 点击标题，打开摇奖记录
	 */
	@Override
	protected void BtnClick_TopText() {
		// The bundle carries prize=2 and the room id; nothing opens if the room record or its
		// Ernie is null.
		Bundle bundle = NewOnce.bundle();
		bundle.putInt("prize", 2);
		ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
		if (loData != null && loData.p.Ernie != null) {
			bundle.putInt("miPreErnieID", loData.p.Ernie.id);
			OpenActivity(this, ErnieRecordActivity.class, bundle);
		}
	}
	
	/**
	 * 报名/摇奖按钮点击
	 */
	@Override
	protected void BtnClick_Enroll() {

		switch (this.getState()) {
		case 1:
			break;
		case 2:
			this.RequestSelFifthPrize();
			break;
		case 3:
			//未开始
			break;
		case 4:
			if (mbIsEnroll) {
				ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
				if (loShowPriceResult != null) {

					// A null enroll counts as still having draws left.
					if(loShowPriceResult.p.enroll == null || loShowPriceResult.p.enroll.lotteryCount > 0){
						//动画都播放完了才允许去请求
						if(mbAniFinish && moFragemt.IsFinsih() == true){
							this.RequestErnieRet();
							// Stays disabled until the "3010" reply re-enables it.
							moImgErnie.setClickable(false);
						}
					}else{
						//摇奖次数用完，重新报名
						this.RequestSelFifthPrize();
					}
				}
			} else {
				this.RequestSelFifthPrize();
			}
			break;
		case 5:
			break;
		default:
			break;
		}
	}

	@Override
	protected void UpdateCDTextview(long alTimeLeft) {
		// Blanks the state label on every countdown update instead of showing the time left.
		moStateText.setText("");
	}

	@Override
	protected void UpdateCDTimer() {

	}

	@Override
	protected void updateJoinNumber() {
		super.updateJoinNumber();
	}
	
	//摇奖机制中，用于报名未中放弃参加
	private void RequestSelFifthPrize() 
	{

		ShowPriceResult loShowpPriceResult = UserDataMgr.GetShowPriceResult();

		if (loShowpPriceResult != null) {

			AddErnieRequest www = NewOnce.addernierequest();
			www.p.ernieId = ""+loShowpPriceResult.p.Ernie.id;
			// Sends "-1" as the prize id for this enrollment.
			www.p.prizeId = "-1";
			www.p.userId = GetUserIdUtil.getUserId(this);
			www.p.tokenId = GetUserIdUtil.getTokenId(this);
			String lstrJson = NewOnce.gson().toJson(www);

			// Uses the same code "3003" whose reply OnMessage handles by switching to state 1.
			HttpMessageTool.GetInst().Request("3003", lstrJson, "3003");
		}
	}
}
