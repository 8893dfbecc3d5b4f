/*
 * Edits one promotion entry in the shared list from UserDataMgr.getList(). A valid "position"
 * extra fills the form from that entry; anything else starts a new one. Each of the two pictures
 * is picked from the album under its own request code, reduced in size and kept as text. Save
 * checks the form, then either updates the existing bean in place or appends a new one, and
 * closes.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;


/**
 * 推广信息编辑：adds one promotion entry (title, text, picture, QR code picture) to
 * UserDataMgr.getList(), or edits the entry at the "position" extra.
 */
public class ConfigPromotedtweets extends HeadBaseActivity {

	/**
	 * The two request codes tell onActivityResult which picture an album result belongs to.
	 */
	private static final int PICK_IMG = 1;
	private static final int PICK_CODE = 2;

	private EditText moTitle;
	private EditText moContent;
	private ImageView moImg;
	private ImageView moCodeImg;
	/**
	 * Picture text in the form stored in ConfigProBean; null until loaded from an entry or picked.
	 */
	private String mstrImg = null;
	private String mstrCodeImg = null;
	/**
	 * -1 means a new entry; otherwise this is the index of the entry being edited.
	 */
	private int miPosition = -1;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("推广信息");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.activity_config_promotedtweets, null);
		base_centent.addView(loView);

		moTitle = (EditText) loView.findViewById(R.id.config_title_ed);
		moContent = (EditText) loView.findViewById(R.id.config_content_ed);
		moImg = (ImageView) loView.findViewById(R.id.config_img);
		moCodeImg = (ImageView) loView.findViewById(R.id.config_code_img);
		Button loSave = (Button) loView.findViewById(R.id.config_save_btn);
		setOnClicks(moImg, moCodeImg, loSave);

		// Without extras the page always adds a new entry.
		if (getIntent().getExtras() != null) {
			miPosition = getIntent().getExtras().getInt("position", -1);
		}
		// An out-of-range position is reset to -1, so Save appends instead of reading a missing
		// entry.
		if (miPosition >= 0 && miPosition < UserDataMgr.getList().size()) {
			ConfigProBean loBean = UserDataMgr.getList().get(miPosition);
			moTitle.setText(loBean.getExtensionTitle());
			moContent.setText(loBean.getExtensionContent());
			mstrImg = loBean.getExtensionImg();
			mstrCodeImg = loBean.getExtensionCodeImg();
			moImg.setImageBitmap(ConfigPromotedtweetsTwo.convertStringToIcon(mstrImg));
			moCodeImg.setImageBitmap(ConfigPromotedtweetsTwo.convertStringToIcon(mstrCodeImg));
		} else {
			miPosition = -1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.config_img:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMG);
			break;
		case R.id.config_code_img:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_CODE);
			break;
		case R.id.config_save_btn:
			Save();
			break;
		default:
			break;
		}
	}

	private void Save() {
		String lstrTitle = moTitle.getText().toString().trim();
		String lstrContent = moContent.getText().toString().trim();
		if (EmojiUtil.containsEmoji(lstrTitle) || EmojiUtil.containsEmoji(lstrContent)) {
			ToastUtils.makeText(mContext, "不能输入表情", Toast.LENGTH_SHORT);
			return;
		}
		// Both texts and both pictures are required.
		if (lstrTitle.isEmpty() || lstrContent.isEmpty() || mstrImg == null || mstrCodeImg == null) {
			ToastUtils.makeText(mContext, "请填写完整", Toast.LENGTH_SHORT);
			return;
		}
		// When editing, the bean is taken from the shared list and changed in place, so no set
		// call is needed; only a new bean is added.
		ConfigProBean loBean = (miPosition >= 0) ? UserDataMgr.getList().get(miPosition) : new ConfigProBean();
		loBean.setExtensionTitle(lstrTitle);
		loBean.setExtensionContent(lstrContent);
		loBean.setExtensionImg(mstrImg);
		loBean.setExtensionCodeImg(mstrCodeImg);
		if (miPosition < 0) {
			UserDataMgr.getList().add(loBean);
		}
		CloseActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current pictures unchanged.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// Decoded before requestCode is looked at; the long side is cut to about 600 pixels.
		Bitmap loBitmap = CreateShakeRoom.LoadBitmap(this, data.getData(), 600);
		if (loBitmap == null) {
			ToastUtils.makeText(mContext, "读取图片失败,请重新选择", Toast.LENGTH_LONG);
			return;
		}
		if (requestCode == PICK_IMG) {
			moImg.setImageBitmap(loBitmap);
			mstrImg = ConfigPromotedtweetsTwo.convertIconToString(loBitmap);
		} else if (requestCode == PICK_CODE) {
			moCodeImg.setImageBitmap(loBitmap);
			mstrCodeImg = ConfigPromotedtweetsTwo.convertIconToString(loBitmap);
		}
	}

	/** 关闭推广信息编辑页 */
	public static void CloseCurRoom() {
		// Static, so other screens can close this editor through AppManager without holding a
		// reference to it.
		AppManager.getAppManager().finishActivity(ConfigPromotedtweets.class);
	}
}
