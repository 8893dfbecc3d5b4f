/*
 * Confirms delivery of a won prize and pays its freight in gold. Prize details come from the
 * launching Intent, and the default receiving address is requested under message 1031. When that
 * reply holds an address, it fills the address fields and triggers a freight request (3039) for
 * that address and mallId. The confirm button opens a dialog: if gold covers the freight, an
 * accept-prize request (3006) carries the stored address fields, and a successful reply deducts
 * the freight locally. The address picker's result replaces the fields and requests freight again.
 * Gold and freight are kept in hundredths and divided by 100 for display.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.AcceptPrizeRequest;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.request.RequestFreightCharges;
import com.sydevel.takeadvantage.entity.result.AcceptPrizeResult;
import com.sydevel.takeadvantage.entity.result.Address;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.ResultFreightCharges;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.math.BigDecimal;

public class ConfirmPrizeActivity extends HeadBaseActivity {
	Button btn_confirm_order;
	TextView tv_confirm_prize_user;
	TextView tv_confirm_prize_phone;
    TextView tv_confirm_prize_address;
    TextView tv_confirm_prize_name;
    TextView tv_ernie_type;
    TextView tv_confirm_periods;
    TextView tv_confirm_grade;
    TextView tv_confirm_express_gold_num;
    TextView tv_confirm_user_gold_num;
    
    
    ImageView img_confirm_order;
    LinearLayout ll_set_default_address;
    /**
     * Replaced in init with the Intent extras of the same names; initData and the accept-prize
     * request read them afterwards.
     */
    String myprizeid="";
    String grade="";
    String prizeName="";
    String prizeImg="";
    String periods="";
    String ernieType="";
    /**
     * Freight in hundredths of a gold unit, kept as text; the 3039 reply sets it, and initData
     * puts "0" here if it is still empty, so the confirm dialog can parse it before any reply
     * arrives.
     */
    String freight="";
    String detailedAddress="";
    String nickname="";
    /**
     * The province, city, area, name and phone fields below are what confirmPayfor sends; the 1031
     * reply or the address picker result fills them.
     */
    String province="";
    String city="";
    String area="";
    String userName="";
    String userAddress = "";
    String userPhone = "";
    /**
     * Sent as the id of the freight request; defaults to 0 when the extra is absent.
     */
    int mallId = 0;
    Address defAddress;
    SweetAlertDialog sad;
    SweetAlertDialog sad2;
	@Override
    public void appHead(View view) {
		top_text.setText("确认订单");
		btn_left.setOnClickListener(this);
        btn_left.setVisibility(View.VISIBLE);
    }

	@Override
    public void initReplaceView() {
    	// The page layout goes inside the base frame, and init must run before initData because
    	// initData reads the views and extras that init sets.
    	FrameLayout base_content = (FrameLayout)findViewById(R.id.base_content);
        View view = View.inflate(mContext, R.layout.activity_confirm_prize, null);
        base_content.addView(view);
        init();
        requestMyInfo();
        initData();
    }
	
	/**
	 *<br> 功能简述:	初始化视图
	 */
    private void init() {
    	ll_set_default_address=(LinearLayout)findViewById(R.id.ll_set_default_address);
    	ll_set_default_address.setOnClickListener(this);
    	
    	tv_confirm_prize_user = (TextView)findViewById(R.id.tv_confirm_prize_user);
    	tv_confirm_prize_phone = (TextView)findViewById(R.id.tv_confirm_prize_phone);
    	tv_confirm_prize_address = (TextView)findViewById(R.id.tv_confirm_prize_address);
    	tv_confirm_prize_name = (TextView)findViewById(R.id.tv_confirm_prize_name);
    	tv_ernie_type = (TextView)findViewById(R.id.tv_ernie_type);
    	tv_confirm_periods = (TextView)findViewById(R.id.tv_confirm_periods);
    	tv_confirm_grade = (TextView)findViewById(R.id.tv_confirm_grade);
    	tv_confirm_express_gold_num = (TextView)findViewById(R.id.tv_confirm_express_gold_num);
    	tv_confirm_user_gold_num = (TextView)findViewById(R.id.tv_confirm_user_gold_num);
    	img_confirm_order = (ImageView)findViewById(R.id.img_confirm_order);
    	
    	btn_confirm_order = (Button)findViewById(R.id.btn_confirm_order);
    	btn_confirm_order.setOnClickListener(this);
    	myprizeid=getIntent().getStringExtra("myprizeid");
    	grade=getIntent().getStringExtra("grade");
    	prizeName=getIntent().getStringExtra("prizeName");
    	prizeImg=getIntent().getStringExtra("prizeImg");
		periods=getIntent().getStringExtra("periods");
		ernieType=getIntent().getStringExtra("ernieType");
		userName=getIntent().getStringExtra("userName");
		userAddress=getIntent().getStringExtra("userAddress");
		// getInt with default 0 gives 0 when no "mallId" extra was passed.
		mallId=getIntent().getExtras().getInt("mallId", 0);
	}
    
    /**
     * <br> 注意:	  接收上个界面的数据初始化界面
     */
    private void initData() {
    	// Shows the account's mobile number until a default address reply replaces it with the
    	// address telephone.
    	tv_confirm_prize_phone.setText(""+UserDataMgr.getGoUserInfo().p.user.mobile);
    	tv_confirm_prize_name.setText(prizeName);
    	// Maps the room type code to a label; types 5 and 8 also hide the grade view, and unlisted
    	// codes leave the label unchanged.
    	if(ernieType.equals("1")){
    		tv_ernie_type.setText("官方房间");
    	}else if(ernieType.equals("2")){
    		tv_ernie_type.setText("活动摇房间");
    	}else if(ernieType.equals("3")){
    		tv_ernie_type.setText("兑奖房间");
    	}else if(ernieType.equals("4")){
    		tv_ernie_type.setText("到点摇房间");
    	}else if(ernieType.equals("5")){
    		tv_ernie_type.setText("用户随时摇房间");
    		tv_confirm_grade.setVisibility(View.INVISIBLE);
    	}else if(ernieType.equals("6")){
    		tv_ernie_type.setText("用户到点摇房间");
    	}else if(ernieType.equals("7")){
    		tv_ernie_type.setText("摇免单房间");
    	}else if(ernieType.equals("8")){
    		tv_ernie_type.setText("到点摇房间");
    		tv_confirm_grade.setVisibility(View.INVISIBLE);
    	}
    	// Type 3 shows no period or grade; for the others, grade must parse as an integer, and a
    	// value outside 1 to 5 leaves the grade text unchanged.
    	if(!ernieType.equals("3")){
    		tv_confirm_periods.setText("(第"+periods+"期)");
    		int liGrade = Integer.parseInt(grade);
    		switch(liGrade){
    		case 1:
    			tv_confirm_grade.setText("一等奖");
    			break;
    		case 2:
    			tv_confirm_grade.setText("二等奖");
    			break;
    		case 3:
    			tv_confirm_grade.setText("三等奖");
    			break;
    		case 4:
    			tv_confirm_grade.setText("四等奖");
    			break;
    		case 5:
    			tv_confirm_grade.setText("五等奖");
    			break;
    		}
    	}
    	
		ImageLoaderUtil.loadImage(prizeImg, img_confirm_order);
		if(freight.isEmpty())
			freight="0";
		// 当前账户余额，四舍五入保留两位小数
		tv_confirm_user_gold_num.setText(format(UserDataMgr.getGoUserInfo().p.user.diamondGold/100.0)+"金币");
		tv_confirm_prize_user.setText("收货人: "+userName);
		tv_confirm_prize_address.setText(userAddress);
	}
   
    
    // 小数点保留位数,超过二位就只显示两位
  	private double format(double f) {
  		// new BigDecimal(double) keeps the exact binary value, so 1.005 (stored just below it)
  		// rounds to 1.0, while 0.125 rounds up to 0.13.
  		BigDecimal n = new BigDecimal(f);
  		double mFormat = n.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
  		return mFormat;
  	}
	/**
	*<br> 功能简述:	请求默认收货地址
	*/
    private void requestMyInfo() {
		DefultAddressRequest addressRequest = NewOnce.defultaddressrequest();
		addressRequest.p.userId=UserDataMgr.getGoUserInfo().p.user.id+"";
		addressRequest.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		String json2 = NewOnce.newGson().toJson(addressRequest);
		// The reply comes back through OnMessage with astrMessage "1031".
		HttpMessageTool.GetInst().Request("1031",json2,"1031");
	}

    @Override
	public void OnMessage(String astrMessage, String astrJson) {
		if(astrMessage.equals("1031")){
			DefultAddressResult result2 = NewOnce.newGson().fromJson(
					astrJson, DefultAddressResult.class);
			// With no address object, the method returns here and super.OnMessage is not called
			// for this message.
			if( result2!= null && result2.p!=null && result2.p.receiveAddress!=null){
					
				// A null detailedAddress counts as no address set, so the fields keep the values
				// taken from the Intent.
				if(result2.p.receiveAddress.detailedAddress!=null){
					tv_confirm_prize_phone.setText(result2.p.receiveAddress.telephone);
					tv_confirm_prize_user.setText("收货人: "+result2.p.receiveAddress.name);
					tv_confirm_prize_address.setText(result2.p.receiveAddress.province+result2.p.receiveAddress.city+result2.p.receiveAddress.area+result2.p.receiveAddress.detailedAddress);
					
					this.province=result2.p.receiveAddress.province;
					this.area=result2.p.receiveAddress.area;
					this.city=result2.p.receiveAddress.city;
					this.detailedAddress=result2.p.receiveAddress.detailedAddress;
					this.userName=result2.p.receiveAddress.name;
					this.userPhone=result2.p.receiveAddress.telephone;
					// Freight depends on the destination, so it is requested only once an address
					// id is known.
					RequestFreight(result2.p.receiveAddress.id);
				}else{
					tv_confirm_prize_address.setText("地址未设置");
				}
				
			}else{
				return;
			}
		}
		if(astrMessage.equals("3006")){
		result3 = NewOnce.newGson().fromJson(
				astrJson, AcceptPrizeResult.class);
		// Both flags must be true; otherwise the reply changes nothing on screen. Example:
		// diamondGold 5000 and freight "1500" display 35.0, store 3500 and toast a deduction of
		// 15.0金币.
		if(result3.p.isSucce&&result3.p.isTrue){
			tv_confirm_user_gold_num.setText(format(UserDataMgr.getGoUserInfo().p.user.diamondGold/100.0 - String_U.Sring2Float(freight, 0)/100.0F)+"");
			UserDataMgr.setUserInfo_GoldNum(UserDataMgr.getGoUserInfo().p.user.diamondGold-Double.parseDouble(freight));
			ToastUtils.makeText(mContext, "支付成功，扣除"+Double.parseDouble(freight)/100.0+"金币", 0);
			Intent intent = new Intent();
			intent.setFlags(1);
			// -1 is Activity.RESULT_OK, telling the caller the prize was accepted.
			setResult(-1,intent);
			// The activity closes itself only when TaskMgr.OnAction returns false.
			if(!TaskMgr.OnAction(5, mContext, ConfirmPrizeActivity.class)){
				CloseActivity();
			}
			}
		}else if(astrMessage.equals("3039")){
			ResultFreightCharges mFreightCharges = NewOnce.gson().fromJson(astrJson, ResultFreightCharges.class);
			// Kept as text so the dialog and the balance check can parse it; 1500 displays as
			// 15.0金币.
			freight=mFreightCharges.p.freight+"";
			tv_confirm_express_gold_num.setText(Double.parseDouble(freight)/100.0+"金币");
		}
		
		// Every message reaches the base class, except a 1031 reply that returned early above.
		super.OnMessage(astrMessage, astrJson);
	}
    
    /**
     *<br> 功能简述:	获取运费
     */
    private void RequestFreight(String addressId){
    	RequestFreightCharges mCharges = new RequestFreightCharges();
    	mCharges.p.userId=UserDataMgr.getGoUserInfo().p.user.id+"";
    	mCharges.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
    	mCharges.p.addressId=String_U.Sring2Int(addressId, 0);
    	mCharges.p.id=mallId;
    	String json = NewOnce.newGson().toJson(mCharges);
    	HttpMessageTool.GetInst().Request("3039",json,"3039");
    	
    }

	
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick2 = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    sad2.dismiss();
                    OpenActivity(mContext, RechargeMoneyActivity.class);
                    break;

                case 2:
                    sad2.dismiss();
                    break;
            }
        }
    };
	/**
	 * <br>
	 * 功能简述: 响应点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the address list with request code 5; onActivityResult takes the chosen address
		// only when it returns result code 6.
		case R.id.ll_set_default_address:
			Bundle bundle=new Bundle();
			 bundle.putInt("addtype", 2);
			 OpenActivityForResultWithParam(this, MoreAddressCanRemoveActivity.class, 5, bundle);
			break;
		case R.id.btn_confirm_order:
			// Buttons are handled by the onClick field below; the text shows the freight divided
			// by 100.
			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
			sad.setContentText("支付将扣除"+Double.parseDouble(freight)/100.0+"金币");
			sad.showContentText(true);
			sad.showCancelButton(true);
			break;
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;

		default:
			break;
		}
		
		
	}
	
	 /**
	  * Holds the latest 3006 reply; each reply replaces it.
	  */
	 AcceptPrizeResult result3 = NewOnce.acceptprizeresult();
	 SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
	        @Override
	        public void onClick(int aiClick) {
	            switch (aiClick) {
	                case 1:
	                	// Button 1 confirms and button 2 cancels; gold and freight are both in
	                	// hundredths, so they compare directly.
	                	if (UserDataMgr.getGoUserInfo().p.user.diamondGold >= Double.parseDouble(freight)) {
	                		confirmPayfor();
	                	} else {
	        				// Not enough gold: an error dialog whose button 1 opens the recharge
	        				// page with type 1, and either button closes it.
	        				SweetAlertDialogUtil.sweetErrorRecharge(mContext, "支付运费", "金币不足请充值",
	        						new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
	
	        							@Override
	        							public void onClick(int aiClick) {
	        								switch (aiClick) {
	        								case 1:
	        									Bundle bundle=new Bundle(); 
	        									bundle.putInt("type", 1);
	        									AppManager.getAppManager().OpenActivity(mContext, RechargeMoneyActivity.class, bundle);
	        									dimiss();
	        									break;
	        								case 2:
	        									dimiss();
	        									break;
	        								}
	        							}
	        						}, 1).show();
	        			}
	                    // The confirm dialog closes whether payment was sent or the recharge
	                    // prompt shown.
	                    sad.dismiss();
	                    break;

	                case 2:
	                    sad.dismiss();
	                    break;
	            }
	        }
	        
	        // Builds the accept-prize request from the current address fields, with quantity fixed
	        // at "1" and myprizeid as the id; the result arrives as message 3006.
	        private void confirmPayfor() {
	        	AcceptPrizeRequest request = NewOnce.acceptprizerequest();
	    		request.p.userId="" + UserDataMgr.getGoUserInfo().p.user.id;
	    		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
	    		request.p.num="1";
	    		request.p.province=province;
	    		request.p.city=city;
	    		request.p.area=area;
	    		request.p.detailedAddress=detailedAddress;
	    		request.p.name=userName;
	    		request.p.telephone=""+userPhone;
	    		request.p.id=myprizeid;
	    		String gson = NewOnce.newGson().toJson(request);
	    		HttpMessageTool.GetInst().Request("3006",


	    				gson,"3006");
			}
	    };
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results without data are ignored, as is any request code other than 5.
		if (data != null) {
			switch (requestCode) {
			case 5:
				if (resultCode == 6) {
					userName = data.getStringExtra("name");
					detailedAddress = data.getStringExtra("detailaddr");
					userPhone = data.getStringExtra("telephone");
					province = data.getStringExtra("province");
					area = data.getStringExtra("area");
					city = data.getStringExtra("city");
					// The picker returns the address id as an int extra, defaulting to 0, and it
					// is turned to text for RequestFreight.
					String id=data.getIntExtra("id", 0)+"";
					
					tv_confirm_prize_phone.setText(userPhone);
					tv_confirm_prize_user.setText("收货人: "+userName);
					tv_confirm_prize_address.setText(province+city+area+detailedAddress);
					RequestFreight(id);
					
				}
				break;

			}
		}
	}

}
