/*
 * Collects a shop's picture, description and map position and submits them in one request,
 * prefilled from an existing shop or blank. Picking a picture chains two activity results: the
 * album pick starts the cropper, and the cropped bitmap is both shown and kept as text in mstrImg.
 * The map screen fills the coordinates and the address line. Submitting locks the button until the
 * reply reaches OnMessage, which either closes the screen with result 10 or unlocks the button
 * again.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.diamond.bean.SmokeShop;
import com.sydevel.diamond.map.GetShopAddress;
import com.sydevel.diamond.officialsay.RevelationMsgToImgActivity;
import com.sydevel.diamond.utils.CreateStoreRequest;
import com.sydevel.diamond.utils.CreateStoreResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 创建店铺 / 编辑店铺: the shop's picture (from the album, cropped, sent as base64), its description and
 * its place on the map (GetShopAddress, which answers with result code 1088: jingdu, weidu, dizhi);
 * sent to the server as request 10022 with the diamond user's id and shop code. On success the
 * screen closes with result code 10.
 * Extra "nsmoke" (SmokeShop, from MyStoreHome): the shop being edited; without it a new shop is made.
 */
public class CreateStore extends HeadBaseActivity {

	/**
	 * Used both as the request code for GetShopAddress and as the result code that screen must
	 * answer with; any other result code is ignored.
	 */
	private static final int GET_ADDRESS = 1088;
	private static final int PHOTOZOOM = 3;
	private static final int PHOTORESULT = 2;

	private ImageView create_store_img;
	private EditText create_store_desc;
	private TextView create_store_address_tv;
	private Button create_store_submit;

	/**
	 * Set in appHead; initReplaceView reads it to prefill the form, so it must be set by then.
	 */
	private SmokeShop nSokeShop;
	/**
	 * Picture as text for the request; it stays empty unless a new picture is cropped, so an edit
	 * that keeps the old picture sends an empty img.
	 */
	private String mstrImg = "";
	/**
	 * Together with longitude, 0 and 0 means no place has been chosen yet.
	 */
	private double latitude;
	private double longitude;

	@Override
	public void appHead(View view) {
		nSokeShop = (SmokeShop) getIntent().getSerializableExtra("nsmoke");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText(nSokeShop == null ? "创建店铺" : "编辑店铺");
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_create_store, null);
		base_content.addView(view);
		create_store_img = (ImageView) findViewById(R.id.create_store_img);
		create_store_desc = (EditText) findViewById(R.id.create_store_desc);
		LinearLayout create_store_address = (LinearLayout) findViewById(R.id.create_store_address);
		create_store_address_tv = (TextView) findViewById(R.id.create_store_address_tv);
		create_store_submit = (Button) findViewById(R.id.create_store_submit);
		setOnClicks(create_store_img, create_store_address, create_store_submit);

		// When editing, the old coordinates are copied as well, so the shop can be resubmitted
		// without opening the map again.
		if (nSokeShop != null) {
			create_store_desc.setText(nSokeShop.shopdesc);
			create_store_address_tv.setText(nSokeShop.shopAddress);
			latitude = nSokeShop.latitude;
			longitude = nSokeShop.longitude;
			if (!TextUtils.isEmpty(nSokeShop.shopimg)) {
				ImageLoaderUtil.loadImage(nSokeShop.shopimg, create_store_img);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.create_store_img:
			// The picked picture is not used directly; its reply comes back under PHOTOZOOM and is
			// handed to the cropper.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PHOTOZOOM);
			break;
		case R.id.create_store_address:
			OpenActivityForResult(this, GetShopAddress.class, GET_ADDRESS);
			break;
		case R.id.create_store_submit:
			RequestCreateStore();
			break;
		default:
			break;
		}
	}

	private void RequestCreateStore() {
		// Both coordinates at exactly 0 count as unset, which also covers a map reply whose extras
		// were missing, since both then default to 0.
		if (latitude == 0 && longitude == 0) {
			ToastUtils.makeText(mContext, "请选择店铺位置", Toast.LENGTH_SHORT);
			return;
		}
		// Blocks a second submit while this one is in flight; OnMessage unlocks it on failure or
		// on a transport error.
		create_store_submit.setClickable(false);
		CreateStoreRequest loRequest = new CreateStoreRequest();
		loRequest.p.userId = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
		loRequest.p.smokeCode = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.idcard);
		loRequest.p.desc = create_store_desc.getText().toString();
		loRequest.p.img = mstrImg;
		loRequest.p.latitude = latitude;
		loRequest.p.longitude = longitude;
		String json = NewOnce.newGson().toJson(loRequest);
		HttpMessageTool.GetInst().Request("10022", json, "10022");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Only replies under the name 10022 belong to this screen; everything else is left to the
		// base handler called above.
		if (astrMessage.equals("10022")) {
			CreateStoreResult loResult = NewOnce.gson().fromJson(astrJson, CreateStoreResult.class);
			if (loResult.p.isTrue) {
				ToastUtils.makeText(mContext, "提交成功", Toast.LENGTH_SHORT);
				// Result code 10 tells the opening screen the shop changed; it is set before
				// closing so it is delivered.
				setResult(10);
				CloseActivity();
			} else {
				create_store_submit.setClickable(true);
				ToastUtils.makeText(mContext, loResult.p.errorMsg, Toast.LENGTH_LONG);
			}
		} else if (astrMessage.equals("HttpMsgError")) {
			// A transport failure shows no message here; the button is only unlocked for another
			// try.
			create_store_submit.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coordinates arrive as jingdu for longitude and weidu for latitude; missing values
		// default to 0 and later fail the position check.
		if (requestCode == GET_ADDRESS && resultCode == GET_ADDRESS && data != null) {
			longitude = data.getDoubleExtra("jingdu", 0);
			latitude = data.getDoubleExtra("weidu", 0);
			create_store_address_tv.setText(data.getStringExtra("dizhi"));
		} else if (requestCode == PHOTOZOOM && resultCode == RESULT_OK && data != null) {
			startPhotoZoom(data.getData());
		} else if (requestCode == PHOTORESULT && resultCode == RESULT_OK && data != null) {
			// The cropper returns the bitmap in the extras under data because startPhotoZoom asks
			// for return-data.
			Bitmap photo = data.getExtras().getParcelable("data");
			create_store_img.setImageBitmap(photo);
			mstrImg = RevelationMsgToImgActivity.convertIconToString(photo);
		}
	}

	/**
	 * Crops the picked picture to a 300x300 square; the cropper hands it back as "data".
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESULT);
	}
}
