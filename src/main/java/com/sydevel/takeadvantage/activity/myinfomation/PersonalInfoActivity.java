/*
 * Shows and edits the signed-in user's profile: head image, nickname, sex, birthday, job, region
 * and default address, plus a member type with its extra fields. Each change goes to the server
 * through HttpMessageTool under a numeric code, and the reply comes back into OnMessage under that
 * same code. OnMessage stores results in UserDataMgr's shared objects and redraws the screen
 * through initInfo. Single-field edits pass RequestModifyInfo an exponent, and two raised to it
 * becomes updateFlag; a new head image sends a full request built by InitChangeInfo. Picker
 * screens and the camera, gallery and crop chain come back through onActivityResult, and the "by"
 * extra decides whether leaving or saving returns to the caller or opens DiamondMyHome.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.bean.UserTypeData;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.utils.DiamondLoginRequest;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.diamond.utils.DiamondUserChangeRequest;
import com.sydevel.diamond.utils.DiamondUserChangeResult;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.LocationActivity;
import com.sydevel.takeadvantage.entity.request.ChangeMyInfomationRequest;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.result.ChangeMyInfomationResult;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.utils.AppBus;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetBirthdayInfo;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Uses the header buttons, mContext, $, OpenActivity, CloseActivity and the OnMessage callback
 * inherited from HeadBaseActivity, and is itself registered as the click handler for the profile
 * rows.
 */
public class PersonalInfoActivity extends HeadBaseActivity {
    /**
     * Set from the cached head image URL when initInfo runs with changeType 1, and written to the
     * "headimg" preferences file in the same step.
     */
    public static String personalImgUrl = "";
    /**
     * Reset to false each time RequestMyInfo sends a profile request.
     */
    public static boolean hasModified = false;
    /**
     * year2, month2 and day2 are static, so they outlive this activity; Brithday2String and
     * initReplaceView write them.
     */
    public static int month2;
    public static int day2;
    public static int year2;
    public static final int NONE = 0;
    /**
     * The camera result (PHOTOHRAPH) and the gallery result (PHOTOZOOM) both start the crop
     * screen, and the crop screen reports back under PHOTORESULT.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESULT = 3;// 结果
    public static final int SET_BIRTHDAY = 4;// 设置生日
    public static final int GET_CODE_FOR_PROFESSION = 5;// 获取所从事的行业
    public static final int MY_ADDRESS = 6;// 获取地址
    public static final int GET_CODE_FOR_CITY = 7;// 获取地址
    public static final int MAN = 8;// 男
    public static final int WOMAN = 9;// 女
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Time of the last back press in register mode; it starts at 0, so the first press always
     * shows the exit hint.
     */
    long mExitTime;
    EditText certificateNumber;
    TextView UserType;
    TextView suckType;
    TextView intervalPrice;
    EditText smokenName;
    private String idCard;
    private String smokeName;
    private String smokePrice;
    private String smokeType;
    private String legalName;
    /**
     * Extra from the starting intent: "person" returns to the caller on save or back, while
     * "register" leads to DiamondMyHome.
     */
    String by;
    String phone;
    private EditText mEtCorporation;
    private SweetAlertDialog mAuthorDialog;
    LinearLayout mLlCorporation;
    LocalBroadcastManager mLocalBroadCast;
    private SweetAlertDialog moCDlg;
    SelectHeadPicPopupWindow menuWindow;
    Bitmap bitmap;
    Message msg;
    TextView phonenumber_tv, birthday_tv, job_tv, username_tv, nickname_tv, area_tv, sex_tv, myRecAddress;
    PopWindowList popWindowList;
    /**
     * These indexes match the exponents passed to RequestModifyInfo, e.g. USER_DATA_SEX 2 gives
     * updateFlag 4 and USER_DATA_HEADIMG 4 gives 16.
     */
    public static final int USER_DATA_NAME = 0;
    public static final int USER_DATA_ADDRESS = 1;
    public static final int USER_DATA_SEX = 2;
    public static final int USER_DATA_BIRTHDAY = 3;
    public static final int USER_DATA_HEADIMG = 4;
    public static final int USER_DATA_JOB = 5;
    LinearLayout personal_info_ll1, personal_info_ll2, personal_info_ll3, personal_info_ll4, personal_info_ll5,
            personal_info_ll6, personal_info_ll7, personal_info_ll8;
    LinearLayout allLinearLayout, personal_info_ll9, personal_info_ll10,
            personal_info_ll11, personal_info_ll12, personal_info_lltypeLinearLayout;
    EditText editText;
    /**
     * Pre-filled into the nickname dialog each time that dialog opens.
     */
    String edStr = "";
    String industry = "";
    String profession = "";
    String province = "";
    String city = "";
    String area = "";
    /**
     * Holds either the server's head image URL, copied in initInfo, or a Base64 PNG of a freshly
     * cropped picture; InitChangeInfo sends whichever is present.
     */
    String headimg = "";
    String defaultAddress = "";
    String phonenumber = "";
    String birthday = "";
    String nickname = "";
    String password = "";
    /**
     * -1 means no profile has been loaded yet; onResume refuses to report completion while it
     * stays -1.
     */
    int sex = -1;
    String job = "";

    /**
     * Shared Gson used by RequestMyInfo and requestDefaultAddress; the other requests build their
     * own through NewOnce.
     */
    final Gson gson = NewOnce.newGson();
    MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
    DefultAddressResult defaultResult = NewOnce.defaultaddressresult();
    LinearLayout save_info;
    SelectBirthdayPopupWindow birMenuWindow;
    /**
     * Set by onClick to the row being edited, and used by initInfo to choose which rows to refresh
     * when a profile reply arrives.
     */
    int changeType = 0;
    ImageView personalimg1;
    private ImageView personalimg;
    /**
     * Tracks whether the shown head is the built-in default; InitChangeInfo and initInfo keep it
     * in step with the image they chose.
     */
    private boolean isDefaultHead = true;

    /**
     * Head image URL taken from 1003 replies, and sent as headUrl when the member type is saved.
     */
    private String diamondHeadUrl = "";

