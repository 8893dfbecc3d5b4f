/*
 * Lets a user fill in and submit the steps of a task. Each step from UserDataMgr's step list
 * becomes a list row: type "0" is a text field, and type "1" is four image slots plus up to four
 * sample pictures. Tapping a text field opens a dialog whose confirmed text goes into mTextMap
 * under the row position. Tapping an image slot records that slot, opens a camera-or-gallery
 * popup, and onActivityResult stores the chosen file path in mImageMap and mImageBitMap. The
 * submit button checks that every step has input; then RequestGoldTaskSubmit either sends the text
 * at once or uploads the images through ShareWantuUpLoad first and sends from its callback, always
 * as a JSON request with command "4024".
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.submit.ImagePagerActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoldTaskUserSubmitRequest;
import com.sydevel.takeadvantage.entity.result.GoldTaskSubmitStepResult;
import com.sydevel.takeadvantage.popwindow.ShareWantuUpLoad;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.MiPictureHelper;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubmitActivity extends HeadBaseActivity{

	/**
	 * Built in initReplaceView; onClick walks its items to find every step, including rows that
	 * were never bound.
	 */
	private MyAdapter<GoldTaskSubmitStepResult> adapter;
	private String mTaskId;
	private String mAction;
	private ListView submitListView;
	
	/**
	 * Confirmed text per text step, keyed by row position as a string, e.g. "0" to the typed text.
	 * The grey placeholder set in convert is never stored, so an untouched field leaves its key
	 * absent and fails the size check in onClick.
	 */
	private Map<String, String> mTextMap = new HashMap<String, String>();
	/**
	 * Row positions, as strings, of type "0" steps. convert adds rendered rows and onClick adds
	 * the rest; its size must equal mTextMap's key count.
	 */
	private ArrayList<String> mTextLength = new ArrayList<String>();
	/**
	 * Row positions of type "1" steps; its size must equal mImageMap's key count.
	 */
	private ArrayList<String> mImageLength = new ArrayList<String>();
	private Button submit_btn;
	private View mView;
	/**
	 * Holds the imgs of the image row currently being bound and is read only within that same
	 * convert call.
	 */
	private String[] mExampleImg;
	
	/**
	 * Row position, then slot key "1" to "4", then local file path. These paths are what gets
	 * uploaded, and a step counts as answered once any one of its slots has a path.
	 */
	private Map<String, Map<String, String>> mImageMap = new HashMap<String, Map<String,String>>();
	/**
	 * Holds the same keys and paths as mImageMap because SetPrizeImg writes both together; convert
	 * reads it to redraw slots and expects a key here wherever mImageMap has one.
	 */
	private Map<String, Map<String, String>> mImageBitMap = new HashMap<String, Map<String,String>>();
	
	//编辑用
	private Handler handler = new Handler();
	/**
	 * Field and row position the latest touch opened the edit dialog for; the dialog's confirm
	 * callback writes back through these two.
	 */
	private EditText moEdit = null;
	private int textPos = 0;
	private int index=0;
	
	@SuppressWarnings("unused")
	private Runnable delayRun = new Runnable() {
		
		@Override
		public void run() {
			// Does nothing until a field has been touched or when textPos is -1; otherwise copies
			// that field's trimmed text into mTextMap under its position.
			if (moEdit == null || textPos == -1)
				return;

			String lstr = moEdit.getText().toString().trim();
			mTextMap.put("" + textPos, lstr);
		}
	};
	
	/**
	 * Only one edit dialog exists at a time; a new touch dismisses the old one before building
	 * another.
	 */
	private SweetAlertDialog moDlg = null;
	@Override
	public void appHead(View view) {
		top_text.setText("提交任务");
		// 顶部关闭按钮
		btn_left.setVisibility(View.VISIBLE);
		// The activity handles the back button itself; onClick sends R.id.btn_left to
		// CloseActivity.
		btn_left.setOnClickListener(this);
		feedback.setVisibility(View.GONE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		// The layout is added to HeadBaseActivity's base_content first, so the findViewById calls
		// below can find its views.
		View view = View.inflate(this, R.layout.activity_submit, null);
		mView = view;
		base_content.addView(view);
		submitListView = (ListView) findViewById(R.id.submit_content_list);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		//获取传过来的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// 通过资料任务
		mAction = bundle.getString("action");
		// The extras must carry "action". "1" reads taskId2Submit and "2" reads goldTaskId2Submit;
		// any other value leaves mTaskId null, and that null goes into every request.
		if (mAction.equals("1")) {
			mTaskId = bundle.getString("taskId2Submit");
		} else if (mAction.equals("2")) {
			mTaskId = bundle.getString("goldTaskId2Submit");
		}
        //解决ListView被遮挡问题
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs of size 0 makes the button report its natural size
        // before layout, so the margin can be set now.
        submit_btn.measure(w, h);
        int height = submit_btn.getMeasuredHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);;
        //设置正确的外边距
        lp.setMargins(0, 0, 0, height+130);
        submitListView.setLayoutParams(lp);
		submit_btn.setOnClickListener(this);
		// Runs each time a row is bound: it registers the row's position, restores its state from
		// the maps and wires listeners. Because the ListView reuses row views, every view touched
		// here is set in every branch.
		adapter = new MyAdapter<GoldTaskSubmitStepResult>(SubmitActivity.this,UserDataMgr.getGoldTaskSubmitStepResultList(), R.layout.submit_task_item){
			@Override
			public void convert(ViewHolder view, final int position, GoldTaskSubmitStepResult item) {
				String type = item.type;
				if(type.equals("0")){
					if(!mTextLength.contains(position+"")){
						mTextLength.add(position+"");
					}
					view.setVisibility(R.id.content_rl, View.VISIBLE);
					view.setVisibility(R.id.img_rl, View.GONE);
					EditText mEditText = (EditText) view.getView(R.id.submit_edit_text);
					// Restores saved text so scrolling a row out and back in keeps its input.
					if(mTextMap.containsKey(position+"")){
						mEditText.setText(mTextMap.get(position+""));
					}else{
						mEditText.setText("请输入内容");
						mEditText.setTextColor(Color.GRAY);
					}
					// The tag carries the row position so the shared touch listener knows which
					// step is being edited.
					mEditText.setTag(position);
					mEditText.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {
							switch(motionEvent.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// 通过点击，获知当前正在编辑哪一个内容
								moEdit = (EditText) view;
								int liPos = (Integer) moEdit.getTag();
								String lstrText = "";
								textPos = liPos;
								if (mTextMap.containsKey("" + liPos)) {
									lstrText = mTextMap.get("" + liPos);
								}
								if (moDlg != null) {
									moDlg.dismiss();
									moDlg = null;
								}
								moDlg = SweetAlertDialogUtil.sweetLargeEdit(SubmitActivity.this, lstrText, new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
									
									@Override
									public void onClick(int aiClick) {
										// textPos and moEdit still point at the touched row
										// because each new touch replaces the dialog, so the
										// confirmed text lands on the right step.
										String lstrInput = GetDlg().getEditStr2();
										mTextMap.put("" + textPos, lstrInput);
										moEdit.setText(lstrInput);
										dimiss();
									}
								}, 1);
								 moDlg.show();
								 moDlg.showLargeEditText(true);
								 moDlg.showTitleTextView(true);
								 moDlg.setTitleText("输入内容");
								 moDlg.setEditStr2(lstrText);
								 moDlg.setEditLength(140);
								 moDlg.setConfirmText("确定");						
								break;
								
							}
							// Returning false lets the EditText handle the touch normally as well.
							return false;
						}
					});
					String require = item.require;
					// The note line is hidden when require is null or empty.
					if(TextUtils.isEmpty(require)){
						view.setVisibility(R.id.note_text, View.GONE);
					}else{
						view.setVisibility(R.id.note_text, View.VISIBLE);
						view.setText(R.id.note_text, require);
					}
					view.setText(R.id.item_name, item.tips);
				}else if(type.equals("1")){
					view.setVisibility(R.id.content_rl, View.GONE);
					view.setVisibility(R.id.img_rl, View.VISIBLE);
					mExampleImg = item.imgs;
					if(!mImageLength.contains(position + "")){
						mImageLength.add(position + "");
					}
					final ArrayList<String> exampleList = new ArrayList<String>();
					// For example, imgs {"a", "", "b"} hides the sample area at index 1 and builds
					// [a, b], and the next loop shows it again. The area ends visible if any URL
					// is non-empty, hidden if all are empty, and unchanged for an empty array.
					for(int i = 0; i < mExampleImg.length; i ++){
						if(!mExampleImg[i].equals("")){
							exampleList.add(mExampleImg[i]);
						}else{
							view.setVisibility(R.id.ll_sample_root, View.GONE);
						}
					}
					for(int i = 0; i < exampleList.size(); i ++){
						if(!exampleList.get(i).equals("")){
							view.setVisibility(R.id.ll_sample_root, View.VISIBLE);
						}
					}
					view.setText(R.id.img_note_text_desc, item.require);
					view.setText(R.id.img_item_name, item.tips);
					ImageView sample_img1,sample_img2,sample_img3,sample_img4;
					sample_img1 = (ImageView)view.getView(R.id.sample_img1);
					sample_img2 = (ImageView)view.getView(R.id.sample_img2);
					sample_img3 = (ImageView)view.getView(R.id.sample_img3);
					sample_img4 = (ImageView)view.getView(R.id.sample_img4);
					ImageView[] example_img = {sample_img1,sample_img2,sample_img3,sample_img4};
					// Only four sample views exist. A fifth URL throws
					// ArrayIndexOutOfBoundsException, and the catch ends this loop so the
					// submit-slot setup below it still runs.
					for(int i = 0; i < exampleList.size(); i ++){
						try {
							ImageLoaderUtil.loadImage(exampleList.get(i), example_img[i]);
						} catch (ArrayIndexOutOfBoundsException e) {
							break;
						}
						// Copied into a final local so the click listener can capture it; a tap
						// opens ImagePagerActivity with the whole list and the tapped index.
						final int finalI = i;
						example_img[i].setOnClickListener(new  View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(SubmitActivity.this, ImagePagerActivity.class);
									intent.putExtra(EXTRA_IMAGE_URLS, exampleList);
									intent.putExtra(EXTRA_IMAGE_INDEX, finalI);
									startActivity(intent);
								}
							});
					}
					// Array index 0 to 3 matches slot key "1" to "4" through idIndx + 1.
					int[] subImgids={R.id.submit_img1,R.id.submit_img2,R.id.submit_img3,R.id.submit_img4};
					Map<String, String> map = mImageMap.get(position+"");
					for(int idIndx=0;idIndx<subImgids.length;idIndx++){
						// A slot with no saved path is cleared to the gift_icon background, so a
						// reused row never shows another step's picture.
						if(null!=map&&map.containsKey(""+(idIndx+1))){
							Map<String, String> loBitmaps = mImageBitMap.get(position+"");
							if(loBitmaps.containsKey(""+(idIndx+1)))
								ImageLoaderUtil.loadLocalImage(loBitmaps.get(""+(idIndx+1)), (ImageView)view.getView(subImgids[idIndx]));
							else{
								((ImageView)view.getView(subImgids[idIndx])).setImageBitmap(null);
								view.getView(subImgids[idIndx]).setBackgroundResource(R.drawable.gift_icon);
							}
						}else{
							((ImageView)view.getView(subImgids[idIndx])).setImageBitmap(null);
							view.getView(subImgids[idIndx]).setBackgroundResource(R.drawable.gift_icon);
						}
					}
						
					ImageView mSubmitImg1,mSubmitImg2,mSubmitImg3,mSubmitImg4;
					mSubmitImg1 = (ImageView)view.getView(R.id.submit_img1);
					mSubmitImg2 = (ImageView)view.getView(R.id.submit_img2);
					mSubmitImg3 = (ImageView)view.getView(R.id.submit_img3);
					mSubmitImg4 = (ImageView)view.getView(R.id.submit_img4);
					// The crop size for startPhotoZoom comes from the first slot's measured size;
					// these values read 0 before that view has been laid out.
					mImgH = mSubmitImg1.getMeasuredHeight();
					mImgW = mSubmitImg1.getMeasuredWidth();
					// Each listener captures the row position and its own slot key, which
					// SetPrizeImg later uses as map keys.
					mSubmitImg1.setOnClickListener(new MyOnClickListener(mSubmitImg1,position+"","1"));
					mSubmitImg2.setOnClickListener(new MyOnClickListener(mSubmitImg2,position+"","2"));
					mSubmitImg3.setOnClickListener(new MyOnClickListener(mSubmitImg3,position+"","3"));
					mSubmitImg4.setOnClickListener(new MyOnClickListener(mSubmitImg4,position+"","4"));
				}
				
			}
			
		};
		submitListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.submit_btn:
			// convert has only registered rows that were rendered, so this loop adds every step's
			// position and makes the counts cover all steps.
			for(int i = 0; i < adapter.getCount(); i ++){
				GoldTaskSubmitStepResult loStep = (GoldTaskSubmitStepResult) adapter.getItem(i);
				if("0".equals(loStep.type) && !mTextLength.contains(i + "")){
					mTextLength.add(i + "");
				}else if("1".equals(loStep.type) && !mImageLength.contains(i + "")){
					mImageLength.add(i + "");
				}
			}
			// Text and images give type 2, text only gives 0, images only give 1, and no steps at
			// all just shows the incomplete toast.
			if(mTextLength.size()>0 && mImageLength.size()>0){
				Set<String> keySet = mTextMap.keySet();
				// mTextMap needs exactly one key per text step and no empty value. For example,
				// steps text, image, text give mTextLength {"0","2"}, so mTextMap must hold both
				// "0" and "2" with non-empty text.
				if(keySet.size()>0&&mTextLength.size()==keySet.size()){
					for(String key:keySet){
						if(TextUtils.isEmpty(mTextMap.get(key))){
							ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
							return;
						}
					}
					Set<String> imagekeySet = mImageMap.keySet();
					// mImageMap needs one key per image step, and every stored slot path must be
					// non-empty; slots never picked are not checked.
					if(imagekeySet.size()>0&&mImageLength.size()==imagekeySet.size()){
						for(String key:imagekeySet){
							Map<String, String> childMap = mImageMap.get(key);
							Set<String> childKeySet = childMap.keySet();
							for(String childKey:childKeySet){
								if(TextUtils.isEmpty(childMap.get(childKey))){
									ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
									return;
								}
							}
						}
						// For type 2 the activity closes later, from the upload callback.
						RequestGoldTaskSubmit(2);
					}else{
						ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
					}
				}
				else{
					ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
				}
			}else{
				if(mTextLength.size()>0){
					Set<String> keySet = mTextMap.keySet();
					if(keySet.size()>0&&mTextLength.size()==keySet.size()){
						for(String key:keySet){
							if(TextUtils.isEmpty(mTextMap.get(key))){
								ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
								return;
							}
						}
						RequestGoldTaskSubmit(0);
						// Text is sent without an upload step, so the activity can close right
						// away; types 1 and 2 close in onFinish instead.
						CloseActivity();
					}else{
						ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
					}
				}else if(mImageLength.size()>0){
					Set<String> keySet = mImageMap.keySet();
					if(keySet.size()>0&&mImageLength.size()==keySet.size()){
						for(String key:keySet){
							Map<String, String> childMap = mImageMap.get(key);
							Set<String> childKeySet = childMap.keySet();
							for(String childKey:childKeySet){
								if(TextUtils.isEmpty(childMap.get(childKey))){
									ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
									return;
								}
							}
						}
						RequestGoldTaskSubmit(1);
					}else{
						ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
					}
				}else{
					ToastUtils.makeText(this, "请提交完整信息", Toast.LENGTH_SHORT);
				}
				
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Records which row and slot were tapped. SetPrizeImg reads these three fields after the
	 * picker returns, so they must be set before SelPic opens the popup.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private ImageView im;
		private String itemPosition;
		private String imagePosition;

		public MyOnClickListener(ImageView im,String itemPosition,String imagePosition){
			this.im = im;
			this.imagePosition = imagePosition;
			this.itemPosition = itemPosition;
		}
		@Override
		public void onClick(View view) {
			mSelectImageView = im;
			mImagePosition = imagePosition;
			mItemPosition = itemPosition;
			SelPic();
		}
	}
	
	//选择头像
	private SelectHeadPicPopupWindow menuWindow;
	private ImageView mSelectImageView;
	private String mImagePosition;
	private String mItemPosition;

	/**
	 * Shows the picker popup at the bottom centre of the content view; its two buttons are handled
	 * by itemsOnClick.
	 */
	private void SelPic() {
		menuWindow = new SelectHeadPicPopupWindow(this, itemsOnClick, 1);
		menuWindow.showAtLocation(this.mView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 自定义点击
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A fresh name on every tap, e.g. "/goldtask_<millis>.jpg"; the leading slash lets
			// onActivityResult append it straight to the storage root path.
			mFileName = "/goldtask_" + System.currentTimeMillis() + ".jpg";
			switch (v.getId()) {
			case R.id.from_camera_btn:// 拍照
				menuWindow.dismiss();
				Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intents.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(),
								mFileName)));
				// Request code 1 is PHOTOHRAPH, which onActivityResult treats as a camera result.
				startActivityForResult(intents, 1);
				break;
			case R.id.from_pic_btn:// 从图库选择图片
			{
				menuWindow.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), mFileName)));
				// Gallery results come back as PHOTOZOOM; their path is resolved from the returned
				// Uri, not from mFileName.
				startActivityForResult(intent, PHOTOZOOM);
			}
				break;
			}
		}
	};

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for onActivityResult: 1 for the camera, 2 for the gallery and 3 for the crop
	 * started in startPhotoZoom.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESULT = 3;// 结果
	public static final int GET_CODE_FOR_PROFESSION = 5;
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	public static final int CHOICE = 4;
	public static final int NONE = 0;

	private Uri uritempFile;
	String mFileName = "";
	public static String img = "";
	private int mImgH;
	private int mImgW;

	/**
	 * Asks a crop activity for a result of mImgW by mImgH and requests the bitmap back in the
	 * result; code 3 is handled as PHOTORESULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", mImgW);
		intent.putExtra("outputY", mImgH);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NONE is 0, the value of RESULT_CANCELED, so a cancelled picker is ignored and any other
		// result code is processed.
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				// 拍照文件保存在存储根目录下
				NewOnce.m_FileByPath(mFileName);
				// The photo lives at the storage root plus mFileName, the same file passed as
				// EXTRA_OUTPUT when the camera was started.
				SetPrizeImg(Environment.getExternalStorageDirectory() + mFileName);
			}

			if (requestCode == PHOTOZOOM) {
				// Gallery results must carry a data Uri, which MiPictureHelper turns into a file
				// path.
				Uri uri = data.getData();
				String lstrPath = MiPictureHelper.getPath(SubmitActivity.this, uri);
				SetPrizeImg(lstrPath);
			}

			if (requestCode == PHOTORESULT) {
				if (data == null) {
					return;
				}
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Takes the cropped bitmap from the "data" extra and compresses it to PNG into
					// a stream from NewOnce.
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = NewOnce.m_ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.PNG, 80, stream);
				}
			}

		}

	}
	
	/**
	 * Shows the chosen file in the tapped slot and records its path under the row and slot from
	 * the last MyOnClickListener tap. The first image for a row creates both inner maps; for
	 * example, row "1" slot "3" gives mImageMap {"1": {"3": path}}, and later picks add to or
	 * replace entries in those maps.
	 */
	private void SetPrizeImg(String path) {
		ImageLoaderUtil.loadLocalImage(path, mSelectImageView);
		Map<String, String> map = mImageMap.get(mItemPosition);
		Map<String, String> map2 = mImageBitMap.get(mItemPosition);
		if(map==null){
			HashMap<String, String> hashMap = new HashMap<String,String>();
			map2 = new HashMap<String, String>();
			hashMap.put(mImagePosition, path);
			map2.put(mImagePosition, path);
			mImageMap.put(mItemPosition, hashMap);
			mImageBitMap.put(mItemPosition, map2);
		}else{
			map.put(mImagePosition, path);
			map2.put(mImagePosition, path);
		}
	}

	/**
	 * PNG is lossless, so the quality argument has no effect; Base64.DEFAULT also breaks the
	 * output into lines.
	 */
	public static String convertIconToString(Bitmap bitmap)
	{
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 参数100表示不压缩
	    byte[] bytes = baos.toByteArray();
	    return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	/*用户提交每个步骤请求*/
	private void RequestGoldTaskSubmit2(Map<String, List<String>> aoFileList) {
		GoldTaskUserSubmitRequest goldTaskUserSubmitRequest = new GoldTaskUserSubmitRequest();
		goldTaskUserSubmitRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		goldTaskUserSubmitRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		goldTaskUserSubmitRequest.p.taskId = mTaskId;
		ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();
		Set<String> imagekeySet = aoFileList.keySet();
		for(String key:imagekeySet){
			HashMap<String, Object> contentMap = new HashMap<String, Object>();
			contentMap.put("type", "1");
			contentMap.put("content", aoFileList.get(key).toArray());
			contentMap.put("index", key);
			contents.add(contentMap);
		}
		goldTaskUserSubmitRequest.p.content = NewOnce.newGson().toJson(contents);
		String json = NewOnce.newGson().toJson(goldTaskUserSubmitRequest);
		HttpMessageTool.GetInst().Request("4024", json, "4024");

	}
	/*用户提交每个步骤请求*/
	private void RequestGoldTaskSubmit3(Map<String, List<String>> aoFileList) {
		GoldTaskUserSubmitRequest goldTaskUserSubmitRequest = new GoldTaskUserSubmitRequest();
		goldTaskUserSubmitRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		goldTaskUserSubmitRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		goldTaskUserSubmitRequest.p.taskId = mTaskId;
		ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();
		Set<String> keySet = mTextMap.keySet();
		for(String key:keySet){
			HashMap<String, Object> contentMap = new HashMap<String, Object>();
			contentMap.put("type", "0");
			contentMap.put("content", mTextMap.get(key));
			contentMap.put("index", key);
			contents.add(contentMap);
		}
		Set<String> imagekeySet = aoFileList.keySet();
		for(String key:imagekeySet){
			HashMap<String, Object> contentMap = new HashMap<String, Object>();
			contentMap.put("type", "1");
			contentMap.put("content", aoFileList.get(key).toArray());
			contentMap.put("index", key);
			contents.add(contentMap);
		}
		goldTaskUserSubmitRequest.p.content = NewOnce.newGson().toJson(contents);
		String json = NewOnce.newGson().toJson(goldTaskUserSubmitRequest);
		HttpMessageTool.GetInst().Request("4024", json, "4024");

	}
	/*
	 * （4）用户提交每个步骤(命令号：4024)
	 */
	private void RequestGoldTaskSubmit(int type) {
		ToastUtils.makeText(this, "信息提交成功", Toast.LENGTH_SHORT);
		
		GoldTaskUserSubmitRequest goldTaskUserSubmitRequest = new GoldTaskUserSubmitRequest();
		goldTaskUserSubmitRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		goldTaskUserSubmitRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		goldTaskUserSubmitRequest.p.taskId = mTaskId;
		ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();
		if(type == 0){
			Set<String> keySet = mTextMap.keySet();
			// HashMap iteration order does not follow row order, so each entry carries its row
			// position in "index".
			for(String key:keySet){
				HashMap<String, Object> contentMap = new HashMap<String, Object>();
				contentMap.put("type", "0");
				contentMap.put("content", mTextMap.get(key));
				contentMap.put("index", key);
				contents.add(contentMap);
			}
		}else if(1==type){
			ShareWantuUpLoad loPop = new ShareWantuUpLoad();
			loPop.showWantuPop(this, mView, mImageMap, new ShareWantuUpLoad.ShareWantuUpLoadListener() {
				
				@Override
				public void onFinish(Map<String, List<String>> aoFileList) {
					RequestGoldTaskSubmit2(aoFileList);
					CloseActivity();
					
				}
				
				@Override
				public void Error(String error) {
					ToastUtils.makeText(SubmitActivity.this, "信息提交失败", Toast.LENGTH_SHORT);
				}
			});
			return;
		}else if(2==type){
			ShareWantuUpLoad loPop = new ShareWantuUpLoad();
			loPop.showWantuPop(this, mView, mImageMap, new ShareWantuUpLoad.ShareWantuUpLoadListener() {
				
				@Override
				public void onFinish(Map<String, List<String>> aoFileList) {
					RequestGoldTaskSubmit3(aoFileList);
					CloseActivity();
					
				}
				
				@Override
				public void Error(String error) {
					ToastUtils.makeText(SubmitActivity.this, "信息提交失败", Toast.LENGTH_SHORT);
				}
			});
			return;
		}
		// Only type 0 reaches this point; the upload paths returned earlier.
		goldTaskUserSubmitRequest.p.content = NewOnce.newGson().toJson(contents);
		String json = NewOnce.newGson().toJson(goldTaskUserSubmitRequest);
		HttpMessageTool.GetInst().Request("4024", json, "4024");
	}

}
