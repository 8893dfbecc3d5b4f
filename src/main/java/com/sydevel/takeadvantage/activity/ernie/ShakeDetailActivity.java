/*
 * Shows one prize-draw room: its per-entry price, entry progress, the user's own entries, the
 * prize images and brand, a room explanation and a paged list of entrants, plus the buttons to
 * join, share and contact customer service. Setup reads the room id, builds the share link and
 * requests room info; the room reply fills counts and the join button, then requests prize
 * details, whose reply loads the images, enables joining and builds the banner pager. Replies
 * arrive in OnMessage keyed by the same code string that was sent, and several steps read results
 * cached in UserDataMgr rather than this class's fields. A successful join reply triggers a fresh
 * room request, so every count on screen is refreshed from the server. Three tabs share one scroll
 * view, and only the entrant tab allows loading more rows.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.RefreshScrollView.MyListView;
import com.sydevel.takeadvantage.RefreshScrollView.PullToRefreshView;
import com.sydevel.takeadvantage.RefreshScrollView.RefreshAdapter;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.WinDialog;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.home.SplashActivity;
import com.sydevel.takeadvantage.activity.widget.GoldWinDialog;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.JoinListRequest;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.JoinListResult;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.RecyclableImageView;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*摇奖房详情页，含摇奖成员列表*/
public class ShakeDetailActivity extends HeadBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /*用于向服务器发送请求用的传递的参数*/
    private int ernieId;       //房间id
    /**
     * Entry count typed into a join dialog and sent as the count of the join request; 0 means the
     * input was rejected.
     */
    private int mCount;         //用户参与次数

    private TextView shake_num;           //参与次数
    private TextView all_num;             //所需总次数
    private TextView surplus_num;         //还需多次
    private ProgressBar progressBar;        //参与进度
    private TextView user_state;
    /**
     * Entry codes from the room reply, split on "*"; the count shown to the user and the join_num
     * passed to ShakeCodeActivity are both its size minus two, so the two must stay in step.
     */
    private List<String> ernieCode;


    /**
     * Up to eight prize photos; only those with a matching URL are filled and made visible by the
     * prize-detail reply.
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8;     //商品图片
    private TextView brand_title;          //品牌标题
    private RecyclableImageView brand_img;
    private TextView brand_content;        //品牌详情
    private TextView prize_name;

    private Button join_btn;
    private TextView explain_tv;

    private RelativeLayout prize_detail_rl;
    private TextView prize_detail;
    private TextView join_user;
    private TextView explain;
    /**
     * Underline markers under the three tabs; setVisible shows exactly one of them.
     */
    private View view1, view2, view3;
    private RelativeLayout explain_rl;
    private PullToRefreshView mPullToRefreshView;    //参与列表
    private RelativeLayout author_layout;


    private ScrollView shake_scroll_view;   //参与列表、商品详情滚动条

    private MyListView join_user_listView;

    private GoldWinDialog goldWinDialog;    //金币中奖dialog
    private WinDialog winDialog;    //拍币中奖dialog

    private ImageView prizes_share;     //分享
    private TextView check_code;         //参与码
    private ImageView custom_service;

    /**
     * Prebuilt banner pages, indexed by pager position in instantiateItem; rebuilt on every
     * prize-detail reply.
     */
    private List<ImageView> imageViews;
    /**
     * The six indicator dots; dotList holds the ones currently in use.
     */
    private List<View> dots;
    private ViewPager prizes_detail_vp;
    private View dot0, dot1, dot2, dot3, dot4, dot5;
    private List<View> dotList;

    /**
     * Rows of the entrant list: replaced on a fresh load and appended to when the footer is
     * pulled.
     */
    private List<JoinListResult.EnrollList> gridViewData = new ArrayList<JoinListResult.EnrollList>(); //参与列表获取list
    private RefreshAdapter myAdapter;
    /**
     * Footer pulls load a further page only while this is true, i.e. while the entrant tab is
     * open.
     */
    private Boolean isListPage = false;     //是否是参与列表页标志位

    private String invitationUrl;  //分享的链接
    /**
     * Zero-based page of the entrant list; reset to 0 when the tab opens and raised by one on each
     * footer pull.
     */
    private int mPage = 0;                  //请求参与列表请求得页码

    private SharePop moSharePopTool;        //分享工具
    private View moPanel = null;            //分享View
    private String title = "";
    /**
     * Updated by the page-change listener to the selected banner index.
     */
    private int currentItem = 0;            //当前选择的巡礼项

    /**
     * Banner URLs split from goodsImgUrl1 on "#"; the pager and the dots skip its last entry.
     */
    private List<String> prizeBannerImg = new ArrayList<String>();      //商品巡礼
    Random random = new Random();

    /**
     * Prize from the latest prize-detail reply; the share button reads its name and brand, so it
     * is null until that reply arrives.
     */
    PrizeDetailsResult.Prize mPrize;

    /**
     * Room result read from UserDataMgr on each room reply; the join button reads its pay type, so
     * it is null until the first reply.
     */
    private ShowPriceResult mLoData;

    /**
     * Tells the entrant-list reply whether to append (true) or replace (false).
     */
    private boolean isFooterRefresh = false;    //是否为底部加载更多

    private List<Integer> data;

    /**
     * The two shortfall dialogs are kept in fields so their click listeners can dismiss them.
     */
    private SweetAlertDialog mRequestBeatDlg;
    private SweetAlertDialog mRequestGoldDlg;
    /**
     * True while the room is neither open nor ended; stops the prize-detail reply from re-enabling
     * the join button.
     */
    Boolean isShakePrize = false; //是否是摇奖中状态

    /**
     * Ids already held here are treated as seen by UpdateList.
     */
    private List<JoinListResult.EnrollList> moList = new ArrayList<JoinListResult.EnrollList>();


    /**
     * Shows the title from the intent in the header, swaps the right button for a share icon and
     * wires the back and share buttons to onClick.
     */
    @Override
    public void appHead(View v) {
        // getExtras() must not be null here, so the intent has to carry extras; a missing title
        // falls back to "". The same title is later passed to ShakeCodeActivity.
        title = getIntent().getExtras().getString("title", "");
        btn_right.setVisibility(View.GONE);
        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.share_news);
        btn_right3.setOnClickListener(this);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText(title);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
    }

    /**
     * The layout must be inflated and added before initView, since findViewById only finds the
     * inflated views. initUrl must follow initView because ernieId is read there, and the room
     * request needs the id too.
     */
    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);

        moPanel = View.inflate(ShakeDetailActivity.this, R.layout.shake_prize_detail, null);
        base_centent.addView(moPanel);
        initView();
        initUrl();
        // Starts the chain: the room reply requests prize details, whose reply builds the banner.
        RequestErnieInfo(ernieId);
        mPullToRefreshView.setOnHeaderRefreshListener(this);            //注册刷新监听
        mPullToRefreshView.setOnFooterRefreshListener(this);            //注册刷新监听
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    /**
     * Appends the room id, user id, invite code and a fixed userFrom value as query parameters to
     * the share base URL, e.g. "...?ernieId=12&userId=34&code=AB&userFrom=100".
     */
    private void initUrl() {
        invitationUrl = Constant.CFG_VERSION_CONECTURL + mContext.getResources().getText(R.string.ONTIME_SHARE);
        if (invitationUrl != null && !"".equals(invitationUrl) && invitationUrl.length() >= 1) {
            invitationUrl += "?ernieId=" + ernieId + "&userId=" + UserDataMgr.getGoUserInfo().p.user.id + "&code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode + "&userFrom=100";
        }
    }

    /**
     * Looks up every view, wires click handlers and reads ernieId from the intent; it has to run
     * before any request that uses ernieId.
     */
    public void initView() {
        prize_detail = (TextView) findViewById(R.id.prize_detail);
        join_user = (TextView) findViewById(R.id.join_user);
        explain = (TextView) findViewById(R.id.explain);
        prize_detail.setOnClickListener(this);
        join_user.setOnClickListener(this);
        explain.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        shake_scroll_view = (ScrollView) findViewById(R.id.shake_scroll_view);
        prize_detail_rl = (RelativeLayout) findViewById(R.id.prize_detail_rl);
        explain_rl = (RelativeLayout) findViewById(R.id.explain_rl);
        join_user_listView = (MyListView) findViewById(R.id.join_user_listView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        prize_name = (TextView) findViewById(R.id.prize_name);

        shake_num = (TextView) findViewById(R.id.shake_num);        //参与次数
        all_num = (TextView) findViewById(R.id.all_num);        //所需总次数
        surplus_num = (TextView) findViewById(R.id.surplus_num);    //还需多少次
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        img7 = (ImageView) findViewById(R.id.img7);
        img8 = (ImageView) findViewById(R.id.img8);

        join_btn = (Button) findViewById(R.id.join_btn);
        join_btn.setOnClickListener(this);
        join_btn.setClickable(false); //加载完商品详情后才响应点击事件
        explain_tv = (TextView) findViewById(R.id.explain_tv);

        prizes_share = (ImageView) findViewById(R.id.prizes_share);
        prizes_share.setOnClickListener(this);

        custom_service = (ImageView) findViewById(R.id.custom_service);
        custom_service.setOnClickListener(this);

        user_state = (TextView) findViewById(R.id.user_state);

        check_code = (TextView) findViewById(R.id.check_code);
        check_code.setOnClickListener(this);


        // The screen opens on the prize-detail tab, so the entrant list and explanation panels
        // start hidden.
        join_user_listView.setVisibility(View.GONE);
        explain_rl.setVisibility(View.GONE);


        brand_img = (RecyclableImageView) findViewById(R.id.brand_img);
        brand_title = (TextView) findViewById(R.id.brand_text2);
        brand_content = (TextView) findViewById(R.id.brand_text3);
        prizes_detail_vp = (ViewPager) findViewById(R.id.prizes_detail_vp);


        // A missing "ernieId" extra falls back to room 0.
        ernieId = getIntent().getExtras().getInt("ernieId", 0);

    }


    /**
     * Runs on every prize-detail reply, so the lists are created anew rather than reused; the
     * views and dots must exist before the adapter reads imageViews.
     */
    private void initAdData() {
        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        dotList = new ArrayList<View>();

        dot0 = findViewById(R.id.v_dot0);
        dot1 = findViewById(R.id.v_dot1);
        dot2 = findViewById(R.id.v_dot2);
        dot3 = findViewById(R.id.v_dot3);
        dot4 = findViewById(R.id.v_dot4);
        dot5 = findViewById(R.id.v_dot5);
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);

        addDynamicView();           //添加商品巡礼动态view

        author_layout = (RelativeLayout) findViewById(R.id.author_layout1);
        // Alpha runs from 0 to 255, so 76 leaves the background about 30% opaque.
        author_layout.getBackground().setAlpha(76);
        prizes_detail_vp.setAdapter(new MyAdapter2());
        prizes_detail_vp.addOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * Creates one ImageView per banner image except the last, and a visible dot for each of the
     * first six of them, as the dots list has six entries. When there are no images, the first
     * five dots are hidden.
     */
    private void addDynamicView() {
        if (prizeBannerImg.size() > 0) {
            // With n URLs, n-1 pages are built: four URLs give three pages and dots 0 to 2.
            for (int i = 0; i < prizeBannerImg.size() - 1; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoaderUtil.loadImage(prizeBannerImg.get(i), imageView);
                imageViews.add(imageView);
                if (i < dots.size()) {
                    dots.get(i).setVisibility(View.VISIBLE);    //根据巡礼动态个数添加对应数量的view
                    dotList.add(dots.get(i));
                }
            }
        } else {
            for (int j = 0; j < 5; j++) {
                dots.get(j).setVisibility(View.INVISIBLE);    //没有巡礼图时隐藏指示点
            }
            // With no pages, no dot counts as in use.
            dotList.clear();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.show:
                if (UserDataMgr.getGoExtendInfos() != null) {
                    if (UserDataMgr.getGoExtendInfos().size() > 0) {
                        // Picks one share text at random, an index from 0 to size-1 of the cached
                        // extend infos; if that cache is null, nothing is shared.
                        int num = random.nextInt(UserDataMgr.getGoExtendInfos().size());
                        moSharePopTool = new SharePop();
                        // Needs the prize-detail reply first: prizeBannerImg.get(0) and mPrize are
                        // only set by it.
                        moSharePopTool.shareShakeRoomActivity(this, moPanel, invitationUrl, prizeBannerImg.get(0), mPrize.goodsName, ((ShareResult.extendInfo) UserDataMgr.getGoExtendInfos().get(num)).content);
                    } else {
                        moSharePopTool = new SharePop();
                        moSharePopTool.shareShakeRoomActivity(this, moPanel, invitationUrl, prizeBannerImg.get(0), mPrize.goodsBrand, "[乐享购]");
                    }
                }
                break;
            case R.id.explain:
                isListPage = false;
                // Resets the shared scroll view so the new tab is shown from its top.
                shake_scroll_view.scrollTo(0, 0);
                setColor(explain, prize_detail, join_user);
                setVisible(view3, view1, view2);
                prize_detail_rl.setVisibility(View.GONE);
                join_user_listView.setVisibility(View.GONE);
                explain_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.prizes_share:
                moSharePopTool = new SharePop();
                moSharePopTool.share(this, moPanel, invitationUrl);
                break;
            case R.id.custom_service:
                OpenCustomerService();
                break;
            case R.id.join_btn:
                // The branch depends on the exact text set by the room reply, so those strings and
                // these must match. Pay type "1" opens the 拍币 dialog and "2" the gold one; any
                // other pay type does nothing.
                if (join_btn.getText().toString().equals("立即参与")) {
                    //拍币
                    if (mLoData.p.Ernie.paytype.equals("1")) {
                        showBeatWinDialog();
                    } else if (mLoData.p.Ernie.paytype.equals("2")) {
                        showGoldWinDialog();
                    }
                } else if (join_btn.getText().toString().equals("活动已结束，查看中奖名单")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("prize", 38);
                    bundle.putInt("ernieid", ernieId);
                    // Opens the draw record for this room.
                    OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                }
                break;
            case R.id.check_code:
                Bundle mBundle = new Bundle();
                // The cast needs the split result to be an ArrayList; any other List type would
                // throw ClassCastException here.
                mBundle.putInt("join_num", ernieCode.size() - 2);
                //转成ArrayList放入Bundle
                ArrayList<String> ernieCodeList = (ArrayList<String>) ernieCode;
                mBundle.putStringArrayList("ernieCodeList", ernieCodeList);
                mBundle.putString("title", title);
                OpenActivity(mContext, ShakeCodeActivity.class, mBundle);
                break;
            case R.id.prize_detail:
                shake_scroll_view.scrollTo(0, 0);
                setColor(prize_detail, join_user, explain);
                setVisible(view1, view2, view3);
                prize_detail_rl.setVisibility(View.VISIBLE);
                join_user_listView.setVisibility(View.GONE);
                explain_rl.setVisibility(View.GONE);
                isListPage = false;
                break;
            case R.id.join_user:
                isListPage = true;
                shake_scroll_view.scrollTo(0, 0);
                shake_scroll_view.setFocusable(true);
                setColor(join_user, prize_detail, explain);
                setVisible(view2, view1, view3);
                prize_detail_rl.setVisibility(View.GONE);
                join_user_listView.setVisibility(View.VISIBLE);
                explain_rl.setVisibility(View.GONE);
                // Starting again from page 0 with isFooterRefresh false makes the reply replace
                // the list instead of appending to it.
                mPage = 0;
                isFooterRefresh = false;
                RequestJoinList();
                break;
        }
    }

    /**
     * Fills the gold join dialog from the cached prize and room results; the single maximum is the
     * entries still open, e.g. 100 total minus 37 taken gives 63.
     */
    private void showGoldWinDialog() {
        goldWinDialog = new GoldWinDialog(this);
        goldWinDialog.setPrizeName(UserDataMgr.getGoPrizeDetailsResult().p.Prize.goodsName);
        goldWinDialog.setPrizeCost("" + UserDataMgr.GetShowPriceResult().p.Ernie.rate);
        goldWinDialog.setCanJoinNum("" + UserDataMgr.GetShowPriceResult().p.Ernie.joinMaxNumber);
        goldWinDialog.setSingleMaxNum("" + (UserDataMgr.GetShowPriceResult().p.Ernie.joinMaxNumber - UserDataMgr.GetShowPriceResult().p.Ernie.joinNumber));
        goldWinDialog.setPrizeImg(prizeBannerImg.get(0));
        goldWinDialog.setOkOnClickListener("确定", new GoldWinDialog.onOkOnclickListener() {
            @Override
            public void onYesClick() {
                mCount = String_U.Sring2Int(goldWinDialog.getEditStr(), 0);
                // The balance is stored in hundredths, so 1250 becomes 12.5 gold.
                double goldNum = (double) UserDataMgr.getGoUserInfo().p.user.diamondGold / 100;//当前的个人金币
                //花费
                double goldCurr = new BigDecimal(UserDataMgr.GetShowPriceResult().p.Ernie.rate * (String_U.Sring2Int(goldWinDialog.getEditStr().toString(), 0)) / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                // mCount is 0 for a typed zero or when Sring2Int returns its fallback 0; the
                // dialog stays open so the user can correct it.
                if (mCount == 0) {
                    ToastUtils.makeText(mContext, "请正确填写参与次数", 1);                //请正确填写参与次数
                } else {
                    // The balance must be strictly greater than the cost: with exactly 4.50 gold
                    // for a 4.50 cost, the shortfall prompt is shown instead.
                    if (goldNum > goldCurr) {   //当前的金币 -- 可以参加
                        // Its reply triggers a fresh room request, which updates the counts and
                        // entry codes.
                        RequestSelFifthPrize();
                    } else {//不可以参加

                        //提醒购买金币
                        SweetAlertDialogUtil.SweetAlertDlgOnClick mReceiveTaskDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

                            @Override
                            public void onClick(int aiClick) {
                                switch (aiClick) {
                                    case 1:
                                        Bundle pointsParams = new Bundle();
                                        pointsParams.putString("PointsOrMoney", "money");
                                        pointsParams.putString("type", "1");
                                        pointsParams.putBoolean("fromShake", true);
                                        Intent mIntent = new Intent(mContext, EarnMoneyActivity.class);
                                        mIntent.putExtras(pointsParams);
                                        startActivity(mIntent);
                                        mRequestGoldDlg.dismissWithAnimation();
                                        break;
                                    case 2:
                                        mRequestGoldDlg.dismissWithAnimation();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        // The prompt is shown first and then configured; both buttons, the close
                        // area and a red title are switched on.
                        mRequestGoldDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", mReceiveTaskDlgListener, 1);    /*金币不足提示dialog*/
                        mRequestGoldDlg.show();
                        mRequestGoldDlg.showCloseRelative(true);
                        mRequestGoldDlg.showConfirmButton(true);
                        mRequestGoldDlg.showCancelButton(true);
                        mRequestGoldDlg.showTitleTextView(true);
                        mRequestGoldDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
                        mRequestGoldDlg.setTitleText("金币不足");
                        mRequestGoldDlg.setTitleTextColor(Color.RED);
                        mRequestGoldDlg.setContentText("是否立即获取金币?");
                        mRequestGoldDlg.setCancelText("取消");
                        mRequestGoldDlg.setConfirmText("确定");
                    }
                    // Closed in both balance branches, but not when the count was 0.
                    goldWinDialog.dismiss();
                }
            }
        });
        goldWinDialog.show();
    }


    /**
     * Same flow as the gold dialog, but 拍币 are whole units, so no scaling by 100 is done: a rate
     * of 5 and a count of 4 cost 20.
     */
    private void showBeatWinDialog() {
        winDialog = new WinDialog(this);
        winDialog.setPrizeName(UserDataMgr.getGoPrizeDetailsResult().p.Prize.goodsName);
        winDialog.setPrizeCost("" + UserDataMgr.GetShowPriceResult().p.Ernie.rate);
        winDialog.setCanJoinNum("" + UserDataMgr.GetShowPriceResult().p.Ernie.joinMaxNumber);
        winDialog.setSingleMaxNum("" + (UserDataMgr.GetShowPriceResult().p.Ernie.joinMaxNumber - UserDataMgr.GetShowPriceResult().p.Ernie.joinNumber));
        winDialog.setPrizeImg(prizeBannerImg.get(0));
        winDialog.setOkOnClickListener("确定", new WinDialog.onOkOnclickListener() {
            @Override
            public void onYesClick() {
                mCount = String_U.Sring2Int(winDialog.getEditStr(), 0);
                int beatNum = UserDataMgr.getUserScore();
                int beatCurr = UserDataMgr.GetShowPriceResult().p.Ernie.rate * (String_U.Sring2Int(winDialog.getEditStr().toString(), 0));

                if (mCount == 0) {
                    ToastUtils.makeText(mContext, "请正确填写参与次数", 1);                //请正确填写参与次数
                } else {
                    // Again strictly greater: a score of exactly 20 against a cost of 20 leads to
                    // the shortfall prompt.
                    if (beatNum > beatCurr) {
                        RequestSelFifthPrize();
                    } else {
                        //提醒购买拍币
                        SweetAlertDialogUtil.SweetAlertDlgOnClick mReceiveTaskDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

                            @Override
                            public void onClick(int aiClick) {
                                switch (aiClick) {
                                    case 1:
                                        Bundle pointsParams = new Bundle();
                                        // Opens EarnMoneyActivity in points mode with type "2".
                                        pointsParams.putString("PointsOrMoney", "points");
                                        pointsParams.putBoolean("fromShake", true);
                                        pointsParams.putString("type", "2");
                                        Intent mIntent = new Intent(mContext, EarnMoneyActivity.class);
                                        mIntent.putExtras(pointsParams);
                                        startActivity(mIntent);
                                        mRequestBeatDlg.dismissWithAnimation();
                                        break;
                                    case 2:
                                        mRequestBeatDlg.dismissWithAnimation();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        mRequestBeatDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", mReceiveTaskDlgListener, 1);    /*拍币不足提示dialog*/
                        mRequestBeatDlg.show();
                        mRequestBeatDlg.showCloseRelative(true);
                        mRequestBeatDlg.showConfirmButton(true);
                        mRequestBeatDlg.showCancelButton(true);
                        mRequestBeatDlg.showTitleTextView(true);
                        mRequestBeatDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
                        mRequestBeatDlg.setTitleText("拍币不足");
                        mRequestBeatDlg.setTitleTextColor(Color.RED);
                        mRequestBeatDlg.setContentText("是否立即获取拍币?");
                        mRequestBeatDlg.setCancelText("取消");
                        mRequestBeatDlg.setConfirmText("确定");
                    }
                    // Closed in both branches, but not when the count was 0.
                    winDialog.dismiss();
                }
            }
        });
        winDialog.show();
    }

    /**
     * Highlights the first label in red and grays the other two.
     */
    private void setColor(TextView tv, TextView tv1, TextView tv2) {
        tv.setTextColor(Color.RED);
        tv1.setTextColor(Color.parseColor("#666666"));
        tv2.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden markers' space, so the tab row does not shift.
     */
    private void setVisible(View tv, View tv1, View tv2) {
        tv.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                if (isListPage) {
                    // Opening the tab fetches page 0, so the first pull asks for page 1, the next
                    // for page 2.
                    mPage++;
                    isFooterRefresh = true;
                    RequestJoinList();//获取新的数据
                }
            }
        }, 000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {


        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                isFooterRefresh = false;
                //刷新房间人数 数量
                RequestErnieInfo(ernieId);
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 00);
    }


    /**
     * Sends the user id, token and prize id; the reply comes back to OnMessage under the same
     * code.
     */
    protected void RequestPrizeDetails(int id) {        //获取商品详情
        Gson loGson = NewOnce.gson();
        PrizeDetailsRequest prizeDetailRequest = NewOnce.prizedetailsrequest();
        prizeDetailRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        prizeDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        prizeDetailRequest.p.prizeId = "" + id;
        String json = loGson.toJson(prizeDetailRequest);
        HttpMessageTool.GetInst().Request("3013", json, "3013");
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        if (IsResumed()) {
            if (astrMessage.equals("3013")) {        //获取商品详情界面接口
                // Even if parsing gives null, the banner below is still rebuilt from the
                // prize-detail result cached in UserDataMgr by an earlier reply.
                PrizeDetailsResult mDetailsResult = NewOnce.newGson().fromJson(astrJson, PrizeDetailsResult.class);
                if (mDetailsResult != null) {
                    UserDataMgr.setGoPrizeDetailsResult(mDetailsResult);
                    mPrize = mDetailsResult.p.Prize;
                    prize_name.setText(mPrize.goodsName);
                    // goodsImgUrl2 is split on "#", and the loop below stops one short of its size
                    // and at eight views: five entries fill img1 to img4, twelve fill all eight.
                    List<String> prizeImg = String_U.StringSplit(mPrize.goodsImgUrl2, "#");
                    ImageView[] prize_img = {img1, img2, img3, img4, img5, img6, img7, img8};
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    for (int j = 0; j < prizeImg.size() - 1 && j < prize_img.length; j++) {
                        // Loads through Picasso with the splash activity as context, without
                        // memory caching, as RGB_565, and resized by the transformation to the
                        // width of img1.
                        Picasso.with(AppManager.getAppManager().findActivity(SplashActivity.class)).load(prizeImg.get(j)).error(R.drawable.error_place).placeholder(R.drawable.place).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).transform(transformation).into(prize_img[j]);
                        prize_img[j].setVisibility(View.VISIBLE);
                    }


                    ImageLoaderUtil.loadImage(mPrize.goodsImgUrl4, brand_img);
                    brand_title.setText(mPrize.goodsBrand);
                    brand_content.setText(mPrize.goodsDetails);

                    //不是摇奖中状态时可以点击
                    if (!isShakePrize) {
                        join_btn.setClickable(true);
                    }
                }
                // Rebuilt on every reply, so a header refresh also rebuilds the banner.
                prizeBannerImg = String_U.StringSplit(UserDataMgr.getGoPrizeDetailsResult().p.Prize.goodsImgUrl1, "#");
                initAdData();
            } else if (astrMessage.equals("3005")) {        //房间信息
                // Reads the room result from UserDataMgr rather than parsing astrJson.
                mLoData = UserDataMgr.GetShowPriceResult();
                // A null enroll or empty code string means the user has not joined, which hides
                // the entry-code button.
                if (mLoData.p.enroll != null && !mLoData.p.enroll.ernieCode.isEmpty()) {
                    ernieCode = String_U.StringSplit(mLoData.p.enroll.ernieCode, "*");
                    user_state.setText("您已参加" + (ernieCode.size() - 2) + "次抽奖");
                    check_code.setVisibility(View.VISIBLE);
                } else {
                    user_state.setText("您尚未参与活动");
                    check_code.setVisibility(View.GONE);
                }
                if (mLoData.p.Ernie.paytype.equals("1")) {
                    shake_num.setText(mLoData.p.Ernie.rate + "拍币/人次");
                } else if (mLoData.p.Ernie.paytype.equals("2")) {
                    // Gold rates are in hundredths: 150 is shown as 1.5 gold per entry.
                    double format = new BigDecimal(mLoData.p.Ernie.rate / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    shake_num.setText(format + "金币/人次");
                }

                all_num.setText("总需:" + mLoData.p.Ernie.joinMaxNumber + "次");
                // The displayed remainder is clamped at zero: 100 total with 103 taken shows
                // "还需0次".
                int remainNum = (mLoData.p.Ernie.joinMaxNumber - mLoData.p.Ernie.joinNumber);
                if (remainNum >= 0) {
                    surplus_num.setText("还需:" + remainNum + "次");
                } else {
                    surplus_num.setText("还需0次");
                }
                // The bar uses raw entry counts, so with max 100 and 37 taken it is 37% full.
                progressBar.setMax(mLoData.p.Ernie.joinMaxNumber);
                progressBar.setProgress(mLoData.p.Ernie.joinNumber);

                explain_tv.setText(mLoData.p.Ernie.roomDescription);
                // Status "2" means open and "3" ended; any other status shows the waiting text,
                // disables the button and sets isShakePrize so the prize-detail reply keeps it
                // disabled.
                isShakePrize = false;
                if (mLoData.p.Ernie.ernieStatus.equals("2")) {
                    join_btn.setText("立即参与");
                } else if (mLoData.p.Ernie.ernieStatus.equals("3")) {
                    join_btn.setText("活动已结束，查看中奖名单");
                } else {
                    join_btn.setText("出奖中，请耐心等待");
                    join_btn.setClickable(false);
                    isShakePrize = true;
                }
                // Next step of the chain: fetch details of the first prize in the list, using id 0
                // if its id cannot be converted.
                RequestPrizeDetails(String_U.Sring2Int(mLoData.p.prizeList.get(0).id, 0));
            } else if (astrMessage.equals("3047")) {
                JoinListResult joinListResult = NewOnce.gson().fromJson(astrJson, JoinListResult.class);
                UserDataMgr.setJoinListResult(joinListResult);

                // A footer load appends to the current rows; any other load clears the old list
                // and takes the new page's list in its place.
                if (isFooterRefresh) {
                    gridViewData.addAll(joinListResult.p.enrollList);
                } else {
                    gridViewData.clear();
                    gridViewData = joinListResult.p.enrollList;
                }

                // A new adapter is set each time, so the list view is rebuilt from gridViewData on
                // every page.
                myAdapter = new RefreshAdapter(ShakeDetailActivity.this);
                myAdapter.setGridViewData(gridViewData);
                join_user_listView.setAdapter(myAdapter);
            } else if (astrMessage.equals("3003")) {
                RequestErnieInfo(ernieId);
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private void UpdateList(List<JoinListResult.EnrollList> aoNewList, List<JoinListResult.EnrollList> aoList) {
        if (!aoList.isEmpty()) {
            Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
            int i;
            for (i = 0; i < moList.size(); i++) {
                loHashKey.put(moList.get(i).id, 1);
            }

            for (i = 0; i < aoList.size(); i++) {
                if (!loHashKey.containsKey(aoList.get(i).id)) {
                    loHashKey.put(aoList.get(i).id, 1);
                    aoNewList.add(aoList.get(i));
                }
            }
        }
    }

    /**
     * Sends the user id, token, room id and a fixed "0" phone number; the reply is handled under
     * the same code in OnMessage.
     */
    protected void RequestErnieInfo(int aiRoomID) {
        Gson loGson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = "0";

        pramater.ernieId = "" + aiRoomID;
        String json = loGson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }

    /**
     * Asks for page mPage with 10 rows per page and type 0; whether to append or replace is
     * decided by isFooterRefresh when the reply arrives.
     */
    private void RequestJoinList() {  //请求参与成员列表
        JoinListRequest joinListRequest = new JoinListRequest();
        joinListRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        joinListRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        joinListRequest.p.ernieId = ernieId;
        joinListRequest.p.page = mPage;
        joinListRequest.p.pageSize = 10;
        joinListRequest.p.type = 0;
        String json = NewOnce.newGson().toJson(joinListRequest);
        HttpMessageTool.GetInst().Request("3047", json, "3047");

    }

    /**
     * Builds the join request from the cached room result: its room id, the first prize's id and
     * mCount entries. Nothing is sent when no room result is cached.
     */
    private void RequestSelFifthPrize() { //请求参加
        ShowPriceResult loShowpPriceResult = UserDataMgr.GetShowPriceResult();
        if (loShowpPriceResult != null) {
            AddErnieRequest addErnieRequest = NewOnce.addernierequest();
            AddErnieRequest.Pramater pramater = addErnieRequest.p;
            pramater.ernieId = "" + loShowpPriceResult.p.Ernie.id;
            pramater.prizeId = loShowpPriceResult.p.prizeList.get(0).id;
            pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
            pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            pramater.count = mCount;
            String json = NewOnce.gson().toJson(addErnieRequest);
            HttpMessageTool.GetInst().Request("3003", json, "3003");
        }
    }

    /**
     * Opens the customer-service chat with an order card for this prize, sent as JSON under
     * "order" in the "img_selected" extra. It needs the prize-detail and room results cached, plus
     * the first-page content for the nickname and avatar.
     */
    private void OpenCustomerService() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonMsgType = new JSONObject();
        PrizeDetailsResult loDetails = UserDataMgr.getGoPrizeDetailsResult();
        //设置电商客服系统昵称和头像
        DemoHelper.getInstance().setUserNickName(UserDataMgr.getGoUserInfo().p.user.mobile, UserDataMgr.getGoFirstPageContentResult().p.userName);
        DemoHelper.getInstance().setUserAvatar(UserDataMgr.getGoUserInfo().p.user.mobile, UserDataMgr.getGoFirstPageContentResult().p.headImg);
        try {
            jsonObject.put("id", UserDataMgr.GetShowPriceResult().p.prizeList.get(0).id);
            jsonObject.put("title", loDetails.p.Prize.goodsName);
            jsonObject.put("order_title", loDetails.p.Prize.goodsName);
            // procurePrice is in hundredths: 12999 becomes 129.99.
            jsonObject.put("price", (float) loDetails.p.Prize.procurePrice / 100);
            jsonObject.put("desc", " 摇奖  " + loDetails.p.Prize.goodsName + " 拍币:" + UserDataMgr.GetShowPriceResult().p.Ernie.rate + " id:" + UserDataMgr.GetShowPriceResult().p.prizeList.get(0).id);
            // The image is included only after the banner URLs have loaded.
            if (prizeBannerImg != null && !prizeBannerImg.isEmpty()) {
                jsonObject.put("img_url", prizeBannerImg.get(0));
            }
            // A null link is sent as an empty string rather than being left out.
            if (loDetails.p.Prize.goodsLinkUrl == null) {
                jsonObject.put("item_url", "");
            } else {
                jsonObject.put("item_url", loDetails.p.Prize.goodsLinkUrl);
            }
            jsonMsgType.put("order", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Looking up "order" only logs a stack trace when the put above failed; the chat is opened
        // either way.
        try {
            jsonMsgType.getJSONObject("order");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String lstrValue = jsonMsgType.toString();
        intent.putExtra("img_selected", lstrValue);
        // The chat user name is the user's mobile number.
        intent.putExtra("INTENT_CODE_USERNAME", UserDataMgr.getGoUserInfo().p.user.mobile);
        startActivity(intent);
    }


    /**
     * Pages through the prebuilt banner ImageViews; its count and addDynamicView both use one less
     * than the URL count, so positions always fall within imageViews.
     */
    private class MyAdapter2 extends PagerAdapter {


        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);

        }

        @Override
        public int getCount() {
            return prizeBannerImg.size() - 1;    //最后一张图不参与轮播
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are not created here; each position returns its prebuilt view.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so after recreation the banner starts at the first page.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }


    /**
     * Only page selection matters: it moves the focused dot.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            int count = prizeBannerImg.size() - 1;    //最后一张图不参与轮播
            // Bounded by both the page count and the six dots: with nine URLs there are eight
            // pages, and on pages 6 and 7 every dot is drawn as normal.
            for (int i = 0; i < count && i < dots.size(); i++) {
                if (position == i) {
                    (dots.get(i)).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    (dots.get(i)).setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }

    /**
     * Scales each prize image to the current width of img1, keeping the aspect ratio: an 800x600
     * source with a 400-pixel target becomes 400x300.
     */
    Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = img1.getWidth();

            // Before img1 is laid out its width is 0, so the source is returned unscaled.
            if (targetWidth == 0) {
                return source;
            }
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // When a new bitmap was made, the source is recycled, as Picasso expects of a
            // transformation that returns a different bitmap.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // The key is fixed and does not include the target width.
            return "transformation" + " desiredWidth";
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将回调结果交给友盟分享处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
