/*
 * Shows a grid of five share targets and shares an invitation web link to the one the user taps,
 * through the Umeng social SDK. On view creation, init binds the buttons and sends request 1045
 * with the logged-in user's id and token. The reply arrives in onMessage, which stores the link in
 * invitationUrl. A click records the button id in shareId and calls toShare, which builds the link
 * card and launches the platform share. The shared umShareListener shows or dismisses the progress
 * dialog and toasts the outcome.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.Random;

import kankan.wheel.widget.MyProgressDialog;

public class FragmentShare extends FragmentBase implements View.OnClickListener{
    private View loView;
    private LinearLayout data;
    private LinearLayout nodata;
    private LinearLayout weixin;
    private LinearLayout weixin1;
    private LinearLayout QQ;
    private LinearLayout Qzone;
    private LinearLayout sina;
    Gson gson;
    /**
     * Id of the last tapped button; onClick writes it before calling toShare, which switches on it
     * to choose the platform.
     */
    int shareId;
    String url="";
    /**
     * Link used as the share target; it stays empty until onMessage handles the 1045 reply, and
     * toShare returns early while it is empty.
     */
    String invitationUrl="";
    /**
     * Rebuilt on every toShare call that has a non-empty link, then handed to
     * ShareAction.withMedia.
     */
    UMWeb web;

    @SuppressLint("ValidFragment")
    public FragmentShare(Context mContext) {
        super();
        this.mContext = mContext;
    }
    /**
     * getActivity() returns null until the fragment is attached, so mContext stays null on this
     * path; the share code calls getActivity() directly instead.
     */
    public FragmentShare() {
        this.mContext= getActivity();
    }
    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment manager;
        // init must run after this, since it looks up children of loView.
        loView =inflater.inflate(R.layout.share,container,false);
        init();
        return loView;
    }
    /**
     * Binds all five buttons to this fragment's onClick, then asks the server for the invitation
     * address; the answer comes back asynchronously through onMessage.
     */
    private  void init(){
        weixin=(LinearLayout)loView.findViewById(R.id.friend_request_weixin);
        weixin1=(LinearLayout)loView.findViewById(R.id.friend_request_weixin1);
        QQ=(LinearLayout)loView.findViewById(R.id.friend_request_qq);
        Qzone=(LinearLayout)loView.findViewById(R.id.friend_request_qzone);
        sina=(LinearLayout)loView.findViewById(R.id.friend_request_sina);
        weixin1.setOnClickListener(this);
        weixin.setOnClickListener(this);
        QQ.setOnClickListener(this);
        Qzone.setOnClickListener(this);
        sina.setOnClickListener(this);
        gson= NewOnce.newGson();
        InviteCodeAddressRequest loRequest= NewOnce.newInviteCodeAddressRequest();
        InviteCodeAddressRequest.Pramater loP =loRequest.p;
        // Concatenating with an empty string turns the numeric user id into the string the request
        // expects; this needs UserDataMgr to already hold the logged-in user.
        loP.userId=""+ UserDataMgr.getGoUserInfo().p.user.id;
        loP.tokenId= UserDataMgr.getGoUserInfo().p.tokenId;
        String lsJson = gson.toJson(loRequest);
        // The tag 1045 is sent as both message code and key, and onMessage matches on that same
        // code.
        HttpMessageTool.GetInst().Request("1045",lsJson,"1045");
    }
    @Override
    public void onClick(View v) {
        shareId=v.getId();
        switch (v.getId()){
            // Only Sina passes true, so only its description ends with invitationUrl; the other
            // platforms get the fixed site address instead.
            case R.id.friend_request_sina://新浪微博
                toShare(true);
                break;
            case  R.id.friend_request_qzone: //Qzone
               toShare(false);
                break;
            case R.id.friend_request_qq://QQ
                toShare(false);
                break;
            case R.id.friend_request_weixin1://朋友圈
                toShare(false);
                break;
            case R.id.friend_request_weixin://微信
                toShare(false);
                break;
        }
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // Any other message, or a 1045 reply with a null body, is ignored and leaves invitationUrl
        // unchanged.
        if (astrMessage=="1045"&&astrJson!=null){
            InviteCodeAddressResult loResult=gson.fromJson(astrJson,InviteCodeAddressResult.class);
            if (loResult!=null) {
                invitationUrl = Constant.CFG_VERSION_CONECTURL + loResult.p.invitationUrl;
                // The second assignment decides the stored link: Constant.DMS_URL followed by the
                // DIAMOND_URL string resource text.
                invitationUrl =Constant.DMS_URL + getActivity().getResources().getText(R.string.DIAMOND_URL).toString();
                LogUtil.d("*************"+invitationUrl);
                if (invitationUrl != null&&!"".equals(invitationUrl)&&invitationUrl.length()<1) {
                }
            }
        }
    }
    /**
     * Always returns false, so this fragment handles no FragmentBase clicks through this hook.
     */
    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
    /**
     * mWeiBo picks which link goes into the description text; the card's target link is always
     * invitationUrl.
     */
    private void  toShare(boolean mWeiBo){
        //分享链接
        String lsRequestUrl=invitationUrl;
        String  lsShareEditStr="";
        Random loRandom = new Random();
        //分享的内容
        if (UserDataMgr.getGoExtendInfos() != null) {
            if (UserDataMgr.getGoExtendInfos().size() > 0) {
                // nextInt(size) yields 0 to size-1; with 3 stored entries the index is 0, 1 or 2,
                // so each share may show different text.
                int liRandom = loRandom.nextInt(UserDataMgr.getGoExtendInfos().size());
                if (mWeiBo == true) {
                    lsShareEditStr = ((ShareResult.extendInfo) UserDataMgr.getGoExtendInfos().get(liRandom)).content+" "+invitationUrl;
                } else {
                    lsShareEditStr = ((ShareResult.extendInfo) UserDataMgr.getGoExtendInfos().get(liRandom)).content+" "+"http://www.share-site.example";
                }
            } else {
                if (mWeiBo == true) {
                    lsShareEditStr = "体验惊喜刺激，拿奖不是难题！独一无二的摇奖，花样百出的奖品，就等你来拿了！"+invitationUrl;
                } else {
                    lsShareEditStr = "体验惊喜刺激，拿奖不是难题！独一无二的摇奖，花样百出的奖品，就等你来拿了！http://www.share-site.example";
                }
            }
        }
        // Returning here gives no feedback, so taps made before the 1045 reply arrives do nothing.
        if (!TextUtils.isEmpty(lsRequestUrl)){
            if (lsRequestUrl.length()>0) {
                web = new UMWeb(lsRequestUrl);
                web.setTitle("我的钻石传媒");//标题
                web.setThumb(new UMImage(getActivity(), R.drawable.diamond_icon));  //缩略图
                web.setDescription(lsShareEditStr);
            }
        } else {
            return;
        }

        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        switch (shareId) {
            case R.id.friend_request_sina://新浪微博
                if (mShareAPI.isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                } else {
                    // 200 is passed to ToastUtils as the display duration; the same value is used
                    // for every toast here.
                    ToastUtils.makeText(getActivity(), "应用未安装", 200);
                }
                break;
            case  R.id.friend_request_qzone: //Qzone
                // Qzone availability is checked against the QQ client, not a separate Qzone entry.
                if (mShareAPI.isInstall(getActivity(),SHARE_MEDIA.QQ)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    ToastUtils.makeText(getActivity(), "应用未安装", 200);
                };
                break;
            case R.id.friend_request_qq://QQ
                if (mShareAPI.isInstall(getActivity(),SHARE_MEDIA.QQ)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                } else {
                    ToastUtils.makeText(getActivity(), "应用未安装", 200);
                };
                break;
            case R.id.friend_request_weixin1://朋友圈
                if (mShareAPI.isInstall(getActivity(),SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                } else {
                    ToastUtils.makeText(getActivity(), "应用未安装", 200);
                }
                break;
            case R.id.friend_request_weixin://微信
                if (mShareAPI.isInstall(getActivity(),SHARE_MEDIA.WEIXIN)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    ToastUtils.makeText(getActivity(), "应用未安装", 200);
                };
                break;
            default:
                break;

        }
    }
    /**
     * Shared by all five platforms; every ending callback (result, error or cancel) dismisses the
     * dialog and shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            progressDlg();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The null check covers an end callback arriving when onStart never created the
            // dialog.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            ToastUtils.makeText(getActivity(),"分享成功",200);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            ToastUtils.makeText(getActivity(),"分享失败",200);
            if (t!=null) {
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            ToastUtils.makeText(getActivity(),"分享取消",200);
        }
    };
    private MyProgressDialog progressDialog = null;
    /**
     * Creates the dialog lazily and reuses that one instance for later shares.
     */
    private void progressDlg() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(getActivity());
        }
        progressDialog.show();
    }

}
