/*
 * Home screen that sends numbered requests through HttpMessageTool and builds its views from the
 * replies, which OnMessage routes by the same code string. The 10018 reply sorts news into banner,
 * headline and media lists and builds the banner pager and the vertical headline switcher. It then
 * sends the 10027 request, whose reply fills the role-dependent community grid and the news tiles.
 * A single-thread scheduled executor moves the banner every 5 s through a main-thread Handler and,
 * for a logged-in user, also polls the task list. A tap on a banner or headline that has a media
 * id records its index and a flag, then asks for details (10002); that reply plays audio or opens
 * the video screen. initReplaceView registers on the event bus and onDestroy unregisters and shuts
 * the executor down.
 */
package com.sydevel.diamond.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.openIMUIDemo.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.ActionCenterActivity;
import com.sydevel.diamond.activity.DiamondActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.diamond.activity.HappyCenterActvity;
import com.sydevel.diamond.activity.NewsVideoActivity;
import com.sydevel.diamond.activity.mystore.CreateStore;
import com.sydevel.diamond.activity.mystore.MyStoreHome;
import com.sydevel.diamond.activity.revelation.RevelationActivity;
import com.sydevel.diamond.activity.revelation.VideoWebViewActivity;
import com.sydevel.diamond.adapter.MyGridViewAdapter;
import com.sydevel.diamond.bean.UserTypeData;
import com.sydevel.diamond.map.BaiduMapActivity;
import com.sydevel.diamond.tools.VerticalSwitchTextView;
import com.sydevel.diamond.utils.ClickCountResult;
import com.sydevel.diamond.utils.CommunityRequest;
import com.sydevel.diamond.utils.CommunityResult;
import com.sydevel.diamond.utils.GetStoreInfoRequest;
import com.sydevel.diamond.utils.GetStoreInfoResult;
import com.sydevel.diamond.utils.HomePageImgRequest;
import com.sydevel.diamond.utils.HomePageImgResult;
import com.sydevel.diamond.utils.NewsClickRequest;
import com.sydevel.diamond.utils.NewsDetailsRequest;
import com.sydevel.diamond.utils.NewsDetailsResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.home.HomePageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.entity.request.DiamondHomeRequest;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.TimerTaskRequest;
import com.sydevel.takeadvantage.entity.result.DiamondHomeResult;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.utils.AppBus;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.squareup.otto.Subscribe;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements the list scroll listener with empty callbacks; the behaviour comes from the header
 * base class hooks (appHead, initReplaceView, OnMessage, onClick) that it overrides.
 */
public class DiamondHomeActivity extends HeadBaseActivity implements AbsListView.OnScrollListener {

    /**
     * Created in initAdData when the first 10018 reply arrives, so it is null before then;
     * ScrollTask checks for that.
     */
    private ViewPager adViewPager;
    /**
     * One ImageView per banner, in bannerList order; the pager adapter looks views up by position
     * in this list.
     */
    private List<ImageView> imageViews;
    /**
     * The five fixed dot views from the layout, in order v_dot0 to v_dot4; banners beyond the
     * fifth get no dot.
     */
    private List<View> dots;
    /**
     * The dots actually shown for the current banners, at most five.
     */
    private List<View> dotList;
    private View dot0, dot1, dot2, dot3, dot4;
    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first press
     * always shows the toast.
     */
    long mExitTime;
    View mView;
    VerticalSwitchTextView verticalSwitchTextView1;
    private MediaPlayer mMediaPlayer;
    /**
     * Banner page to show next. ScrollTask writes it on the executor thread, MyPageChangeListener
     * on the main thread, and the handler reads it on the main thread.
     */
    private int currentItem = 0;
    private ImageView mIvBannerPlay;
    TextView tv_title;
    RelativeLayout author_layout;
    private GridView mGvCommunity;
    private RelativeLayout mRlNewsMoudle;
    private ImageView mIvInformation;
    private ImageView mIvSubject;
    private ImageView mIvHomeNews;
    private ImageView mIvSinology;
    private ImageView mIvHomeNews2;
    private ImageView mIvSinology2;
    private ImageView buy_img;
    private ImageView mIvFree;
    /**
     * Raw JSON of the latest 5001 notice reply, handed unchanged to MessageActivity when the
     * message button is tapped.
     */
    String toMesJsonStr = "";
    private IYWContactService contactService;
    private LoginSampleHelper loginHelper;
    SweetAlertDialog phoneDlg = null;
    /**
     * Sent as the "type" extra of the local tab-change broadcast from the last community grid
     * slot.
     */
    private int homepage = 1;
    /**
     * Image entries from the latest 10027 reply; the showCommunity methods read entries from this
     * list by index.
     */
    List<HomePageImgResult.Homeimage> gridViewData = new ArrayList<>();
    private HomePageImgResult mHomePageImgResult;
    /**
     * Grid slot key ("0", "1", …) to image entry; it is the map the grid adapter is given, filled
     * by showCommunityPart.
     */
    private Map<String, HomePageImgResult.Homeimage> mCommunityMapData;
    private ClickCountResult mClickCountResult;
    /**
     * Index into bannerList of the banner whose details request is in flight, read by the 10002
     * reply.
     */
    private int mI;
    /**
     * Index into headlinesList of the headline whose details request is in flight.
     */
    private int mJ;
    private final static int SCANNIN_GREQUEST_CODE = 1;
    /**
     * The dir and zdir lists stay null until the first 10027 reply; onClick uses dirTypes == null
     * to ignore tile taps before then.
     */
    private ArrayList<Integer> dirTypes = null;
    private ArrayList<String> dirContents = null;
    private ArrayList<Integer> informationTypes = null;
    private ArrayList<String> informationContents = null;
    private ArrayList<Integer> subjectTypes = null;
    private ArrayList<String> subjectContents = null;
    private ArrayList<Integer> newsTypes = null;
    private ArrayList<String> newsContents = null;
    private ArrayList<Integer> sinologyTypes = null;
    private ArrayList<String> sinologyContents = null;
    private ImageView[] imgView;
    /**
     * Key-sorted copy of the most recent image's zdir map; the field outlives one loop pass, so a
     * later image of type 10 to 13 without dir or zdir reads the map left by an earlier image.
     */
    private TreeMap<String,String> zdirMapCopy;
    /**
     * isHead and isBanner tell the 10002 reply which tap made the details request; both are
     * cleared when the reply is handled.
     */
    private boolean isHead = false;
    private boolean isBanner = false;

    public static final String DRAWERVIEW = "DrawerView";

