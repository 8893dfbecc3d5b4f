/*
 * Shows the five prize slots of the draw home screen and keeps them in step with the cached draw
 * data in UserDataMgr. onCreateView builds one PrizeItem per slot and fills the slots through
 * InitPrzeItem. After that, message "3005" refills the slots and "3014" rewrites their remaining
 * counts. A tap on a slot stores the chosen prize id and draw id in loPrizeId and loperiods and
 * sends request "3013". The "3013" branch of onMessage then reads those two fields to open a
 * goods-link page or an exchange page, so a click must come before that message. Slot 5 depends on
 * enrollment: without it, slot 5 shows an endlessly pulsing tip image that UpdateImg5 or release
 * cancel.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.Util;

import java.util.ArrayList;
import java.util.List;

/////////////////////////////////////////////////////////////////////////////
//抽奖首页显示
/////////////////////////////////////////////////////////////////////////////
public class ErniePrizeFragment extends FragmentBase {
    /**
     * Public references to the five slot images, assigned in InitWiget together with the matching
     * moPrizeList entries.
     */
    public ImageView moImg1;
    public ImageView moImg2;
    public ImageView moImg3;
    public ImageView moImg4;
    public ImageView moImg5;
        /**
         * Public references to the five slot backgrounds, assigned in InitWiget like the images
         * above.
         */
        public LinearLayout moBg1;
        public LinearLayout moBg2;
        public LinearLayout moBg3;
        public LinearLayout moBg4;
        public LinearLayout moBg5;

    /**
     * Host activity, cast in onCreateView; InitWiget registers it as the click listener of every
     * slot image.
     */
    HeadBaseActivity moRoot = null;

    /**
     * Slot views in display order: index 0 to 4 hold slots 1 to 5, so index 4 is always the
     * enrollment-dependent fifth slot.
     */
    List<PrizeItem> moPrizeList = new ArrayList<>();
    /**
     * Hidden in onCreateView when the draw type is 2.
     */
    public TextView prize_num5;

    public static final int STATE_UNENROLL = 2;
    /**
     * Copied from the refresh data's type in updatePrizeCount; CheckPrizeImg5 opens the
     * fifth-prize picker only when it equals STATE_UNENROLL.
     */
    public int miState;
    /**
     * Latest pulse animation on slot 5, kept so UpdateImg5 and release can cancel it.
     */
    ScaleAnimation animF_Prize = null;

    /**
     * Groups the image, background and remaining-count text of one slot.
     */
    class PrizeItem{
        public ImageView moImg;
        public LinearLayout moBg;
        public TextView moPrizeCount = null;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view rather than
        // adding it to the container itself.
        View loView = inflater.inflate(R.layout.ernie_item_top, container, false);
        // Any failure during setup, such as missing cached price data, is only printed, and the
        // view is still returned, possibly half filled.
        try {
            // Must be set before InitWiget, which passes it to setOnClickListener for each slot.
            moRoot = (HeadBaseActivity)getActivity();
            InitWiget(loView);
            // Runs after InitWiget because it writes into the PrizeItems that InitWiget creates.
            InitPrzeItem();
            prize_num5 = (TextView)loView.findViewById(R.id.prize_num5);

            ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
            // For draw type 2 the fifth count is hidden; OnClick also ignores slot taps for this
            // type.
            if (loShowPriceResult.p.Ernie.type == 2){
                prize_num5.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
             e.printStackTrace();
        }

        return loView;
    }

    private void InitWiget(View aoRoot){
        if (aoRoot == null){
            return;
        }
        // Cleared first so that building the views again does not leave stale items ahead of the
        // new ones and shift the slot indices.
        moPrizeList.clear();
        PrizeItem loPrizeItem = new ErniePrizeFragment.PrizeItem();
        loPrizeItem.moImg =moImg1 =  Util.$(aoRoot, R.id.ernie_prize_img1);
        loPrizeItem.moImg.setOnClickListener(moRoot);
        // Tags 1 to 5 are read back in OnClick, which subtracts 1 to index the prize list.
        loPrizeItem.moImg.setTag(new Integer(1));

        loPrizeItem.moBg = moBg1 =  Util.$(aoRoot, R.id.ernie_prize_bg1);
        loPrizeItem.moPrizeCount  =  Util.$(aoRoot, R.id.prize_number1);
        moPrizeList.add(loPrizeItem);

        loPrizeItem = new ErniePrizeFragment.PrizeItem();
        loPrizeItem.moImg =moImg2=  Util.$(aoRoot, R.id.ernie_prize_img2);
        loPrizeItem.moImg.setOnClickListener(moRoot);
        loPrizeItem.moImg.setTag(new Integer(2));
        loPrizeItem.moBg = moBg2 =  Util.$(aoRoot, R.id.ernie_prize_bg2);
        loPrizeItem.moPrizeCount  =  Util.$(aoRoot, R.id.prize_number2);
        moPrizeList.add(loPrizeItem);

        loPrizeItem = new ErniePrizeFragment.PrizeItem();
        loPrizeItem.moImg = moImg3 =Util.$(aoRoot, R.id.ernie_prize_img3);
        loPrizeItem.moImg.setOnClickListener(moRoot);
        loPrizeItem.moImg.setTag(new Integer(3));
        loPrizeItem.moBg = moBg3 =  Util.$(aoRoot, R.id.ernie_prize_bg3);
        loPrizeItem.moPrizeCount  =  Util.$(aoRoot, R.id.prize_number3);
        moPrizeList.add(loPrizeItem);

        loPrizeItem = new ErniePrizeFragment.PrizeItem();
        loPrizeItem.moImg = moImg4 = Util.$(aoRoot, R.id.ernie_prize_img4);
        loPrizeItem.moImg.setOnClickListener(moRoot);
        loPrizeItem.moImg.setTag(new Integer(4));
        loPrizeItem.moBg = moBg4 =  Util.$(aoRoot, R.id.ernie_prize_bg4);
        loPrizeItem.moPrizeCount  =  Util.$(aoRoot, R.id.prize_number4);
        moPrizeList.add(loPrizeItem);

        loPrizeItem = new ErniePrizeFragment.PrizeItem();
        loPrizeItem.moImg = moImg5 = Util.$(aoRoot, R.id.ernie_prize_img5);
        loPrizeItem.moImg.setOnClickListener(moRoot);
        loPrizeItem.moImg.setTag(new Integer(5));
        loPrizeItem.moBg = moBg5 = Util.$(aoRoot, R.id.ernie_prize_bg5);
        loPrizeItem.moPrizeCount  =  Util.$(aoRoot, R.id.prize_number5);
        moPrizeList.add(loPrizeItem);
    }

    ////////////////////////////////////////////////////////////////////////
    // 消息处理函数
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void onMessage(String astrMessage, String astrJson) {
         // Messages are dropped while the fragment is not resumed, so slots stay as they were
         // until a later message or onCreateView.
         if (isResumed() == false) {
            return;
        }
        if (astrMessage.equals("3005")) {
            if (isResumed() ){
                InitPrzeItem();
            }
        }else if (astrMessage.equals("3014")){
             updatePrizeCount();
         }else if (astrMessage.equals("3013") ){
             // The parsed details are cached in UserDataMgr before the target page is chosen.
             PrizeDetailsResult mDetailsResult = NewOnce.newGson().fromJson(astrJson, PrizeDetailsResult.class);
             UserDataMgr.setGoPrizeDetailsResult(mDetailsResult);
             // With a goods link, ErnieRecordActivity opens with the link and the numeric prize
             // id; Integer.valueOf throws if loPrizeId is not a number.
             if (null != mDetailsResult.p.Prize.goodsLinkUrl && !mDetailsResult.p.Prize.goodsLinkUrl.isEmpty()){//转入商品详情页面
                 int prizeDetails = 1;
                 Bundle bundle = NewOnce.bundle();
                 bundle.putInt("prize",31);
                 bundle.putInt("prizeDetails",prizeDetails);
                 bundle.putInt("id",Integer.valueOf(loPrizeId));
                 bundle.putString("goodsLinkUrl",mDetailsResult.p.Prize.goodsLinkUrl);
                 AppManager.getAppManager().OpenActivity(getActivity(),ErnieRecordActivity.class,bundle);
             }else {//转入兑换页面
                 // Without a link, First opens with the prize id and draw id from the last click,
                 // passed as strings.
                 Bundle loBundle = NewOnce.bundle();
                 loBundle.putCharSequence("prizeId", loPrizeId);
                 loBundle.putCharSequence("periods", loperiods);
                 AppManager.getAppManager().OpenActivity(getActivity(), First.class,loBundle);
             }
         }

    }

    /////////////////////////////////////////////////////////////////////////////
    //更新奖品个数
    //////////////////////////////////////////////////////////////////////////////
    private   void updatePrizeCount() {

        // Remaining count per slot is awardMaxCount minus awardCount; for example max 10 and count
        // 3 show "7".
        RefreshPrizeDataResult loRet = UserDataMgr.GetRefreshPrizeData();
        // miState is taken before the array checks, so it updates even when a count array is
        // empty.
        miState = loRet.p.type;
        // A missing or empty array leaves every count text unchanged.
        if (loRet == null || loRet.p.awardMaxCount == null || loRet.p.awardMaxCount.length <= 0){
            return;
        }

        if (loRet == null || loRet.p.awardCount == null || loRet.p.awardCount.length <= 0){
            return;
        }
        for (int liNum = 0; liNum < moPrizeList.size(); liNum++){
            // Only slots covered by both arrays are written; with arrays of length 3, slots 4 and
            // 5 keep their text.
            if (liNum < loRet.p.awardCount.length && liNum < loRet.p.awardMaxCount.length){

                if (moPrizeList.get(liNum).moPrizeCount == null){
                    continue;
                }
                moPrizeList.get(liNum).moPrizeCount.setText("" + (loRet.p.awardMaxCount[liNum] - loRet.p.awardCount[liNum]) );
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
     //根据数据更新奖品信息
    //////////////////////////////////////////////////////////////////////////////
    public void InitPrzeItem() {
        // With no cached data or an empty prize list, the slots keep whatever they showed before.
        ShowPriceResult loResult = UserDataMgr.GetShowPriceResult();
        if (loResult == null || loResult.p.prizeList == null || loResult.p.prizeList.isEmpty()){
            return;
        }

        int liCount = loResult.p.prizeList.size();
        // Images and counts are cleared first, so slots that the new list does not name end up
        // blank.
        for (int liNum = 0; liNum < moPrizeList.size(); liNum++){
            moPrizeList.get(liNum).moImg.setImageBitmap(null);
            moPrizeList.get(liNum).moPrizeCount .setText("");
        }
        // The first four list entries (fewer when the room has fewer prizes) fill slots 1 to 4.
        for (int liNum = 0; liNum < 4 && liNum < liCount; liNum++){
            // prizeGrade picks the slot: grade "3" gives index 2, and grades above 5 fail the size
            // check and are skipped.
            int liPrizeNum = String_U.Sring2Int(loResult.p.prizeList.get(liNum).prizeGrade, 0) - 1;
            if (liPrizeNum < moPrizeList.size()){
                // Index 4 is the fifth slot: its real image shows only when enrolled; otherwise it
                // gets the pulsing tip image.
                if (liPrizeNum == 4){
                    if ( loResult.p.enroll != null){
                        ImageLoaderUtil.loadImage(loResult.p.prizeList.get(liNum).prizeImg,  moPrizeList.get(liPrizeNum).moImg);
                    }else {
                         moPrizeList.get(liPrizeNum).moImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.f_prize_tip));
                        UpdateViewAnimate(moPrizeList.get(liPrizeNum).moImg);
                    }
                }else {
                    // Slots 1 to 4 show the prize image and its places count.
                    ImageLoaderUtil.loadImage(loResult.p.prizeList.get(liNum).prizeImg,  moPrizeList.get(liPrizeNum).moImg);
                    moPrizeList.get(liPrizeNum).moImg.setVisibility(View.VISIBLE);
                    if ( moPrizeList.get(liPrizeNum).moPrizeCount != null){
                        moPrizeList.get(liPrizeNum).moPrizeCount.setText(""+ loResult.p.prizeList.get(liNum).places);
                    }
                    // While not enrolled, each such entry resets slot 5 to the tip image and
                    // starts a new pulse, which replaces animF_Prize.
                    if (loResult.p.enroll == null){
                        moPrizeList.get(4).moImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.f_prize_tip));
                        UpdateViewAnimate(moPrizeList.get(4).moImg);
                    }
                }
            }

        }
        // Entries from index 4 on are candidates for slot 5; the one whose id matches the enrolled
        // prizeId is loaded, and if several match the last one wins.
        for (int liNum = 4; loResult.p.enroll != null && liNum < liCount; liNum++){
            if (loResult.p.enroll.prizeId == String_U.Sring2Int(loResult.p.prizeList.get(liNum).id, 0)){
                ImageLoaderUtil.loadImage(loResult.p.prizeList.get(liNum).prizeImg,  moPrizeList.get(4).moImg);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    //判断是否报名
    //////////////////////////////////////////////////////////////////////////////
    private  boolean CheckPrizeImg5(){
        ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
        if (loShowPriceResult == null){
            return false;
        }
        if( loShowPriceResult.p.enroll == null){
            ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
            if (loInfo == null || loInfo.p == null || loInfo.p.enroll != null || miState != STATE_UNENROLL){
                return false;
            }
            Bundle loParam = NewOnce.bundle();
            loParam.putInt("type", 1);
            // FifthPrizeSel opens for a result with request code 3 and type 1, and only while
            // miState equals STATE_UNENROLL.
            AppManager.getAppManager().OpenActivityForResultWithParam(getActivity(),
                    FifthPrizeSel.class, 3, loParam);
            return false;
        }
            return  true;
    }


    @Override
    public boolean OnClick(View aoView) {
        switch (aoView.getId()) {
            case R.id.ernie_prize_img1:
            case R.id.ernie_prize_img2:
            case R.id.ernie_prize_img3:
            case R.id.ernie_prize_img4:
                // Draw type 2 consumes the tap without a request.
                if (UserDataMgr.GetShowPriceResult().p.Ernie.type == 2){
                    return true;
                }
                try{
                    if (aoView.getId() == R.id.ernie_prize_img5 && !CheckPrizeImg5()){
                        return true;
                    }
                    loPrizeId = aoView.getTag()+"";
                    if (loPrizeId == null){
                        return  true;
                    }
                    // Tag n selects prizeList entry n-1 by list position, not by grade; if that
                    // lookup throws, loPrizeId keeps the tag text, so the slot number is
                    // requested.
                    loPrizeId = UserDataMgr.GetShowPriceResult().p.prizeList.get((Integer)   aoView.getTag() - 1).id;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Kept for the exchange page that the "3013" message may open.
                loperiods = UserDataMgr.GetShowPriceResult().p.Ernie.id+"";
                // Integer.valueOf throws NumberFormatException if the id is not numeric.
                RequestPrizeDetails(Integer.valueOf(loPrizeId));
                return true;
            case R.id.ernie_prize_img5:
                if (UserDataMgr.GetShowPriceResult().p.Ernie.type == 2){
                    return true;
                }
                try{
                    // While not enrolled, CheckPrizeImg5 handles the tap and no request is sent.
                    if (aoView.getId() == R.id.ernie_prize_img5 && !CheckPrizeImg5()){
                        return true;
                    }
                    // Slot 5 requests the enrolled prize rather than a list entry.
                    loPrizeId = "" + UserDataMgr.GetShowPriceResult().p.enroll.prizeId;
                }catch (Exception e){
                    e.printStackTrace();
                }
                loperiods = UserDataMgr.GetShowPriceResult().p.Ernie.id+"";
                RequestPrizeDetails(Integer.valueOf(loPrizeId));
                break;
        }
        return false;
        }
    //替换prizeimg5
    public void UpdateImg5(  String astrImgUrl){
        // Loads the chosen image into slot 5 and cancels the pulse; clearing animF_Prize makes a
        // later release do nothing.
        ImageLoaderUtil.loadImage(astrImgUrl,  moPrizeList.get(4).moImg);
        moPrizeList.get(4).moImg.setVisibility(View.VISIBLE);
       if(animF_Prize!=null){
           animF_Prize.cancel();
           animF_Prize=null;
       }
    }
    /**
     * Hold the last tapped prize id and draw id until the "3013" branch of onMessage reads them.
     */
    private String loPrizeId;
    private String loperiods;
    /**
     * Sends the user id, token and prize id as Gson JSON under code "3013", the same code the
     * onMessage branch matches.
     */
    protected void RequestPrizeDetails(int id) {
        Gson gson = NewOnce.gson();
        PrizeDetailsRequest prizeDetailRequest = NewOnce.prizedetailsrequest();
        prizeDetailRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        prizeDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        prizeDetailRequest.p.prizeId = "" + id;
        String json = gson.toJson(prizeDetailRequest);
        HttpMessageTool.GetInst().Request("3013", json, "3013");
    }
    private void UpdateViewAnimate(  View aoView){
        // Scales from 0 to 1.4 around the parent centre every 800 ms with no repeat limit, so it
        // runs until cancel is called.
        animF_Prize = new ScaleAnimation(0.0f, 1.4f, 0.0f,
                1.4f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT,
                0.5f);
        aoView.setAnimation(animF_Prize);
        animF_Prize.setDuration(800);
      animF_Prize.setRepeatCount(ScaleAnimation.INFINITE);
        animF_Prize.start();
        animF_Prize.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });
    }

    /**
     * Cancels any pulse and drops the reference; a second call does nothing.
     */
    public void release(){
        if(animF_Prize!=null){
            animF_Prize.cancel();
            animF_Prize=null;
        }
    }
}
