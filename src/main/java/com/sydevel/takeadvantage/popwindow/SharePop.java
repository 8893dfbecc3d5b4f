/*
 * All sheets share one PopupWindow, one content view and one activity, held in fields. Each open
 * call therefore dismisses the previous popup before rebinding them, and the section toggles and
 * share callbacks act on whatever was opened last. A share sheet stores its link, title and text
 * when it opens, and reads them only when a platform is tapped. The listener shows a progress
 * dialog that is made once and reused, and every outcome closes it.
 */
package com.sydevel.takeadvantage.popwindow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;
import java.util.Random;

import kankan.wheel.widget.MyProgressDialog;

/**
 * The share sheet of the takeadvantage screens, and their rules panel.
 * <p>
 * The share* methods open a sheet at the bottom of the given view with WeChat, Moments, QQ, Qzone
 * and Sina; a tap shares a web card (link, title, text, thumbnail) through the Umeng share API, as
 * NewShareActivity does. Without a text of its own the card takes one of the share words the screen
 * fetched (5002) at random. A successful share after a timed draw's "share to join" (the screen
 * sets UserDataMgr.setFirstShare and setTmpErnieId first) is remembered in the "saveErnieId"
 * preferences that OnTimeDetailActivity reads back.
 * <p>
 * sharePop opens the rules panel (prop locks, details, rules); showPropLock, showDetail and
 * showPropRuleBg choose its sections.
 */
public class SharePop {

	/**
	 * This preference file keeps the shared draw ids as Status_0, Status_1 and so on, with their
	 * count under Status_size.
	 */
	private static final String SHARE_FILE = "saveErnieId";

	private Activity moActivity;
	private PopupWindow moPopup;
	private View moContentView;
	/**
	 * Made on the first share start and reused afterwards, so it stays built on the activity that
	 * was current at that time.
	 */
	private MyProgressDialog moProgressDialog;

	/**
	 * These hold the open sheet's link, title and text; title or text may be null or empty, and
	 * toShare then substitutes defaults.
	 */
	private String mstrUrl;
	private String mstrTitle;
	private String mstrText;

	public SharePop() {
	}

	/** Shares a link with the default title and a share word. */
	public void share(Activity aoActivity, View aoParent, String astrUrl) {
		// With no title and no text, the card gets the default title and a random share word.
		showShareSheet(aoActivity, aoParent, astrUrl, null, null);
	}

	/**
	 * Shares a shake room: its page, name and a line of text (company or share word). The card's
	 * picture is the share icon, not the room logo.
	 */
	public void shareShakeRoomActivity(Activity aoActivity, View aoParent, String astrUrl, String astrImgUrl,
			String astrName, String astrText) {
		showShareSheet(aoActivity, aoParent, astrUrl, astrName, astrText);
	}

	/** Shares a timed-draw room: its page and name (the card's picture is the share icon). */
	public void shareOntimeActivity(Activity aoActivity, View aoParent, String astrUrl, String astrImgUrl,
			String astrName) {
		showShareSheet(aoActivity, aoParent, astrUrl, astrName, null);
	}

	/** Shows a room's QR code above the platforms and shares the room link. */
	public void shareQrCodeActivity(Activity aoActivity, View aoParent, String astrUrl, Bitmap aoQrCode,
			String astrTitle) {
		// The sheet must be built first, because it sets moContentView, where the QR image view is
		// then looked up.
		showShareSheet(aoActivity, aoParent, astrUrl, astrTitle, null);
		ImageView loQrView = (ImageView) moContentView.findViewById(R.id.share_pop_qrcode);
		loQrView.setImageBitmap(aoQrCode);
		loQrView.setVisibility(View.VISIBLE);
	}

	/** Shares an advert after its quiz: its link and slogan (the card's picture is the share icon). */
	public void shareSecondShare(Activity aoActivity, View aoParent, String astrUrl, String astrLogoUrl,
			String astrContent) {
		// The slogan serves as both title and description, so an empty slogan gives the default
		// title and a share word.
		showShareSheet(aoActivity, aoParent, astrUrl, astrContent, astrContent);
	}

