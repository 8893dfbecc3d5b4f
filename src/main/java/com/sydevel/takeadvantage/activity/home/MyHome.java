/*
 * Runs the app's main screen as a five-tab bottom bar, each tab hosting its own activity, and
 * reacts to local broadcasts asking it to switch tabs, open another screen or log out. onCreate
 * builds the tabs from three parallel arrays, sizes the tab icons from the screen height, and
 * picks the Mine icon's badge from sign-in and notice results in UserDataMgr. A tab-change
 * listener enlarges and animates the selected icon and hides its label, while restoring the
 * others. The receiver is registered in onCreate and unregistered in onDestroy, and both sides
 * share the mLocalBroadCast field.
 */
package com.sydevel.takeadvantage.activity.home;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.exchangeprize.ExchangePrizeActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentFriends;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.SystemBarTintManager;

public class MyHome extends TabActivity{
    int miChgTab = -1;
    // 定义一个本地广播管理器
    LocalBroadcastManager mLocalBroadCast;

    /**
     * Dispatches on the "className" extra; a value matching none of the four cases is ignored.
     */
    private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lstrMessage = intent.getStringExtra("className");
            // Defaults to -1 when the sender gave no "type", so the forwarded json string is then
            // "-1"; with type 3 it is "3".
            int liType = intent.getIntExtra("type",-1);