    /**
     * Handles results from the camera, gallery, crop, profession and location screens. Every
     * branch runs only when the result is not RESULT_CANCELED, and super.onActivityResult is
     * called only on that path as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTOHRAPH:        //当选择拍照时调用
                    // The camera wrote here because itemsOnClick passed this same file as
                    // EXTRA_OUTPUT.
                    File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    startPhotoZoom(Uri.fromFile(picture));
                    break;
                case GET_CODE_FOR_PROFESSION:
                    data.getExtras();
                    // The profession screen returns its choice under the keys "industry" and
                    // "profession"; only profession is shown and sent.
                    industry = data.getStringExtra("industry");
                    profession = data.getStringExtra("profession");
                    job_tv.setText(profession);
                    // The cache is updated before sending, so the 1003 reply handler and a later
                    // full request already see the new job.
                    UserDataMgr.getMyInfoMationResult().p.UserExtendUser.job = profession;

                    ChangeMyInfomationRequest jobInfoRequest = new ChangeMyInfomationRequest();
                    jobInfoRequest.p.job = profession;
                    // Exponent 5 gives updateFlag 32, the job bit.
                    RequestModifyInfo(jobInfoRequest, 5.0);

                    break;
                case PHOTORESULT:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap arrives under "data" because startPhotoZoom asked for
                        // return-data.
                        Bitmap photo = extras.getParcelable("data");
                        if (photo == null) {
                            break;
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        bitmap = photo;
                        personalimg1.setImageBitmap(photo);
                        // Stored as a Base64 string, so the full request built by InitChangeInfo
                        // carries the image itself.
                        headimg = convertIconToString(bitmap);

                        UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl = headimg;

                        // Sends the whole profile with updateFlag 16, the head image bit.
                        RequestModifyInfo();
                    }
                    break;
                case PHOTOZOOM:
                    // The gallery path closes the picker popup here, while the camera path closes
                    // it before launching.
                    menuWindow.dismiss();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Uri uri = data.getData();
                    // Queries the picked image's DATA column, and returns without cropping if the
                    // loader or cursor is null.
                    CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
                    if (loader == null) {
                        return;
                    }
                    Cursor cursor = loader.loadInBackground();
                    if (cursor == null) {
                        return;
                    }
                    cursor.moveToFirst();
                    // The crop result comes back later as PHOTORESULT; meanwhile the cached
                    // headImgUrl is filled below.
                    startPhotoZoom(uri);

                    MyInfoMationResult infoResult = UserDataMgr.getMyInfoMationResult();
                    MyInfoMationResult.Parameter parameter = infoResult.p;
                    // With no valid cached profile there is nothing to update.
                    if (!parameter.isTrue) {
                        return;
                    }
                    // The head value is chosen in this order: the current headimg, then
                    // HeadPic.jpg decoded from the files directory and Base64-encoded, then an
                    // empty string.
                    if (TextUtils.isEmpty(headimg)) {
                        Bitmap bmp = BitmapFactory.decodeFile(getFilesDir() + "HeadPic.jpg");
                        if (bmp == null) {
                            BitmapFactory.decodeResource(getResources(), R.drawable.default_head_img);
                            parameter.UserExtendUser.headImgUrl = "";
                        } else
                            parameter.UserExtendUser.headImgUrl = convertIconToString(bmp);
                    } else
                        parameter.UserExtendUser.headImgUrl = headimg;
                    break;
                case GET_CODE_FOR_CITY:
                    if (resultCode == Activity.RESULT_OK) {
                        data.getExtras();

                        city = data.getStringExtra("city");
                        area = data.getStringExtra("area");
                        province = data.getStringExtra("province");

                        // For the four listed province names the city is left out of the label, so
                        // province "上海市" plus an area shows only those two parts; any other
                        // province shows province, city and area.
                        if (province.equals("北京市") || province.equals("天津市") || province.equals("上海市")
                                || province.equals("重庆市")) {
                            area_tv.setText(province + area);
                        } else {
                            area_tv.setText(province + city + area);
                        }

                        // The cache is updated so the 1003 reply handler and InitChangeInfo read
                        // the new region.
                        UserDataMgr.getMyInfoMationResult().p.UserExtendUser.city = city;
                        UserDataMgr.getMyInfoMationResult().p.UserExtendUser.area = area;
                        UserDataMgr.getMyInfoMationResult().p.UserExtendUser.province = province;

                        ChangeMyInfomationRequest changeInfoRequest = new ChangeMyInfomationRequest();
                        changeInfoRequest.p.city = city;
                        changeInfoRequest.p.area = area;
                        changeInfoRequest.p.province = province;
                        // Exponent 1 gives updateFlag 2, the address bit.
                        RequestModifyInfo(changeInfoRequest, 1.0);
                    }

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 图片转为Base64字符串
    public static String convertIconToString(Bitmap bitmap) {
        // Compresses the bitmap to PNG, where the quality argument has no effect, and returns it
        // as Base64. Android's Base64.DEFAULT inserts line breaks into long output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // compress into png format image at quality 100
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] appicon = baos.toByteArray();// 转为byte数组

        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }


    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Opens the system crop screen for a 1:1 square scaled to 300 by 300 pixels, and asks for
        // the bitmap to come back in the result extras, which the PHOTORESULT branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESULT);
    }

    /**
     * Reads the date chosen in the birthday popup, copies it into the static year2, month2 and
     * day2, and writes a zero-padded yyyy-MM-dd label. For example, year 1990, month 3, day 7
     * takes the third branch and gives "1990-03-07". The trimmed label is returned and becomes the
     * cached birthday.
     */
    private String Brithday2String() {
        int year = birMenuWindow.year;
        int month = birMenuWindow.month;
        int day = birMenuWindow.day;

        year2 = year;
        month2 = month;
        day2 = day;

        if (month < 10 && day >= 10) {
            birthday_tv.setText(year + "-" + "0" + month + "-" + day);

        } else if (day < 10 && month >= 10) {
            birthday_tv.setText(year + "-" + month + "-" + "0" + day);
        } else if (month < 10 && day < 10) {
            birthday_tv.setText(year + "-" + "0" + month + "-" + "0" + day);
        } else {
            birthday_tv.setText(year + "-" + month + "-" + day);
        }

        return birthday_tv.getText().toString().trim();
    }

    /**
     * Builds a full update from the cached profile, so fields the user did not touch are resent
     * unchanged. Only the head image is taken from this activity's own state, and that choice also
     * sets isDefaultHead.
     */
    private ChangeMyInfomationRequest InitChangeInfo() {
        ChangeMyInfomationRequest loInfo = NewOnce.newChangeMyInfomationRequest();
        MyInfoMationResult loMyInfo = UserDataMgr.getMyInfoMationResult();
        loInfo.p.area = loMyInfo.p.UserExtendUser.area;

        loInfo.p.birthday = loMyInfo.p.UserExtendUser.birthday;
        loInfo.p.city = loMyInfo.p.UserExtendUser.city;
        if (headimg != null && !headimg.isEmpty()) {
            loInfo.p.headImg = headimg;
            isDefaultHead = false;
        } else {
            Bitmap bmp = BitmapFactory.decodeFile(getFilesDir() + "HeadPic.jpg");
            if (bmp == null) {
                BitmapFactory.decodeResource(getResources(), R.drawable.default_head_img);
                // An empty headImg marks the default head, and isDefaultHead is set to match.
                loInfo.p.headImg = "";
                isDefaultHead = true;
            } else {
                loInfo.p.headImg = convertIconToString(bmp);
                isDefaultHead = false;
            }
        }

        loInfo.p.job = loMyInfo.p.UserExtendUser.job;
        loInfo.p.nickname = loMyInfo.p.UserExtendUser.nickname;
        loInfo.p.province = loMyInfo.p.UserExtendUser.province;
        // The cached int becomes a string, e.g. 1 becomes "1".
        loInfo.p.sex = "" + loMyInfo.p.UserExtendUser.sex;
        return loInfo;
    }

