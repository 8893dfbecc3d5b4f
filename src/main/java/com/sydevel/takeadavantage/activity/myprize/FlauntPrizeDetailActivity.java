/*
 * Shows one prize-flaunting post: the winner's avatar, name, post time, prize, round, grade, win
 * time, comment, satisfaction stars and up to three photos. initReplaceView inflates the layout
 * into the base frame, looks up the views, reads baskAwardId and mallDescription from the intent
 * and calls initData, which sends request 3027 through HttpMessageTool. The reply arrives in
 * OnMessage, which parses it with Gson, builds the one-row rating list and fills the views. The
 * intent's mallDescription sets how many stars are drawn, while the reply's value sets how many
 * are filled.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.entity.request.FlauntPrizeDetailRequest;
import com.sydevel.takeadvantage.entity.result.FlauntPrizeDetailResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @explain 晒奖详情
 */
public class FlauntPrizeDetailActivity extends HeadBaseActivity {
    private static final String FONT = "fonts/xibiaosong.TTF";
    private RatingBar ratingBar;
    ImageView prize_detail_headimg, flaunt_prize_img1, flaunt_prize_img2, flaunt_prize_img3;
    TextView tv_user_name, tv_winning_time, tv_user_feel, tv_get_goods, tv_get_periods, tv_prize_grade, tv_get_prize_time, tv_comment;
    RelativeLayout rl_flaunt1, rl_flaunt2, rl_flaunt3;
    LinearLayout prize_data_ll;
    private List<Map<String, Object>> data;
    private NoScrollListView listView;
    List<FlauntPrizeDetailResult.BawardDetails> list;
    /**
     * Post id read from the intent and sent as the key of request 3027.
     */
    String baskAwardId = "";
    String imgStr1="";
    String imgStr2="";
    String imgStr3="";
    boolean isLoad = false;
    /**
     * Star count for the rating bar, taken from the intent, or 0 if the extra is absent.
     */
    int mallDescription = 0;