    /**
     * Replaced by a new instance in startAd before it is scheduled.
     */
    ScrollTask st = new ScrollTask();
    /**
     * Built while the activity object is constructed, so its handleMessage runs on the main
     * thread, where the pager may be changed; ScrollTask posts an empty message to it from the
     * executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem);
        }
    };
    private DiamondHomeResult mDiamondHomeResult;
    /**
     * Shared by the banner scroll task and the task-list poller; startAd creates it and taskTimer
     * reuses it.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Sets up the shared header: fixed white title, scan and right buttons hidden, and the message
     * button shown with its default icon and this activity as its click listener.
     */
    @Override
    public void appHead(View view) {
        btn_right.setVisibility(View.GONE);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("钻石传媒");
        ivTop.setVisibility(View.GONE);
        top_text.setTextColor(Color.WHITE);
        scanning.setVisibility(View.GONE);
        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.msg_homepage);
        btn_right3.setOnClickListener(this);
    }

    /**
     * Registers on the event bus first so role-change events can arrive, then inflates the home
     * layout into the base content frame and keeps it in mView for initAdData.
     */
    @Override
    public void initReplaceView() {
        AppBus.getInstance().register(DiamondHomeActivity.this);
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_diamond_home, null);
        base_centent.addView(view);
        mView = view;


        verticalSwitchTextView1 = (VerticalSwitchTextView) findViewById(R.id.vertical_switch_textview1);
        mGvCommunity = (GridView) findViewById(R.id.gv_community);
        mRlNewsMoudle = (RelativeLayout) findViewById(R.id.rl_news_moudle);
        mIvInformation = (ImageView) findViewById(R.id.iv_information);
        mIvSubject = (ImageView) findViewById(R.id.iv_subject);
        mIvHomeNews = (ImageView) findViewById(R.id.iv_home_news);
        mIvSinology = (ImageView) findViewById(R.id.iv_sinology);
        mIvHomeNews2 = (ImageView) findViewById(R.id.iv_home_news2);
        mIvSinology2 = (ImageView) findViewById(R.id.iv_sinology2);
        buy_img = (ImageView) findViewById(R.id.buy_img);
        mIvFree = (ImageView) findViewById(R.id.iv_free);

        mIvInformation.setOnClickListener(this);
        mIvSubject.setOnClickListener(this);
        mIvHomeNews.setOnClickListener(this);
        mIvSinology.setOnClickListener(this);
        mIvHomeNews2.setOnClickListener(this);
        mIvSinology2.setOnClickListener(this);
        buy_img.setOnClickListener(this);
        mIvFree.setOnClickListener(this);

        // The position of each view in this array is used by the 10027 reply: 0 information, 1
        // subject, 2 news, 3 sinology, 4 second news, 5 second sinology, 6 buy, 7 free.
        imgView = new ImageView[]{mIvInformation, mIvSubject, mIvHomeNews,
                mIvSinology, mIvHomeNews2, mIvSinology2, buy_img, mIvFree};

        // Picks the tile layout from the stored login data before any reply arrives; userTypeEvent
        // runs it again when the role changes.
        showNewsPart();

        // Starts the request chain: the 10018 reply triggers the 10027 request. The auto-scroll is
        // scheduled now but does nothing until banner views exist.
        RequestDiamondHome();
        startAd();
        initNews();

        loginHelper = LoginSampleHelper.getInstance();
        // The task poller is only scheduled here, so a user who logs in later has no polling in
        // this activity instance.
        if (UserDataMgr.isLogin()) {
            taskTimer();
        }
    }

    /**
     * Role type comes from the diamond login result first, then from the change result. Types "2"
     * to "5" get the six-tile news module and "1" the four-tile layout; a logged-out user also
     * gets four tiles. A logged-in user whose stored results are both null or have another type
     * keeps the current layout. Example: diamond login result null and change result type "4"
     * gives the six-tile layout.
     */
    private void showNewsPart() {
        if (UserDataMgr.isLogin()) {
            if (UserDataMgr.getGoDiamondLoginResult() != null && (UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("2") || UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("3") || UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("4") || UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("5"))) {
                showSixPart();
            } else if (UserDataMgr.getGoChangeResult() != null && (UserDataMgr.getGoChangeResult().p.role.type.equals("2") || UserDataMgr.getGoChangeResult().p.role.type.equals("3") || UserDataMgr.getGoChangeResult().p.role.type.equals("4") || UserDataMgr.getGoChangeResult().p.role.type.equals("5"))) {
                showSixPart();
            } else if (UserDataMgr.getGoDiamondLoginResult() != null && UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("1")) {
                showFourPart();
            } else if (UserDataMgr.getGoChangeResult() != null && UserDataMgr.getGoChangeResult().p.role.type.equals("1")) {
                showFourPart();
            }
        } else {
            showFourPart();
        }
    }

    /**
     * Event-bus callback for a role change; it redoes both role-dependent layouts. Before the
     * first 10027 reply gridViewData is still the empty initial list, so nothing is written to the
     * null map.
     */
    @Subscribe
    public void userTypeEvent(UserTypeData data) {
        data.getType();
        showNewsPart();
        showCommunityPart(mHomePageImgResult, mCommunityMapData);
    }

    /**
     * Four-tile layout: hides the six-tile news module and shows the second news and sinology
     * tiles, which open the same screens as the tiles inside the module.
     */
    private void showFourPart() {
        mRlNewsMoudle.setVisibility(View.GONE);
        mIvHomeNews2.setVisibility(View.VISIBLE);
        mIvSinology2.setVisibility(View.VISIBLE);
        buy_img.setVisibility(View.VISIBLE);
        mIvFree.setVisibility(View.VISIBLE);
    }

    /**
     * Six-tile layout: shows the news module and hides the second news and sinology tiles; the buy
     * and free tiles are visible in both layouts.
     */
    private void showSixPart() {
        mRlNewsMoudle.setVisibility(View.VISIBLE);
        mIvHomeNews2.setVisibility(View.GONE);
        mIvSinology2.setVisibility(View.GONE);
        buy_img.setVisibility(View.VISIBLE);
        mIvFree.setVisibility(View.VISIBLE);
    }

    RequestNews requestNews;
    ResultNews resultNews;
    SweetAlertDialog sad2;

    /**
     * Asks for the user's notices (5001) to decide the message icon. Without stored user info no
     * request is sent and the icon stays the default one.
     */
    private void initNews() {
        requestNews = NewOnce.requestnews();
        if (UserDataMgr.getGoUserInfo() != null) {
            requestNews.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
            requestNews.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String request = NewOnce.newGson().toJson(requestNews);
            HttpMessageTool.GetInst().Request("5001", request, "5001");
        }
    }

    /**
     * First run after 1 s, then every 5 s on the single executor thread; a run that is still going
     * delays the next rather than overlapping it.
     */
    private void startAd() {
        st = new ScrollTask();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(st, 1, 5, TimeUnit.SECONDS);
    }

    /**
     * Asks for the home news (10018). A visitor without user info sends empty user id and token
     * strings instead of leaving them unset.
     */
    private void RequestDiamondHome() {
        DiamondHomeRequest mDiamondHomeRequest = new DiamondHomeRequest();
        if (mDiamondHomeRequest != null) {
            if (UserDataMgr.getGoUserInfo() == null) {
                mDiamondHomeRequest.p.userId = "";
                mDiamondHomeRequest.p.tokenId = "";
            } else {
                mDiamondHomeRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
                mDiamondHomeRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            }
            String request = NewOnce.newGson().toJson(mDiamondHomeRequest);
            HttpMessageTool.GetInst().Request("10018", request, "10018");
        }
    }


    /**
     * Replies that arrive while this activity is not resumed are dropped, so a reply received
     * while another screen is on top has no effect here.
     */
    @Override
    public void OnMessage(final String astrMessage, final String astrJson) {
        if (this.IsResumed()) {
            if (astrMessage != null) {
                if (astrMessage.equals("10018")) {
                    mDiamondHomeResult = NewOnce.gson().fromJson(astrJson, DiamondHomeResult.class);
                    // Sorts news by recommendType: 1 banner, 2 headline, 3 media; other types are
                    // dropped. The lists are only appended to, and the request is sent once, from
                    // initReplaceView.
                    if (mDiamondHomeResult.p.newsList.size() > 0) {
                        for (int i = 0; i < mDiamondHomeResult.p.newsList.size(); i++) {
                            if (mDiamondHomeResult.p.newsList.get(i).recommendType == 1) {
                                bannerList.add(mDiamondHomeResult.p.newsList.get(i));
                            } else if (mDiamondHomeResult.p.newsList.get(i).recommendType == 2) {
                                headlinesList.add(mDiamondHomeResult.p.newsList.get(i));
                            } else if (mDiamondHomeResult.p.newsList.get(i).recommendType == 3) {
                                mediaNewsList.add(mDiamondHomeResult.p.newsList.get(i));
                            }
                        }
                        // For each banner j, adds one more copy of it to tmp for every later
                        // banner with a higher recommendNumber, e.g. numbers [1, 3, 2] put banner
                        // 0 into tmp twice; bannerList itself keeps the reply order, which is the
                        // order shown.
                        for (int j = 0; j < bannerList.size(); j++) {
                            for (int k = j + 1; k < bannerList.size(); k++) {
                                if (bannerList.get(j).recommendNumber < bannerList.get(k).recommendNumber) {
                                    tmp.add(bannerList.get(j));
                                }
                            }
                        }
                        // Has to follow the sorting above: addDynamicView builds one image view
                        // per entry of bannerList, and the adapter count is bannerList's size.
                        initAdData(mView, null);

                        // Titles are added in headlinesList order, so the index the switcher
                        // reports on a tap is also the index into headlinesList.
                        ArrayList<String> list = new ArrayList<String>();
                        for (int m = 0; m < headlinesList.size(); m++) {
                            list.add(headlinesList.get(m).newstitle);
                        }
                        verticalSwitchTextView1.setTextContent(list);

                        verticalSwitchTextView1.setCbInterface(new VerticalSwitchTextView.VerticalSwitchTextViewCbInterface() {
                            @Override
                            public void showNext(int index) {

                            }

                            @Override
                            public void onItemClick(int index) {
                                // Stored before the request so the 10002 reply can find this
                                // headline; isHead marks the reply as coming from a headline tap.
                                mJ = index;
                                if(headlinesList.get(index).mediaid>0){
                                    isHead = true;
                                    NewsDetailsRequest(headlinesList.get(index).mediaid);
                                }else {
                                    Bundle bundleVedio = new Bundle();
                                    bundleVedio.putInt("NewsID", headlinesList.get(index).id);
                                    bundleVedio.putString("newsUrl", headlinesList.get(index).newsurl);
                                    bundleVedio.putString("newsImgUrl", headlinesList.get(index).newsimgurl);
                                    bundleVedio.putInt("MediaId", headlinesList.get(index).mediaid);
                                    AppManager.getAppManager().OpenActivity(DiamondHomeActivity.this, VideoWebViewActivity.class, bundleVedio);
                                }

                            }
                        });
                        // The poster field holds several values joined with '#'.
                        posterList = String_U.StringSplit(mDiamondHomeResult.p.poster, "#");

                    }
                    // Sent after every 10018 reply, even when newsList is empty, so the grid and
                    // tiles always wait for the news reply.
                    RequestHomePageImg();
                } else if (astrMessage.equals("5001")) {
                    toMesJsonStr = astrJson;
                    resultNews = NewOnce.newGson().fromJson(astrJson,
                            ResultNews.class);
                    // The message button shows the "new messages" icon when at least one notice is
                    // returned and the default icon otherwise.
                    if (resultNews.p.userNoticeList.size() > 0) {
                        btn_right3.setImageResource(R.drawable.msg_come);
                    } else {
                        btn_right3.setImageResource(R.drawable.msg_homepage);
                    }
                } else if (astrMessage.equals("10025")) {
                    // Community reply: on success the result is stored for other screens and the
                    // chat login starts; otherwise the server's error text is shown.
                    CommunityResult mCommunityResult = NewOnce.gson().fromJson(astrJson, CommunityResult.class);
                    if (mCommunityResult != null && mCommunityResult.p.isSuccess) {
                        UserDataMgr.setGoCommunityResult(mCommunityResult);
                        openImAuto();
                    } else if (mCommunityResult != null && !mCommunityResult.p.errorMsg.isEmpty()) {
                        ToastUtils.makeText(mContext, mCommunityResult.p.errorMsg, Toast.LENGTH_LONG);
                    }
                } else if (astrMessage.equals("10021")) {
                    // Store info reply: no shop gives a "no data" toast, a shop with checked == 1
                    // opens the store home, and any other checked value opens the create-store
                    // screen.
                    UserDataMgr.setGoGetStoreInfoResult(NewOnce.gson().fromJson(astrJson, GetStoreInfoResult.class));
                    if (UserDataMgr.getGoGetStoreInfoResult() != null) {
                        if (UserDataMgr.getGoGetStoreInfoResult().p.shopInfo == null) {
                            ToastUtils.makeText(mContext, "没有找到数据", Toast.LENGTH_LONG);
                        } else if (UserDataMgr.getGoGetStoreInfoResult().p.shopInfo.checked == 1) {
                            OpenActivity(mContext, MyStoreHome.class);
                        } else {
                            OpenActivity(mContext, CreateStore.class);
                        }
                    }
                } else if (astrMessage.equals("10027")) {
                    // Every 10027 reply gets a new map and a new adapter, so the grid shows only
                    // this reply's images.
                    mHomePageImgResult = NewOnce.gson().fromJson(astrJson, HomePageImgResult.class);
                    gridViewData = mHomePageImgResult.p.images;
                    mCommunityMapData = new HashMap<>();
                    showCommunityPart(mHomePageImgResult,mCommunityMapData);
                    MyGridViewAdapter communityAdapter = new MyGridViewAdapter(mContext);
                    communityAdapter.setData(mCommunityMapData);
                    mGvCommunity.setAdapter(communityAdapter);
                    mGvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (UserDataMgr.isLogin()) {
                                if (UserDataMgr.getGoDiamondLoginResult() != null && (UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("3"))) {
                                    switch (position) {
                                        case 0:
                                            RequsetStoreInfo();
                                            break;
                                        case 1:
                                            OpenActivity(mContext, ActionCenterActivity.class);
                                            break;
                                        case 2:
                                            RequestCommunity();
                                            break;
                                        case 3:
                                            if (UserDataMgr.isLogin()) {
                                                Bundle loBundle = new Bundle();
                                                loBundle.putBoolean("isFromHome", true);
                                                OpenActivity(mContext, ExchangeGiftActivity.class, loBundle);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                        case 4:
                                            OpenActivity(mContext, HappyCenterActvity.class);
                                            break;
                                        case 5:
                                            if (UserDataMgr.isLogin()) {
                                                OpenErnie(homepage);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                    }
                                } else if (UserDataMgr.getGoChangeResult() != null && (UserDataMgr.getGoChangeResult().p.role.type.equals("3"))) {
                                    switch (position) {
                                        case 0:
                                            RequsetStoreInfo();
                                            break;
                                        case 1:
                                            OpenActivity(mContext, ActionCenterActivity.class);
                                            break;
                                        case 2:
                                            RequestCommunity();
                                            break;
                                        case 3:
                                            if (UserDataMgr.isLogin()) {
                                                Bundle loBundle = new Bundle();
                                                loBundle.putBoolean("isFromHome", true);
                                                OpenActivity(mContext, ExchangeGiftActivity.class, loBundle);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                        case 4:
                                            OpenActivity(mContext, HappyCenterActvity.class);
                                            break;
                                        case 5:
                                            if (UserDataMgr.isLogin()) {
                                                OpenErnie(homepage);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                    }
                                } else if (UserDataMgr.getGoDiamondLoginResult() != null && (UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("4"))) {
                                    switch (position) {
                                        case 0:
                                            OpenActivity(mContext, ActionCenterActivity.class);
                                            break;
                                        case 1:
                                            RequestCommunity();
                                            break;
                                        case 2:
                                            if (UserDataMgr.isLogin()) {
                                                Bundle loBundle = new Bundle();
                                                loBundle.putBoolean("isFromHome", true);
                                                OpenActivity(mContext, ExchangeGiftActivity.class, loBundle);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                        case 3:
                                            OpenActivity(mContext, HappyCenterActvity.class);
                                            break;
                                        case 4:
                                            if (UserDataMgr.isLogin()) {
                                                OpenErnie(homepage);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                    }
                                } else if (UserDataMgr.getGoChangeResult() != null && (UserDataMgr.getGoChangeResult().p.role.type.equals("4"))) {
                                    switch (position) {
                                        case 0:
                                            OpenActivity(mContext, ActionCenterActivity.class);
                                            break;
                                        case 1:
                                            RequestCommunity();
                                            break;
                                        case 2:
                                            if (UserDataMgr.isLogin()) {
                                                Bundle loBundle = new Bundle();
                                                loBundle.putBoolean("isFromHome", true);
                                                OpenActivity(mContext, ExchangeGiftActivity.class, loBundle);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                        case 3:
                                            OpenActivity(mContext, HappyCenterActvity.class);
                                            break;
                                        case 4:
                                            if (UserDataMgr.isLogin()) {
                                                OpenErnie(homepage);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                    }
                                } else {
                                    switch (position) {
                                        case 0:
                                            if (UserDataMgr.isLogin()) {
                                                Bundle loBundle = new Bundle();
                                                loBundle.putBoolean("isFromHome", true);
                                                OpenActivity(mContext, ExchangeGiftActivity.class, loBundle);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                        case 1:
                                            OpenActivity(mContext, HappyCenterActvity.class);
                                            break;
                                        case 2:
                                            if (UserDataMgr.isLogin()) {
                                                OpenErnie(homepage);
                                            } else {
                                                loginPrompt();
                                            }
                                            break;
                                    }
                                }
                            } else {
                                switch (position) {
                                    case 0:
                                        if (UserDataMgr.isLogin()) {
                                            Bundle loBundle = new Bundle();
                                            loBundle.putBoolean("isFromHome", true);
                                            OpenActivity(mContext, ExchangeGiftActivity.class, loBundle);
                                        } else {
                                            loginPrompt();
                                        }
                                        break;
                                    case 1:
                                        OpenActivity(mContext, HappyCenterActvity.class);
                                        break;
                                    case 2:
                                        if (UserDataMgr.isLogin()) {
                                            OpenErnie(homepage);
                                        } else {
                                            loginPrompt();
                                        }
                                        break;
                                }
                            }
                        }
                    });

                    // All ten lists are recreated per reply, so a second 10027 reply replaces the
                    // tile data instead of adding to it.
                    dirTypes = new ArrayList<Integer>();
                    dirContents = new ArrayList<String>();
                    informationTypes = new ArrayList<Integer>();
                    informationContents = new ArrayList<String>();
                    subjectTypes = new ArrayList<Integer>();
                    subjectContents = new ArrayList<String>();
                    newsTypes = new ArrayList<Integer>();
                    newsContents = new ArrayList<String>();
                    sinologyTypes = new ArrayList<Integer>();
                    sinologyContents = new ArrayList<String>();
                    // For each image with both dir and zdir set, dir is read as a JSON string map:
                    // its keys, parsed as ints, go to dirTypes and its values to dirContents, one
                    // entry per key in the order the map returns them; onClick later reads entries
                    // 0 to 3.
                    for (int i = 0; i < mHomePageImgResult.p.images.size(); i++) {
                        String dir = mHomePageImgResult.p.images.get(i).dir;
                        String zdir = mHomePageImgResult.p.images.get(i).zdir;
                        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(zdir)) {
                            HashMap<String,String> dirMap = NewOnce.newGson().fromJson(dir, new TypeToken<HashMap<String,String>>(){}.getType());
                            for (String s : dirMap.keySet()) {
                                try {
                                    int dirKey = Integer.parseInt(s);
                                    dirTypes.add(dirKey);
                                }catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                dirContents.add(dirMap.get(s));
                            }
                            // zdir keys are sorted as strings, not numbers, so "1", "10", "2" come
                            // out in that order, e.g. keys 2, 10 and 1 end up as 1, 10, 2.
                            HashMap<String,String> zdirMap = NewOnce.newGson().fromJson(zdir, new TypeToken<HashMap<String,String>>(){}.getType());
                            Object[] keyArr = zdirMap.keySet().toArray();
                            zdirMapCopy = new TreeMap<>();
                            Arrays.sort(keyArr);
                            for (Object key : keyArr) {
                                zdirMapCopy.put(key.toString(), zdirMap.get(key));
                            }
                        }
                        // The image type picks the tile. Types 10 to 13 also copy the sorted zdir
                        // keys and values into that tile's lists; types 2 and 14 only load a
                        // picture. Types not listed here are grid images, placed by
                        // showCommunityPart.
                        switch (mHomePageImgResult.p.images.get(i).type) {
                            case 10:
                                for(String s : zdirMapCopy.keySet()) {
                                    try {
                                        int zdirKey = Integer.parseInt(s);
                                        informationTypes.add(zdirKey);
                                    }catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    informationContents.add(zdirMapCopy.get(s));
                                }
                                ImageLoaderUtil.loadImage(mHomePageImgResult.p.images.get(i).imgurl, imgView[0]);
                                break;
                            case 11:
                                for(String s : zdirMapCopy.keySet()) {
                                    try {
                                        int zdirKey = Integer.parseInt(s);
                                        subjectTypes.add(zdirKey);
                                    }catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    subjectContents.add(zdirMapCopy.get(s));
                                }
                                ImageLoaderUtil.loadImage(mHomePageImgResult.p.images.get(i).imgurl, imgView[1]);
                                break;
                            case 12:
                                for(String s : zdirMapCopy.keySet()) {
                                    try {
                                        int zdirKey = Integer.parseInt(s);
                                        newsTypes.add(zdirKey);
                                    }catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    newsContents.add(zdirMapCopy.get(s));
                                }
                                // The news and sinology images carry two URLs joined by '#': the
                                // first goes to the tile inside the six-tile module, the second to
                                // the matching tile of the four-tile layout; e.g. "a.png#b.png"
                                // loads a.png into view 2 and b.png into view 4.
                                String newsUrls = mHomePageImgResult.p.images.get(i).imgurl;
                                String newsUrl[] = newsUrls.split("#");
                                ImageLoaderUtil.loadImage(newsUrl[0], imgView[2]);
                                ImageLoaderUtil.loadImage(newsUrl[1], imgView[4]);
                                break;
                            case 13:
                                for(String s : zdirMapCopy.keySet()) {
                                    try {
                                        int zdirKey = Integer.parseInt(s);
                                        sinologyTypes.add(zdirKey);
                                    }catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    sinologyContents.add(zdirMapCopy.get(s));
                                }
                                String sinologyUrls = mHomePageImgResult.p.images.get(i).imgurl;
                                String sinologyUrl[] = sinologyUrls.split("#");
                                ImageLoaderUtil.loadImage(sinologyUrl[0], imgView[3]);
                                ImageLoaderUtil.loadImage(sinologyUrl[1], imgView[5]);
                                break;
                            case 2:
                                ImageLoaderUtil.loadImage(mHomePageImgResult.p.images.get(i).imgurl, imgView[6]);
                                break;
                            case 14:
                                ImageLoaderUtil.loadImage(mHomePageImgResult.p.images.get(i).imgurl, imgView[7]);
                                break;
                        }
                    }
                } else if (astrMessage.equals("10002")) {
                    // Reply to NewsDetailsRequest; its mediaUrl is used only when isTrue is set,
                    // and the index in mI or mJ selects the news item whose fields go to the next
                    // screen.
                    NewsDetailsResult mDetailsResult = NewOnce.newGson().fromJson(astrJson, NewsDetailsResult.class);
                    if (mDetailsResult != null && mDetailsResult.p.isTrue) {
                        String mediaUrl = mDetailsResult.p.mediaUrl;
                        // Audio banners (newsType 4) play straight away from the returned URL.
                        // isBanner or isHead tells which tap asked; both are cleared after the reply.
                        if(bannerList!=null&&isBanner&&bannerList.get(mI).newsType==4){
                            openAudio(mediaUrl);
                        }else if (bannerList!=null&&isBanner==true&&bannerList.get(mI).mediaid > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("newsId", bannerList.get(mI).id);
                            bundle.putString("mediaUrl", mediaUrl);
                            bundle.putString("newsTitle", bannerList.get(mI).newstitle);
                            bundle.putString("newsUrl", bannerList.get(mI).newsurl);
                            bundle.putString("newsImgUrl", bannerList.get(mI).newsimgurl);
                            bundle.putInt("clickCount", bannerList.get(mI).clickcount);
                            AppManager.getAppManager().OpenActivity(mContext, NewsVideoActivity.class, bundle);
                        }else if(headlinesList != null && headlinesList.get(mJ).mediaid > 0&&isHead==true){
                            Bundle bundle = new Bundle();
                            bundle.putInt("newsId", headlinesList.get(mJ).id);
                            bundle.putString("mediaUrl", mediaUrl);
                            bundle.putString("newsTitle", headlinesList.get(mJ).newstitle);
                            bundle.putString("newsUrl", headlinesList.get(mJ).newsurl);
                            bundle.putString("newsImgUrl", headlinesList.get(mJ).newsimgurl);
                            bundle.putInt("clickCount", headlinesList.get(mJ).clickcount);
                            AppManager.getAppManager().OpenActivity(mContext, NewsVideoActivity.class, bundle);
                        }
                    }
                    // Cleared whatever the reply held, so a later reply is never routed by an
                    // older tap.
                    isBanner = false;
                    isHead = false;
                } else if (astrMessage.equals("10003")) {
                    // Reply to the click count request sent on every banner tap.
                    mClickCountResult = NewOnce.gson().fromJson(astrJson, ClickCountResult.class);
                    int clickCount = mClickCountResult.p.count + 1;
                }
            }
        }
    }

    /**
     * Uses the same role checks and order as the grid click listener: role "3" gets six slots, "4"
     * five, and any other role or a logged-out user three. Example: a logged-in user whose diamond
     * login result has role "2" and whose change result has role "4" gets five slots, because the
     * change result is checked after the diamond result's "3" and "4" tests fail.
     */
    private void showCommunityPart(HomePageImgResult homePageImgResult, Map<String, HomePageImgResult.Homeimage> communityMapData) {
        if (UserDataMgr.isLogin()) {
            if (UserDataMgr.getGoDiamondLoginResult() != null && (UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("3"))) {
                showCommunitySix(homePageImgResult, communityMapData);
            } else if (UserDataMgr.getGoChangeResult() != null && (UserDataMgr.getGoChangeResult().p.role.type.equals("3"))) {
                showCommunitySix(homePageImgResult, communityMapData);
            } else if (UserDataMgr.getGoDiamondLoginResult() != null && (UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("4"))) {
                showCommunityFive(homePageImgResult, communityMapData);
            } else if (UserDataMgr.getGoChangeResult() != null && (UserDataMgr.getGoChangeResult().p.role.type.equals("4"))) {
                showCommunityFive(homePageImgResult, communityMapData);
            } else {
                showCommunityThree(homePageImgResult, communityMapData);
            }
        } else {
            showCommunityThree(homePageImgResult, communityMapData);
        }
    }

    /**
     * Plays a remote audio URL. A player that is still playing is released and replaced, because a
     * new data source can only be set on a fresh player. prepareAsync prepares off the main
     * thread, and the prepared listener starts playback. Failures of setDataSource such as a
     * malformed URI are caught and shown as a "not found" toast.
     */
    private void openAudio(String mediaUrl) {
        Uri mediaUri = Uri.parse(mediaUrl);
        if(mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
        }
        if(mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
        try{
            mMediaPlayer.setDataSource(mContext, mediaUri);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.prepareAsync();

            // On completion the finished player is released and the field cleared, so the next tap
            // on an audio banner requests the URL again instead of taking the stop branch.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    if (mMediaPlayer != null && mMediaPlayer != mp) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                    mMediaPlayer = null;
                }
            });
        } catch (Exception e) {
            ToastUtils.makeText(mContext, "没有找到相关信息", Toast.LENGTH_SHORT);
        }
        return;
    }

    /**
     * Three-slot grid: image type 3 goes to slot "0", 4 to "1" and 6 to "2"; other types are
     * ignored, and if two images share a type the later one wins. The types are read from the
     * reply at the same index as gridViewData, which the 10027 handler set to that reply's image
     * list. Returns the same map it was given.
     */
    private Map<String, HomePageImgResult.Homeimage> showCommunityThree(HomePageImgResult homePageImgResult, Map<String, HomePageImgResult.Homeimage> communityMapData) {
        for (int i = 0; i < gridViewData.size(); i++) {
            switch (homePageImgResult.p.images.get(i).type) {
                case 3:
                    communityMapData.put("0", gridViewData.get(i));
                    break;
                case 4:
                    communityMapData.put("1", gridViewData.get(i));
                    break;
                case 6:
                    communityMapData.put("2", gridViewData.get(i));
                    break;
            }
        }
        return communityMapData;
    }

    /**
     * Five-slot grid: types 9, 7, 3, 4 and 6 go to slots "0" to "4" in that order; e.g. an image
     * of type 3 fills slot "2", which the role "4" click listener maps to gift exchange.
     */
    private Map<String, HomePageImgResult.Homeimage> showCommunityFive(HomePageImgResult homePageImgResult, Map<String, HomePageImgResult.Homeimage> communityMapData) {
        for (int i = 0; i < gridViewData.size(); i++) {
            switch (homePageImgResult.p.images.get(i).type) {
                case 9:
                    communityMapData.put("0", gridViewData.get(i));
                    break;
                case 7:
                    communityMapData.put("1", gridViewData.get(i));
                    break;
                case 3:
                    communityMapData.put("2", gridViewData.get(i));
                    break;
                case 4:
                    communityMapData.put("3", gridViewData.get(i));
                    break;
                case 6:
                    communityMapData.put("4", gridViewData.get(i));
                    break;
            }
        }
        return communityMapData;
    }

    /**
     * Six-slot grid: types 8, 9, 7, 3, 4 and 6 go to slots "0" to "5"; type 8 is the store slot
     * that only role "3" gets.
     */
    private Map<String, HomePageImgResult.Homeimage> showCommunitySix(HomePageImgResult homePageImgResult, Map<String, HomePageImgResult.Homeimage> communityMapData) {
        for (int i = 0; i < gridViewData.size(); i++) {
            switch (homePageImgResult.p.images.get(i).type) {
                case 8:
                    communityMapData.put("0", gridViewData.get(i));
                    break;
                case 9:
                    communityMapData.put("1", gridViewData.get(i));
                    break;
                case 7:
                    communityMapData.put("2", gridViewData.get(i));
                    break;
                case 3:
                    communityMapData.put("3", gridViewData.get(i));
                    break;
                case 4:
                    communityMapData.put("4", gridViewData.get(i));
                    break;
                case 6:
                    communityMapData.put("5", gridViewData.get(i));
                    break;
            }
        }
        return communityMapData;
    }


    private void taskTimer() {
        // Replaces the mTimer instance created with the field; the executor normally exists
        // already, since initReplaceView calls startAd first.
        mTimer = new TimerTaskList();
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // Task polling shares the banner's single-thread executor on the same 1 s / 5 s schedule. It
        // is only started for a logged-in user, because RequestTaskList reads the user info
        // without a null check.
        scheduledExecutorService.scheduleAtFixedRate(mTimer, 1, 5, TimeUnit.SECONDS);
    }

    /**
     * Runs on the executor thread through TimerTaskList and sends the stored user id and token as
     * request 1028.
     */
    private void RequestTaskList() {
        TimerTaskRequest mTaskRequest = new TimerTaskRequest();
        mTaskRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        mTaskRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String request = NewOnce.newGson().toJson(mTaskRequest);
        HttpMessageTool.GetInst().Request("1028", request, "1028");
    }

    /**
     * Requires the diamond login result; without it no request is sent. The code sent is that
     * result's idcard unless its string form is empty, when the change result's idcard is used.
     * The reply (10021) decides between the store home and the create-store screen.
     */
    private void RequsetStoreInfo() {
        GetStoreInfoRequest getStoreInfoRequest = new GetStoreInfoRequest();
        if (UserDataMgr.getGoDiamondLoginResult() != null) {
            if (!String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.idcard).isEmpty()) {
                getStoreInfoRequest.p.smokeCode = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.idcard);
            } else {
                getStoreInfoRequest.p.smokeCode = String.valueOf(UserDataMgr.getGoChangeResult().p.role.idcard);
            }
            getStoreInfoRequest.p.userId = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
            String request = NewOnce.newGson().toJson(getStoreInfoRequest);
            HttpMessageTool.GetInst().Request("10021", request, "10021");
        }
    }

    /**
     * Pieces of the poster field from the 10018 reply.
     */
    private List<String> posterList = null;
    ArrayList<DiamondHomeResult.newsList> tmp = new ArrayList<DiamondHomeResult.newsList>();
    /**
     * Initial instance; taskTimer replaces it before scheduling.
     */
    TimerTaskList mTimer = new TimerTaskList();
    /**
     * Banner, headline and media items from the 10018 reply, each in reply order; bannerList also
     * drives the pager count and the dots.
     */
    private ArrayList<DiamondHomeResult.newsList> bannerList = new ArrayList<DiamondHomeResult.newsList>();
    private ArrayList<DiamondHomeResult.newsList> headlinesList = new ArrayList<DiamondHomeResult.newsList>();
    private ArrayList<DiamondHomeResult.newsList> mediaNewsList = new ArrayList<DiamondHomeResult.newsList>();

    /**
     * Must run after bannerList is filled. It collects the five dots in order, finds the caption
     * view before addDynamicView writes to it, builds the banner views, then sets the adapter so
     * the pager sees the complete imageViews list.
     */
    private void initAdData(View v, View headV) {
        imageViews = new ArrayList<ImageView>();

        dots = new ArrayList<View>();
        dotList = new ArrayList<View>();


        dot0 = v.findViewById(R.id.v_dot0);
        dot1 = v.findViewById(R.id.v_dot1);
        dot2 = v.findViewById(R.id.v_dot2);
        dot3 = v.findViewById(R.id.v_dot3);
        dot4 = v.findViewById(R.id.v_dot4);

        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);

        tv_title = (TextView) v.findViewById(R.id.tv_pre);
        addDynamicView();
        author_layout = (RelativeLayout) v.findViewById(R.id.author_layout1);
        // Alpha is on a 0 to 255 scale, so 76 makes the caption background about 30 % opaque.
        author_layout.getBackground().setAlpha(76);
        mIvBannerPlay = (ImageView) v.findViewById(R.id.iv_home_banner_play);
        adViewPager = (ViewPager) v.findViewById(R.id.vp);

        adViewPager.setAdapter(new MyAdapter2());
        adViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * There are only five dot views. Each of the first five banners shows one dot and is added to
     * dotList by index; later banners get no dot.
     */
    private void addDynamicView() {
        if (bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // Each pass overwrites the caption, so after the loop it shows the last banner's
                // title until onPageSelected sets it.
                tv_title.setText(bannerList.get(i).newstitle);
                ImageLoaderUtil.loadImage(bannerList.get(i).newsthumbnail, imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);
                if (i < dots.size()) {
                    dots.get(i).setVisibility(View.VISIBLE);
                    dotList.add(dots.get(i));
                }
            }
        } else {
            // With no banners all five dots are hidden and the list is emptied; the pager then has
            // a count of zero.
            for (int j = 0; j < 5; j++) {
                dots.get(j).setVisibility(View.INVISIBLE);
            }
            dotList.clear();
        }
    }


    /**
     * Pager adapter over the prebuilt banner views; position n shows imageViews[n] for
     * bannerList[n], so both lists must have the same order and length, as addDynamicView makes
     * them.
     */
    private class MyAdapter2 extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            // Every tap first sends a click count request for the banner; the branches then choose
            // between audio, the details request and the web view.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsClickCountRequest(bannerList.get(position).id);
                    // Audio banners act as a toggle. If a player exists the tap stops and releases
                    // it; otherwise it asks for the media URL.
                    if (bannerList.get(position).newsType == 4) {
                        int bannerMediaId = bannerList.get(position).mediaid;
                        if (mMediaPlayer != null) {

                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        } else {
                            mI = position;
                            isBanner = true;
                            NewsDetailsRequest(bannerMediaId);
                        }
                    } else if (bannerList.get(position).mediaid > 0) {
                        mI = position;
                        isBanner = true;
                        NewsDetailsRequest(bannerList.get(position).mediaid);
                    } else {
                        Bundle bundleVedio = new Bundle();
                        bundleVedio.putInt("NewsID", bannerList.get(position).id);
                        bundleVedio.putString("newsUrl", bannerList.get(position).newsurl);
                        bundleVedio.putString("newsImgUrl", bannerList.get(position).newsimgurl);
                        bundleVedio.putInt("MediaId", bannerList.get(position).mediaid);
                        AppManager.getAppManager().OpenActivity(DiamondHomeActivity.this, VideoWebViewActivity.class, bundleVedio);
                    }
                }
            });
            return iv;
        }

        /**
         * Removes the view when the pager lets go of a page so the same ImageView can be added
         * again later without a "child already has a parent" error.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns null, so the adapter keeps no state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Keeps currentItem in step with manual swipes so auto-scroll continues from the page the user
     * chose, and updates the caption and dots.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            tv_title.setText(bannerList.get(position).newstitle);
            // Only min(banner count, 5) dots are updated; e.g. with seven banners, pages 5 and 6
            // leave all five dots unfocused.
            for (int i = 0; i < bannerList.size() && i < dots.size(); i++) {
                if (position == i) {
                    dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    dots.get(i).setBackgroundResource(
                            R.drawable.dot_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Banner data may not have arrived yet; an exception here would cancel the scheduled task
            if (adViewPager == null || imageViews == null || imageViews.isEmpty()) {
                return;
            }
            synchronized (adViewPager) {
                // Wraps to the first banner; e.g. with three banners, currentItem 2 becomes 0. The
                // pager is only moved on the main thread through the handler.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Runs every 5 s on the executor thread; the request is sent only while UserDataMgr reports a
     * task result flag and a logged-in user.
     */
    private class TimerTaskList implements Runnable {
        @Override
        public void run() {
            if (UserDataMgr.isTaskReturn() && UserDataMgr.isLogin()) {
                RequestTaskList();
                LogUtil.e("---------------------DiamondHomeActivity");
            }
        }
    }

    /**
     * Sends request 10003 with the news id (not the media id) of the tapped banner.
     */
    private void NewsClickCountRequest(int id) {
        NewsClickRequest mClickRequest = new NewsClickRequest();
        mClickRequest.p.id = id;
        String request = NewOnce.newGson().toJson(mClickRequest);
        HttpMessageTool.GetInst().Request("10003", request, "10003");
    }

    /**
     * Takes a media id; the reply comes back as 10002 and is routed by isBanner, isHead, mI and
     * mJ.
     */
    private void NewsDetailsRequest(int mediaId) {
        NewsDetailsRequest mDetailsRequest = new NewsDetailsRequest();
        mDetailsRequest.p.id = mediaId;
        String request = NewOnce.newGson().toJson(mDetailsRequest);
        HttpMessageTool.GetInst().Request("10002", request, "10002");
    }

    /**
     * Each news tile opens DiamondActivity with its index (0 to 3) as "id", that index's entries
     * of dirTypes and dirContents, and the tile's own zdir lists. Before the first 10027 reply
     * dirTypes is null and the tap does nothing. A reply with fewer than four dir entries makes
     * get(index) throw for the higher tiles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_information:
                if (dirTypes == null) break;
                Bundle informationBundle = new Bundle();
                informationBundle.putInt("id", 0);
                informationBundle.putInt("dirTypes", dirTypes.get(0));
                informationBundle.putString("dirContents", dirContents.get(0));
                informationBundle.putIntegerArrayList("zdirTypes", informationTypes);
                informationBundle.putStringArrayList("zdirContents", informationContents);
                DiamondHomeActivity.this.OpenActivity(this, DiamondActivity.class, informationBundle);
                break;
            case R.id.iv_subject:
                if (dirTypes == null) break;
                Bundle subjectBundle = new Bundle();
                subjectBundle.putInt("id", 1);
                subjectBundle.putInt("dirTypes", dirTypes.get(1));
                subjectBundle.putString("dirContents", dirContents.get(1));
                subjectBundle.putIntegerArrayList("zdirTypes", subjectTypes);
                subjectBundle.putStringArrayList("zdirContents", subjectContents);
                DiamondHomeActivity.this.OpenActivity(this, DiamondActivity.class, subjectBundle);
                break;
            case R.id.iv_home_news:
            // The second news tile of the four-tile layout opens the same screen with the same
            // data as the first.
            case R.id.iv_home_news2:
                if (dirTypes == null) break;
                Bundle newsBundle = new Bundle();
                newsBundle.putInt("id", 2);
                newsBundle.putInt("dirTypes", dirTypes.get(2));
                newsBundle.putString("dirContents", dirContents.get(2));
                newsBundle.putIntegerArrayList("zdirTypes", newsTypes);
                newsBundle.putStringArrayList("zdirContents", newsContents);
                DiamondHomeActivity.this.OpenActivity(this, DiamondActivity.class, newsBundle);
                break;
            case R.id.iv_sinology:
            case R.id.iv_sinology2:
                if (dirTypes == null) break;
                Bundle sinologyBundle = new Bundle();
                sinologyBundle.putInt("id", 3);
                sinologyBundle.putInt("dirTypes", dirTypes.get(3));
                sinologyBundle.putString("dirContents", dirContents.get(3));
                sinologyBundle.putIntegerArrayList("zdirTypes", sinologyTypes);
                sinologyBundle.putStringArrayList("zdirContents", sinologyContents);
                DiamondHomeActivity.this.OpenActivity(this, DiamondActivity.class, sinologyBundle);
                break;
            case R.id.buy_img:
                Log.v("TAG", "选择地区");
                OpenActivity(mContext, BaiduMapActivity.class);
                break;
            // The free tile needs a logged-in user; otherwise it asks whether to log in.
            case R.id.iv_free:
                if (UserDataMgr.isLogin()) {
                    OpenActivity(this, RevelationActivity.class);
                } else {
                    loginPrompt();
                }

                break;
            // Opened for a result with code 10098 so onActivityResult can request the notices
            // again and refresh the message icon.
            case R.id.show:
                if (UserDataMgr.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("message", toMesJsonStr);
                    OpenActivityForResultWithParam(this, MessageActivity.class, 10098, bundle);
                } else {
                    loginPrompt();
                }
                break;
        }
    }

    /**
     * Sends a tab-change broadcast carrying HomePageActivity's class name and the given type.
     */
    private void OpenErnie(int type) {
        LocalBroadCast(HomePageActivity.class.getName(), type);
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered with it inside this
     * app's process.
     */
    private void LocalBroadCast(String astrClassName, int type) {
        LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
        moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab").putExtra("className", astrClassName).putExtra("type", type));

    }

    /**
     * Choice 1 starts a call intent to the fixed number and closes the dialog; choices 2 and 3
     * only close it. The dialog is held in moDlg from the base class.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick phoneDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:4000000000"));
                    startActivity(intent);
                    moDlg.dismiss();
                    break;

                case 2:
                    moDlg.dismiss();
                    break;

                case 3:
                    moDlg.dismiss();
                    break;
            }
        }
    };

    /**
     * Listener for the login prompt: choice 1 opens the login screen with hasBack set to true,
     * choice 2 only closes the prompt; both dismiss sad2.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick2 = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasBack", true);
                    OpenActivity(mContext, DiamondLoginActivity.class, bundle);
                    sad2.dismiss();
                    break;

                case 2:
                    sad2.dismiss();
                    break;
            }
        }
    };

    /**
     * The dialog is kept in sad2 so onClick2 can dismiss it; it is shown first and then given its
     * image, content text and cancel button.
     */
    private void loginPrompt() {
        sad2 = SweetAlertDialogUtil.sweetChoose(mContext, "并未登录，现在要登录吗?", onClick2, 2);
        sad2.show();
        sad2.setCustomImage(R.drawable.fixed_head_img);
        sad2.showContentText(true);
        sad2.showCancelButton(true);
    }

    /**
     * Back needs two presses within 2000 ms to close all activities; e.g. presses at 0 ms and 1500
     * ms exit, while presses at 0 ms and 2500 ms show the toast again. The menu key is consumed
     * and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.finishAllActivity2();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs into the chat kit with the stored phone number as both user id and password; the kit
     * has to be initialised before its contact service can be fetched. On success the contact
     * caches are cleared and the chat login screen opens; errors are only logged.
     */
    private void openImAuto() {
        final String username = mobilePhone();
        LoginSampleHelper.getInstance().initIMKit(username, LoginSampleHelper.APP_KEY);
        contactService = LoginSampleHelper.getInstance().getIMKit().getContactService();
        loginHelper.login_Sample(username, username, LoginSampleHelper.APP_KEY,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        contactService.clearContactInfoCache(username, LoginSampleHelper.APP_KEY);
                        contactService.clearAllContactInfoCache();

                        OpenActivity(mContext, LoginActivity.class);
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }

                    @Override
                    public void onError(int errCode, String description) {
                        if (errCode == 1) {
                            LogUtil.i(errCode + "/" + description);
                        } else {
                            LogUtil.i(errCode + "/" + description);
                        }
                    }

                });
    }

    /**
     * Reads "username" from the private "userlogininfo" preferences and returns an empty string
     * when none is stored.
     */
    @NonNull
    private String mobilePhone() {
        SharedPreferences loSP = getSharedPreferences("userlogininfo",
                Context.MODE_PRIVATE);
        String userphone = loSP.getString("username", "");
        return userphone;
    }

    /**
     * Sends the community request (10025) with the role id and stored phone; without a diamond
     * login result it returns and the tap has no visible effect.
     */
    private void RequestCommunity() {
        CommunityRequest mCommunityRequest = new CommunityRequest();
        if (UserDataMgr.getGoDiamondLoginResult() == null) {
            return;
        }
        mCommunityRequest.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
        mCommunityRequest.p.mobile = mobilePhone();
        String request = NewOnce.newGson().toJson(mCommunityRequest);
        HttpMessageTool.GetInst().Request("10025", request, "10025");
    }

    /**
     * Releases any leftover player whenever the screen comes back, so audio stops and the next
     * audio banner tap requests the URL again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Sends the role id as user id, or "-1" when there is no diamond login result or its role id
     * is 0; the reply (10027) builds the grid and tiles.
     */
    private void RequestHomePageImg() {
        HomePageImgRequest homePageImgRequest = new HomePageImgRequest();
        if (UserDataMgr.getGoDiamondLoginResult() != null && UserDataMgr.getGoDiamondLoginResult().p.role.id + "" != null && UserDataMgr.getGoDiamondLoginResult().p.role.id != 0) {
            homePageImgRequest.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id + "";
        } else {
            homePageImgRequest.p.userId = "-1";
        }
        String request = NewOnce.newGson().toJson(homePageImgRequest);
        HttpMessageTool.GetInst().Request("10027", request, "10027");
    }

    /**
     * Only the message screen result (10098) does something: it re-requests notices so the message
     * icon matches what was read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                break;
            case 10098:
                initNews();
                break;
        }

    }

    /**
     * Empty callbacks required by AbsListView.OnScrollListener.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * shutdown cancels both periodic tasks, the banner scroll and the task poll, so neither runs
     * after the activity is gone; unregistering balances the registration in initReplaceView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
        AppBus.getInstance().unregister(DiamondHomeActivity.this);

    }
}
