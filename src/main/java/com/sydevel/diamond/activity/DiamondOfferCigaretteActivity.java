/*
 * Shows a three-column grid of cigarette pictures under a sliding side drawer. Clicking a cell
 * opens OfferCigaretteDetailActvity with that cell's picture in the bundle. The grid's image URLs
 * are fixed in initReplaceView, and the adapter gives each cell a cyclic background colour.
 * initDatas sends a paged request under code "10008", and OnMessage copies the reply into
 * cigaretteList before rebuilding the adapter over the same fixed image list. The back key closes
 * an open drawer first, and otherwise needs a second press within two seconds to exit the app.
 */
package com.sydevel.diamond.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.OfferCigaretteRequest;
import com.sydevel.diamond.utils.OfferCigaretteResult;
import com.sydevel.diamond.view.DrawerView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石敬烟
 */
public class DiamondOfferCigaretteActivity extends DiamondBaseActivity {

    ImageView cigarette_menu_img;
    TextView cigarette_title_tv;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    View root;
    View view;
    GridView mGridView;
    MyAdapter<String> mAdapter;
    /**
     * Filled only by the "10008" reply in OnMessage.
     */
    List<OfferCigaretteResult.OfferCigarette> cigaretteList;
    Context context;
    /**
     * The grid's image URLs; the adapter is built over this list and refresh is given it again
     * each time.
     */
    List<String> cigaretteImg;
    /**
     * Created in initSlidingMenu; onKeyDown reads it on every back press.
     */
    protected SlidingMenu side_drawer;

    @Override
    public void onClick(View v) {
        // The menu image closes this activity; every other view id is ignored.
        switch (v.getId()) {
            case R.id.cigarette_menu_img:
                CloseActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void initReplaceView() {

        // The page layout is added to the base container before any findViewById below, since
        // those views live in it.
        FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
        View view = View.inflate(mContext, R.layout.activity_diamond_offer_cigarette, null);
        base_content.addView(view);
        // Creating the drawer here guarantees side_drawer is set before onKeyDown can run.
        initSlidingMenu();
        context = mContext;

        cigarette_title_tv = (TextView) findViewById(R.id.cigarette_title_tv);
        cigarette_title_tv.setText("钻石敬烟");
        cigarette_title_tv.setTextColor(Color.parseColor("#ffffff"));
        cigarette_menu_img = (ImageView) findViewById(R.id.cigarette_menu_img);
        cigarette_menu_img.setOnClickListener(this);

        //gridview runtime设置图片
        cigaretteImg = new ArrayList<>();
        cigaretteImg.clear();
        // List order is grid order, and the click handler repeats the same URL for the same
        // position, so both places must change together.
        cigaretteImg.add("http://image.example/mallImg/debcf8c539ed4bfe88b6f37e4329404c.png");
        cigaretteImg.add("http://image.example/mallImg/d2c0ebdc557f4587950688fe90c6c0a9.png");
        cigaretteImg.add("http://image.example/mallImg/bfbd9e994c964d08834753ab49368511.png");
        cigaretteImg.add("http://image.example/mallImg/93c358f90b2043dfbbcf41f40a88ef0e.png");
        cigaretteImg.add("http://image.example/mallImg/dbdb2db8f5ab4cb697a08c51f74f47ef.png");
        cigaretteImg.add("http://image.example/mallImg/a82a798f840049ccb1168f25b9ccf9dc.png");
        cigaretteImg.add("http://image.example/mallImg/f4b8098aea074e13893cf5c0f3a208d2.png");
        cigaretteImg.add("http://image.example/mallImg/8c1cac9c6eb948cb9187740ca5116d48.png");
        cigaretteImg.add("http://image.example/mallImg/595f9a81e2ad41a0b8e3e42b0e9c5cd6.png");
        cigaretteImg.add("http://image.example/mallImg/7ef12abc49f34394a641beeaef556fca.png");
        cigaretteImg.add("http://image.example/mallImg/34b0870a320644788e43cbc8b3131bef.png");
        cigaretteImg.add("http://image.example/mallImg/b3dc33896b504a33a6e2e83eaaa3b2fd.png");
        cigaretteImg.add("http://image.example/mallImg/8452616ce4f24065b84b76a6d6a27bb7.png");
        cigaretteImg.add("http://image.example/mallImg/05f182a62a13496599c2476eab346a1a.png");

        mGridView = (GridView) findViewById(R.id.offer_cigarette_refresh_grid);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each handled position puts its own picture under its own key (position n:
                // img{n+1}).
                Bundle mBundle=new Bundle();
                // Any position outside 0 to 13 leaves the bundle empty, but the detail activity is
                // still opened.
                if (position==0){
                    mBundle.putCharSequence("img1","http://image.example/mallImg/debcf8c539ed4bfe88b6f37e4329404c.png");

                }else if (position==1){
                    mBundle.putCharSequence("img2","http://image.example/mallImg/d2c0ebdc557f4587950688fe90c6c0a9.png");

                }else if (position==2){
                    mBundle.putCharSequence("img3","http://image.example/mallImg/bfbd9e994c964d08834753ab49368511.png");

                }else if (position==3){
                    mBundle.putCharSequence("img4","http://image.example/mallImg/93c358f90b2043dfbbcf41f40a88ef0e.png");

                }else if (position==4){
                    mBundle.putCharSequence("img5","http://image.example/mallImg/dbdb2db8f5ab4cb697a08c51f74f47ef.png");

                }else if (position==5){
                    mBundle.putCharSequence("img6","http://image.example/mallImg/a82a798f840049ccb1168f25b9ccf9dc.png");

                }else if (position==6){
                    mBundle.putCharSequence("img7","http://image.example/mallImg/f4b8098aea074e13893cf5c0f3a208d2.png");

                }else if (position==7){
                    mBundle.putCharSequence("img8","http://image.example/mallImg/8c1cac9c6eb948cb9187740ca5116d48.png");

                }else if (position==8){
                    mBundle.putCharSequence("img9","http://image.example/mallImg/595f9a81e2ad41a0b8e3e42b0e9c5cd6.png");

                }else if (position==9){
                    mBundle.putCharSequence("img10","http://image.example/mallImg/7ef12abc49f34394a641beeaef556fca.png");

                }else if (position==10){
                    mBundle.putCharSequence("img11","http://image.example/mallImg/34b0870a320644788e43cbc8b3131bef.png");

                }else if (position==11){
                    mBundle.putCharSequence("img12","http://image.example/mallImg/b3dc33896b504a33a6e2e83eaaa3b2fd.png");

                }else if (position==12){
                    mBundle.putCharSequence("img13","http://image.example/mallImg/8452616ce4f24065b84b76a6d6a27bb7.png");

                }else if (position==13){
                    mBundle.putCharSequence("img14","http://image.example/mallImg/05f182a62a13496599c2476eab346a1a.png");
                }
                // Opens the detail screen with the one-entry bundle built above.
                AppManager.getAppManager().OpenActivity(mContext, OfferCigaretteDetailActvity.class, mBundle);
            }
        });
        // A ColorDrawable with colour 0 is fully transparent, so pressed cells show no selector
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        // With 14 images and 3 columns the grid has 5 rows, the last holding 2 cells.
        mGridView.setNumColumns(3);
        // toAdapter assigns mAdapter, so it must run before setAdapter or a null adapter would be
        // set.
        toAdapter();
        mGridView.setAdapter(mAdapter);

        mAdapter.refresh(cigaretteImg);
    }

