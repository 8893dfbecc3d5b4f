// Stands in for the app's modified SweetAlert dialog (cn.pedant.SweetAlert.SweetAlertDialog): a dialog
// built from layout/alert_dialog with an icon area (error mark, success mark or a custom picture), an
// optional close button, title, two texts, a one-line and a large edit field, a room-style chooser and
// cancel/confirm buttons. The type given to the constructor picks what shows first; the show*/set*
// calls change it before or after show(). Button clicks go to the OnSweetClickListeners, or close the
// dialog when none is set.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

	/** Types the app passes to the constructor; any other value gives a dialog without an icon. */
	private static final int ERROR_TYPE = 1;
	private static final int SUCCESS_TYPE = 2;
	private static final int CUSTOM_IMAGE_TYPE = 4;
	private static final int LARGE_EDIT_TYPE = 6;
	private static final int EDIT_TYPE = 8;
	private static final int SHARE_TYPE = 9;
	private static final int ROOM_STYLE_TYPE = 10;

	private static final long DISMISS_ANIM_MS = 150;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final int miAlertType;
	private final View moRoot;
	private final View moCloseRelative;
	private final ImageView moCloseImg;
	private final View moIconFrame;
	private final View moErrorFrame;
	private final View moSuccessFrame;
	private final SuccessTickView moSuccessTick;
	private final ImageView moCustomImage;
	private final TextView moTitleText;
	private final TextView moContentText;
	private final TextView moContentText2;
	private final EditText moEditText;
	private final EditText moLargeEditText;
	private final View moRoomStyleGroup;
	private final RadioButton moRadio1;
	private final RadioButton moRadio2;
	private final RadioButton moRadio3;
	private final Button moCancelButton;
	private final Button moConfirmButton;

	/** Once a show*() call has set a part's visibility, setting its text no longer changes it. */
	private boolean mbTitleShowSet = false;
	private boolean mbContentShowSet = false;
	private boolean mbContent2ShowSet = false;
	private boolean mbCancelShowSet = false;
	private boolean mbDismissing = false;

	private OnSweetClickListener moConfirmClickListener;
	private OnSweetClickListener moCancelClickListener;
	private OnSweetClickListener moCloseImgClickListener;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		miAlertType = alertType;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Views are built in the constructor, so set* calls work before show(); the public
		// SweetAlert library inflates its layout in onCreate and applies stored values there.
		setContentView(R.layout.alert_dialog);
		Window loWindow = getWindow();
		loWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		loWindow.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
				WindowManager.LayoutParams.WRAP_CONTENT);

		moRoot = findViewById(R.id.sweet_root);
		moCloseRelative = findViewById(R.id.close_relative);
		moCloseImg = (ImageView) findViewById(R.id.close_img);
		moIconFrame = findViewById(R.id.icon_frame);
		moErrorFrame = findViewById(R.id.error_frame);
		moSuccessFrame = findViewById(R.id.success_frame);
		moSuccessTick = (SuccessTickView) findViewById(R.id.success_tick);
		moCustomImage = (ImageView) findViewById(R.id.custom_image);
		moTitleText = (TextView) findViewById(R.id.title_text);
		moContentText = (TextView) findViewById(R.id.content_text);
		moContentText2 = (TextView) findViewById(R.id.content_text2);
		moEditText = (EditText) findViewById(R.id.edit_text);
		moLargeEditText = (EditText) findViewById(R.id.large_edit_text);
		moRoomStyleGroup = findViewById(R.id.room_style_group);
		moRadio1 = (RadioButton) findViewById(R.id.radio1);
		moRadio2 = (RadioButton) findViewById(R.id.radio2);
		moRadio3 = (RadioButton) findViewById(R.id.radio3);
		moCancelButton = (Button) findViewById(R.id.cancel_button);
		moConfirmButton = (Button) findViewById(R.id.confirm_button);

		// Types 3 and 5, which the public SweetAlert library draws as a warning mark and a
		// progress wheel, fall to default here and show no icon.
		switch (miAlertType) {
		case ERROR_TYPE:
			moErrorFrame.setVisibility(View.VISIBLE);
			break;
		case SUCCESS_TYPE:
			moSuccessFrame.setVisibility(View.VISIBLE);
			break;
		case CUSTOM_IMAGE_TYPE:
			moCustomImage.setVisibility(View.VISIBLE);
			break;
		case LARGE_EDIT_TYPE:
			moLargeEditText.setVisibility(View.VISIBLE);
			break;
		case EDIT_TYPE:
			moEditText.setVisibility(View.VISIBLE);
			break;
		case ROOM_STYLE_TYPE:
			moRoomStyleGroup.setVisibility(View.VISIBLE);
			break;
		case SHARE_TYPE:
		default:
			break;
		}

		moConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moConfirmClickListener != null) {
					moConfirmClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismissWithAnimation();
				}
			}
		});
		moCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moCancelClickListener != null) {
					moCancelClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismissWithAnimation();
				}
			}
		});
		moCloseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moCloseImgClickListener != null) {
					moCloseImgClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismissWithAnimation();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only the success tick animates on start here; the public library also plays the dialog's
		// entry animation, and the error mark's animation for errors.
		if (miAlertType == SUCCESS_TYPE && moSuccessFrame.getVisibility() == View.VISIBLE) {
			moSuccessTick.startTickAnim();
		}
	}

	// ---- texts ----

	public SweetAlertDialog setTitleText(String text) {
		moTitleText.setText(text);
		if (!mbTitleShowSet && text != null && text.length() > 0) {
			moTitleText.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setTitleTextColor(int color) {
		moTitleText.setTextColor(color);
		return this;
	}

	public SweetAlertDialog showTitleTextView(boolean isShow) {
		mbTitleShowSet = true;
		moTitleText.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		moContentText.setText(text);
		if (!mbContentShowSet && text != null && text.length() > 0) {
			moContentText.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/** Content text size in sp. */
	public SweetAlertDialog setContentTextSize(float size) {
		moContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		return this;
	}

	public SweetAlertDialog showContentText(boolean isShow) {
		mbContentShowSet = true;
		moContentText.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	/** The second, smaller text under the edit fields. */
	public SweetAlertDialog setContentText2(String text) {
		moContentText2.setText(text);
		if (!mbContent2ShowSet && text != null && text.length() > 0) {
			moContentText2.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog showContentText2(boolean isShow) {
		mbContent2ShowSet = true;
		moContentText2.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	// ---- icon area and close button ----

	/** Shows the picture in the icon area in place of the type's mark. */
	public SweetAlertDialog setCustomImage(int resourceId) {
		moCustomImage.setImageResource(resourceId);
		return showCustomImage();
	}

	public SweetAlertDialog setCustomImage(Drawable drawable) {
		moCustomImage.setImageDrawable(drawable);
		return showCustomImage();
	}

	private SweetAlertDialog showCustomImage() {
		moErrorFrame.setVisibility(View.GONE);
		moSuccessFrame.setVisibility(View.GONE);
		moCustomImage.setVisibility(View.VISIBLE);
		return this;
	}

	/** Shows or hides the whole icon area (mark or picture). */
	public SweetAlertDialog showImageView(boolean isShow) {
		moIconFrame.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setCloseBtnImg(int resourceId) {
		moCloseImg.setImageResource(resourceId);
		return this;
	}

	public SweetAlertDialog showCloseRelative(boolean isShow) {
		moCloseRelative.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	// ---- edit fields ----

	public SweetAlertDialog showEditText(boolean isShow) {
		moEditText.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setEditStr(String text) {
		moEditText.setText(text);
		if (text != null) {
			moEditText.setSelection(moEditText.getText().length());
		}
		return this;
	}

	public String getEditStr() {
		return moEditText.getText().toString();
	}

	public SweetAlertDialog setEditTextHint(String hint) {
		moEditText.setHint(hint);
		return this;
	}

	public SweetAlertDialog setEditTextHintColor(int color) {
		moEditText.setHintTextColor(color);
		return this;
	}

	public SweetAlertDialog setEditTextGravity(int gravity) {
		moEditText.setGravity(gravity);
		return this;
	}

	public SweetAlertDialog showLargeEditText(boolean isShow) {
		moLargeEditText.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setEditStr2(String text) {
		moLargeEditText.setText(text);
		if (text != null) {
			moLargeEditText.setSelection(moLargeEditText.getText().length());
		}
		return this;
	}

	public String getEditStr2() {
		return moLargeEditText.getText().toString();
	}

	/** Caps both edit fields at this many characters. */
	public SweetAlertDialog setEditLength(int length) {
		InputFilter[] loFilters = new InputFilter[] { new InputFilter.LengthFilter(length) };
		moEditText.setFilters(loFilters);
		moLargeEditText.setFilters(loFilters);
		return this;
	}

	// ---- room style chooser ----

	public SweetAlertDialog SetRadio1String(String text) {
		moRadio1.setText(text);
		return this;
	}

	public SweetAlertDialog SetRadio2String(String text) {
		moRadio2.setText(text);
		return this;
	}

	public SweetAlertDialog SetRadio3String(String text) {
		moRadio3.setText(text);
		return this;
	}

	public SweetAlertDialog ShowChooseRoomStyle(boolean isShow) {
		moRoomStyleGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	// ---- buttons ----

	/** A non-empty label also shows the cancel button, unless showCancelButton() has decided it. */
	public SweetAlertDialog setCancelText(String text) {
		moCancelButton.setText(text);
		if (!mbCancelShowSet && text != null && text.length() > 0) {
			moCancelButton.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setCancelTextColor(int color) {
		moCancelButton.setTextColor(color);
		return this;
	}

	public SweetAlertDialog setCancelBgColor(int color) {
		moCancelButton.setBackgroundColor(color);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		mbCancelShowSet = true;
		moCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		moConfirmButton.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text, int textColor) {
		moConfirmButton.setText(text);
		moConfirmButton.setTextColor(textColor);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text, int textColor, int bgColor) {
		moConfirmButton.setText(text);
		moConfirmButton.setTextColor(textColor);
		moConfirmButton.setBackgroundColor(bgColor);
		return this;
	}

	public SweetAlertDialog showConfirmButton(boolean isShow) {
		moConfirmButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		moConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		moCancelClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCloseImgClickListener(OnSweetClickListener listener) {
		moCloseImgClickListener = listener;
		return this;
	}

	/** Shrinks and fades the dialog out, then dismisses it. */
	public void dismissWithAnimation() {
		if (!isShowing()) {
			super.dismiss();
			return;
		}
		if (mbDismissing) {
			return;
		}
		mbDismissing = true;
		moRoot.animate().alpha(0f).scaleX(0.6f).scaleY(0.6f).setDuration(DISMISS_ANIM_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				mbDismissing = false;
				moRoot.setAlpha(1f);
				moRoot.setScaleX(1f);
				moRoot.setScaleY(1f);
				SweetAlertDialog.super.dismiss();
			}
		});
	}
}