    SweetAlertDialog sad;
    /**
     * Handles clicks from the warning dialog: code 1 dismisses the dialog held in sad, and other
     * codes do nothing.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    sad.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // login_text and btn_left both close the screen, while btn_top_right opens the prize list
        // screen.
        switch (v.getId()) {
            case R.id.login_text:
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.btn_top_right:
                OpenActivity(mContext, MyPrizeActivity.class);
                break;
        }
    }

    @Override
    public void appHead(View view) {
        top_text.setText("晒奖详情");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(mContext, R.layout.activity_flaunt_prize_detail, null);
        // The layout must be added before the lookups below, because findViewById on the activity
        // finds only views already attached to its content.
        base_content.addView(view);

        ratingBar = (RatingBar) findViewById(R.id.ratingbartt);
        listView = (NoScrollListView) findViewById(R.id.listview);
        prize_detail_headimg = (ImageView) findViewById(R.id.prize_detail_headimg);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_winning_time = (TextView) findViewById(R.id.tv_winning_time);
        tv_get_goods = (TextView) findViewById(R.id.tv_get_goods);
        tv_get_periods = (TextView) findViewById(R.id.tv_get_periods);
        tv_prize_grade = (TextView) findViewById(R.id.tv_prize_grade);
        tv_get_prize_time = (TextView) findViewById(R.id.tv_get_prize_time);
        tv_user_feel = (TextView) findViewById(R.id.tv_user_feel);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        flaunt_prize_img1 = (ImageView) findViewById(R.id.flaunt_prize_img1);
        flaunt_prize_img2 = (ImageView) findViewById(R.id.flaunt_prize_img2);
        flaunt_prize_img3 = (ImageView) findViewById(R.id.flaunt_prize_img3);
        rl_flaunt1 = (RelativeLayout) findViewById(R.id.rl_flaunt1);
        rl_flaunt2 = (RelativeLayout) findViewById(R.id.rl_flaunt2);
        rl_flaunt3 = (RelativeLayout) findViewById(R.id.rl_flaunt3);
        prize_data_ll = (LinearLayout) findViewById(R.id.prize_data_ll);
        isLoad = false;
        baskAwardId = getIntent().getStringExtra("baskAwardId");
        mallDescription = getIntent().getIntExtra("mallDescription", 0);
        // initData runs last so that baskAwardId is already set when the request is built.
        initData();


    }

    /**
     * Shows the rating as a one-row list instead of setting ratingBar directly. The view binder
     * sets the row's RatingBar from the float, makes it display-only, gives it mallDescription
     * stars and also stores it in ratingBar. For a reply value of 4.5 and an intent value of 5,
     * the row shows five stars with four and a half filled.
     */
    private void initRatingbarList(float afValue) {
        Map<String, Object> map;
        List<Map<String, Object>> mList;
        mList = new ArrayList<Map<String, Object>>();
        map = new HashMap<String, Object>();

        map.put("rating", afValue);

        mList.add(map);

        SimpleAdapter adapter = new SimpleAdapter(mContext, mList, R.layout.ratingbart, new String[]{"rating"}, new int[]{R.id.ratingbarm});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // afValue is boxed to a Float in the map, so this branch matches. Returning false
                // for any other case leaves the binding to SimpleAdapter's default.
                if ((view instanceof RatingBar) && (data instanceof Float)) {
                    ratingBar = (RatingBar) view;
                    ratingBar.setRating((float) data);
                    ratingBar.setIsIndicator(true);
                    ratingBar.setNumStars(mallDescription);
                } else {
                    return false;
                }
                return true;
            }
        });
        listView.setAdapter(adapter);
    }

    private List<Map<String, Object>> getData() {
        Map<String, Object> map;
        List<Map<String, Object>> mList;
        mList = new ArrayList<Map<String, Object>>();
        map = new HashMap<String, Object>();

        map.put("rating", 3f);

        mList.add(map);
        return mList;
    }

    /**
     * 请求晒奖详情 3027
     */
    private void initData() {
        FlauntPrizeDetailRequest request = NewOnce.flauntprizedetailrequest();
        // The numeric user id is sent as text, so id 42 becomes "42".
        request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        request.p.baskAwardId = baskAwardId;
        Gson gson = NewOnce.newGson();
        String jsonStr = gson.toJson(request);
        // OnMessage below picks up the reply by matching the message key 3027.
        HttpMessageTool.GetInst().Request("3027", jsonStr, "3027");
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void OnMessage(String astrMessage, String astrJson) {
        // Only message 3027 with a non-null body is handled, and the base handler is reached only
        // from inside this branch.
        if (astrMessage.equals("3027") && astrJson != null) {
            Gson gson = NewOnce.newGson();
            FlauntPrizeDetailResult result = gson.fromJson(astrJson, FlauntPrizeDetailResult.class);

            if (result != null) {
                if (result.p.bAwardDetails != null) {
                    // The rating row is built whenever details exist, even if isTrue is false; the
                    // other fields are filled only when isTrue is also set.
                    initRatingbarList(result.p.bAwardDetails.mallDescription);
                    if (result.p.isTrue && result.p.bAwardDetails != null) {
                        tv_comment.setText(result.p.bAwardDetails.comment.toString());

                        ImageLoaderUtil.loadImage(result.p.bAwardDetails.headImgUrl, prize_detail_headimg);
                        tv_user_name.setText(result.p.bAwardDetails.nickname);
                        SimpleDateFormat sdf = NewOnce.m_SimpleDateFormat_time();
                        // createTime here and winTime below are both formatted with the shared
                        // time pattern from NewOnce.
                        String str = sdf.format(result.p.bAwardDetails.createTime);
                        tv_winning_time.setText(str);
                        tv_user_feel.setText("商品满意度:");
                        prize_data_ll.setBackgroundResource(R.drawable.flaunt_prize_detail_bg);
                        tv_get_goods.setText("获奖商品: " + result.p.bAwardDetails.prizeName);
                        // For type 3 the round line is hidden. Any other type shows it, so round
                        // 12 reads 第12期.
                        if (result.p.bAwardDetails.type != 3) {
                            tv_get_periods.setText("获奖期数: " + "第" + result.p.bAwardDetails.periods + "期");
                        } else {
                            tv_get_periods.setVisibility(View.GONE);
                        }
                        // Grades 1 to 5 map to first through fifth prize; any other grade leaves
                        // the grade line unchanged.
                        switch (result.p.bAwardDetails.winGrade) {
                            case 1:
                                tv_prize_grade.setText("奖品等级: 一等奖");
                                break;
                            case 2:
                                tv_prize_grade.setText("奖品等级: 二等奖");
                                break;
                            case 3:
                                tv_prize_grade.setText("奖品等级: 三等奖");
                                break;
                            case 4:
                                tv_prize_grade.setText("奖品等级: 四等奖");
                                break;
                            case 5:
                                tv_prize_grade.setText("奖品等级: 五等奖");
                                break;
                        }

                        SimpleDateFormat sdf1 = NewOnce.m_SimpleDateFormat_time();
                        String str1 = sdf1.format(result.p.bAwardDetails.winTime);
                        tv_get_prize_time.setText("获奖时间: " + str1);
                        // prizeImg holds photo URLs joined by '#'. split drops trailing empty
                        // parts, so a value made only of '#' signs gives zero parts and raises the
                        // warning, while an empty value gives one empty part and shows no frame.
                        String[] s=result.p.bAwardDetails.prizeImg.split("#");
                        LogUtil.d("分享详情 "+s.length);
                        if(s.length==0){
                            sad = SweetAlertDialogUtil.sweetError(mContext, "警告", "用户没有晒奖照片", onClick, 1);
                            sad.show();
                        }else if(s.length==1){
                            // With one part, the first frame is shown only for a non-empty URL.
                            if(!"".equals(s[0])) {
                                imgStr1=s[0];
                                ImageLoaderUtil.loadImage(imgStr1, flaunt_prize_img1);
                                rl_flaunt1.setVisibility(View.VISIBLE);
                            }
                        }else if(s.length==2){
                            // Only the last part is tested, so "a#b" gives two parts and shows the
                            // first two frames.
                            if(!"".equals(s[1])){
                                imgStr1=s[0];
                                imgStr2=s[1];
                                ImageLoaderUtil.loadImage(imgStr1, flaunt_prize_img1);
                                ImageLoaderUtil.loadImage(imgStr2, flaunt_prize_img2);
                                rl_flaunt1.setVisibility(View.VISIBLE);
                                rl_flaunt2.setVisibility(View.VISIBLE);
                            }

                        }else if(s.length==3){
                            // Three parts fill all three frames; four or more parts match no
                            // branch, so no photo frame is shown.
                            if(!"".equals(s[2])){
                                imgStr1=s[0];
                                imgStr2=s[1];
                                imgStr3=s[2];
                                ImageLoaderUtil.loadImage(imgStr1, flaunt_prize_img1);
                                ImageLoaderUtil.loadImage(imgStr2, flaunt_prize_img2);
                                ImageLoaderUtil.loadImage(imgStr3, flaunt_prize_img3);
                                rl_flaunt1.setVisibility(View.VISIBLE);
                                rl_flaunt2.setVisibility(View.VISIBLE);
                                rl_flaunt3.setVisibility(View.VISIBLE);
                            }

                        }


                    }


                    // The base handler runs after the views are filled, and only when the reply
                    // has details.
                    super.OnMessage(astrMessage, astrJson);
                }

            }
        }
    }

}
