/*
 * Lets the user invite phone contacts. The device's phone numbers are read asynchronously and sent
 * to the server as a "3035" check. The reply splits them into registered and unregistered lists,
 * shown on two ViewPager pages. Selected registered contacts get an in-app "3036" invite, and
 * selected unregistered ones get an SMS with a download link built from the "1045" reply. The page
 * listener and the checkedNum callback keep the select-all checkbox, the sliding tab underline,
 * the current page index and inviteType in step.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentContact;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.ContactBean;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.RequestInvitePhoneFriendErnie;
import com.sydevel.takeadvantage.entity.request.RequestPhonenumberCheck;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.ResultPhonenumberCheck;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:邀请手机联系人好友
 */
public class ContactListActivity extends HeadBaseActivity implements
		com.sydevel.takeadvantage.activity.linsener.CheckedLinsener {
	private ListView contactList;// 联系人列表
	private List<ContactBean> phoneList;// 得到的所有联系电话集合
	private String phoneNum = "";// 手机号码
	/**
	 * Created in initReplaceView before init() runs; init() calls startQuery on it, so it must
	 * exist first.
	 */
	private AsyncQueryHandler asyncQueryHandler;
	int peoCount = 0;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;// Tab页面列表
	private TextView peoPel_Number;
	/**
	 * Ernie id sent with the 3036 invite; replaced by the "ernieId" intent extra, which falls back
	 * to 0 when absent.
	 */
	private int miErnieID = -1;
	Map<Integer, String> phone = new HashMap<Integer, String>();
	/**
	 * Mirrors the select-all checkbox; flipped by its click handler and reset whenever the current
	 * page's selection is re-checked.
	 */
	boolean checkedAll = false;
	/**
	 * Set while RequestInvite finds a selected contact, and cleared once the toast has been
	 * chosen.
	 */
	boolean isChecked = false;
	/**
	 * Scratch value overwritten for each cursor row in onQueryComplete.
	 */
	private String desplayName = null;
	private String number = null;
	// 1/2屏幕宽度及整屏宽度
	private int position_one;
	private int position_two;
	private CheckBox checked_All;
	// 最外边层的控件
	private LinearLayout register;// 注册
	private LinearLayout no_register;// 未注册
	private ImageView contact_line;// 动画图片
	/** 滑动条图片的水平偏移量 */
	private int offset;
	/** 下划线图片的宽度 */
	private int bottomLineWidth;
	private int checkNum;// 选中人数
	/**
	 * Filled by the 3035 reply with contacts the server returned, minus the user's own number,
	 * each with miUserID set.
	 */
	public List<ContactBean> RegList=new ArrayList<ContactBean>();// 已注册电话列表
	/**
	 * Filled by the 3035 reply with contacts whose number the server did not return.
	 */
	public List<ContactBean> UnRegList=new ArrayList<ContactBean>();// 未注册电话列表
	FragmentContact fragmentRegister;
	/**
	 * Index of the page shown (0 registered, 1 unregistered); the select-all handler and
	 * checkedNum use it to pick the fragment and list.
	 */
	private int currIndex = 0;
	private String invitationUrl;// 邀请的链接用于未注册用户进行下载APP
	private int inviteType=1;//1邀请注册，0邀请下载

	/**
	 * 异步查询手机联系人
	 */
	private void init() {

		// Queries phone-number data rows, so a contact with several numbers yields one row per
		// number.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { "_id",
				"display_name", // 联系人的名字
				"data1", "sort_key", // 排序字段
				"contact_id", // 联系人id
				"photo_id", // 头像的id
				"lookup", };

		// Token 0 and a null cookie; rows arrive in MyAsyncQueryHandler.onQueryComplete, ordered
		// by the localized sort key.
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc"); // 根据升序排列(asc)

	}

	/**
	 * 
	 * @Description:查询联系人
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves phoneList unset and sends no check request.
			if (cursor != null && cursor.getCount() > 0) {

				// Rebuilt from scratch on each completed query.
				phoneList = new ArrayList<ContactBean>();
				cursor.moveToFirst(); // 游标移动到第一项
				for (int i = 0; i < cursor.getCount(); i++) {

					// Column 2 is data1, the number. The regex strips ASCII and full-width
					// punctuation, '+', '-' and spaces, so "+86 138-1234-5678" becomes
					// "8613812345678".
					cursor.moveToPosition(i);
					// 得到手机号码
					number = cursor
							.getString(2)
							.replaceAll(
									"[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]",
									"");
					// Numbers longer than 11 characters that start with '8' keep only their last
					// 11 characters: the 13-character "8613812345678" becomes "13812345678".
					if (number.length() > 11
							&& (number.charAt(0) + "").equals("8")) {
						number = number.substring(number.length() - 11,
								number.length());
					}
					// 得到联系人名称
					desplayName = cursor.getString(1);

					ContactBean contact = new ContactBean();
					contact.setPhoneNum(number);
					contact.setDesplayName(desplayName);
					phoneList.add(contact);
				}
				if (phoneList.size() > 0) {
					// All collected numbers go to the server in one 3035 request, and its reply
					// drives the rest of the screen setup.
					RequestCheckPN();
				} else {
					Toast.makeText(getApplicationContext(), "无联系人", 1).show();
				}
			}
			super.onQueryComplete(token, cookie, cursor);
		}

	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("3035")) {// 获得检查手机号是否注册返回数据
			ResultPhonenumberCheck loRet = NewOnce.newGson().fromJson(
					astrJson, ResultPhonenumberCheck.class);
			if (loRet != null) {
				// Maps each registered mobile to its user id so that each contact can be looked up
				// directly; a mobile listed twice keeps the later id.
				Map<String, Integer> loCheckRet = new HashMap<String, Integer>();
				int i;
				for (i = 0; i < loRet.p.userutilList.size(); i++) {
					loCheckRet.put(loRet.p.userutilList.get(i).mobile,
							loRet.p.userutilList.get(i).id);
				}
				// Matching is exact string equality against the cleaned number from
				// onQueryComplete.
				for (i = 0; i < phoneList.size(); i++) {
					if (loCheckRet.containsKey(phoneList.get(i).getPhoneNum())) {
						phoneList.get(i).miUserID = loCheckRet.get(phoneList
								.get(i).getPhoneNum());
						// The user's own number gets its id but is left out of RegList, so it is
						// never offered for inviting; it stays out of UnRegList too.
						if(!UserDataMgr.getGoUserInfo().p.user.mobile.equals(phoneList.get(i).getPhoneNum())){
							RegList.add(phoneList.get(i));
						}
						
					} else {
						UnRegList.add(phoneList.get(i));
					}
				}
				// Pages are only built once both lists are filled, so fragmentList stays null
				// until this reply arrives.
				setData();
			}
		}else if (astrMessage.equals("1045")) {// 获得邀请码链接与编码的返回数据
			InviteCodeAddressResult inviteCodeAddressResult = NewOnce.gson()
					.fromJson(astrJson, InviteCodeAddressResult.class);
			// The link is built when the "1045" reply (asked for on opening) arrives.
			invitationUrl = Constant.GetSeverUrl() + inviteCodeAddressResult.p.invitationUrl;
			// Appends the current user's id and invite code as query parameters to the
			// server-relative link.
			invitationUrl = invitationUrl + "?"+ "userId="	+ UserDataMgr.getGoUserInfo().p.user.id + "&code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_myPhoneFriend:
			// inviteType follows the visible page: 1 on the registered page, 0 on the unregistered
			// one.
			if (inviteType==1) {
				
				// Only checks that registered contacts exist; RequestInvite decides whether any is
				// selected.
				if(RegList.size()>0){
					RequestInvite();// 邀请好友
				}else{
					ToastUtils.makeText(mContext, "请选择好友", Toast.LENGTH_LONG);
				}
				
				
			}else{
				//邀请下载
				if(UnRegList.size()>0){
					// Each selected contact with a non-null number gets its own SMS.
					for (int i=0;i<UnRegList.size();i++) {
						if(UnRegList.get(i).mbIsSelect){
							String PhoneNum = UnRegList.get(i).getPhoneNum();
							if(PhoneNum!=null){
								SmsManager smsManager = SmsManager.getDefault();
								// divideMessage splits text longer than one SMS into parts, and
								// each part is sent as a separate message to the same number.
								List<String> divideContents = smsManager.divideMessage("欢迎下载钻石传媒\n"+invitationUrl );
								for (String text : divideContents) {
									smsManager.sendTextMessage(PhoneNum, null, text, null, null);
								}
								ToastUtils.makeText(mContext, "已发送邀请", Toast.LENGTH_LONG);
							}
						}else{
							ToastUtils.makeText(mContext, "请选择好友", Toast.LENGTH_LONG);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description:顶部view title
	 * @param view
	 */
	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);// 不显示
		btn_left.setVisibility(View.VISIBLE);
		top_text.setText("邀请好友");
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button closes this screen through AppManager.
				AppManager.finishActivity(ContactListActivity.this);
			}
		});

	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		// The screen's own layout goes into the base activity's content frame, and the $() lookups
		// below depend on it being added first.
		View view = View.inflate(this, R.layout.contact_list_view, null);
		base_centent.addView(view);
		contactList = (ListView) $(R.id.contact_list);
		checked_All = (CheckBox) $(R.id.checked_All);
		mPager = (ViewPager) $(R.id.mPager);
		register = (LinearLayout) $(R.id.register);
		// Tapping a tab header switches the pager, which then runs onPageSelected.
		register.setOnClickListener(new MyOnClickListener(0));
		no_register = (LinearLayout) $(R.id.no_register);
		no_register.setOnClickListener(new MyOnClickListener(1));
		contact_line = (ImageView) $(R.id.contact_line);
		peoPel_Number = (TextView) $(R.id.peoPel_Number);
		peoPel_Number.setText("0");
		// Measured before any page exists, so position_one is ready for the first page-change
		// animation.
		InitWidth();
		miErnieID = getIntent().getExtras().getInt("ernieId",0);
		asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver()); // 创建查询对象
		init();
		// Requests the invitation link in parallel with the contact query; the 1045 reply fills
		// invitationUrl.
		InviteCodeAddressRequest();
		// 全选反选
		checked_All.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the flag instead of reading the checkbox, then applies it to the visible
				// page only.
				if (checkedAll) {
					checkedAll = false;
				} else {
					checkedAll = true;
				}
				// Before the 3035 reply builds the pages, a click only flips the flag.
				if (fragmentList != null) {
					((FragmentContact) fragmentList.get(currIndex)).CheckAll(checkedAll);
				}
			}
		});
		// 立即参与
		$(R.id.invite_myPhoneFriend).setOnClickListener(this);

	}

	/**
	 * 
	 * @Description:检测手机号是否注册
	 */
	 private void RequestCheckPN(){
		 // Credentials come from GetUserIdUtil here, while the other requests read them from
		 // UserDataMgr.
		 RequestPhonenumberCheck loPacket = new RequestPhonenumberCheck();
		 loPacket.p.userId = GetUserIdUtil.getUserId(mContext);
		 loPacket.p.tokenId = GetUserIdUtil.getTokenId(mContext);
		 // Numbers are sent in phoneList order, with duplicates kept.
		 for (int i = 0; i < phoneList.size(); i++) {
			 loPacket.p.phoneList.add(phoneList.get(i).getPhoneNum());
		}
		 String lstrJson = NewOnce.newGson().toJson(loPacket);
		 HttpMessageTool.GetInst().Request("3035", lstrJson, "3035");
	 }

	/**
	 * Shows the passed-in count as the number of selected people.
	 */
	public void checkNumChanged(int checkNum) {
		peoPel_Number.setText(checkNum + "");
	}

	/**
	 * 
	 * @Description:邀请好友
	 */
	private void RequestInvite() {
		RequestInvitePhoneFriendErnie loPacket = new RequestInvitePhoneFriendErnie();
		int liCount = RegList.size();
		// Copies only the selected registered contacts, each with the server user id from the 3035
		// reply and its cleaned mobile.
		for (int i = 0; i < liCount; i++) {
			ContactBean loItem = RegList.get(i);
			if (loItem.mbIsSelect) {
					isChecked = true;
					RequestInvitePhoneFriendErnie.UserInfo loNewInfo = new RequestInvitePhoneFriendErnie.UserInfo();
					loNewInfo.id = loItem.miUserID;
					loNewInfo.mobile = loItem.getPhoneNum();
					loPacket.p.userutils.add(loNewInfo);
			}
		}
		loPacket.p.ernieId = "" + miErnieID;
		loPacket.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String lstrJson = NewOnce.newGson().toJson(loPacket);
		// The 3036 request is sent whether or not anything was selected; only the toast below
		// differs.
		HttpMessageTool.GetInst().Request("3036", lstrJson, "3036");
		if (isChecked) {// 有选中的 才看能否邀请成功
			// Reset so the next call starts with nothing marked as selected.
			isChecked = false;
			ToastUtils.makeText(mContext, "已发送邀请", Toast.LENGTH_LONG);
		} else {// 无选中的邀请
			ToastUtils.makeText(mContext, "请选择好友", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 获取到下划线图片的宽度
	 */
	private void InitWidth() {

		contact_line = (ImageView) findViewById(R.id.contact_line);

		// Read before the new layout params replace it, so this is the width declared in the
		// layout.
		bottomLineWidth = contact_line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The underline becomes a 5-pixel bar half the screen wide, matching one tab.
		imagebtn_params.height = 5;
		imagebtn_params.width = dm.widthPixels / 2;
		contact_line.setLayoutParams(imagebtn_params);
		// With a 1080-pixel screen and a declared width of 200: offset = (540 - 200) / 2 = 170,
		// position_one = 540, position_two = 1080.
		offset = (int) ((screenW / 2.0 - bottomLineWidth) / 2);
		position_one = (int) (screenW / 2.0);
		position_two = position_one * 2;
	}

	/**
	 * 
	 * @Description:设置显示联系人的 fragment 同时设置监听 动画
	 */
	private void setData() {

		fragmentList = new ArrayList<Fragment>();
		// Argument 1 selects the registered page and 2 the unregistered one; this local hides the
		// field of the same name.
		FragmentContact fragmentRegister = new FragmentContact(1);
		FragmentContact fragmentNoRegister = new FragmentContact(2);
		fragmentList.add(fragmentRegister);
		fragmentList.add(fragmentNoRegister);
		ChatAdatper chatAdapter = new ChatAdatper(getSupportFragmentManager(),
				fragmentList);
		mPager.setAdapter(chatAdapter);
		// Starts on the registered page, matching the initial currIndex 0 and inviteType 1.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListenerRoll());

	}

	/**
	 * 
	 * @Description:动画显示以及选中状态
	 */
	public class MyOnPageChangeListenerRoll implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// An animation is only created when moving between the two pages; the underline slides
			// by position_one, half the screen width.
			switch (arg0) {
			case 0:// 选中第一个fragment
				if (currIndex == 1) {// 从第2个fragment到第一个fragement
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				}
				inviteType=1;
				break;
			case 1:
				if (currIndex == 0) {// 从第一个fragment到第2个fragement
					animation = new TranslateAnimation(0, position_one, 0, 0);
				}
				inviteType=0;
				break;

			}
			UpdateFragSel(arg0);
			// Updated after the animation choice, which needs the old page, and before the
			// select-all sync below, which needs the new one.
			currIndex = arg0;

			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);
			contact_line.startAnimation(animation);// 开始动画
			if (fragmentList != null) {
				if (RegList != null && UnRegList != null) {// 联系人是否空
					// The checkbox is ticked when the page's getCount() equals its list's size; an
					// empty list leaves it unchanged.
					if (currIndex == 0 && RegList.size() > 0) {
						if (((FragmentContact) fragmentList.get(currIndex))
								.getCount() == RegList.size()) {
							checked_All.setChecked(true);
							checkedAll = true;
						} else {
							checked_All.setChecked(false);
							checkedAll = false;
						}
					} else if (currIndex == 1 && UnRegList.size() > 0) {
						if (((FragmentContact) fragmentList.get(currIndex))
								.getCount() == UnRegList.size()) {
							checked_All.setChecked(true);
							checkedAll = true;
						} else {
							checked_All.setChecked(false);
							checkedAll = false;
						}

					}

				}
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Bound to one tab header's fixed page index.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);

		}
	}

	/**
	 * 
	 * @Description:更新各fragment的选中状态
	 * @param aiIndex
	 */
	private void UpdateFragSel(int aiIndex) {
		// Tells each page whether it is the selected one; the cast requires every page to be a
		// FragmentState.
		for (int i = 0; i < fragmentList.size(); i++) {
			((FragmentState) fragmentList.get(i)).setFragment_state((i == aiIndex));
		}

	}
//获取短信验证链接
	  private void InviteCodeAddressRequest(){
		  // The request is only sent when NewOnce returns a packet.
		  InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.InviteCodeAddressRequest();
			if(inviteCodeAddressRequest!=null){
				inviteCodeAddressRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
				inviteCodeAddressRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
				String json = NewOnce.newGson().toJson(inviteCodeAddressRequest);
				HttpMessageTool.GetInst().Request("1045", json, "1045");
			}
	  }
	@Override
	public void checkedNum() {
	
		// Called by the pages when a selection changes; it does nothing before the pages exist.
		if (fragmentList != null) {
			// Any page other than 0 is compared with UnRegList. There is no non-empty check here,
			// so an empty list whose page reports getCount() 0 ticks the box.
			if (currIndex == 0) {
				if (((FragmentContact) fragmentList.get(currIndex)).getCount() == RegList.size()) {
					checked_All.setChecked(true);
					checkedAll = true;
				} else {
					checked_All.setChecked(false);
					checkedAll = false;
				}
			} else {
				if (((FragmentContact) fragmentList.get(currIndex)).getCount() == UnRegList.size()) {
					checked_All.setChecked(true);
					checkedAll = true;
				} else {
					checked_All.setChecked(false);
					checkedAll = false;
				}
			}
		}
	
	}
}
