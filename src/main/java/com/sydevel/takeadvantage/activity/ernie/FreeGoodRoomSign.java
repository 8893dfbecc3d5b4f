/*
 * Shows a sign-up screen for the current ernie room, reading prize and room data cached in
 * UserDataMgr and sending requests through HttpMessageTool. onCreateView binds the views, fills
 * the header image, name and price, sets mbcreate and asks for the invite address. Replies arrive
 * in onMessage keyed by message code. A 3014 message refreshes the enroll button, joiner avatars
 * and counts, and starts a one-second countdown once. A message code ending in 3003 marks the user
 * as enrolled and asks for fresh room data with a 3005 request. Clicks on the three bound views go
 * to the host activity, and OnClick handles them by view id: prize page, share popup or
 * pay-to-enroll dialog.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class FreeGoodRoomSign extends FragmentBase{
	
	Context mContext;
	View mView;
	View osView;
	TextView shake_launcher,tv_nopay_time1,tv_nopay_time2,tv_nopay_time3;
	TextView shake_num;//总人数
	TextView enrolled_num;//已报名人数
	TextView need_golden; 
	TextView tv_joiner1,tv_joiner2,tv_joiner3,tv_joiner4,tv_joiner5;
	TextView tv_share2;
	ImageView img_top_bg;
	ImageView img_joiner1,img_joiner2,img_joiner3,img_joiner4,img_joiner5;
	/**
	 * Avatar and name slots in display order, rebuilt in onCreateView; InitUserImg indexes them by
	 * joiner position, so five joiners can be shown.
	 */
	List<ImageView> moImgList=new ArrayList<>(); 
	List<TextView> moTextViewList=new ArrayList<>(); 
	/**
	 * First joiner index that InitUserImg fills from; it starts at 0.
	 */
	int miJoinNumber=0;
	Bitmap bitmap;
	TextView tv_enroll_join;
	SweetAlertDialog sad;
	/**
	 * Set at the end of onCreateView; onMessage ignores every message until then, because the
	 * views it writes to are bound there.
	 */
	private boolean mbcreate=false;
	/**
	 * Created on the first 3014 message that finds both cached results; later 3014 messages skip
	 * creation, so only one countdown runs.
	 */
	private CommonTimer moCommonTimer=null;
	String url = "";
	/**
	 * Filled by the 1045 reply; until then the share popup receives an empty string.
	 */
	String invitationUrl = "";
	SharePop moSharePop=new SharePop();
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.shake_no_payfor_actitivy, null);
		mView=view;	
		img_top_bg=(ImageView)view.findViewById(R.id.img_top_bg);
		// The host activity must be a HeadBaseActivity or this cast throws ClassCastException; the
		// same cast is used for the share and enroll views.
		img_top_bg.setOnClickListener((HeadBaseActivity)getActivity());
		ShowPriceResult loshowPrice = UserDataMgr.GetShowPriceResult();
		// Only the first prize is shown; the null and empty checks leave the image blank when no
		// price data is cached.
		if(loshowPrice != null && loshowPrice.p.prizeList.isEmpty() == false){
			ImageLoaderUtil.loadImage(loshowPrice.p.prizeList.get(0).prizeImg, img_top_bg);
		}
		shake_launcher=(TextView)view.findViewById(R.id.shake_launcher);
		shake_launcher.setText(GetShopName());	
		tv_nopay_time1=(TextView)view.findViewById(R.id.tv_nopay_time1);
		tv_nopay_time2=(TextView)view.findViewById(R.id.tv_nopay_time3);
		tv_nopay_time3=(TextView)view.findViewById(R.id.tv_nopay_time5);
		shake_num=(TextView) view.findViewById(R.id.shake_num);
		enrolled_num=(TextView) view.findViewById(R.id.enrolled_num);
		need_golden=(TextView) view.findViewById(R.id.need_golden);
		if(loshowPrice != null && loshowPrice.p.prizeList.isEmpty() == false){
			// The price is kept in hundredths, so a stored 1250 displays as 12.5.
			need_golden.setText(String.valueOf(loshowPrice.p.prizeList.get(0).price/100.0));
		}
		
		// Cleared first so that a later onCreateView call does not leave old views ahead of the
		// new ones, which would break index-based lookups in InitUserImg.
		moImgList.clear();
		moTextViewList.clear();
		img_joiner1=(ImageView)view.findViewById(R.id.img_joiner1);
		moImgList.add(img_joiner1);
		img_joiner1.setImageBitmap(null);
		img_joiner2=(ImageView)view.findViewById(R.id.img_joiner2);
		img_joiner2.setImageBitmap(null);
		moImgList.add(img_joiner2);
		img_joiner3=(ImageView)view.findViewById(R.id.img_joiner3);
		img_joiner3.setImageBitmap(null);
		moImgList.add(img_joiner3);
		img_joiner4=(ImageView)view.findViewById(R.id.img_joiner4);
		img_joiner4.setImageBitmap(null);
		moImgList.add(img_joiner4);
		img_joiner5=(ImageView)view.findViewById(R.id.img_joiner5);
		img_joiner5.setImageBitmap(null);
		moImgList.add(img_joiner5);
		tv_joiner1=(TextView)view.findViewById(R.id.tv_joiner1);
		tv_joiner1.setText("");
		moTextViewList.add(tv_joiner1);
		tv_joiner2=(TextView)view.findViewById(R.id.tv_joiner2);
		tv_joiner2.setText("");
		moTextViewList.add(tv_joiner2);
		tv_joiner3=(TextView)view.findViewById(R.id.tv_joiner3);
		tv_joiner3.setText("");
		moTextViewList.add(tv_joiner3);
		tv_joiner4=(TextView)view.findViewById(R.id.tv_joiner4);
		tv_joiner4.setText("");
		moTextViewList.add(tv_joiner4);
		tv_joiner5=(TextView)view.findViewById(R.id.tv_joiner5);
		tv_joiner5.setText("");
		moTextViewList.add(tv_joiner5);
		
		tv_share2 = (TextView) view.findViewById(R.id.tv_share2);
		tv_share2.setOnClickListener((HeadBaseActivity)getActivity());
		
		tv_enroll_join=(TextView)view.findViewById(R.id.tv_enroll_join);
		tv_enroll_join.setOnClickListener((HeadBaseActivity)getActivity());
		// Set before initShare so that onMessage accepts the 1045 reply.
		mbcreate=true;
		initShare();
		return view;
	}
	/**
	 * Sends the user id and token as JSON under code 1045; the reply is read in the 1045 branch of
	 * onMessage, which builds invitationUrl from it.
	 */
	private void initShare(){
		InviteCodeAddressRequest moRequest = NewOnce.newInviteCodeAddressRequest();
		moRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id +"";
		moRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		Gson gson = NewOnce.newGson();
		String lostrRequest = gson.toJson(moRequest);
		HttpMessageTool.GetInst().Request("1045", lostrRequest, "1045");
		
	}
	

	@Override
	public void onMessage(String astrMessage,String astrJson) {
		if(mbcreate==false){
			return;
		}
		else if(astrMessage.equals("3014")) {
			
			RefreshPrizeDataResult loRet=UserDataMgr.GetRefreshPrizeData();
			ShowPriceResult loRoomInfo=UserDataMgr.GetShowPriceResult();
			// Both cached results are needed; without either, the screen keeps its previous
			// contents.
			if(loRet==null||loRoomInfo==null) {
				return;
			}
			//判断是否已报名
			if( loRoomInfo.p.enroll==null ){
				// A null enroll means the user has not signed up, so the button stays clickable;
				// otherwise it is locked.
				tv_enroll_join.setText("报名参加");
				tv_enroll_join.setClickable(true);
			}
			else{
				tv_enroll_join.setText("报名成功");
				tv_enroll_join.setClickable(false);
			}
			InitUserImg();
			shake_num.setText(loRoomInfo.p.Ernie.joinMaxNumber+"");
			enrolled_num.setText(""+loRet.p.joinNumber);
			
			//显示倒计时
			if(moCommonTimer==null) {
				long liTimeElaps=0L;
				// Remaining time is the room end time minus the server's current time from the
				// refresh data, so the countdown follows server time and not the device clock.
				liTimeElaps=loRoomInfo.p.Ernie.ernieEndtime- loRet.p.nowTime;
				// 1S定时器
				moCommonTimer=new CommonTimer(liTimeElaps,1000L,getClass().getName(),new CommonTimer.TimerDelegation() {
					@Override
					public boolean TimerHandler(long alMill,int aiEvent) {
						switch(aiEvent){
							case 1:
								RefreshPrizeDataResult loRet=UserDataMgr.GetRefreshPrizeData();
								ShowPriceResult loRoomInfo=UserDataMgr.GetShowPriceResult();
								if(loRet==null||loRoomInfo==null)
									break;
								TimerUtil.parseDateToString(loRet.p.nowTime,"yyyy-MM-dd HH:mm:ss");
								// Splits the time left into hours, minutes and seconds: 3725000 ms
								// is 3725 s, which shows 01, 02 and 05. Hours are not capped at
								// 24, so 100 hours show as 100.
								if(alMill > 0){
									long liSeconds =  (alMill) / (1000);
									long liHour =  liSeconds / (60*60);
									long liMin = liSeconds%(60*60)/(60);
									long liSec = liSeconds%(60*60)%(60);
									tv_nopay_time1.setText(String.format("%02d",liHour));
									tv_nopay_time2.setText(String.format("%02d",liMin));
									tv_nopay_time3.setText(String.format("%02d",liSec));
									
								}
					
							break;
						}
						return true;
					}
				});
				moCommonTimer.start();
			}
		}else if(astrMessage.endsWith("3003")){
			tv_enroll_join.setText("报名成功");
			tv_enroll_join.setClickable(false);
			//更新房间参加人员
			ShowPriceResult loShowPriceResult=UserDataMgr.GetShowPriceResult();
			// Reloads room data for the cached room id after sign-up so the joiner list can be
			// refreshed.
			if(loShowPriceResult != null && loShowPriceResult.p.prizeList != null){
				RequestErnieInfo(loShowPriceResult.p.Ernie.id);//刷新一下房间数据
			}
		}else if("1045".equals(astrMessage) && astrJson != null){
			InviteCodeAddressResult loCodeAddressResult = NewOnce.newGson().fromJson(astrJson, InviteCodeAddressResult.class);
			if(loCodeAddressResult != null){
				// The returned path is appended to the server base URL, and the user id and invite
				// code are then added as query parameters.
				invitationUrl = Constant.GetSeverUrl() + loCodeAddressResult.p.invitationUrl;
				LogUtil.d("*************"+invitationUrl);
				if(invitationUrl != null && ("").equals(invitationUrl) == false && invitationUrl.length() >= 1){
					invitationUrl += "?userId="+ UserDataMgr.getGoUserInfo().p.user.id + "&code="+ UserDataMgr.getGoUserInfo().p.user.inviteCode;
				}
			}	
		}
	}
	/**
	 * Requests room data for aiRoomID under code 3005, with PhoneNumber fixed to "0"; onMessage
	 * here has no 3005 branch.
	 */
	protected void RequestErnieInfo(int aiRoomID) {
		Gson gson = NewOnce.gson();
		ShowPriceRequest moData = NewOnce.showpricerequest();
		moData.p.userId = UserDataMgr.getGoUserInfo().p.user.id+ "";
		moData.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		moData.p.PhoneNumber = "0";
		moData.p.ernieId = aiRoomID+"";
		String lstrRequest = gson.toJson(moData);
		HttpMessageTool.GetInst().Request("3005", lstrRequest,"3005");
	}

	@Override
	public boolean OnClick(View aoView) {
		switch (aoView.getId()) {
		case R.id.img_top_bg:
			ShowPriceResult loRoomInfo = UserDataMgr.GetShowPriceResult();
			if(loRoomInfo != null && loRoomInfo.p.prizeList.isEmpty() == false){
				Bundle loBundle = new Bundle();
				// Passes the first prize id and the room id to First as text extras.
				loBundle.putCharSequence("prizeId", loRoomInfo.p.prizeList.get(0).id);
				loBundle.putCharSequence("periods",""+loRoomInfo.p.Ernie.id);
				AppManager.getAppManager().OpenActivity(getActivity(), First.class, loBundle);			
			}
			break;
		case R.id.tv_share2:
			// invitationUrl is still empty if the 1045 reply has not arrived yet.
			moSharePop.share(getActivity(), mView, invitationUrl);
			break;
		case R.id.tv_enroll_join:
			loRoomInfo=UserDataMgr.GetShowPriceResult();
			if(loRoomInfo == null || loRoomInfo.p.prizeList.isEmpty()){
				break;
			}
			// Formatted for the dialog text only; CheckGold is given the raw hundredths value.
			String liPrize = String.valueOf(loRoomInfo.p.prizeList.get(0).price/100.0);
			// The balance and the price are both in hundredths of gold.
			if(UserDataMgr.CheckGold(loRoomInfo.p.prizeList.get(0).price)){
				SweetAlertDialogUtil.sweetSuccess(getActivity(), "", "需要支付" + liPrize + "金币\n点击确定报名", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
					@Override
					public void onClick(int aiClick) {
						switch (aiClick) {
						case 1:
							// Button 1 confirms and sends the sign-up; both buttons close the
							// dialog.
							RequestSign();
							dimiss();
							break;
						case 2:
							dimiss();
							break;
						default:
							break;
						}
					}
				}, 1, 1).show();
			}else{
				SweetAlertDialogUtil.sweetError(getActivity(), "金币不足", "点击确定充值", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
					@Override
					public void onClick(int aiClick) {
						switch (aiClick) {
						case 1:
	
							Bundle bundles = NewOnce.bundle();
							// The recharge screen receives type 1 as an int extra.
							bundles.putInt("type", 1);
							AppManager.getAppManager().OpenActivity(FreeGoodRoomSign.this.getActivity(), RechargeMoneyActivity.class,bundles);
							dimiss();
							break;
						case 2:
							dimiss();
							break;
						default:
							break;
						}
					}
				}, 1).show();
			}
			break;
		}
		
		// Returns false for every id, including the ones handled above.
		return false;

		
	}
	/**
	 * Posts a sign-up for the current room under code 3003 with prizeId "-1", taking the user id
	 * and token from GetUserIdUtil instead of UserDataMgr; the matching reply then locks the
	 * enroll button in onMessage.
	 */
	private void RequestSign() {
		ShowPriceResult loRoomInfo=UserDataMgr.GetShowPriceResult();
		if(loRoomInfo == null || loRoomInfo.p.prizeList.isEmpty()){
			return;
		}
		Gson gson=NewOnce.gson();
		AddErnieRequest loRequest=NewOnce.addernierequest();
		loRequest.p.ernieId=""+loRoomInfo.p.Ernie.id;	
		loRequest.p.prizeId="-1";
		loRequest.p.userId= GetUserIdUtil.getUserId(getActivity());
		loRequest.p.tokenId=GetUserIdUtil.getTokenId(getActivity());
		String lstrRequest=gson.toJson(loRequest);		
		HttpMessageTool.GetInst().Request("3003", lstrRequest,"3003");
	}
	/**
	 * Fills avatar and name slots from the refresh data, starting at miJoinNumber, then clears
	 * avatars from liOffset onward. liOffset is miJoinNumber plus the number of non-empty logos
	 * loaded, so with offset 0 and logos at indices 0 to 2, slots 3 and 4 are cleared. Null or
	 * empty logos and logos past the fifth slot are skipped; a name is set for each index below
	 * five that userName covers.
	 */
	private void InitUserImg() {
		RefreshPrizeDataResult loRet=UserDataMgr.GetRefreshPrizeData();
		ShowPriceResult loRoomInfo=UserDataMgr.GetShowPriceResult();
		
		if(loRet==null||loRoomInfo==null){
			return;
		}
		// If either array is missing, every slot keeps its current contents.
		if(loRet.p.userLogo==null||loRet.p.userName==null){
			return;
		}
		
		int liOffset=miJoinNumber;
		int i;
		for( i=miJoinNumber;i<loRet.p.userLogo.length;i++) {
			if(i<moImgList.size()) {
				if(loRet.p.userLogo[i]!=null) {
					if(!loRet.p.userLogo[i].isEmpty()) {
						ImageLoaderUtil.loadImage(loRet.p.userLogo[i], moImgList.get(i));
						liOffset++;
					}	
					
				}			
			}
			if(i < moTextViewList.size() && i < loRet.p.userName.length) {
					moTextViewList.get(i).setText(loRet.p.userName[i]);
			}
		}
		//剩下的都清空
		for(i=liOffset;i<moImgList.size();i++) {
			moImgList.get(i).setImageBitmap(null);
		}
	}
	/**
	 * This returns the shop name of the room whose ernieId matches the current ernie. If no room
	 * matches, or the free-order list was never loaded, it falls back to the first prize name, or
	 * to no name when the prize list is empty.
	 */
	String GetShopName(){
		ShowPriceResult loShowPrizeResult = UserDataMgr.GetShowPriceResult();
		ResultRoomList loList = UserDataMgr.getGoResultRoomList(7);
		String lsName;
		int i = 0;
		for(i = 0; loList != null && i < loList.p.roomList.size(); i++){
			if(loList.p.roomList.get(i).ernieId ==  loShowPrizeResult.p.Ernie.id){
				lsName = loList.p.roomList.get(i).shopName;
				return lsName;
			}
		}
		lsName = loShowPrizeResult.p.prizeList.isEmpty() ? "" : loShowPrizeResult.p.prizeList.get(0).name;
		return lsName;
	}
}
