/*
 * A fragment for a lottery room that shows up to five joiners' avatars and names and a chest the
 * user shakes or taps to draw. Draw requests (tag 3010) go out only when the cached
 * ShowPriceResult holds an Ernie; the reply is stored in UserDataMgr and starts the chest
 * animation. When that animation ends, a toast names the kind of prize won, and the host activity
 * is closed once no lottery count remains. Replies tagged 3014 fill the joiner slots from the
 * cached refresh data, but only after the view has been created. The flags mbAnimationFinish and
 * mbShake stop Shake from starting a second draw while one is pending or animating.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeGoodRoomErnie extends FragmentBase{


    /**
     * Parallel slot lists: index i shows joiner i from the refresh data, and both are rebuilt on
     * each onCreateView.
     */
    List<ImageView> moImgList = new ArrayList<>();
    List<TextView> moTextViewList = new ArrayList<>();

    /**
     * Number of joiners already shown; InitUserImg starts from here so only newer entries are
     * loaded.
     */
    int miJoinNumber = 0;
    /**
     * Cleared when the chest fade starts and set when it ends; mbShake is set when Shake sends a
     * draw and cleared at the same end.
     */
    boolean mbAnimationFinish = true;
    boolean mbCreate = false;
    boolean mbShake = false;

    ImageView img_joiner1;
    ImageView img_joiner2;
    ImageView img_joiner3;
    ImageView img_joiner4;
    ImageView img_joiner5;

    ImageView img_chest;
    TextView tv_joiner1;
    TextView tv_joiner2;
    TextView tv_joiner3;
    TextView tv_joiner4;
    TextView tv_joiner5;


    AnimationDrawable animationDrawable= null;

    /**
     * Acts only when no animation is running and no shake is pending; without a cached Ernie it
     * returns and nothing changes. The chest stays unclickable until the animation end makes it
     * clickable again.
     */
    public void Shake()
    {
        if (mbAnimationFinish && !mbShake) {
            ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
            if (loPriceData == null || loPriceData.p.Ernie == null)
                return;
            RequestErnieRet();
            img_chest.setClickable(false);
            mbShake = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entertainment_room, null);
        img_chest = (ImageView) view.findViewById(R.id.img_chest);
        // The host activity is the click listener, so it must be a HeadBaseActivity or this cast
        // throws ClassCastException.
        img_chest.setOnClickListener((HeadBaseActivity)getActivity());

        // Reset here because the view can be created again; the old slot views are dropped and the
        // count goes back to 0, so every joiner is loaded again.
        moImgList.clear();
        moTextViewList.clear();
        miJoinNumber = 0;
        img_joiner1 = (ImageView) view.findViewById(R.id.img_joiner1);
        img_joiner1.setImageBitmap(null);
        moImgList.add(img_joiner1);
        img_joiner2 = (ImageView) view.findViewById(R.id.img_joiner2);
        img_joiner2.setImageBitmap(null);
        moImgList.add(img_joiner2);
        img_joiner3 = (ImageView) view.findViewById(R.id.img_joiner3);
        img_joiner3.setImageBitmap(null);
        moImgList.add(img_joiner3);
        img_joiner4 = (ImageView) view.findViewById(R.id.img_joiner4);
        img_joiner4.setImageBitmap(null);
        moImgList.add(img_joiner4);
        img_joiner5 = (ImageView) view.findViewById(R.id.img_joiner5);
        img_joiner5.setImageBitmap(null);
        moImgList.add(img_joiner5);

        tv_joiner1 = (TextView) view.findViewById(R.id.tv_joiner_name1);
        tv_joiner1.setText("");
        moTextViewList.add(tv_joiner1);

        tv_joiner2 = (TextView) view.findViewById(R.id.tv_joiner_name2);
        tv_joiner2.setText("");
        moTextViewList.add(tv_joiner2);

        tv_joiner3 = (TextView) view.findViewById(R.id.tv_joiner_name3);
        tv_joiner3.setText("");
        moTextViewList.add(tv_joiner3);

        tv_joiner4 = (TextView) view.findViewById(R.id.tv_joiner_name4);
        tv_joiner4.setText("");
        moTextViewList.add(tv_joiner4);

        tv_joiner5 = (TextView) view.findViewById(R.id.tv_joiner_name5);
        tv_joiner5.setText("");
        moTextViewList.add(tv_joiner5);

        // Marks the slots as ready; 3014 messages that arrive earlier are ignored.
        mbCreate = true;
        return view;
    }

    @Override
    public void onMessage(String strMessage, final String strJson) {
        if (strMessage.equals("3014")) {
            RefreshPrizeDataResult loRet = UserDataMgr.GetRefreshPrizeData();
            ShowPriceResult loRoomInfo = UserDataMgr.GetShowPriceResult();

            if (loRet != null &&  loRoomInfo != null && loRoomInfo.p.enroll != null && mbCreate)
            {
                InitUserImg();
             }
        } else if (strMessage.equals("3010")) {
            // Stored before initAnim because the animation-end listener reads the result back from
            // UserDataMgr.
            ErnieResult loRet = NewOnce.newGson().fromJson(strJson, ErnieResult.class);
            UserDataMgr.SetErnieResultData(loRet);
            initAnim();
            img_chest.setClickable(false);
        }
    }

    @Override
    public boolean OnClick(View v) {

        switch (v.getId())
        {
            case R.id.img_chest:
                RequestErnieRet();
                img_chest.setClickable(false);
                break;
        }
        return false;
    }

    private void initAnim(){
        // Fades from fully opaque to invisible over 1000 ms; a repeat count of 1 makes it run
        // twice, about two seconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(1);
        img_chest.startAnimation(alphaAnimation);
        // The animation2 resource must be a frame animation, otherwise the cast to
        // AnimationDrawable fails.
        img_chest.setImageResource(R.drawable.animation2);
        animationDrawable = (AnimationDrawable) this.img_chest.getDrawable();
        animationDrawable.start();
        img_chest.startAnimation(alphaAnimation);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mbAnimationFinish = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mbAnimationFinish = true;
                mbShake = false;
                img_chest.setClickable(true);
                ErnieResult loRet = UserDataMgr.GetErnieResultData();
                animationDrawable.stop();
                if (loRet != null) {
                    // Type 1 gives the free-order toast; any other type gives the paid-goods
                    // toast.
                    if(loRet.p.type == 1)
                    {
                        ToastUtils.makeText(getActivity(), "恭喜你,摇中了免单",1);
                    }
                    else
                        ToastUtils.makeText(getActivity(), "恭喜你,摇中付费商品",1);

                    ShowPriceResult loShowPrizeResult = UserDataMgr.GetShowPriceResult();
                    // Closes the host when room or enroll data is missing or when lotteryCount
                    // minus 1 is 0 or less: a count of 1 closes, a count of 3 stays open.
                    if (loShowPrizeResult == null || loShowPrizeResult.p.enroll == null ||
                            loShowPrizeResult.p.enroll.lotteryCount - 1 <= 0) {

                        ((HeadBaseActivity) getActivity()).CloseActivity();
                    }
                }
            }
        });

    }

    private void InitUserImg() {

        RefreshPrizeDataResult loRet = UserDataMgr.GetRefreshPrizeData();
        ShowPriceResult loRoomInfo = UserDataMgr.GetShowPriceResult();
        if (loRet != null &&  loRoomInfo != null &&
                loRet.p.userLogo != null && loRet.p.userName != null) {
            // Loads only the new entries: with 3 shown and 5 logos it loads indices 3 and 4, then
            // sets the count to 5. Indexes past the five slots are skipped, and a name is set only
            // when the names array is long enough.
            for (int i = miJoinNumber; i < loRet.p.userLogo.length; i++) {
                if (i < moImgList.size())
                    ImageLoaderUtil.loadImage(loRet.p.userLogo[i],moImgList.get(i));
                if (i < moTextViewList.size() && i < loRet.p.userName.length)
                    moTextViewList.get(i).setText(loRet.p.userName[i]);
            }
            miJoinNumber = loRet.p.userLogo.length;
        }
    }

    /**
     * Sends the draw with the cached Ernie id as ernieId; without cached room data or an Ernie,
     * nothing is sent.
     */
    protected void RequestErnieRet() {

        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
        if (loPriceData != null && loPriceData.p.Ernie != null) {
            ErnieRequest ernieRequest = NewOnce.ernierequest();
            ernieRequest.p.userId = GetUserIdUtil.getUserId(getActivity());
            ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(getActivity());
            ernieRequest.p.ernieId = loPriceData.p.Ernie.id + "";
            String json = NewOnce.newGson().toJson(ernieRequest);
            HttpMessageTool.GetInst().Request("3010", json, "3010");
        }
    }
}
