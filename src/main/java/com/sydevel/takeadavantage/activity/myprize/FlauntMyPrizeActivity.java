/*
 * Lets the user post a comment about a won prize with up to three photos and two star ratings,
 * then sends it to the server as JSON. initReplaceView inflates the layout, and initVe binds views
 * and reads the intent extras. setDefault then downloads the prize picture into the first photo
 * slot. Adding a photo runs a chain: the popup leads to the camera or gallery, then to the crop
 * activity, and onActivityResult stores the cropped bitmap. moPhotoList is the shared state that
 * UpdatePhoto, the delete path and reqFlauntPrize all read. OnMessage handles the reply to the
 * request that reqFlauntPrize sends.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.entity.request.MyFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlauntMyPrizeActivity extends HeadBaseActivity {
	ImageView img_flaunt_my_prize, img_flaunt_prize_1, img_flaunt_prize_2,
			img_flaunt_prize_3, img_prize_delete_btn1, img_prize_delete_btn2,
			img_prize_delete_btn3;
	ImageButton ib_flaunt_add_photo, ib_flaunt_add_photo1, ib_flaunt_add_photo2;
	TextView tv_my_prize_name, tv_falunt_prize_grade, tv_flaunt_prize_periods,
			editNum;
	/**
	 * Read from the "isInvented" extra; when true, reqFlauntPrize skips its at-least-one-photo
	 * check.
	 */
	private boolean isInvented;
	EditText et_flaunt_prize;
	Button publish_flaunt_prize_btn;
	LinearLayout ll_flaunt_prize, flaunt_my_prize_ll;
	RelativeLayout rl_flaunt_prize1, rl_flaunt_prize2, rl_flaunt_prize3;
	SelectHeadPicPopupWindow menuWindow;
	MyPrizeDatasResult.MyPrizeList myPrize;
	/**
	 * Request codes form two chains. The camera uses 1 and then the crop uses 2; the gallery uses
	 * 3 and then the crop uses 2.
	 */
	private static final int PHOTOHRAPH = 1;
	private static final int PHOTOZOOM = 3;
	private static final int PHOTORESULT = 2;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Length limit enforced by mTextWatcher through calculateLength; the counter shows MAX_COUNT
	 * minus getInputCount.
	 */
	private static final int MAX_COUNT = 50;
	/**
	 * Serves two roles: onActivityResult compares resultCode with it (0 is
	 * Activity.RESULT_CANCELED), and it is the "result" index sent for the first photo.
	 */
	public static final int NONE = 0;
	Bitmap bitmap;
	Bitmap bitmapFromStr;
	String path = "";
	String imgStr = "";
	String sendImgStr1 = "";
	String sendImgStr2 = "";
	String sendImgStr3 = "";
	String myprizeid = "", grade = "", prizeName = "", prizeImg = "",
			periods = "", et_flaunt_prizeStr = "", ernieType = "";
	/**
	 * flag is the slot (1 to 3) that the next cropped photo fills. setDefault sets it to 2 and
	 * each crop result moves it forward. currentRating1 and currentRating2 mirror the two rating
	 * bars as whole numbers.
	 */
	int flag = 1, currentRating1, currentRating2, max1, max2;
	RatingBar prize_ratingbar1, prize_ratingbar2;
	Gson gson;
	boolean photoShowed;

	// 存放选择的图片
	List<PhotoInfo> moPhotoList = new ArrayList<PhotoInfo>();
	
	/**
	 * The validation dialog shown by reqFlauntPrize; onClick dismisses it when the dialog reports
	 * index 1.
	 */
	SweetAlertDialog sad;
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 1:
				sad.dismiss();
				break;
			default:
				break;
			}
		}
	};
	// 一个图片对象
	class PhotoInfo {
		int miPos = -1;
		Bitmap moBitMap;
		String mstrImg;
	}

	/**
	 * Rebuilds the photo row from moPhotoList alone. At sizes 0, 1 and 2 exactly one add button is
	 * shown, placed after the last photo, and at size 3 none is shown. A thumbnail is shown only
	 * for indexes below the size. Example: with size 2, add button 2 and thumbnails 1 and 2 are
	 * visible and thumbnail 3 is gone.
	 */
	private void UpdatePhoto() {
		if (moPhotoList.size() == 0) {
			ib_flaunt_add_photo.setVisibility(View.VISIBLE);
			ib_flaunt_add_photo1.setVisibility(View.GONE);
			ib_flaunt_add_photo2.setVisibility(View.GONE);
		} else if (moPhotoList.size() == 1) {
			ib_flaunt_add_photo.setVisibility(View.GONE);
			ib_flaunt_add_photo1.setVisibility(View.VISIBLE);
			ib_flaunt_add_photo2.setVisibility(View.GONE);
		} else if (moPhotoList.size() == 2) {
			ib_flaunt_add_photo.setVisibility(View.GONE);
			ib_flaunt_add_photo1.setVisibility(View.GONE);
			ib_flaunt_add_photo2.setVisibility(View.VISIBLE);
		} else if (moPhotoList.size() == 3) {
			ib_flaunt_add_photo.setVisibility(View.GONE);
			ib_flaunt_add_photo1.setVisibility(View.GONE);
			ib_flaunt_add_photo2.setVisibility(View.GONE);
		}

		if (0 >= moPhotoList.size()) {
			img_flaunt_prize_1.setVisibility(View.GONE);
			img_flaunt_prize_2.setVisibility(View.GONE);
			img_flaunt_prize_3.setVisibility(View.GONE);

		} else {
			img_flaunt_prize_1.setVisibility(View.VISIBLE);
			img_flaunt_prize_1.setImageBitmap(moPhotoList.get(0).moBitMap);
			if (1 >= moPhotoList.size()) {

				img_flaunt_prize_2.setVisibility(View.GONE);
				img_flaunt_prize_3.setVisibility(View.GONE);

			} else {
				img_flaunt_prize_2.setVisibility(View.VISIBLE);
				img_flaunt_prize_2.setImageBitmap(moPhotoList.get(1).moBitMap);
				if (2 >= moPhotoList.size()) {

					img_flaunt_prize_3.setVisibility(View.GONE);

				} else {
					img_flaunt_prize_3.setVisibility(View.VISIBLE);
					img_flaunt_prize_3.setImageBitmap(moPhotoList.get(2).moBitMap);

				}

			}

		}
	}

	/**
	 * An index past the end of the list is ignored, so nothing is removed and the views are not
	 * refreshed.
	 */
	private void DeletePhoto(int aiIndex) {
		if (moPhotoList.size() > aiIndex) {
			moPhotoList.remove(aiIndex);
			UpdatePhoto();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.img_flaunt_prize_1:
			Bundle bundle = new Bundle();
			// A non-empty prizeImg means slot 0 still holds the downloaded prize picture, so the
			// viewer gets its URL instead of the bitmap. prizeImg is cleared once a user photo is
			// added or slot 0 is deleted.
			if (prizeImg.isEmpty()) {
				bundle.putParcelable("Img", moPhotoList.get(0).moBitMap);
			} else {
				bundle.putString("ImgUrl", prizeImg);
			}

			bundle.putInt("result", NONE);
			OpenActivityForResultWithParam(FlauntMyPrizeActivity.this,
					OpenNewShowLargeImageActivity.class, 1, bundle);
			break;
		case R.id.ib_flaunt_add_photo:
		case R.id.ib_flaunt_add_photo1:
		case R.id.ib_flaunt_add_photo2:
			// Caps the list at three photos, matching the three thumbnail views.
			if (moPhotoList.size() < 3) {
				addPhoto();
			}

			break;
		case R.id.publish_flaunt_prize_btn:
			reqFlauntPrize();
			break;
		default:
			break;
		}
	}

	private void addPhoto() {

		// 实例化SelectHeadPicPopupWindow
		menuWindow = new SelectHeadPicPopupWindow(FlauntMyPrizeActivity.this,
				itemsOnClick,1);
		// 显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.ib_flaunt_add_photo),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The large-image viewer replies with resultCode 10 to delete the photo at index "result".
		// Deleting index 0 also clears prizeImg, so later taps send the bitmap rather than the
		// stale URL.
		if (data != null) {
			if (resultCode == 10) {
				int r = data.getExtras().getInt("result");
				if (r == NONE) {
					prizeImg = "";
				}
				moPhotoList.remove(r);
				UpdatePhoto();
				return;
			}
		}
		// A cancelled camera, gallery or crop screen stops here before any result data is read.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 根据文件地址创建文件
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			// The camera wrote its picture to the temp.jpg path given by itemsOnClick; that file
			// is passed on to the crop step.
			this.startPhotoZoom(Uri.fromFile(picture));
		}

		// The gallery returns a content Uri in data, which goes to the same crop step; without a
		// Uri the user is asked to pick again.
		if (requestCode == PHOTOZOOM) {
			menuWindow.dismiss();
			String[] proj = { MediaStore.Images.Media.DATA };

			// 获得用户选择的图片的索引值
			Uri uri = data.getData();

			if (uri != null) {

				startPhotoZoom(uri);
			}
			else {
				ToastUtils.makeText(mContext, "读取图片失败,请重新选择", 1);
			}
		}

		// The crop returns its 300x300 bitmap inline under "data" because startPhotoZoom sets
		// return-data.
		if (requestCode == PHOTORESULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {

				Bitmap photo = extras.getParcelable("data");

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);

				bitmap = photo;
				// The Base64 string becomes mstrImg and is what reqFlauntPrize uploads.
				imgStr = convertIconToString(bitmap);
				if (!TextUtils.isEmpty(imgStr)) {
					// flag picks the thumbnail to fill directly. Because setDefault sets flag to
					// 2, the first user photo goes into slot 2 when the prize picture occupies
					// slot 1.
					if (flag == 1) {
						if (img_flaunt_prize_1 != null) {
							img_flaunt_prize_1.setVisibility(View.VISIBLE);
							img_flaunt_prize_1.setImageBitmap(bitmap);
							flag = 2;
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							
							
							prizeImg = "";
						}

					} else if (flag == 2) {
						if (img_flaunt_prize_2 != null) {
							img_flaunt_prize_2.setVisibility(View.VISIBLE);
							img_flaunt_prize_2.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 3;
						}

					} else if (flag == 3) {
						if (img_flaunt_prize_3 != null) {
							img_flaunt_prize_3.setVisibility(View.VISIBLE);
							img_flaunt_prize_3.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
						}
					}
					// Re-syncs every thumbnail and add button from the list, whatever the branch
					// above set.
					UpdatePhoto();
				}
			}

			// setData reattaches the thumbnail listeners. Each one passes its own index as
			// "result", so the viewer's resultCode 10 reply removes that photo.
			menuWindow.dismiss();
			setData();
		}

	}

	/**
	 * Quality 100 is only a hint that PNG ignores, since PNG is lossless. Base64.DEFAULT inserts
	 * line breaks into the output text.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();
		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}

	@Override
	public void appHead(View view) {
		top_text.setText("晒奖");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);

	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_flaunt_my_prize,
				null);
		base_content.addView(view);
		initVe();
		setLeftCount();
		randomShare();
	}

	/**
	 * Fills the comment box with a random entry from the stored share phrases, index in [0, size),
	 * and puts the cursor at its end. A null or empty list leaves the box unchanged.
	 */
	private void randomShare() {
		Random random = new Random();
		if (UserDataMgr.getGoShareWords() != null) {
			if (UserDataMgr.getGoShareWords().size() > 0) {
				int num = random.nextInt(UserDataMgr.getGoShareWords().size());
				et_flaunt_prize.setText(UserDataMgr.getGoShareWords().get(num));
				et_flaunt_prize.setSelection(UserDataMgr.getGoShareWords()
						.get(num).length());
			}
		}

	}

	private void setLeftCount() {
		editNum.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/**
	 * Both branches add 1, so the result equals the number of characters. The UTF-8 charset is
	 * always present on the platform, so the catch does not run in practice.
	 */
	private long getInputCount() {
		int resultLen = 0;
		for (int i = 0; i < et_flaunt_prize.length(); i++) {
			String s = et_flaunt_prize.getText().toString()
					.substring(i, i + 1);
			try {
				if (s.getBytes("utf-8").length == 3) {
					resultLen += 1;
				} else {
					resultLen += 1;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		return resultLen;
	}

	/**
	 * The watcher removes itself while trimming so that its own s.delete calls do not re-enter it.
	 * It then deletes the character before the cursor until the text fits MAX_COUNT, moves the
	 * cursor back, re-adds itself and refreshes the counter.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		private int editEnd;

		public void afterTextChanged(Editable s) {
			editStart = et_flaunt_prize.getSelectionStart();
			editEnd = et_flaunt_prize.getSelectionEnd();
			et_flaunt_prize.removeTextChangedListener(mTextWatcher);

			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			et_flaunt_prize.setSelection(editStart);

			et_flaunt_prize.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Characters with codes 1 to 126 count as half and all others count as one, and the total is
	 * rounded. Example: "ab" plus one Chinese character gives 0.5 + 0.5 + 1 = 2. 101 ASCII
	 * characters give 50.5, which rounds to 51 and exceeds the limit, so 100 ASCII characters fit.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Camera output goes to temp.jpg, which the PHOTOHRAPH branch of onActivityResult reads
		// back; the gallery pick uses PHOTOZOOM so its Uri is cropped.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.from_camera_btn: {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
				break;
			}
			case R.id.from_pic_btn: {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 调用android的图库
	            startActivityForResult(intent, PHOTOZOOM);
				break;
			}

			default:
				break;
			}

		}

	};

	/**
	 * Tapping a thumbnail opens the large-image viewer for the photo at that index. The first
	 * thumbnail follows the same URL-or-bitmap rule as onClick.
	 */
	private void setData() {
		img_flaunt_prize_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if (prizeImg.isEmpty()) {
					bundle.putParcelable("Img", moPhotoList.get(0).moBitMap);
				} else {
					bundle.putString("ImgUrl", prizeImg);
				}

				bundle.putInt("result", NONE);
				OpenActivityForResultWithParam(FlauntMyPrizeActivity.this,
						OpenNewShowLargeImageActivity.class, 1, bundle);
			}
		});
		img_flaunt_prize_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("result", 1);
				bundle.putParcelable("Img", moPhotoList.get(1).moBitMap);
				OpenActivityForResultWithParam(FlauntMyPrizeActivity.this,
						OpenNewShowLargeImageActivity.class, 1, bundle);
			}

		});
		img_flaunt_prize_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("result", 2);
				bundle.putParcelable("Img", moPhotoList.get(2).moBitMap);
				OpenActivityForResultWithParam(FlauntMyPrizeActivity.this,
						OpenNewShowLargeImageActivity.class, 1, bundle);
			}

		});
	}

	@Override
	protected void setOnClicks(View... view) {
		super.setOnClicks(img_flaunt_my_prize, img_flaunt_prize_1,
				img_flaunt_prize_2, img_flaunt_prize_3, ib_flaunt_add_photo,
				ib_flaunt_add_photo1, ib_flaunt_add_photo2,
				publish_flaunt_prize_btn, flaunt_my_prize_ll);
	}

	private void initVe() {
		img_flaunt_my_prize = (ImageView) findViewById(R.id.img_flaunt_my_prize);
		img_flaunt_prize_1 = (ImageView) findViewById(R.id.img_flaunt_prize_1);
		img_flaunt_prize_2 = (ImageView) findViewById(R.id.img_flaunt_prize_2);
		img_flaunt_prize_3 = (ImageView) findViewById(R.id.img_flaunt_prize_3);
		// The add buttons start hidden; only UpdatePhoto, called once the default picture loads or
		// a photo changes, makes one visible.
		img_flaunt_prize_1.setVisibility(View.VISIBLE);
		img_flaunt_prize_1.setOnClickListener(this);
		img_flaunt_prize_2.setVisibility(View.GONE);
		img_flaunt_prize_3.setVisibility(View.GONE);
		prize_ratingbar1 = (RatingBar) findViewById(R.id.prize_ratingbar1);
		prize_ratingbar1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						currentRating1 = (int) prize_ratingbar1.getRating();

					}
				});
		prize_ratingbar1.getMax();
		prize_ratingbar2 = (RatingBar) findViewById(R.id.prize_ratingbar2);
		prize_ratingbar2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						currentRating2 = (int) prize_ratingbar2.getRating();

					}
				});
		prize_ratingbar2.getMax();
		currentRating1 = (int) prize_ratingbar1.getRating();
		currentRating2 = (int) prize_ratingbar2.getRating();
		ib_flaunt_add_photo = (ImageButton) findViewById(R.id.ib_flaunt_add_photo);
		ib_flaunt_add_photo1 = (ImageButton) findViewById(R.id.ib_flaunt_add_photo1);
		ib_flaunt_add_photo2 = (ImageButton) findViewById(R.id.ib_flaunt_add_photo2);
		ib_flaunt_add_photo.setVisibility(View.GONE);
		ib_flaunt_add_photo1.setVisibility(View.GONE);
		ib_flaunt_add_photo2.setVisibility(View.GONE);
		publish_flaunt_prize_btn = (Button) findViewById(R.id.publish_flaunt_prize_btn);
		tv_my_prize_name = (TextView) findViewById(R.id.tv_my_prize_name);
		tv_falunt_prize_grade = (TextView) findViewById(R.id.tv_flaunt_prize_grade);
		tv_flaunt_prize_periods = (TextView) findViewById(R.id.tv_flaunt_prize_periods);
		ll_flaunt_prize = (LinearLayout) findViewById(R.id.ll_flaunt_prize);
		rl_flaunt_prize1 = (RelativeLayout) findViewById(R.id.rl_flaunt_prize1);
		rl_flaunt_prize2 = (RelativeLayout) findViewById(R.id.rl_flaunt_prize2);
		rl_flaunt_prize3 = (RelativeLayout) findViewById(R.id.rl_flaunt_prize3);
		flaunt_my_prize_ll = (LinearLayout) findViewById(R.id.flaunt_my_prize_ll);
		et_flaunt_prize = (EditText) findViewById(R.id.et_flaunt_prize);
		et_flaunt_prize.addTextChangedListener(mTextWatcher);

		et_flaunt_prize.setSelection(et_flaunt_prize.length());
		// All these values come from the launching intent. ernieType must be an integer string,
		// because the switch below parses it.
		myprizeid = getIntent().getStringExtra("myprizeid");
		grade = getIntent().getStringExtra("grade");
		prizeName = getIntent().getStringExtra("prizeName");
		prizeImg = getIntent().getStringExtra("prizeImg");
		periods = getIntent().getStringExtra("periods");
		ernieType = getIntent().getStringExtra("ernieType");
		isInvented = getIntent().getExtras().getBoolean("isInvented", false);
		ImageLoaderUtil.loadImage(prizeImg, img_flaunt_my_prize);

		setDefault();
		tv_my_prize_name.setText(prizeName);
		// Maps ernieType to a room-type label. Values not listed, such as 7, leave the label
		// unchanged.
		switch (Integer.valueOf(ernieType)) {
		case 1:
			tv_falunt_prize_grade.setText("官方房间");
			break;
		case 2:
			tv_falunt_prize_grade.setText("摇客");
			break;
		case 3:
			tv_falunt_prize_grade.setText("兑奖房间");
			break;
		case 4:
			tv_falunt_prize_grade.setText("到点摇房间");
			break;
		case 5:
			tv_falunt_prize_grade.setText("用户随时摇房间");
			break;
		case 6:
			tv_falunt_prize_grade.setText("用户到点摇房间");
			break;
		case 8:
			tv_falunt_prize_grade.setText("到点摇房间");
			break;
		case 9:
			tv_falunt_prize_grade.setText("定点摇房间");
			break;
		case 10:
			tv_falunt_prize_grade.setText("官方摇奖房间");
			break;
		}
		// The period suffix is shown for every type except "3".
		if (!ernieType.equals("3")) {
			tv_flaunt_prize_periods.setText("(第" + periods + "期)");
		}
		editNum = (TextView) findViewById(R.id.edit_num);
	}

	/**
	 * Seeds slot 1 with the prize image downloaded from prizeImg. This makes one photo present
	 * even before the user adds any. Without the image (no network) slot 1 stays empty.
	 */
	private void setDefault() {
		// Reserves slot 1 for the prize picture, so user crops start at slot 2.
		flag = 2;
		img_flaunt_prize_1.setVisibility(View.VISIBLE);
		// 在子线程下载奖品图片，并等待其完成
		final Bitmap[] loPhoto = new Bitmap[1];
		Thread loThread = new Thread(new Runnable() {
			@Override
			public void run() {
				loPhoto[0] = returnBitmap(prizeImg);
			}
		});
		loThread.start();
		try {
			loThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Bitmap photo = loPhoto[0];
		// With no picture, moPhotoList stays empty and UpdatePhoto is not called here.
		if (photo == null)
			return;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		bitmap = photo;
		ll_flaunt_prize.setVisibility(View.VISIBLE);
		img_flaunt_prize_1.setImageBitmap(bitmap);
		// The downloaded picture is stored like a user photo, so it is uploaded as showPrizeImg
		// unless it is deleted.
		imgStr = convertIconToString(bitmap);
		PhotoInfo loInfo = new PhotoInfo();
		loInfo.moBitMap = bitmap;
		loInfo.mstrImg = imgStr;
		moPhotoList.add(loInfo);
		UpdatePhoto();

	}

	/**
	 * 得到网络图片bitmap对象
	 */
	private Bitmap returnBitmap(String url) {
		// Returns null for a malformed URL, on an I/O failure, or when the stream cannot be
		// decoded as an image.
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The checks run in this order: non-empty comment, at least one photo unless isInvented, then
	 * each rating of at least 1. The first failure shows the dialog and re-enables the button.
	 */
	private void reqFlauntPrize() {
		MyPrizeDatasResult result = UserDataMgr.getGoMyPrizeDatasResult();
		MyFlauntPrizeRequest request = new MyFlauntPrizeRequest();
		et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
		if (TextUtils.isEmpty(et_flaunt_prizeStr)) {
			publish_flaunt_prize_btn.setClickable(true);
			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setContentText("中奖感受不能为空");
			sad.setCustomImage(R.drawable.flaunt_error_bg);
		} else if (!isInvented && moPhotoList.size() < 1) {
			publish_flaunt_prize_btn.setClickable(true);
			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setContentText("请至少晒一张照片");
			sad.setCustomImage(R.drawable.need_photo_dialogbg);
		} else if (currentRating1 < 1) {
			publish_flaunt_prize_btn.setClickable(true);
			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setContentText("请选择商品描述度");
			sad.setCustomImage(R.drawable.flaunt_error_bg);
		} else if (currentRating2 < 1) {
			publish_flaunt_prize_btn.setClickable(true);
			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setContentText("请选择物流描述度");
			sad.setCustomImage(R.drawable.flaunt_error_bg);
		} else {
			request.p.comment = et_flaunt_prizeStr;
			// The ratings are sent as whole-number strings; mallDescription takes bar 1 and
			// logisticsDescription takes bar 2.
			request.p.logisticsDescription = currentRating2 + "";
			request.p.mallDescription = currentRating1 + "";
			if (moPhotoList.size() < 1) {
				request.p.showPrizeImg = "";
			}
			// Photos map by list index to showPrizeImg, showPrizeImg1 and showPrizeImg2; missing
			// indexes leave those fields unset.
			if (moPhotoList.size() > 0) {
				request.p.showPrizeImg = moPhotoList.get(0).mstrImg;
			}
			if (moPhotoList.size() > 1) {
				request.p.showPrizeImg1 = moPhotoList.get(1).mstrImg;
			}
			if (moPhotoList.size() > 2) {
				request.p.showPrizeImg2 = moPhotoList.get(2).mstrImg;
			}
			request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
			request.p.winningId = myprizeid;
			String gsonStr = NewOnce.newGson().toJson(request);
			// The same "3001" string is the tag that OnMessage matches to find this request's
			// reply.
			HttpMessageTool.GetInst().Request("3001", gsonStr, "3001");
		}

	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// An empty tag or a null body only re-enables the publish button.
		if (TextUtils.isEmpty(astrMessage) || astrJson == null) {
			publish_flaunt_prize_btn.setClickable(true);
			return;
		}
		if (astrMessage.equals("3001")) {
			MyFlauntPrizeResult result = NewOnce.newGson().fromJson(astrJson,
					MyFlauntPrizeResult.class);
			publish_flaunt_prize_btn.setClickable(true);
			// Only a reply with both isSucce and isTrue set counts as success. It adds 30 to the
			// locally stored score, matching the toast, closes this screen and MyPrizeActivity,
			// and opens the share screen. A reply with isSucce but not isTrue does nothing beyond
			// re-enabling the button.
			if (result.p.isSucce) {
				if (result.p.isTrue) {
					ToastUtils.makeText(mContext, "晒奖成功！恭喜您获得30拍币",
							Toast.LENGTH_SHORT);
					final int score = UserDataMgr.getUserScore();
					UserDataMgr.setUserInfo_Score(score + 30);
					CloseActivity();
					AppManager.finishActivity(MyPrizeActivity.class);
					OpenActivity(mContext, ShareFlauntPrizeActivity.class);
				}
			} else {
				Log.i("errorCode", result.p.errorCode);
			}
		}
	}

	/**
	 * Requests a square 1:1 crop scaled to 300x300, returned inline. The result arrives under
	 * PHOTORESULT, where it is added to moPhotoList.
	 */
	public  void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESULT);
	}
}