	/** Opens the rules panel with all its sections but the rule text. */
	public void sharePop(Activity aoActivity, View aoParent) {
		// Dismisses any open sheet first, since the popup field is replaced below.
		closeSharePop();
		moActivity = aoActivity;
		moContentView = LayoutInflater.from(aoActivity).inflate(R.layout.prop_rule_pop, null);
		moContentView.findViewById(R.id.prop_pop_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSharePop();
			}
		});
		moPopup = new PopupWindow(moContentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is needed for setOutsideTouchable to take effect on some Android
		// versions; ColorDrawable(0) is fully transparent.
		moPopup.setBackgroundDrawable(new ColorDrawable(0));
		moPopup.setOutsideTouchable(true);
		moPopup.showAtLocation(aoParent, Gravity.CENTER, 0, 0);
	}

	/** Shows or hides the prop-lock section of the rules panel. */
	public void showPropLock(boolean abShow) {
		showSection(R.id.prop_pop_lock, abShow);
	}

	/** Shows or hides the detail section of the rules panel. */
	public void showDetail(boolean abShow) {
		showSection(R.id.prop_pop_detail, abShow);
	}

	/** Shows the rule section of the rules panel. */
	public void showPropRuleBg() {
		showSection(R.id.prop_pop_rule, true);
	}

	public boolean SharePopIsShow() {
		return moPopup != null && moPopup.isShowing();
	}

	public void closeSharePop() {
		// Does nothing when nothing is open. The reference is kept, so SharePopIsShow then reports
		// false.
		if (moPopup != null && moPopup.isShowing()) {
			moPopup.dismiss();
		}
	}

	private void showSection(int aiId, boolean abShow) {
		if (moContentView == null) {
			return;
		}
		View loSection = moContentView.findViewById(aiId);
		// The id may be missing from the current layout, for example when the share sheet rather
		// than the rules panel is open, and the toggle is then ignored.
		if (loSection != null) {
			loSection.setVisibility(abShow ? View.VISIBLE : View.GONE);
		}
	}

	private void showShareSheet(Activity aoActivity, View aoParent, String astrUrl, String astrTitle,
			String astrText) {
		// Closes any earlier popup before the fields below are overwritten, so only the new sheet
		// stays on screen.
		closeSharePop();
		moActivity = aoActivity;
		mstrUrl = astrUrl;
		mstrTitle = astrTitle;
		mstrText = astrText;

		moContentView = LayoutInflater.from(aoActivity).inflate(R.layout.share_pop_window, null);
		bindPlatform(R.id.share_pop_weixin, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN);
		bindPlatform(R.id.share_pop_circle, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
		bindPlatform(R.id.share_pop_qq, SHARE_MEDIA.QQ, SHARE_MEDIA.QQ);
		// Qzone goes through the QQ app.
		bindPlatform(R.id.share_pop_qzone, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);
		bindPlatform(R.id.share_pop_sina, SHARE_MEDIA.SINA, SHARE_MEDIA.SINA);
		moContentView.findViewById(R.id.share_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSharePop();
			}
		});

		moPopup = new PopupWindow(moContentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		moPopup.setBackgroundDrawable(new ColorDrawable(0));
		moPopup.setOutsideTouchable(true);
		moPopup.showAtLocation(aoParent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * aoPlatform is where the card is shared and aoApp is the app that must be installed, so Qzone
	 * is checked against QQ.
	 */
	private void bindPlatform(int aiId, final SHARE_MEDIA aoPlatform, final SHARE_MEDIA aoApp) {
		moContentView.findViewById(aiId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toShare(aoPlatform, aoApp);
			}
		});
	}

	private void toShare(SHARE_MEDIA aoPlatform, SHARE_MEDIA aoApp) {
		// Returns before any share starts when the app is missing, so no progress dialog appears.
		if (!UMShareAPI.get(moActivity).isInstall(moActivity, aoApp)) {
			ToastUtils.makeText(moActivity, moActivity.getString(R.string.share_pop_not_installed), 200);
			return;
		}
		UMWeb loWeb = new UMWeb(mstrUrl);
		// TextUtils.isEmpty treats null and "" alike, so either gives the default title.
		loWeb.setTitle(TextUtils.isEmpty(mstrTitle) ? moActivity.getString(R.string.share_pop_default_title) : mstrTitle);
		loWeb.setDescription(TextUtils.isEmpty(mstrText) ? shareWord() : mstrText);
		// The thumbnail is the share icon, as in NewShareActivity (the share stand-in takes drawables).
		loWeb.setThumb(new UMImage(moActivity, R.drawable.diamond_icon));
		new ShareAction(moActivity).setPlatform(aoPlatform).withMedia(loWeb).setCallback(moShareListener).share();
	}

	/** One of the share words the screen fetched, or the default line. */
	private String shareWord() {
		// Makes a new Random on each call: with three words, nextInt(3) returns 0, 1 or 2 and
		// picks that entry.
		List<ShareResult.extendInfo> loWords = UserDataMgr.getGoExtendInfos();
		if (loWords != null && loWords.size() > 0) {
			return loWords.get(new Random().nextInt(loWords.size())).content;
		}
		return moActivity.getString(R.string.share_pop_default_text);
	}

	/** Adds the draw shared for to the ids kept in the "saveErnieId" preferences. */
	private void rememberSharedErnie() {
		// The id is read before the first-share flag is cleared. The flag is cleared even when
		// there is no id, so one share always uses it up.
		String lstrErnieId = UserDataMgr.getTmpErnieId();
		UserDataMgr.setFirstShare(false);
		if (lstrErnieId == null) {
			return;
		}
		SharedPreferences loPrefs = moActivity.getSharedPreferences(SHARE_FILE, Activity.MODE_PRIVATE);
		// Appends the id: with Status_size 2, the id goes to Status_2 and the size becomes 3.
		int liSize = loPrefs.getInt("Status_size", 0);
		// apply writes in the background, while the id is also added to UserDataMgr's in-memory
		// list straight away.
		loPrefs.edit().putString("Status_" + liSize, lstrErnieId).putInt("Status_size", liSize + 1).apply();
		UserDataMgr.getShareErnieId().add(lstrErnieId);
	}

	private void dismissProgress() {
		if (moProgressDialog != null) {
			moProgressDialog.dismiss();
		}
	}

	/**
	 * Shared by every share from this instance; it reads moActivity at callback time, so it
	 * reports to the activity that opened the last sheet.
	 */
	private final UMShareListener moShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			if (moProgressDialog == null) {
				moProgressDialog = new MyProgressDialog(moActivity);
			}
			moProgressDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			dismissProgress();
			// Only a successful share closes the sheet; an error or cancel leaves it open for
			// another try.
			closeSharePop();
			// The flag set by the screen decides whether the draw id is kept, and
			// rememberSharedErnie clears it.
			if (UserDataMgr.isFirstShare()) {
				rememberSharedErnie();
			}
			ToastUtils.makeText(moActivity, moActivity.getString(R.string.share_pop_success), 200);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			dismissProgress();
			ToastUtils.makeText(moActivity, moActivity.getString(R.string.share_pop_failed), 200);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			dismissProgress();
			ToastUtils.makeText(moActivity, moActivity.getString(R.string.share_pop_canceled), 200);
		}
	};
}
