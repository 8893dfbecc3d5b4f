/*
 * Shows the user's invitation QR code and the list of people they referred, with a child share
 * fragment attached. Creating the view hides the data panels, sends request 5002 for share details
 * and adds a FragmentShare. setFragment_state(true) then sends 1045 for the invitation address and
 * 6032 for the referral list. Replies reach onMessage only while fragment_state is set and the
 * fragment is resumed. A 1045 reply caches the address, draws the QR code through initdata and is
 * forwarded to the child; 6032 rebuilds the referral list through getdata; 5002 stores the extend
 * info. The QR image is cached on disk and reused until the app's version name changes.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.Reference;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.InviteGridRequest;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.InviteGridResult;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.MyProgressDialog;

public class FragmentFriends extends FragmentBase implements View.OnClickListener,FragmentState {

    private LinearLayout sina;
    private LinearLayout QQ;
    private LinearLayout weixin;
    private LinearLayout weixin1;
    private LinearLayout Qzone;
    private LinearLayout sv_friend;
    private LinearLayout data;
    private LinearLayout nodata;
    private LinearLayout short_message;
    private LinearLayout Bluetooth;
    private LinearLayout mail;
    private TextView showhide;
    private ListView referencelist;
    private View view;
    private List<Reference> list = new ArrayList<Reference>();
    private Reference reference;
    private View headitem;
    private FrameLayout base_centent;
    private MyAdapter<Reference> referenceAdapter = null;
    private Context mContext;
    private Button button1;
    private ImageView iv_dimension;
    /*
     * 生成的二维码
     */
    private Bitmap bitmapCode;
    private int QR_WIDTH = 500;
    private int QR_HEIGHT = 500;
    private String invitationUrl;
    private Gson gson = null;
    /**
     * Changed only by setFragment_state; onPause and onResume leave it as it is.
     */
    private boolean fragment_state=false;
    private String type;
    private FragmentShare moFragmentShare ;

    public FragmentFriends() {
    }

    /**
     * Only this constructor sets mContext and type. After the no-argument constructor,
     * onCreateView falls back to the host activity for mContext.
     */
    @SuppressLint("ValidFragment")
    public FragmentFriends(Context mContext, String type) {
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        view = inflater.inflate(R.layout.activity_friend_request, null);
        iv_dimension = (ImageView) view.findViewById(R.id.iv_dimension);
        headitem = View.inflate(mContext, R.layout.item_list_friend_request_activity,
                null);
        data = (LinearLayout) view.findViewById(R.id.friend_request_data);
        nodata = (LinearLayout) view.findViewById(R.id.friend_request_nodata);
        showhide = (TextView) view.findViewById(R.id.showhide);
        button1 = (Button) view.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        // All three panels start hidden until getdata handles a referral reply.
        showhide.setVisibility(View.GONE);
        data.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        // The share request goes out on every view creation whatever fragment_state is, but its
        // reply is still handled only while the state is set.
        RequestShare();
        InitFragment();
        sv_friend = (LinearLayout) view.findViewById(R.id.sv_friend);
        referencelist = (ListView) view.findViewById(R.id.friend_request_list);
        referencelist.setFocusable(false);

        return view;
    }

    private void RequestShare() {
        ShareRequest loRequest = new ShareRequest();
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String json = NewOnce.newGson().toJson(loRequest);
        HttpMessageTool.GetInst().Request("5002", json,
                "5002");

    }

    private void InitFragment() {
        // The child is added into R.id.share through the child fragment manager. It is kept in
        // moFragmentShare so that onMessage can forward the 1045 reply to it.
        FragmentShare loFragmentShare = new FragmentShare(getActivity());
        moFragmentShare = loFragmentShare;
        getChildFragmentManager().beginTransaction()
                .add(R.id.share, loFragmentShare).commit();
    }

    private void getdata() {
        // The list is cleared first, so a repeated 6032 reply replaces the entries instead of
        // duplicating them. Nothing is shown unless the reply's isTrue flag is set.
        if (list != null) {
            list.clear();
            InviteGridResult invitegridresult = UserDataMgr.getGoInviteGridResult();
            if (invitegridresult.p.isTrue == true) {
                // A null score list shows a toast and leaves the adapter untouched.
                if (invitegridresult.p.recomScoreList != null) {
                    for (int i = 0; invitegridresult.p.recomScoreList.size() > i; i++) {
                        // Each score entry becomes one Reference holding its recomName and
                        // allScore.
                        reference = new Reference();
                        reference.setDirectReference(invitegridresult.p.recomScoreList
                                .get(i).recomName);
                        reference.setPoints(invitegridresult.p.recomScoreList
                                .get(i).allScore);
                        list.add(reference);
                    }
                    if (list.size() != 0) {
                        showhide.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        data.setVisibility(View.GONE);
                        if (nodata.getVisibility() == View.GONE) {
                            nodata.setVisibility(View.GONE);
                        }
                    } else {
                        showhide.setVisibility(View.GONE);
                        data.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                    }

                    // The adapter is built once over list, so later replies only refill list and
                    // notify it. The header is added before setAdapter, because older ListView
                    // versions reject headers added after an adapter is set.
                    if (referenceAdapter == null) {
                        referenceAdapter = new MyAdapter<Reference>(mContext, list,
                                R.layout.item_list_friend_request_activity) {

                            @Override
                            public void convert(ViewHolder helper, int posittion,
                                                Reference item) {
                                helper.setText(R.id.friend_request_directReference,
                                        item.getDirectReference());
                                helper.setText(R.id.friend_request_points, "200拍币");

                            }
                        };
                        referencelist.addHeaderView(headitem);
                        referencelist.setAdapter(referenceAdapter);
                    }
                    referenceAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "没有邀请数据", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    private void initdata() {
        // 二维码
        {
            // Returns without drawing anything until a 1045 reply has been cached.
            InviteCodeAddressResult mInviteCodeAddressResult = UserDataMgr.getGoInviteCodeAddressResult();
            if (mInviteCodeAddressResult==null){
                return;
            }
            // The invitation URL is Constant.DMS_URL followed by the DIAMOND_URL string resource;
            // it is not read from the cached reply.
            invitationUrl = Constant.DMS_URL + getActivity().getResources()
                    .getText(R.string.DIAMOND_URL)
                    .toString();
            LogUtil.d("*************" + invitationUrl);
            // 1-先判断有没有二维码,没有生成二维码，并生成显示
            if (invitationUrl != null && !"".equals(invitationUrl)
                    && invitationUrl.length() >= 1) {
                // The progress dialog is created once and reused. onMessage cancels it right after
                // initdata returns.
                InitQRImg();
                if (null == moProgressDialog) {
                    moProgressDialog = new MyProgressDialog(getActivity());
                }
                moProgressDialog.show();
            }
        }

    }

    /**
     * Scales the whole source into an r-by-r square at the top-left of a canvas the size of the
     * source, where r is the shorter side. Example: a 300x200 bitmap gives r = 200, so the result
     * is 300x200 with the squeezed image in its left 200x200 square.
     */
    private Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int r = 0;
        // 取最短边做边长
        if (width > height) {
            r = height;
        } else {
            r = width;
        }
        // 构建一个bitmap
        Bitmap backgroundBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // new一个Canvas，在backgroundBmp上画图
        Canvas canvas = new Canvas(backgroundBmp);
        Paint paint = new Paint();
        // 设置边缘光滑，去掉锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // 宽高相等，即正方形
        RectF rect = new RectF(0, 0, r, r);
        // 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
        // 且都等于r/2时，画出来的圆角矩形就是圆形
        canvas.drawRoundRect(rect, r / 2, r / 2, paint);
        // 设置当两个图形相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        // canvas将bitmap画在backgroundBmp上
        canvas.drawBitmap(bitmap, null, rect, paint);
        return backgroundBmp;
    }

    private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
        // Null input gives null. A failure while scaling or cropping also returns null instead of
        // throwing, and the scaled copy is recycled once the crop is taken.
        if (null == bitmap) {
            return null;
        }

        Bitmap center_squre_scale_bitmap = null;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 以原图宽度作为正方形边长
        final int edgeLength = bitmapWidth;
        // 原图中够正方形边长的直接返回
        if (bitmapWidth <= edgeLength || bitmapHeight <= edgeLength) {
            return bitmap;
        }

        // 将短的一边缩放为正方形边长，另一边相应缩放（保持宽高比）
        int scaledWidth = bitmapWidth > bitmapHeight ? Math
                .max(bitmapWidth, bitmapHeight) * edgeLength / Math.min(bitmapWidth,
                bitmapHeight) : edgeLength;
        int scaledHeight = bitmapWidth > bitmapHeight ? edgeLength
                : Math.max(bitmapWidth,
                bitmapHeight) * edgeLength / Math.min(bitmapWidth, bitmapHeight);
        Bitmap scaledBitmap;

        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                    scaledHeight, true);
        } catch (Exception e) {
            return null;
        }

        // 截取中心正方形区域
        int xTopLeft = (scaledWidth - edgeLength) / 2;
        int yTopLeft = (scaledHeight - edgeLength) / 2;

        try {
            center_squre_scale_bitmap = Bitmap.createBitmap(scaledBitmap,
                    xTopLeft, yTopLeft, edgeLength, edgeLength);
            scaledBitmap.recycle();
        } catch (Exception e) {
            return null;
        }

        return center_squre_scale_bitmap;
    }

    @Override
    public void onClick(View v) {
        Bundle loBundle = NewOnce.newBundle();
        loBundle.putString("url", invitationUrl);
        switch (v.getId()) {
            // The button opens ErnieRecordActivity with an int extra named prize set to 9; the
            // case then falls through to the break under default.
            case R.id.button1:
                Bundle bundle = new Bundle();
                bundle.putInt("prize", 9);
                Intent intent = new Intent(mContext,ErnieRecordActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            default:
                break;
        }

    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {

        // Replies are dropped unless the state flag is set and the fragment is resumed. Both
        // setFragment_state(true) and a live view are therefore needed before any handler touches
        // the views.
        if (!isFragment_state()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        // The 1045 reply is cached before initdata runs, because initdata reads it back from
        // UserDataMgr. The dialog is cancelled last, so it closes even though initdata has just
        // shown it.
        if (astrMessage.equals("1045")) {
            InviteCodeAddressResult mInviteCodeAddressResult = NewOnce
                    .gson().fromJson(astrJson,
                            InviteCodeAddressResult.class);
            UserDataMgr.setGoInviteCodeAddressResult(mInviteCodeAddressResult);
            initdata();
            if (moFragmentShare != null) {
                moFragmentShare.onMessage(astrMessage,astrJson);
            }
            if (moProgressDialog != null) {
                moProgressDialog.cancel();
            }
        }else if (astrMessage.equals("6032")) {
            InviteGridResult mInviteGridResult = NewOnce
                    .gson().fromJson(astrJson,
                            InviteGridResult.class);
            // The grid result is cached first because getdata reads it from UserDataMgr instead of
            // taking it as an argument.
            UserDataMgr.setGoInviteGridResult(mInviteGridResult);
            getdata();
        }else if (astrMessage.equals("5002")){
            ShareResult result = NewOnce.gson().fromJson(astrJson, ShareResult.class);
            UserDataMgr.setGoExtendInfos(result.p.extendInfo);
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
    /**
     * Both request builders take the user id and token from the cached user info, which must
     * already be loaded. A null from the NewOnce factory skips the request.
     */
    private void InviteCodeAddressRequest() {
        InviteCodeAddressRequest loRequest = NewOnce
                .InviteCodeAddressRequest();
        if (null != loRequest) {
            loRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String json = NewOnce.newGson().toJson(loRequest);
            HttpMessageTool.GetInst().Request("1045", json,
                    "1045");
        }

    }
    private void InviteGridRequest() {
        InviteGridRequest loRequest = NewOnce
                .newInviteGridRequest();
        if (null != loRequest) {
            loRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String json = NewOnce.newGson().toJson(loRequest);
            HttpMessageTool.GetInst().Request("6032", json,
                    "6032");
        }
    }
    /**
     * initdata shows this dialog and the 1045 handler cancels it.
     */
    MyProgressDialog moProgressDialog = null;
    String filePath = "";
    private String getFileRoot(Context context) {
        // App-specific external storage is used when mounted. getExternalFilesDir can still return
        // null, and then internal files storage is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }
    private void InitQRImg() {

        // The stored version records which app version wrote the cached QR image; it reads as
        // empty when nothing has been saved.
        String featureCodeVersion = mContext.getSharedPreferences("saveUserPwd", Context.MODE_PRIVATE)
                .getString("VersionforFriend", "");
        filePath = getFileRoot(mContext) + File.separator + "qr_"
                + UserDataMgr.getPhoneNumber() + ".jpg";
        File file = new File(filePath);
        // The cached file is reused only if it exists and was written under the current version
        // name. Otherwise a 500x500 QR code of invitationUrl is generated, with the launcher icon
        // as logo, and written to filePath. Example: after an update changes the version name, the
        // comparison fails once, the image is regenerated and the new name is saved.
        if(file.exists() && featureCodeVersion.equals(getVersion())) {
            Bitmap lobitmap = centerSquareScaleBitmap(BitmapFactory.decodeFile(filePath));
            iv_dimension.setImageBitmap(lobitmap);
        } else {
            boolean success = QRCodeUtil.createQRImage(invitationUrl, QR_WIDTH,QR_HEIGHT, BitmapFactory.decodeResource(getResources(), com.easemob.easeui.R.drawable.ic_launcher),filePath);
            // The version is saved and the image shown only when generation succeeds. On failure
            // the view keeps its previous image and the next call tries again.
            if (success) {
                saveVersion();
                Bitmap lobitmap = centerSquareScaleBitmap(BitmapFactory.decodeFile(filePath));
                iv_dimension.setImageBitmap(lobitmap);
            }
        }
    }
    private void saveVersion() {
        SharedPreferences sp = mContext.getSharedPreferences("saveUserPwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("VersionforFriend", getVersion());
        editor.commit();
    }
    private String getVersion() {
        // Returns null if the package info cannot be read. InitQRImg then never matches the stored
        // version and regenerates the image on every call.
        String version = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
    public boolean isFragment_state() {
        return fragment_state;
    }

    public void setFragment_state(boolean fragment_state) {
        this.fragment_state = fragment_state;
        // Activating the fragment requests both the invitation address and the referral list.
        // Deactivating sends nothing, and replies are then ignored.
        if (this.fragment_state) {
            InviteCodeAddressRequest();
            InviteGridRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