    /**
     * Handles button presses from the nickname, sex and error dialogs; miSelBtnID, recorded in
     * onClick, tells which row opened the dialog.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moCDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            // Button code 1 saves the nickname or chooses one sex value, and code 2 chooses the
            // other sex value.
            switch (aiClick) {
                case 1:
                    switch (miSelBtnID) {
                        case R.id.personal_info_ll2:
                            String lstr = moCDlg.getEditStr();
                            // The dialog caps input at 10 characters through setEditLength, and
                            // this check adds the minimum of 2; a shorter name shows a toast and
                            // leaves the dialog open.
                            if (lstr.length() < 2) {
                                ToastUtils.makeText(mContext, "输入昵称为2-10字", 0);
                                return;
                            }
                            // When PatterMaUtil.isEmojiCharacter returns false, the field is
                            // cleared and the dialog stays open without sending.
                            if (!PatterMaUtil.isEmojiCharacter(lstr)) {
                                moCDlg.setEditStr("");
                                return;
                            }

                            UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname = lstr;

                            // The member-type role name is kept equal to the nickname, because
                            // RequestDiamondUserUpdate sends role.username as nickName.
                            UserDataMgr.getGoDiamondLoginResult().p.role.username = lstr;

                            ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
                            loInfo.p.nickname = lstr;
                            // Exponent 0 gives updateFlag 1, the nickname bit.
                            RequestModifyInfo(loInfo, 0.0);
                            break;
                        case R.id.personal_info_ll5:
                            // Button code 1 stores 0 locally but sends "2", while code 2 stores
                            // and sends 1; since only 1 displays as "男", a stored 0 displays as
                            // "女".
                            UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex = 0;
                            ChangeMyInfomationRequest loInfo2 = new ChangeMyInfomationRequest();
                            loInfo2.p.sex = "2";
                            RequestModifyInfo(loInfo2, 2.0);
                            break;
                    }

                    // Reached only after a valid nickname or a sex choice, because the early
                    // returns above keep the dialog open.
                    moCDlg.dismiss();
                    break;
                case 2:
                    switch (miSelBtnID) {
                        case R.id.personal_info_ll5:
                            UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex = 1;
                            ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
                            loInfo.p.sex = "1";
                            RequestModifyInfo(loInfo, 2.0);
                            break;
                    }
                    moCDlg.dismiss();
                    break;
            }
        }
    };

    /**
     * Sends a partial update holding only the fields set by the caller, plus userId and tokenId
     * from the logged-in user. updateFlag is 2 raised to the given exponent: for example 3.0 gives
     * 8, the birthday bit. The request goes out under code "1003", and its reply is handled in
     * OnMessage.
     */
    private void RequestModifyInfo(ChangeMyInfomationRequest aoInfo, double updateFlag) {
        ChangeMyInfomationRequest loInfo = aoInfo;
        if (loInfo != null) {
            loInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
            loInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            // Math.pow returns a double; exponents 0 to 5 give exact powers of two from 1 to 32
            // before the cast.
            loInfo.p.updateFlag = (int) Math.pow(2.0, updateFlag);
            String lstrJson = NewOnce.newGson().toJson(loInfo);
            HttpMessageTool.GetInst().Request("1003", lstrJson, "1003");
        }
    }

    /**
     * Full-profile variant used for head image changes: the body comes from InitChangeInfo and
     * updateFlag is fixed at 2^4 = 16.
     */
    private void RequestModifyInfo() {
        ChangeMyInfomationRequest loInfo = InitChangeInfo();

        if (loInfo != null) {
            loInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
            loInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loInfo.p.updateFlag = (int) Math.pow(2.0, 4.0);
            String lstrJson = NewOnce.newGson().toJson(loInfo);
            HttpMessageTool.GetInst().Request("1003", lstrJson, "1003");
        }
    }

    private void RequestDiamondUser(String headUrl) {
    }

    /**
     * Saves the member type with its certificate, smoke and legal-name fields as set by Checked.
     * The nickname and user id come from the cached login role, and diamondHeadUrl is sent, or an
     * empty string when it has none. The reply arrives as code "10013".
     */
    private void RequestDiamondUserUpdate(String type) {
        DiamondUserChangeRequest changeRequest = new DiamondUserChangeRequest();
        changeRequest.p.userId = "" + UserDataMgr.getGoDiamondLoginResult().p.role.id;
        changeRequest.p.nickName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
        changeRequest.p.type = type;
        changeRequest.p.idCard = idCard;
        changeRequest.p.legalName = legalName;
        // UserDataMgr keeps the certificate number too, independent of the server reply.
        UserDataMgr.setIdCard(idCard);
        changeRequest.p.smokeName = smokeName;
        changeRequest.p.smokePrice = smokePrice;
        changeRequest.p.smokeType = smokeType;
        if (diamondHeadUrl != null && !diamondHeadUrl.isEmpty()) {
            changeRequest.p.headUrl = diamondHeadUrl;
        } else {
            changeRequest.p.headUrl = "";
        }

        String json = NewOnce.newGson().toJson(changeRequest);
        HttpMessageTool.GetInst().Request("10013", json, "10013");
    }

    /**
     * Id of the last clicked row, recorded in onClick and read by moCDlgListener.
     */
    private int miSelBtnID = 0;