    /**
     * Builds the first page (page 0) of 12 entries, serialises it with Gson and sends it tagged
     * "10008"; the reply comes back through OnMessage with the same tag.
     */
    private void initDatas() {
        OfferCigaretteRequest request = NewOnce.mOfferCigaretteRequest();
        request.p.page = 0;
        request.p.pageSize = 12;
        String json = NewOnce.newGson().toJson(request);
        HttpMessageTool.GetInst().Request("10008", json, "10008");
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        // Only replies tagged "10008" are handled here; all others go only to the base class.
        if (astrMessage.equals("10008")) {
            OfferCigaretteResult result = NewOnce.newGson().fromJson(astrJson, OfferCigaretteResult.class);
            // Clearing first makes a repeated reply replace the earlier entries instead of
            // appending to them.
            cigaretteList.clear();
            for (int i = 0; i < result.p.showOfficialSpeakList.size(); i++) {
                cigaretteList.add(result.p.showOfficialSpeakList.get(i));
            }

            // A fresh adapter is built and attached, still over cigaretteImg; the parsed entries
            // are kept only in cigaretteList.
            toAdapter();
            mGridView.setAdapter(mAdapter);
            mAdapter.refresh(cigaretteImg);
        }
    }

    private void toAdapter() {
        // Each call creates a new anonymous adapter bound to the cigarette_item layout.
        mAdapter = new MyAdapter<String>(mContext, cigaretteImg, R.layout.cigarette_item) {
            @Override
            public void convert(ViewHolder view, int position, String item) {
                view.setImageRotation(mGridView, R.id.cigarette_bg, R.id.cigarette_img, R.id.cigarette_img_root, DiamondOfferCigaretteActivity.this, item);
                // Twelve colours are cycled by position: for example position 13 gives 13 % 12 =
                // 1, the same colour as position 1.
                String[] arrColors = {"#d97ee6", "#dc31f5", "#b40acd", "#1bc105", "#1fccfe", "#55d3f7", "#e6e57e", "#f8b26e", "#fa8718", "#f98f99", "#f96c7a", "#f51212"};
                view.setImageBackgroundColor(R.id.cigarette_img_root, Color.parseColor(arrColors[position%arrColors.length]));
            }
        };
    }

    //侧滑菜单
    protected void initSlidingMenu() {

        // DrawerView builds and attaches the SlidingMenu for this activity.
        side_drawer = new DrawerView(this).initSlidingMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer open, back only closes it. Otherwise a press more than 2000 ms after the
        // last hint shows the hint again and records the time, and a press within 2000 ms exits.
        // Example: a hint at t, then a press at t+1500, exits; a press at t+2500 shows the hint
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (side_drawer.isMenuShowing()) {
                side_drawer.showContent();
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.getAppManager().AppExit(this);
                }
            }
            // Returning true consumes the back key, so the default finishing of the activity never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