            if(lstrMessage.equals(ErnieRoom.class.getName()))
            {
                LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(MyHome.this);
                // Forwards the type to HappyActivity's listeners over the HTTP broadcast action
                // before switching to index 1, which is the AnytimeShakeActivity tab in clz.
                moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST")
                        .putExtra("message", HappyActivity.class.getName())
                        .putExtra("json",""+liType));
                getTabHost().setCurrentTab(1);
            }
            else if (lstrMessage.equals(FragmentFriends.class.getName())) {
                // 好友页面不切换选项卡
            }
            else if (lstrMessage.equals(EarnPointsActivity.class.getName())) {
                // EarnPointsActivity is none of the tabs: it is opened, and its class name is then
                // re-broadcast on the HTTP action.
                startActivity(new Intent(MyHome.this, EarnPointsActivity.class));
                LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(MyHome.this);
                moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST")
                        .putExtra("message",lstrMessage));
            }
            else if(lstrMessage.equals("90"))
            {
                //退出登录 清除保存的密码
                UserDataMgr.setLogin(false);
                SharedPreferences sp = getSharedPreferences("userlogininfo", 0);
                SharedPreferences.Editor editor = sp.edit();//获取编辑器
                editor.putString("password", "");//清空密码
                // commit writes synchronously, so the password is already empty by the time finish
                // runs.
                editor.commit();//提交修改
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because a restored instance finishes in onCreate without ever
        // registering the receiver, leaving this field null.
        if (mLocalBroadCast != null) {
            mLocalBroadCast.unregisterReceiver(moLocalReceiver);
            mLocalBroadCast = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    TextView ernie;
    TextView mkmoney;
    TextView find;
    TextView mine;
    TextView home_img_text;
    /**
     * tabText, layout and clz are parallel by index and must keep the same length and order;
     * tabText entries also serve as the tab ids that onTabChanged matches on.
     */
    String[] tabText = {"首页","摇奖","兑奖","发现","我的"};
    int[] layout = {R.layout.home_page,R.layout.ernie,R.layout.mkmoney,R.layout.find,R.layout.mine};
    Class[] clz = {HomePageActivity.class, AnytimeShakeActivity.class, ExchangePrizeActivity.class, DiscoverWebActivity.class, Personnal_Self_Activity.class};
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system recreated the activity, so it closes right away
        // instead of rebuilding the tabs; none of the setup in the else branch runs.
        if(savedInstanceState != null)
        {
            LogUtil.e("applog", "程序被系统回收,需要重新登录   close:" + this.getClass().getName());
            finish();
        }
        else {

            // The translucent status flag exists only from API 19, hence the version gate around
            // the @TargetApi(19) helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(true);

            }
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // An alpha of 00 makes the tint fully transparent, so the window content shows under
            // the status bar.
            tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));

            // 注册本地广播，接收切换选项卡的消息
            mLocalBroadCast = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jsjy.broadcasttest.MYHomeChageTab");
            mLocalBroadCast.registerReceiver(moLocalReceiver, intentFilter);

            setContentView(R.layout.tabhost_bottom);
            //获取TabHost
            TabHost tabhost = getTabHost();


            // Each tab's id is its tabText string, its indicator is inflated from layout[i], and
            // its content is an activity started from clz[i].
            for (int i = 0 ;i<tabText.length;i++) {
                //添加选项卡
                tabhost.addTab(tabhost.newTabSpec(tabText[i]).setIndicator(View.inflate(this, layout[i], null)).setContent(new Intent(this, clz[i])));
            }
            // Indicator children are in addTab order, so child i is tab i and holds that tab's own
            // image and text ids.
            ImageView img_home = (ImageView)tabhost.getTabWidget().getChildAt(0).findViewById(R.id.home_img);
            img1 = (ImageView)tabhost.getTabWidget().getChildAt(1).findViewById(R.id.ernie_img);
            img2 = (ImageView)tabhost.getTabWidget().getChildAt(2).findViewById(R.id.mkmoney_img);
            img3 = (ImageView)tabhost.getTabWidget().getChildAt(3).findViewById(R.id.find_img);
            img4 = (ImageView)tabhost.getTabWidget().getChildAt(4).findViewById(R.id.mine_img);
            home_img_text = (TextView)tabhost.getTabWidget().getChildAt(0).findViewById(R.id.home_img_text);
            ernie = (TextView)tabhost.getTabWidget().getChildAt(1).findViewById(R.id.ernie);
            mkmoney = (TextView)tabhost.getTabWidget().getChildAt(2).findViewById(R.id.mkmoney);
            find = (TextView)tabhost.getTabWidget().getChildAt(3).findViewById(R.id.find);
            mine = (TextView)tabhost.getTabWidget().getChildAt(4).findViewById(R.id.mine);
            WindowManager wm = this.getWindowManager();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            final RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The selected icon gets 5% of the screen height and the others 3.5%; on a 1920-pixel
            // screen that is 96 and 67 pixels after truncation.
            ps1.height = (int)(screenHeight*0.05);
            final RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            ps2.height = (int)(screenHeight*0.035);
            img_home.setLayoutParams(ps1);
            img1.setLayoutParams(ps2);
            img2.setLayoutParams(ps2);
            img3.setLayoutParams(ps2);
            img4.setLayoutParams(ps2);
            // The plain icon is used when either result is missing, or when signing in is not
            // possible and there are no notices; otherwise the message icon is shown.
            if (UserDataMgr.getGoSignInInfoResult() == null || UserDataMgr.getGoResultNews() == null) {
                img4.setImageResource(R.drawable.main);
            }else{
                if(!UserDataMgr.getGoSignInInfoResult().p.canSign && UserDataMgr.getGoResultNews().p.userNoticeList.size() <= 0) {
                    img4.setImageResource(R.drawable.main);
                }else{
                    img4.setImageResource(R.drawable.mine_msg);
                }
            }
            // The first tab is the current one after setup, so its label starts hidden and its
            // icon already uses the larger ps1.
            home_img_text.setVisibility(View.GONE);
            // Both arrays are indexed like tabText, so the listener can treat tab i uniformly.
            final ImageView[] img_view = {img_home,img1,img2,img3,img4};
            final TextView[] text_view = {home_img_text,ernie,mkmoney,find,mine};
            tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

                @Override
                public void onTabChanged(String tabId) {
                    for (int i = 0; i < 5; i++) {
                        if (tabId.equals(tabText[i])) {
                            // Only the Mine tab swaps to a checked image when selected; the other
                            // tabs keep their icon and only grow.
                            if(i == 4)
                            {
                                img_view[i].setImageResource(R.drawable.main_check);
                            }
                            // Opening the shake tab records the flag through
                            // UserDataMgr.setToday(true) on every selection.
                            if(i == 1){
                              UserDataMgr.setToday(true);
                            }
                            text_view[i].setVisibility(View.GONE);
                            img_view[i].setLayoutParams(ps1);
                            // Each selection loads a fresh unzoom_in animation and plays it on the
                            // newly enlarged icon.
                            Animation anim = AnimationUtils.loadAnimation(MyHome.this, R.anim.unzoom_in);
                            img_view[i].startAnimation(anim);
                        }else{
                            // Every tab other than the selected one runs this branch on each
                            // change, so the Mine icon's checked image is replaced again by the
                            // plain or message image, recomputed from the current UserDataMgr
                            // results.
                            if(i ==4){
                                if (UserDataMgr.getGoSignInInfoResult() == null || UserDataMgr.getGoResultNews() == null) {
                                    img4.setImageResource(R.drawable.main);
                                }else{
                                    if(!UserDataMgr.getGoSignInInfoResult().p.canSign && UserDataMgr.getGoResultNews().p.userNoticeList.size() <= 0) {
                                        img4.setImageResource(R.drawable.main);
                                    }else{
                                        img4.setImageResource(R.drawable.mine_msg);
                                    }
                                }
                            }
                            // Deselected tabs get their label back and shrink to ps2, undoing what
                            // selection did.
                            text_view[i].setVisibility(View.VISIBLE);
                            img_view[i].setLayoutParams(ps2);
                        }
                    }
                }
            });
        }

    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on){
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(on){
            winParams.flags |= bits;
        }else{
            winParams.flags &= ~bits;
        }

        // The changed flags take effect only once the attributes are written back to the window.
        win.setAttributes(winParams);

    }


}