    /**
     * Dispatches server replies by the code each request was sent under: 1023 profile, 10013
     * member-type save, 1003 profile edit, 1031 default address, 10012 member login and 1002 app
     * login. Each reply is parsed with Gson into its result class, and most of them update
     * UserDataMgr before the UI.
     */
    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("1023")) {
            // Profile replies that arrive while the activity is not resumed are dropped, so the
            // cache and the screen stay as they were.
            if (!IsResumed())
                return;
            MyInfoMationResult loInfoResult = NewOnce.newGson().fromJson(astrJson, MyInfoMationResult.class);
            UserDataMgr.setMyInfoMationResult(loInfoResult);
            initInfo();
        } else if (astrMessage.equals("10013")) {
            DiamondUserChangeResult mChangeResult = NewOnce.gson().fromJson(astrJson, DiamondUserChangeResult.class);
            UserDataMgr.setGoChangeResult(mChangeResult);
            // Any non-null error message stops here, so the navigation and bus post below run only
            // on success.
            if (!(mChangeResult.p.errorMsg == null)) {
                ToastUtils.makeText(mContext, mChangeResult.p.errorMsg, 1);
                return;
            }
            // A "person" visit simply closes; any other entry marks the user logged in and opens
            // DiamondMyHome before closing.
            if (by.equals("person")) {
                CloseActivity();
            } else {
                UserDataMgr.setLogin(true);
                UserDataMgr.setIsTaskReturn(true);
                Bundle bundle = new Bundle();
                OpenActivity(mContext, DiamondMyHome.class, bundle);
                CloseActivity();
            }

            // From now on initInfo reads the role from the change result instead of the login
            // result.
            UserDataMgr.setChanged(true);
            // A pending head change recorded elsewhere is resent as a full update, and the flag is
            // cleared.
            if (UserDataMgr.isChangedUserHead()) {
                RequestModifyInfo();
                UserDataMgr.setIsChangedUserHead(false);
            }

            // Tells bus subscribers the role type the server returned.
            UserTypeData bus = new UserTypeData();
            bus.setType(mChangeResult.p.role.type);
            AppBus.getInstance().post(bus);
        }

        if (astrMessage.equals("1003")) {

            ChangeMyInfomationResult changeMyInfomationResult = NewOnce.gson().fromJson(astrJson, ChangeMyInfomationResult.class);
            // Checks the cached profile's isTrue, not a field of this reply.
            if (UserDataMgr.getMyInfoMationResult().p.isTrue) {

                nickname_tv.setText(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname);
                if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex == 1) {
                    sex_tv.setText("男");
                } else {
                    sex_tv.setText("女");
                }
                // A non-empty URL from the reply always wins; otherwise the cached headImgUrl is
                // used only if no URL is held yet.
                if (changeMyInfomationResult.p.headImageUrl != null && !changeMyInfomationResult.p.headImageUrl.isEmpty()) {
                    diamondHeadUrl = changeMyInfomationResult.p.headImageUrl;
                } else {
                    if (diamondHeadUrl.isEmpty() == false) {
                        return;
                    }
                    diamondHeadUrl = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
                }
            } else {
                // A cached profile that is not valid shows a warning dialog handled by
                // moCDlgListener.
                moCDlg = SweetAlertDialogUtil.sweetError(mContext, "警告!", "并未修改", moCDlgListener, 1);
                moCDlg.show();
            }
        }

        if (astrMessage.equals("1031")) {
            defaultResult = NewOnce.newGson().fromJson(astrJson, DefultAddressResult.class);

            // A null receiveAddress shows "未设置"; otherwise the label joins province, city, area
            // and detailed address with no separators.
            if (defaultResult.p.receiveAddress == null) {
                myRecAddress.setText("未设置");
            } else {
                defaultAddress = defaultResult.p.receiveAddress.province
                        + defaultResult.p.receiveAddress.city
                        + defaultResult.p.receiveAddress.area
                        + defaultResult.p.receiveAddress.detailedAddress;

                myRecAddress.setText(defaultAddress);
            }
        }

        if (astrMessage.equals("10012")) {
            DiamondLoginResult loginResult = NewOnce.gson().fromJson(astrJson, DiamondLoginResult.class);
            // On success the result is cached, stored preferences are reset by setLoginInfo, and
            // an app login with code "1002" follows.
            if (loginResult.p.isSucce == true) {
                UserDataMgr.setGoDiamondLoginResult(loginResult);
                UserDataMgr.setLogin(true);
                setLoginInfo();
                login();
                UserDataMgr.setChangeUser(true);
            } else {
                ToastUtils.makeText(mContext, loginResult.p.errorMsg, 1);
            }
        } else if (astrMessage.equals("1002")) {
            LoginUserResult loginUserResult = NewOnce.gson().fromJson(astrJson, LoginUserResult.class);
            // A successful app login opens DiamondMyHome and closes this screen; a failure is
            // ignored here.
            if (loginUserResult.p.isSucce) {
                OpenActivity(mContext, DiamondMyHome.class);
                CloseActivity();
            }
        }
    }

    /**
     * Logs in with the mobile and password stored in the cached user info, under code "1002".
     */
    private void login() {
        LoginUser loPackage = NewOnce.loginuser();
        loPackage.p.mobile = UserDataMgr.getGoUserInfo().p.user.mobile;
        loPackage.p.pwd = UserDataMgr.getGoUserInfo().p.user.password;
        String lstrJson = NewOnce.newGson().toJson(loPackage);
        HttpMessageTool.GetInst().Request("1002", lstrJson, "1002");
    }

    /**
     * Logs in with the phone extra read in appHead and the password extra read in initReplaceView,
     * under code "10012".
     */
    private void Diamondlogin() {
        DiamondLoginRequest mDiamondLoginRequest = new DiamondLoginRequest();
        mDiamondLoginRequest.p.mobile = phone;
        mDiamondLoginRequest.p.pwd = password;
        String json = NewOnce.newGson().toJson(mDiamondLoginRequest);
        HttpMessageTool.GetInst().Request("10012", json, "10012");
    }

    /**
     * Routes row clicks. Each edit row records changeType, which initInfo uses, before opening its
     * popup, dialog or picker screen.
     */
    @Override
    public void onClick(View v) {
        miSelBtnID = v.getId();
        switch (v.getId()) {
            case R.id.personal_info_ll1:
                changeType = 1;
                menuWindow = new SelectHeadPicPopupWindow(PersonalInfoActivity.this, itemsOnClick, 1);
                // Gravity 81 is BOTTOM (80) combined with CENTER_HORIZONTAL (1), so the popup sits
                // at the bottom centre of the root view.
                menuWindow.showAtLocation((View) findViewById(R.id.personal_inf), 81, 0, 0);
                break;
            case R.id.personal_info_ll2:
                changeType = 2;
                moCDlg = SweetAlertDialogUtil.sweetEdit(mContext, "请输入您的昵称", moCDlgListener, 1);
                moCDlg.show();
                moCDlg.showTitleTextView(false);
                moCDlg.setCustomImage(R.drawable.nickname_dialog_bg);
                // The dialog opens with edStr as its text and a 10-character cap.
                moCDlg.setEditStr(edStr);
                moCDlg.setEditLength(10);
                break;
            case R.id.personal_info_ll4:
                changeType = 3;
                Bundle bundle = new Bundle();
                // The address list screen is opened with addtype 1 and request code MY_ADDRESS;
                // onActivityResult has no branch for that code.
                bundle.putInt("addtype", 1);
                OpenActivityForResultWithParam(this, MoreAddressCanRemoveActivity.class,
                        MY_ADDRESS, bundle);
                break;
            case R.id.personal_info_ll5:
                changeType = 4;
                // The sex dialog is labelled "男" on its cancel button and "女" on its confirm
                // button; moCDlgListener turns the reported button code into the stored value.
                moCDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", moCDlgListener, 1);
                moCDlg.show();
                moCDlg.showTitleTextView(false);
                moCDlg.setCustomImage(R.drawable.sex_dialog_bg);
                moCDlg.showContentText(true);
                moCDlg.setContentText("请选择您的性别");
                moCDlg.setCancelText("男");
                moCDlg.setConfirmText("女", Color.BLACK, Color.WHITE);

                break;
            case R.id.personal_info_ll6:
                changeType = 5;
                birMenuWindow = new SelectBirthdayPopupWindow(PersonalInfoActivity.this, birthItemClick);
                birMenuWindow.showAtLocation((View) findViewById(R.id.personal_inf), 81, 0, 0);
                break;
            case R.id.personal_info_ll7:
                changeType = 6;
                OpenActivityForResult(this, ProfessionActivity.class, GET_CODE_FOR_PROFESSION);
                break;
            case R.id.personal_info_ll8:
                // 修改修改地址
                Bundle mBundle = new Bundle();
                // Tells the location screen it was opened with "Area" set to "Personal"; the
                // choice returns under GET_CODE_FOR_CITY.
                mBundle.putString("Area", "Personal");
                OpenActivityForResultWithParam(PersonalInfoActivity.this, LocationActivity.class,
                        GET_CODE_FOR_CITY, mBundle);
                break;
            case R.id.personal_info_lltypeLinearLayout:
                // Each of the three list popups pairs a list of labels with the listener that
                // writes the chosen label into its row.
                popWindowList = new PopWindowList(mContext, items, strings);
                popWindowList.showAtLocation((View) findViewById(R.id.personal_inf), 81, 0, 0);
                break;
            case R.id.personal_info_ll9:
                popWindowList2 = new PopWindowList(mContext, items2, strings2);
                popWindowList2.showAtLocation((View) findViewById(R.id.personal_inf), 81, 0, 0);
                break;
            case R.id.personal_info_ll10:
                popWindowList3 = new PopWindowList(mContext, items3, strings3);
                popWindowList3.showAtLocation((View) findViewById(R.id.personal_inf), 81, 0, 0);
                break;
            case R.id.save_info:
                // Validates the member-type form and, if it passes, sends it.
                Checked();
                break;
            case R.id.login_text:
            case R.id.btn_left:
                // Coming from registration, leaving goes on to DiamondMyHome; any other entry just
                // closes.
                if (by.equals("register")) {
                    OpenActivity(mContext, DiamondMyHome.class);
                    CloseActivity();
                } else {
                    CloseActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Label lists for the member type, smoke type and price range popups, filled in
     * initReplaceView; the listeners index into them by position.
     */
    private List<String> strings = new ArrayList<String>();
    private List<String> strings2 = new ArrayList<String>();
    private List<String> strings3 = new ArrayList<String>();
    private String str = "";
    private String str2 = "";
    private String str3 = "";

    AdapterView.OnItemClickListener items = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The label also sets the numeric type through switchs, so switchs must match these
            // exact strings.
            str = strings.get(position);
            UserType.setText(str);
            popWindowList.dismiss();
            switchs(str);
        }
    };
    PopWindowList popWindowList2;
    PopWindowList popWindowList3;
    AdapterView.OnItemClickListener items2 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the label is stored here; Checked reads it back from suckType's text.
            str2 = strings2.get(position);
            suckType.setText(str2);
            popWindowList2.dismiss();
        }

    };
    AdapterView.OnItemClickListener items3 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checked reads the price range back from intervalPrice's text.
            str3 = strings3.get(position);
            intervalPrice.setText(str3);
            popWindowList3.dismiss();
        }
    };

    /**
     * Validates the form for the current type and fills the fields RequestDiamondUserUpdate sends.
     * The still-unchosen placeholder label blocks saving. Type 1 clears every extra field, type 2
     * needs all four smoke fields, type 3 needs the certificate and the legal name, and types 4
     * and 5 need only the certificate. Any failed check shows a toast and returns without sending.
     */
    private void Checked() {


        if (UserType.getText().toString().equals("请选择会员类型")) {
            ToastUtils.makeText(mContext, "请选择会员类型", 1);
        } else {
            if (type == 1) {
                idCard = "";
                smokeName = "";
                smokePrice = "";
                smokeType = "";
                legalName = "";
            } else if (type == 2) {
                String str = certificateNumber.getText().toString();
                String str2 = smokenName.getText().toString();
                String str3 = intervalPrice.getText().toString();
                String str4 = suckType.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.makeText(mContext, "请填写发放证书编号", 1);
                    return;
                } else if (TextUtils.isEmpty(str4)) {
                    ToastUtils.makeText(mContext, "请选择吸食类型", 1);
                    return;
                } else if (TextUtils.isEmpty(str3)) {
                    ToastUtils.makeText(mContext, "请选择日常吸食卷烟价位区间", 1);
                    return;
                } else if (TextUtils.isEmpty(str2)) {
                    ToastUtils.makeText(mContext, "请填写产品名称", 1);
                    return;
                }
                idCard = str;
                smokeName = str2;
                smokePrice = str3;
                smokeType = str4;
                legalName = "";
            } else if (type == 3) {
                String str = certificateNumber.getText().toString();
                String str2 = mEtCorporation.getText().toString();
                // idCard and the smoke fields are assigned before the checks, so a rejected save
                // still leaves them changed.
                idCard = str;
                smokeName = "";
                smokePrice = "";
                smokeType = "";

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.makeText(this, "请填写发放证书编号", 1);
                    return;
                } else if (TextUtils.isEmpty(str2)) {
                    ToastUtils.makeText(this, "请填写法人名称", 1);
                    return;
                }
                legalName = str2;
            } else if (type == 4) {
                String str = certificateNumber.getText().toString();
                idCard = str;
                smokeName = "";
                smokePrice = "";
                smokeType = "";
                legalName = "";

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.makeText(this, "请填写发放证书编号", 1);
                    return;
                }
            } else if (type == 5) {
                String str = certificateNumber.getText().toString();
                idCard = str;
                smokeName = "";
                smokePrice = "";
                smokeType = "";
                legalName = "";

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.makeText(this, "请填写发放证书编号", 1);
                    return;
                }
            }
            // The numeric type goes as a string, e.g. 3 becomes "3".
            RequestDiamondUserUpdate(String.valueOf(type));
        }
    }

    /**
     * Set by switchs from the popup, or by initInfo from the server role, which defaults to 1 when
     * unparsable.
     */
    private int type;//会员类型

    /*********
     * 设定会员类型
     *********/
    protected void switchs(String str) {
        // Maps each label to a type number by its position in strings: first label 1, second 3,
        // third 2, fourth 4, fifth 5. Types 2 to 5 show the certificate block and clear the
        // certificate field; type 2 also shows the three smoke rows, and type 3 also shows the
        // legal-name row. Type 1 hides the whole block. Any other label changes nothing.
        if (str.equals("消费者")) {
            allLinearLayout.setVisibility(View.GONE);
            type = 1;
        }
        if (str.equals("商户")) {
            certificateNumber.setText("");
            allLinearLayout.setVisibility(View.VISIBLE);
            personal_info_ll9.setVisibility(View.GONE);
            personal_info_ll10.setVisibility(View.GONE);
            personal_info_ll11.setVisibility(View.GONE);
            personal_info_ll12.setVisibility(View.VISIBLE);
            mLlCorporation.setVisibility(View.VISIBLE);
            type = 3;
        }
        if (str.equals("品吸师")) {
            certificateNumber.setText("");
            allLinearLayout.setVisibility(View.VISIBLE);
            personal_info_ll9.setVisibility(View.VISIBLE);
            personal_info_ll10.setVisibility(View.VISIBLE);
            personal_info_ll11.setVisibility(View.VISIBLE);
            personal_info_ll12.setVisibility(View.VISIBLE);
            mLlCorporation.setVisibility(View.GONE);
            type = 2;
        }
        if (str.equals("管理员")) {
            certificateNumber.setText("");
            allLinearLayout.setVisibility(View.VISIBLE);
            personal_info_ll9.setVisibility(View.GONE);
            personal_info_ll10.setVisibility(View.GONE);
            personal_info_ll11.setVisibility(View.GONE);
            personal_info_ll12.setVisibility(View.VISIBLE);
            mLlCorporation.setVisibility(View.GONE);
            type = 4;
        }
        if (str.equals("内部员工")) {
            certificateNumber.setText("");
            allLinearLayout.setVisibility(View.VISIBLE);
            personal_info_ll9.setVisibility(View.GONE);
            personal_info_ll10.setVisibility(View.GONE);
            personal_info_ll11.setVisibility(View.GONE);
            personal_info_ll12.setVisibility(View.VISIBLE);
            mLlCorporation.setVisibility(View.GONE);
            type = 5;
        }

    }


    /**
     * Handles the two buttons of the head picture popup: the gallery result arrives as PHOTOZOOM,
     * and the camera result as PHOTOHRAPH, written to temp.jpg.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.from_pic_btn:
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTOZOOM);
                    break;
                case R.id.from_camera_btn:
                    menuWindow.dismiss();
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intentFromCapture, PHOTOHRAPH);
                    break;
            }
        }

    };

    SweetAlertDialog sad;
    /**
     * Confirms the birthday popup. A date is accepted only if it is strictly before today; later
     * dates, and today itself, show a warning and leave the popup open.
     */
    private View.OnClickListener birthItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_birth_btn_ok1:
                    Calendar c = null;
                    c = Calendar.getInstance();
                    // The wheel's time string is split into year, month and day and written back
                    // into the popup, where Brithday2String reads them.
                    String time = birMenuWindow.wheelMain.getTime();
                    birMenuWindow.year = GetBirthdayInfo.getYear(time);
                    birMenuWindow.month = GetBirthdayInfo.getMonth(time);
                    birMenuWindow.day = GetBirthdayInfo.getDay(time);

                    if (birMenuWindow.year > c.get(Calendar.YEAR)) {
                        moCDlg = SweetAlertDialogUtil.sweetError(mContext ,
                                "警告!", "生日日期需小于今天", null ,
                                1);
                        moCDlg.show();
                        break;
                    } else if (birMenuWindow.year == c.get(Calendar.YEAR)) {
                        // Calendar.MONTH counts from 0, so the +1 lines it up with the 1-based
                        // picker month; e.g. a picked month 5 equals current index 4 plus 1.
                        if (birMenuWindow.month > c.get(Calendar.MONTH) + 1) {
                            moCDlg = SweetAlertDialogUtil.sweetError(mContext ,
                                    "警告!", "生日日期需小于今天", null ,
                                    1);
                            moCDlg.show();
                            break;
                        } else if (birMenuWindow.month == c.get(Calendar.MONTH) + 1) {
                            // Using >= rejects the current day as well as later days of the same
                            // month.
                            if (birMenuWindow.day >= c.get(Calendar.DAY_OF_MONTH)) {
                                moCDlg = SweetAlertDialogUtil.sweetError(mContext,
                                        "警告!", "生日日期需小于今天", null,
                                        1);
                                moCDlg.show();
                                break;
                            } else {// 在今天之前
                                // The date is cached, sent with exponent 3 (updateFlag 8), and the
                                // popup is closed.
                                UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday = Brithday2String();

                                ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
                                loInfo.p.birthday = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday;
                                RequestModifyInfo(loInfo, 3.0);
                                birMenuWindow.dismiss();
                            }
                        } else {// 在今天之前
                            UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday = Brithday2String();

                            ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
                            loInfo.p.birthday = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday;
                            RequestModifyInfo(loInfo, 3.0);
                            birMenuWindow.dismiss();
                        }
                    } else {// 在今天之前
                        UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday = Brithday2String();

                        ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
                        loInfo.p.birthday = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday;
                        RequestModifyInfo(loInfo, 3.0);
                        birMenuWindow.dismiss();
                    }

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * False until the first valid profile reply, when initInfo sends the sex value once and then
     * sets it.
     */
    private boolean isfirst;

    /**
     * Sets up the header from the starting intent's "by" and "phone" extras; only a "person" visit
     * shows a working back button.
     */
    @Override
    public void appHead(View aoView) {
        by = getIntent().getExtras().getString("by", "");
        // Expects the starting intent to carry extras, as the line above does too.
        phone = getIntent().getExtras().getString("phone", "");

        if (by.equals("person")) {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setOnClickListener(this);
        } else {
            btn_left.setVisibility(View.GONE);
        }
        btn_right.setVisibility(View.INVISIBLE);
        top_text.setText("个人信息");
    }

    /**
     * Registers this activity as click handler for a fixed set of views; the viewArray argument is
     * not used.
     */
    @Override
    protected void setOnClicks(View... viewArray) {
        super.setOnClicks(save_info, login_text, btn_right, personal_info_ll1, personal_info_ll2,
                personal_info_ll3, personal_info_ll4, personal_info_ll5, personal_info_ll6,
                personal_info_ll7, personal_info_ll8, personal_info_lltypeLinearLayout,
                personal_info_ll9, personal_info_ll10);
    }

    /**
     * Role type string ("1" to "5") from whichever result initInfo reads.
     */
    String ResultType = "";

    /**
     * Inflates the profile layout into the base container, registers the logout receiver, looks up
     * the views and reads the password and typeError extras. It then sends the default address and
     * profile requests and fills the three popup label lists. Replies arrive later through
     * OnMessage.
     */
    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(mContext, R.layout.activity_personal_info, null);
        base_content.addView(view);

        //	注册广播
        mLocalBroadCast = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jsjy.broadcasttest.MYHomeChageTab");
        mLocalBroadCast.registerReceiver(moLocalReceiver, intentFilter);


        personalimg1 = (ImageView) findViewById(R.id.personalimg1);

        username_tv = (TextView) findViewById(R.id.username_tv);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
        sex_tv = (TextView) findViewById(R.id.sex_tv);

        myRecAddress = (TextView) findViewById(R.id.myRecAddress);
        personal_info_ll1 = (LinearLayout) findViewById(R.id.personal_info_ll1);
        personal_info_ll2 = (LinearLayout) findViewById(R.id.personal_info_ll2);
        personal_info_ll3 = (LinearLayout) findViewById(R.id.personal_info_ll3);
        personal_info_ll4 = (LinearLayout) findViewById(R.id.personal_info_ll4);
        personal_info_ll5 = (LinearLayout) findViewById(R.id.personal_info_ll5);
        personal_info_ll6 = (LinearLayout) findViewById(R.id.personal_info_ll6);
        personal_info_ll7 = (LinearLayout) findViewById(R.id.personal_info_ll7);
        personal_info_ll8 = (LinearLayout) findViewById(R.id.personal_info_ll8);
        personal_info_lltypeLinearLayout = (LinearLayout) $(R.id.personal_info_lltypeLinearLayout);
        allLinearLayout = (LinearLayout) $(R.id.allLinearLayout);
        personal_info_ll12 = (LinearLayout) $(R.id.personal_info_ll12);
        personal_info_ll9 = (LinearLayout) $(R.id.personal_info_ll9);
        personal_info_ll10 = (LinearLayout) $(R.id.personal_info_ll10);
        personal_info_ll11 = (LinearLayout) $(R.id.personal_info_ll11);

        mLlCorporation = (LinearLayout) $(R.id.ll_corporation);
        TextView tvCorporation = (TextView) findViewById(R.id.tv_corporation);
        mEtCorporation = (EditText) findViewById(R.id.et_corporation);
        tvCorporation.setText(R.string.tv_corporation);

        job_tv = (TextView) findViewById(R.id.job_tv);

        smokenName = (EditText) $(R.id.smokenName);
        certificateNumber = (EditText) $(R.id.certificateNumber);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        password = getIntent().getExtras().getString("password", "");
        editText = (EditText) findViewById(R.id.edit_text);
        String typeError = getIntent().getExtras().getString("typeError", "");
        //	认证失败重新认证
        if (typeError.equals("unauthorized")) {
            SweetAlertDialogUtil.SweetAlertDlgOnClick onClickSad = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

                @Override
                public void onClick(int aiClick) {
                    switch (aiClick) {
                        case 1:
                            mAuthorDialog.dismiss();
                            break;
                        case 2:
                            mAuthorDialog.dismiss();
                            break;
                    }
                }
            };
            mAuthorDialog = SweetAlertDialogUtil.sweetChoose(this, "商户身份认证失败, 请重新认证", onClickSad, 2);
            mAuthorDialog.show();
            mAuthorDialog.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
            mAuthorDialog.showContentText(true);
            mAuthorDialog.showCancelButton(true);
        }

        save_info = (LinearLayout) $(R.id.save_info);
        UserType = (TextView) $(R.id.UserType);
        suckType = (TextView) $(R.id.suckType);
        intervalPrice = (TextView) $(R.id.intervalPrice);
        personalimg = (ImageView) $(R.id.UserType_rightArrow);
        // Both requests are sent here; the screen fills in when their replies, 1031 and 1023,
        // reach OnMessage.
        requestDefaultAddress();
        RequestMyInfo();

        // Reads the label as inflated, before any reply has filled it. When it is empty or "未设置",
        // the static birthday defaults to today's year, month and day minus one.
        String s = birthday_tv.getText().toString();
        Calendar c = Calendar.getInstance();
        if (s.equals("未设置") || s.isEmpty()) {
            year2 = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get a 1-based month.
            month2 = c.get(Calendar.MONTH) + 1;
            day2 = c.get(Calendar.DATE) - 1;
        }

        // The order of these labels fixes the type numbers that switchs assigns.
        strings.add("消费者");
        strings.add("商户");
        strings.add("品吸师");
        strings.add("管理员");
        strings.add("内部员工");

        strings2.add("烤烟型");
        strings2.add("混合型");

        strings3.add("7元~10元");
        strings3.add("11元~15元");
        strings3.add("16元~20元");
        strings3.add("21元~30元");
        strings3.add("31元~50元");
        strings3.add("50元以上");
    }

    /**
     * Redraws the screen from cached data. It first reads the member role: from the change result
     * after a save, or from the login result when entering from registration or before any save.
     * It then fills the profile rows picked by changeType and refreshes the mobile, sex, birthday,
     * job and area rows on every call. Nothing but the role part runs unless a login result
     * exists, and nothing after that unless the profile's isTrue is set.
     */
    private void initInfo() {
        if (!(UserDataMgr.getGoDiamondLoginResult() == null)) {
            // Entering from registration forces the login result as the source, even if an earlier
            // save set the changed flag.
            if (by.equals("register")) {
                UserDataMgr.setChanged(false);
            }
            if (UserDataMgr.isChanged() == false) {
                ResultType = UserDataMgr.getGoDiamondLoginResult().p.role.type;
                idCard = UserDataMgr.getGoDiamondLoginResult().p.role.idcard;
                smokeName = UserDataMgr.getGoDiamondLoginResult().p.role.smokeName;
                smokePrice = UserDataMgr.getGoDiamondLoginResult().p.role.smokePrice;
                smokeType = UserDataMgr.getGoDiamondLoginResult().p.role.smokeType;
                legalName = UserDataMgr.getGoDiamondLoginResult().p.role.legalName;
            } else if (UserDataMgr.isChanged() == true) {
                ResultType = UserDataMgr.getGoChangeResult().p.role.type;
                idCard = UserDataMgr.getGoChangeResult().p.role.idcard;
                smokeName = UserDataMgr.getGoChangeResult().p.role.smokeName;
                smokePrice = UserDataMgr.getGoChangeResult().p.role.smokePrice;
                smokeType = UserDataMgr.getGoChangeResult().p.role.smokeType;
                legalName = UserDataMgr.getGoChangeResult().p.role.legalName;
            } else {
                ResultType = "1";
            }
            // An unparsable type string falls back to 1.
            type = String_U.Sring2Int(ResultType, 1);
            if (ResultType.equals("1")) {
                UserType.setText("消费者");
                allLinearLayout.setVisibility(View.GONE);
            } else if (ResultType.equals("2")) {
                UserType.setText("品吸师");
                allLinearLayout.setVisibility(View.VISIBLE);
                personal_info_ll9.setVisibility(View.VISIBLE);
                personal_info_ll10.setVisibility(View.VISIBLE);
                personal_info_ll11.setVisibility(View.VISIBLE);
                personal_info_ll12.setVisibility(View.VISIBLE);
                personalimg.setVisibility(View.INVISIBLE);
                mLlCorporation.setVisibility(View.GONE);
                certificateNumber.setText(idCard);
                certificateNumber.setEnabled(false);
                smokenName.setText(smokeName);
                suckType.setText(smokeType);
                intervalPrice.setText(smokePrice);
                personal_info_lltypeLinearLayout.setClickable(false);
            } else if (ResultType.equals("3")) {
                UserType.setText("商户");
                personal_info_ll9.setVisibility(View.GONE);
                personal_info_ll10.setVisibility(View.GONE);
                personal_info_ll11.setVisibility(View.GONE);
                personalimg.setVisibility(View.INVISIBLE);
                personal_info_ll12.setVisibility(View.VISIBLE);
                mLlCorporation.setVisibility(View.VISIBLE);
                certificateNumber.setText(idCard);
                certificateNumber.setEnabled(false);
                mEtCorporation.setText(legalName);
                mEtCorporation.setEnabled(false);
                personal_info_lltypeLinearLayout.setClickable(false);
            } else if (ResultType.equals("4")) {
                UserType.setText("管理员");
                personal_info_ll9.setVisibility(View.GONE);
                personal_info_ll10.setVisibility(View.GONE);
                personal_info_ll11.setVisibility(View.GONE);
                personalimg.setVisibility(View.INVISIBLE);
                personal_info_ll12.setVisibility(View.VISIBLE);
                mLlCorporation.setVisibility(View.GONE);
                certificateNumber.setText(idCard);
                certificateNumber.setEnabled(false);
                personal_info_lltypeLinearLayout.setClickable(false);
            } else if (ResultType.equals("5")) {
                UserType.setText("内部员工");
                personal_info_ll9.setVisibility(View.GONE);
                personal_info_ll10.setVisibility(View.GONE);
                personal_info_ll11.setVisibility(View.GONE);
                personalimg.setVisibility(View.INVISIBLE);
                personal_info_ll12.setVisibility(View.VISIBLE);
                mLlCorporation.setVisibility(View.GONE);
                certificateNumber.setText(idCard);
                certificateNumber.setEnabled(false);
                personal_info_lltypeLinearLayout.setClickable(false);
            }
        }

        MyInfoMationResult infoResult = UserDataMgr.getMyInfoMationResult();
        MyInfoMationResult.Parameter parameter = infoResult.p;
        // Each field is copied into this activity, so InitChangeInfo and onResume can see it.
        if (parameter.isTrue) {
            nickname = parameter.UserExtendUser.nickname;
            headimg = parameter.UserExtendUser.headImgUrl;
            sex = parameter.UserExtendUser.sex;
            birthday = parameter.UserExtendUser.birthday;
            job = parameter.UserExtendUser.job;

            // changeType: 0 全部刷新, 1 头像, 2 昵称, 4 性别, 5 生日, 6 职业, 7 地区
            switch (changeType) {
                // Case 0 redraws every row and picks the head image: the default drawable when the
                // URL is empty, otherwise one loaded by ImageLoaderUtil.
                case 0:
                    if (TextUtils.isEmpty(parameter.UserExtendUser.headImgUrl)) {
                        personalimg1.setImageResource(R.drawable.default_head);
                        isDefaultHead = true;
                    } else {
                        ImageLoaderUtil.loadImage(parameter.UserExtendUser.headImgUrl, personalimg1);
                        isDefaultHead = false;
                    }
                    if (!TextUtils.isEmpty(parameter.UserExtendUser.nickname))
                        nickname_tv.setText(parameter.UserExtendUser.nickname);
                    else
                        nickname_tv.setText("未设置");
                    if (parameter.UserExtendUser.sex == 1) {
                        sex_tv.setText("男");
                    } else {
                        sex_tv.setText("女");
                    }
                    if (!TextUtils.isEmpty(parameter.UserExtendUser.birthday))
                        birthday_tv.setText(parameter.UserExtendUser.birthday);
                    else
                        birthday_tv.setText("未设置");
                    if (!TextUtils.isEmpty(parameter.UserExtendUser.job))
                        job_tv.setText(parameter.UserExtendUser.job);
                    else
                        job_tv.setText("未设置");
                    if (TextUtils.isEmpty(parameter.UserExtendUser.province)
                            && TextUtils.isEmpty(parameter.UserExtendUser.city)
                            && TextUtils.isEmpty(parameter.UserExtendUser.area)) {
                        province = "";
                        city = "";
                        area = "";
                        area_tv.setText("未设置");
                    } else if (parameter.UserExtendUser.province.equals("北京市")
                            || parameter.UserExtendUser.province.equals("天津市")
                            || parameter.UserExtendUser.province.equals("上海市")
                            || parameter.UserExtendUser.province.equals("重庆市")) {
                        area_tv.setText(parameter.UserExtendUser.province
                                + parameter.UserExtendUser.area);
                        province = parameter.UserExtendUser.province;
                        area = parameter.UserExtendUser.area;
                        city = "";
                    } else {
                        area_tv.setText(parameter.UserExtendUser.province + parameter.UserExtendUser.city
                                + parameter.UserExtendUser.area);

                        province = parameter.UserExtendUser.province;
                        city = parameter.UserExtendUser.city;
                        area = parameter.UserExtendUser.area;
                    }
                    break;
                case 1:
                    personalImgUrl = parameter.UserExtendUser.headImgUrl;
                    if (TextUtils.isEmpty(parameter.UserExtendUser.headImgUrl)) {
                        personalimg1.setImageResource(R.drawable.default_head);
                        isDefaultHead = true;
                    } else {
                        ImageLoaderUtil.loadImage(parameter.UserExtendUser.headImgUrl, personalimg1);


                        // The head URL is kept in the "headimg" preferences file under "head_img".
                        SharedPreferences sp = getSharedPreferences("headimg", mContext.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("head_img", personalImgUrl);
                        editor.commit();

                        isDefaultHead = false;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(parameter.UserExtendUser.nickname))
                        nickname_tv.setText(parameter.UserExtendUser.nickname);
                    else
                        nickname_tv.setText("未设置");
                    break;
                case 4:
                    if (parameter.UserExtendUser.sex == 1) {
                        sex_tv.setText("男");
                    } else {
                        sex_tv.setText("女");
                    }
                    break;
                case 5:
                    if (!TextUtils.isEmpty(parameter.UserExtendUser.birthday))
                        birthday_tv.setText(parameter.UserExtendUser.birthday);
                    else
                        birthday_tv.setText("未设置");
                    break;
                case 6:
                    if (!TextUtils.isEmpty(parameter.UserExtendUser.job))
                        job_tv.setText(parameter.UserExtendUser.job);
                    else
                        job_tv.setText("未设置");
                    break;
                case 7:
                    if (TextUtils.isEmpty(parameter.UserExtendUser.province)
                            && TextUtils.isEmpty(parameter.UserExtendUser.city)
                            && TextUtils.isEmpty(parameter.UserExtendUser.area)) {
                        province = "";
                        city = "";
                        area = "";
                        area_tv.setText("未设置");
                    } else if (parameter.UserExtendUser.province.equals("北京市")
                            || parameter.UserExtendUser.province.equals("天津市")
                            || parameter.UserExtendUser.province.equals("上海市")
                            || parameter.UserExtendUser.province.equals("重庆市")) {
                        area_tv.setText(parameter.UserExtendUser.province
                                + parameter.UserExtendUser.area);
                        province = parameter.UserExtendUser.province;
                        area = parameter.UserExtendUser.area;
                        city = "";
                    } else {
                        area_tv.setText(parameter.UserExtendUser.province + parameter.UserExtendUser.city
                                + parameter.UserExtendUser.area);

                        province = parameter.UserExtendUser.province;
                        city = parameter.UserExtendUser.city;
                        area = parameter.UserExtendUser.area;
                    }
                    break;
            }

            String mobile = "";
            if (!TextUtils.isEmpty("" + UserDataMgr.getGoUserInfo().p.user.mobile)) {
                mobile = "" + UserDataMgr.getGoUserInfo().p.user.mobile;
                username_tv.setText(mobile);
            } else {
                username_tv.setText("");
            }

            // Sex is normalised so that 1 stays "1" and anything else becomes "2", matching what
            // the sex dialog sends.
            String custom = "";
            if (parameter.UserExtendUser.sex == 1) {
                sex_tv.setText("男");
                custom = "1";
            } else {
                sex_tv.setText("女");
                custom = "2";
            }
            // On the first valid reply only, the normalised sex is written back to the cache and
            // sent with exponent 2 (updateFlag 4).
            if (isfirst != true) {
                int valuesOfsex = Integer.valueOf(custom).intValue();
                UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex = valuesOfsex;
                ChangeMyInfomationRequest loInfo2 = new ChangeMyInfomationRequest();
                loInfo2.p.sex = custom;
                RequestModifyInfo(loInfo2, 2.0);

                isfirst = true;
            }

            if (!TextUtils.isEmpty(parameter.UserExtendUser.birthday))

                birthday_tv.setText(parameter.UserExtendUser.birthday);
            else
                birthday_tv.setText("未设置");
            if (!TextUtils.isEmpty(parameter.UserExtendUser.job))
                job_tv.setText(parameter.UserExtendUser.job);
            else
                job_tv.setText("未设置");

            // The area label follows the same rule as the location result: the four listed
            // province names omit the city.
            if (TextUtils.isEmpty(parameter.UserExtendUser.province)
                    && TextUtils.isEmpty(parameter.UserExtendUser.city)
                    && TextUtils.isEmpty(parameter.UserExtendUser.area)) {
                province = "";
                city = "";
                area = "";
                area_tv.setText("未设置");
            } else {
                if (parameter.UserExtendUser.province.equals("北京市")
                        || parameter.UserExtendUser.province.equals("天津市")
                        || parameter.UserExtendUser.province.equals("上海市")
                        || parameter.UserExtendUser.province.equals("重庆市")) {
                    area_tv.setText(parameter.UserExtendUser.province
                            + parameter.UserExtendUser.area);

                    province = parameter.UserExtendUser.province;
                    area = parameter.UserExtendUser.area;
                    city = "";
                } else {
                    area_tv.setText(parameter.UserExtendUser.province + parameter.UserExtendUser.city
                            + parameter.UserExtendUser.area);

                    province = parameter.UserExtendUser.province;
                    city = parameter.UserExtendUser.city;
                    area = parameter.UserExtendUser.area;
                }
                // changeType goes back to 0 only in this branch, where some region part is set.
                changeType = 0;

            }

        }

    }

    /**
     * Requests the profile under code "1023" with the user's id and token; the reply goes through
     * OnMessage into initInfo.
     */
    private void RequestMyInfo() {
        hasModified = false;
        MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
        myInfoRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        myInfoRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String lstrJson = gson.toJson(myInfoRequest);
        HttpMessageTool.GetInst().Request("1023", lstrJson, "1023");
    }

    /**
     * Requests the default delivery address under code "1031"; the reply fills myRecAddress.
     */
    private void requestDefaultAddress() {
        DefultAddressRequest defaultRequest = NewOnce.defultaddressrequest();
        defaultRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        defaultRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String lstrJson = gson.toJson(defaultRequest);
        HttpMessageTool.GetInst().Request("1031", lstrJson, "1031");
    }

    /**
     * Refreshes the default address on every resume. It calls TaskMgr.OnAction with 4 only when
     * every profile field, the head image and the address hold values and sex has been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestDefaultAddress();
        // The check uses the values from the last profile and address replies, and the address
        // reply sent just above is not yet among them.
        if (nickname != null && birthday != null && job != null && province != null && area != null
                && city != null && headimg != null && defaultAddress != null && !nickname.isEmpty()
                && !birthday.isEmpty() && sex != -1 && !job.isEmpty() && !province.isEmpty()
                && !area.isEmpty() && !city.isEmpty() && !headimg.isEmpty() && !defaultAddress.isEmpty()) {
            TaskMgr.OnAction(4, mContext, PersonalInfoActivity.class);
        }
    }

    /**
     * Unregisters the receiver that initReplaceView registered, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mLocalBroadCast != null) {
            mLocalBroadCast.unregisterReceiver(moLocalReceiver);
        }
        super.onDestroy();
    }

    /**
     * Listens for the local broadcast action registered in initReplaceView.
     */
    private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lstrMessage = intent.getStringExtra("className");
            intent.getIntExtra("type", -1);
            // A className of "90" logs out: the login flag is cleared, the stored password is
            // blanked and this screen finishes.
            if (lstrMessage.equals("90")) {
                UserDataMgr.setLogin(false);

                SharedPreferences sp = getSharedPreferences(FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("password", "");
                editor.commit();
                PersonalInfoActivity.this.finish();
            }
        }
    };

    /**
     * Preferences file shared by the logout receiver and setLoginInfo.
     */
    private static String FILE = "userlogininfo";

    /**
     * Created lazily by setLoginInfo.
     */
    SharedPreferences sp = null;

    /**
     * Handles the back key by entry path. A "person" visit closes the screen and still passes the
     * key on to the base class. A "register" visit needs two presses within 2000 ms: a first press
     * at time t shows a hint, and a second press at t+1500 exits every activity through
     * AppManager. That path consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (by.equals("person")) {
                CloseActivity();
            } else if (by.equals("register")) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(PersonalInfoActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.finishAllActivity2();
                }
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes into the "userlogininfo" preferences: "isMemory" set to "No", the cached mobile as
     * username, and an empty password; mode 0 is MODE_PRIVATE.
     */
    public void setLoginInfo() {
        if (sp == null) {
            sp = mContext.getSharedPreferences(FILE, 0);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isMemory", "No");
        editor.putString("username", UserDataMgr.getGoUserInfo().p.user.mobile);
        editor.putString("password", "");
        editor.commit();
    }
}
