/*
 * Runs the identity-verification screen, where the user enters a name and ID number and attaches
 * front and back ID-card pictures taken with the camera or picked from the gallery. Tapping a card
 * image records which view was tapped in miSelImg and opens a picker popup. The popup also sets
 * mFileName, which onActivityResult reads back to route the picture into that ImageView.
 * Submitting reads both ImageViews' drawing caches, encodes them as Base64 PNG and sends them as
 * request "9997". OnMessage handles the reply, saving the user data and closing the screen on
 * success.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.entity.request.RequestCertifiID;
import com.sydevel.takeadvantage.entity.result.ResultCertifiID;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoader;
import com.sydevel.takeadvantage.utils.MiPictureHelper;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CertificattionActivity extends HeadBaseActivity{
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int PHOTO_CAMERA = 1; // 拍照
	private static final int PHOTO_PICTURE = 2; // 本地相簿
	private View moPanel = null;
	/**
	 * Holds the view id of the last tapped card image; while it is -1, setPicIntoImageView places
	 * no picture.
	 */
	private int miSelImg = -1;
	private String mstrFrontImg = "";
	private String mstrBackImg = "";
	/**
	 * Rewritten on every popup choice; the camera result rebuilds its file path from it, so it
	 * must stay unchanged until that result arrives.
	 */
	private String mFileName = "";
	/**
	 * 创建图像上传对象
	 */
	private SelectHeadPicPopupWindow menuWindow; 
	private EditText user_name,user_ID_card;
	private ImageView ID_card_front,ID_card_back;
	private Button submit;

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.btn_top_right:
			Bundle loBundle=new Bundle(); 
			loBundle.putInt("prize", 32);
			AppManager.getAppManager().OpenActivity(mContext,ErnieRecordActivity.class ,loBundle);
			break;
		case R.id.ID_card_front:
		case R.id.ID_card_back:
			// Stored before the popup opens so the later activity result knows which card image to
			// fill.
			miSelImg=v.getId();
			//弹出选择图片窗口
			SelPic();
			break;
		case R.id.submit:
			if (user_ID_card.getText().toString() == null
			|| user_name.getText().toString() == null
			|| user_name.getText().length() ==0 || user_ID_card.getText().length() ==0) {
				ToastUtils.makeText(this, "\u59d3\u540d\u6216\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a", 1);
			}else {
				RequestCertifiID();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void appHead(View view) {
		top_text.setText("\u8eab\u4efd\u9a8c\u8bc1");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("\u8bf4\u660e");
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void setOnClicks(View... view) {
		// Ignores the views passed in and always registers this fixed set.
		super.setOnClicks(btn_left,ID_card_front,ID_card_back,submit);
	}
	@Override
	public void initReplaceView() {
		FrameLayout base_content=(FrameLayout) findViewById(R.id.base_content);
		// The inflated panel is also the anchor view that SelPic uses for the popup.
		moPanel = View.inflate(mContext, R.layout.certification, null);
		base_content.addView(moPanel);
		user_name=(EditText) $(R.id.user_name);
		user_ID_card=(EditText) $(R.id.user_ID_card);
		ID_card_front=(ImageView) $(R.id.ID_card_front);
		ID_card_back=(ImageView) $(R.id.ID_card_back);
		submit=(Button) $(R.id.submit);
	}
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Only replies tagged "9997", the tag RequestCertifiID sends, are handled here.
		if(astrMessage.equals("9997")){
			ResultCertifiID mCertifiID=NewOnce.gson().fromJson(astrJson, ResultCertifiID.class);
			if (mCertifiID.p.isSucce) {
				//提交成功
				UserDataMgr.setUserInfo_verifyStatus(0);
				UserDataMgr.setUserInfo_idNo(user_ID_card.getText().toString());
				UserDataMgr.setUserInfo_userName(user_name.getText().toString());
				ToastUtils.makeText(this, "\u63d0\u4ea4\u6210\u529f", 1);
				CloseActivity();
			}else{
				ToastUtils.makeText(mContext,mCertifiID.p.errorMsg, 1);
			}
		}
	}

	/**
	 * 提交身份认证请求
	 */
	private void RequestCertifiID() {
		 RequestCertifiID loRequestCertifiID = new RequestCertifiID();
		 loRequestCertifiID.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
		 loRequestCertifiID.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId ;
	     loRequestCertifiID.p.userName = user_name.getText().toString();
	     loRequestCertifiID.p.idNo = user_ID_card.getText().toString();
	     //获取缓存
	     if (ID_card_front.getDrawingCache()==null) {
	    	 mstrFrontImg="";
	     }else {
	    	 // Copying the cache bitmap lets the cache itself be destroyed right after encoding.
	    	 Bitmap loFrontImg =Bitmap.createBitmap(ID_card_front.getDrawingCache());  //取控件绘图缓存
	 		 mstrFrontImg = convertIconToString(loFrontImg);
		     ID_card_front.destroyDrawingCache();
		}
	     if (ID_card_back.getDrawingCache()==null) {
	    	 mstrBackImg="";
	     }else {
	    	 Bitmap loBackImg =Bitmap.createBitmap(ID_card_back.getDrawingCache());  //取控件绘图缓存
		     mstrBackImg = convertIconToString(loBackImg);
		     ID_card_back.destroyDrawingCache();
		}
		 loRequestCertifiID.p.frontImg=  mstrFrontImg;
		 loRequestCertifiID.p.backImg=mstrBackImg;
		 // The request tag "9997" is what OnMessage matches to pick up the reply.
		 HttpMessageTool.GetInst().Request("9997", NewOnce.newGson().toJson(loRequestCertifiID),"9997");
	}
	  
	 private View.OnClickListener itemsOnClick = new View.OnClickListener(){  
	  @Override
	  public void onClick(View v) {  
		  // A timestamped name gives each capture its own file on external storage.
		  mFileName = "/head_"+ System.currentTimeMillis() + ".jpg";
	         switch (v.getId()) {  
	            // 拍照上传
	             case R.id.from_camera_btn:  
	                  menuWindow.dismiss();  
	                  Intent intents = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
	     			 // The camera writes the full-size photo to this file and returns no bitmap,
	     			 // so onActivityResult rebuilds the path from mFileName.
	     			 intents.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),mFileName)));
	      			 startActivityForResult(intents, PHOTO_CAMERA);
	                  break;   
	            // 本地相册选择图片
	             case R.id.from_pic_btn:  
	                  menuWindow.dismiss();  
	                  Intent intent = new Intent(Intent.ACTION_PICK);
	      			  // The gallery reply carries a content URI in the result intent, which
	      			  // onActivityResult resolves to a file path.
	      			  intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	      			  intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),mFileName)));
	      			  startActivityForResult(intent, PHOTO_PICTURE);
	                  break;   
	             default:  
	                   break;   
	        }   
	  
	    }  
	   };
	   
	   private void SelPic(){
		//实例化SelectHeadPicPopupWindow 
				 menuWindow = new SelectHeadPicPopupWindow(CertificattionActivity.this, itemsOnClick,1);
				//显示窗口  
				 menuWindow.showAtLocation(moPanel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置  
	   }
	   
		/**
	     * 接收拍照或相册选择的图片
	     * @param requestCode 请求码
	     * @param resultCode 返回码
	     * @param data 返回的数据
	     */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any result other than a cancel is handled, keyed by the request code.
			if (resultCode != RESULT_CANCELED) { // 表明已经接收到消息
				switch (requestCode) {
				case PHOTO_CAMERA:
					// 获得图片保存路径
					String lstrTemp = Environment.getExternalStorageDirectory() + mFileName;
					setPicIntoImageView(lstrTemp);
					break;
				case PHOTO_PICTURE:
					Uri uri = data.getData();
					// MiPictureHelper turns the returned content URI into a local path for
					// ImageLoader.
					String lstrPath = MiPictureHelper.getPath(mContext, uri);
					setPicIntoImageView(lstrPath);
					break;
				}
			}
		}
		 //显示选择图片
		public void setPicIntoImageView(String astrPath) {
			/* 将图片设定到ImageView */
			switch (miSelImg) {
			case R.id.ID_card_front:
				ImageLoader.LoadLocalImg(ID_card_front, this, astrPath);
				// Enabling the drawing cache here is what lets RequestCertifiID later read back
				// the displayed picture.
				ID_card_front.setDrawingCacheEnabled(true);
				break;
			case R.id.ID_card_back:
				ImageLoader.LoadLocalImg(ID_card_back, this, astrPath);
				ID_card_back.setDrawingCacheEnabled(true);
				break;
			default:
				break;
			}	
		}
	   
		/**
		 * 图片转为上传用的Base64字符串
		 * @param bitmap
		 * @return
		 */
		public static String convertIconToString(Bitmap bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			// The bitmap is compressed into the in-memory stream, and those bytes are
			// Base64-encoded with DEFAULT flags, which wrap lines every 76 characters.
			bitmap.compress(Bitmap.CompressFormat.PNG,   80 , baos);// 参数80为图片的品质
			byte[] appicon = baos.toByteArray();// 转为byte数组
			return Base64.encodeToString(appicon, Base64.DEFAULT);

		}
}
