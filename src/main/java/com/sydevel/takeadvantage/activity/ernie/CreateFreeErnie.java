/*
 * Runs the screen for creating a free-order room. The user picks a prize through FifthPrizeSel,
 * whose result SetPrizeImg turns into a goods id, price text and image. The user also picks a
 * maximum join count from four tappable rows, and RequestCreateHome then sends request "3017"
 * built from a shared RequestCreateErnie. A "3017" reply in OnMessage shows a toast and closes the
 * screen. Camera, gallery and crop results also pass through onActivityResult, where requests 1
 * and 2 feed startPhotoZoom and request 3 receives the cropped bitmap.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.entity.request.RequestCreateErnie;
import com.sydevel.takeadvantage.entity.result.ResultGoodsList;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.ChoiceManNumPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateFreeErnie extends HeadBaseActivity
{
	
	private RadioButton moRadio1;
	private RadioButton moRadio2;
	private RadioButton moRadio3;
	private RadioButton moRadio4;
	private EditText room_name__room; // 房间名称
	private EditText roon_desc__room; // 房间介绍
	private View moPanel = null;
	private TextView moNeedGold;
	private ImageView room_img_room;   // 奖品图片
	/**
	 * Filled in rbtn1..rbtn4 order by initReplaceView, so list index i belongs to the row tagged
	 * i+1.
	 */
	private List<RadioButton> moRadioList = new ArrayList<RadioButton>();
	private String mstrRoomImg;
	/**
	 * Maximum number of joiners; initReplaceView sets it to 5 to match the pre-checked first row,
	 * and the row clicks in onClick change it.
	 */
	private int miNum = 0;
	/**
	 * Goods id of the chosen prize; -1 until SetPrizeImg finds a valid selection, and
	 * RequestCreateHome refuses to send while it is negative.
	 */
	private int miPrize1 = -1;
	SharePop moShareTool = new SharePop();
	
	private ChoiceManNumPicker manNumWindow;
	private SelectHeadPicPopupWindow menuWindow;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// 22 is the request code used when opening FifthPrizeSel; its "sel_index" extra is an
		// index into the cached goods list, and -1 means nothing was chosen.
		if(requestCode == 22)
		{
			if(data != null)
			{
				int liSel = data.getIntExtra("sel_index", -1);
				if(liSel != -1)
				{
					SetPrizeImg(liSel);
				}
			}
		}
		else if(requestCode == 1)
		{
			// Request 1 is the camera capture; the file from NewOnce.m_File() is passed to the
			// crop step instead of reading the returned intent.
			File picture = NewOnce.m_File();
			startPhotoZoom(Uri.fromFile(picture));		
		}		
		
		// Request 2 is the gallery pick; the DATA column is queried for the picked Uri, and that
		// Uri is then cropped.
		if(requestCode == 2)
		{
			// The gallery picker returns without data when the user cancels.
			if(data == null)
				return;
			String[] pojo = { MediaStore.Images.Media.DATA };
			Uri uri = data.getData();
			CursorLoader cursorLoader = new CursorLoader(this, uri, pojo, null, null, null);
			Cursor cursor = cursorLoader.loadInBackground();
			cursor.moveToFirst();
			startPhotoZoom(uri);
		}
		
		// Request 3 is the crop launched by startPhotoZoom, which asked for return-data, so the
		// bitmap arrives inline under the "data" extra.
		if(requestCode == 3)
		{
			if(data == null)
				return;
			Bundle extras = data.getExtras();
			if(extras != null) 
	        {
	               
	            Bitmap photo = extras.getParcelable("data");
	            ByteArrayOutputStream stream = NewOnce.m_ByteArrayOutputStream();
	            
	            photo.compress(Bitmap.CompressFormat.PNG, 80, stream);
	            		       
	        }
		}
	}
	
	/**
	 * Launches the system crop action for a 300 by 300 output returned inline; its result comes
	 * back to onActivityResult as request 3.
	 */
	public void startPhotoZoom(Uri uri) 
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
       
        intent.putExtra("aspectX", 0.2);	
        intent.putExtra("aspectY", 0.2);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
	/**
	 * PNG is lossless, so the quality value 80 has no effect; Base64.DEFAULT inserts line breaks
	 * into the encoded text.
	 */
	public static String convertIconToString(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = NewOnce.m_ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		
		byte[] appicon = baos.toByteArray();
	
		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) 
	{
		super.OnMessage(astrMessage, astrJson);	
		// "3017" is the same code RequestCreateHome sends under, so a reply to it means the room
		// was created.
		if(astrMessage.equals("3017"))
		{
			ToastUtils.makeText(mContext, "创建成功!", Toast.LENGTH_LONG);
			CloseActivity();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{		
		// These two buttons live in the popup from SelPic, which is dismissed before the picker or
		// camera is started.
		case R.id.from_pic_btn:
			menuWindow.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);
			break;
		case R.id.from_camera_btn:
			menuWindow.dismiss();
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intents, 1);

			break;
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.img_prop:
			moShareTool.sharePop(this,moPanel);
			moShareTool.showPropLock(false);
			moShareTool.showDetail(false);;
			moShareTool.showPropRuleBg(); 
			break;
		case R.id.room_img_room:
		{
		  	Bundle loParam = NewOnce.bundle();
			loParam.putInt("type", 2);

		  	OpenActivityForResultWithParam(this, FifthPrizeSel.class, 22, loParam);
		}
			break;
		case R.id.radio1_layout:		
		case R.id.radio4_layout:
		case R.id.radio2_layout:		
		case R.id.radio3_layout:
		{
			// The tag is the row number 1..4 set in initReplaceView; it maps to join counts 1→5,
			// 2→3, 3→2 and 4→4, so a tap on row 3 sets miNum to 2.
			int liSelIndex = (Integer)v.getTag();
			switch(liSelIndex)
			{
			case 1:
				miNum = 5;
				break;
			case 2:
				miNum = 3;
				break;
			case 3:
				miNum = 2;
				break;
			case 4:
				miNum = 4;
				break;
			}
			for(int i=0; i<moRadioList.size(); i++)
			{
				// The radios are not clickable themselves, so exclusivity is kept here: with tag 3
				// only list index 2 stays checked.
				moRadioList.get(i).setChecked(i+1 == liSelIndex);
			}
		}
		break;

		case R.id.create_FreeRoom:
			RequestCreateHome();
			break;
		}
	}	
	
	@Override
	public void appHead(View view) 
	{
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("创建免单房间");
		img_prop.setVisibility(View.VISIBLE);
		img_prop.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() 
	{
		// Inflates the form into the base frame; the $ lookups below depend on this view being
		// attached first.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		moPanel = View.inflate(this, R.layout.create_room_free_single_layout, null);
		base_centent.addView(moPanel);
		room_img_room = (ImageView)$(R.id.room_img_room);
		room_img_room.setOnClickListener(this);  // 选择图片
		room_name__room = (EditText)$(R.id.room_name__room);  // 房间名称
		roon_desc__room = (EditText)$(R.id.roon_desc__room);  // 房间介绍
		moNeedGold = (TextView)$(R.id.coin_num);
		moNeedGold.setText("0");
		moRadio1 = (RadioButton)$(R.id.rbtn1);
		moRadio1.setChecked(true);
		miNum = 5;
		// The radios ignore taps so that only the surrounding row layouts, tagged below, drive
		// selection through onClick.
		moRadio1.setClickable(false);
		moRadioList.add(moRadio1);
		moRadio2 = (RadioButton)$(R.id.rbtn2);
		moRadio2.setClickable(false);
		moRadioList.add(moRadio2);
		moRadio3 = (RadioButton)$(R.id.rbtn3);
		moRadio3.setClickable(false);
		moRadioList.add(moRadio3);
		moRadio4 = (RadioButton)$(R.id.rbtn4);
		moRadio4.setClickable(false);
		moRadioList.add(moRadio4);
		View moRadioBG = (View)$(R.id.radio1_layout);
		moRadioBG.setTag(1);
		moRadioBG.setOnClickListener(this);
		moRadioBG = (View)$(R.id.radio2_layout);
		moRadioBG.setTag(2);
		moRadioBG.setOnClickListener(this);
		moRadioBG = (View)$(R.id.radio3_layout);
		moRadioBG.setTag(3);
		moRadioBG.setOnClickListener(this);
		moRadioBG = (View)$(R.id.radio4_layout);
		moRadioBG.setTag(4);
		moRadioBG.setOnClickListener(this);
		$(R.id.create_FreeRoom).setOnClickListener(this);
		
	}
	
	private void RequestCreateHome()
	{
		if(miPrize1 >= 0)
		{	
			RequestCreateErnie loRequest = NewOnce.requestcreateernie();
			loRequest.p.goodList.clear();// 共用的请求：上一个房间的奖品不再带上
			loRequest.p.roomLogoImg = mstrRoomImg;
			loRequest.p.ernieType = 7;
			loRequest.p.userId = GetUserIdUtil.getUserId(this);
			loRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
			loRequest.p.joinMaxNumber = ""+miNum;
			
			// Two prize tiers share one goods id: tier 1 with one winner and tier 2 with miNum-1
			// winners, so for miNum 5 there are 1 + 4 = 5 prizes, one per joiner.
			RequestCreateErnie.AnyTimePrize loPrize = new RequestCreateErnie.AnyTimePrize(1, 1, miPrize1);
			loRequest.p.goodList.add(loPrize);
			loPrize = new RequestCreateErnie.AnyTimePrize(2, miNum-1, miPrize1);
			loRequest.p.goodList.add(loPrize);
		
			if(loRequest.p.goodList.isEmpty())
			{
				ToastUtils.makeText(mContext, "请选择奖品和数量", Toast.LENGTH_SHORT);
			}
			else
			{
				// The whole request is serialized to JSON and sent with code 3017; the reply
				// returns through OnMessage.
				String json = NewOnce.newGson().toJson(loRequest);		
				HttpMessageTool.GetInst().Request("3017", json, "3017");
			}			
		}
		else
		{
			ToastUtils.makeText(mContext, "请选择奖品", Toast.LENGTH_SHORT);
		}		
	}

	private void SelPic()
	{
		// The popup gets this activity as its click listener, so its buttons are routed to
		// onClick.
		menuWindow = new SelectHeadPicPopupWindow(this, this, 1);
		menuWindow.showAtLocation(moPanel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void SetPrizeImg(int aiSel)
	{
		ResultGoodsList loGoodList = UserDataMgr.getGoodList();
		if(loGoodList != null)
		{
			// An index at or past the list size leaves the prize, price and image as they were.
			if(loGoodList.p.mallList.size() > aiSel)
			{
				String lstrImgUrl = loGoodList.p.mallList.get(aiSel).itemUrl;
				miPrize1 = loGoodList.p.mallList.get(aiSel).id;
				// procurePrice is shown when present and price otherwise, each divided by 100, so
				// a value of 1250 displays as "12.5".
				if(loGoodList.p.mallList.get(aiSel).procurePrice == null)
				{
					moNeedGold.setText(""+loGoodList.p.mallList.get(aiSel).price.doubleValue()/100.0);
				}
				else
				{
					moNeedGold.setText(""+loGoodList.p.mallList.get(aiSel).procurePrice.doubleValue()/100.0);
				}
				ImageLoaderUtil.loadImage(lstrImgUrl, room_img_room);
			}
		}
	}
	
}
