/*
 * Shows a store page: name, notice, contacts, address, cover image and a list of goods. It runs in
 * one of two modes, chosen by tab. With intent extras it browses a store by its shopId through
 * request 10033; without them it loads the user's own store through request 10021. Each request
 * goes out through HttpMessageTool, and OnMessage matches the reply by its code and parses it into
 * GetStoreInfoResult. It then fills the views and builds datas by splitting the shop's
 * comma-separated goodids and looking each id up in a goods map. Tapping a goods row opens its
 * details by id.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondGoodsDetails;
import com.sydevel.diamond.bean.DiamondGoods;
import com.sydevel.diamond.bean.SmokeShop;
import com.sydevel.diamond.tools.SerializableMap;
import com.sydevel.diamond.utils.GetStoreInfoRequest;
import com.sydevel.diamond.utils.GetStoreInfoResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreHome extends HeadBaseActivity {
    private TextView mTvGoods,  share_back, store_name, store_notice, store_address, contactName,
            phone, waterName, waterPhone;

    public class Data{
        public Data(int number){
            this.number=number;
        }
        int number;
        int id;
    }
    private ScrollView store_scorll;
    private LinearLayout home_ll, home_store_ll;
    private ImageView shop_share, store_jian, store_title;
    private NoScrollListView store_nolist;
    /**
     * Set to true in onCreate only when the intent carries extras; it selects browse mode, in
     * which the share and edit entries are hidden and the home_ll click is never wired.
     */
    private boolean tab = false;
    private View mView;
    /**
     * Backing list for the goods adapter, holding one entry per id in goodids. An id with no match
     * in the map adds null, which convert renders by hiding the row's line view.
     */
    List<DiamondGoods> datas;
    /**
     * nSokeShop holds the user's own store from a 10021 reply and is handed to CreateStore;
     * mSokeShop holds the browsed store shown by initShopForUser.
     */
    private SmokeShop nSokeShop,mSokeShop;
    /**
     * Replaced wholesale by the reply's diamondGoods map, keyed by goods id as a string, when a
     * 10021 reply for the own store arrives.
     */
    private Map<String, DiamondGoods> mDiamondGoods = new HashMap<>();
    /**
     * Goods map passed in under the "map" extra; browse mode looks goods up here rather than in
     * the reply's map.
     */
    private SerializableMap serializableMap;
    GetStoreInfoResult getStoreInfoResult;
    private String[] getGoodsInfo, good;
    MyAdapter<DiamondGoods> myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        datas = new ArrayList<DiamondGoods>();
        if (bundle != null) {
            // Reads the goods map passed by the launching screen; the shopId used by
            // initDataForView comes from this same extras bundle.
            serializableMap = (SerializableMap) bundle.get("map");
             tab= true;
        }
    }

    /**
     * 以浏览者身份显示店铺信息（隐藏分享和编辑入口）
     */
    public void initShopForUser() {
        // A visitor sees the store read-only, so the share button and the edit marker are removed.
        shop_share.setVisibility(View.GONE);
        store_jian.setVisibility(View.GONE);
        store_name.setText(mSokeShop.shopName);
        store_notice.setText(mSokeShop.shopdesc);
        contactName.setText(mSokeShop.contactName);
        phone.setText(mSokeShop.phone);
        waterName.setText(mSokeShop.waterName);
        waterPhone.setText(mSokeShop.waterPhone);
        store_address.setText(mSokeShop.shopAddress);
        if(!TextUtils.isEmpty(mSokeShop.shopimg)){
            ImageLoaderUtil.loadImage(mSokeShop.shopimg, store_title);
        }
        // Splits goodids on commas and looks each id up in serializableMap, so "3,7" yields the
        // goods stored under "3" and "7", in that order.
        good =mSokeShop.goodids.split(",");
        for(int i =0;i<good.length;i++){
            datas.add(serializableMap.getMap().get(good[i]));
        }
       // Builds a fresh adapter over datas; a list built by an earlier reply is replaced.
       initView(datas);
    }

    @Override
    public void initReplaceView() {
        // The page layout is inflated into the base activity's content frame, and every
        // findViewById below depends on that addView having run.
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_mystore_home, null);
        base_content.addView(view);
        store_scorll = (ScrollView) findViewById(R.id.store_scorll);
        store_address = (TextView) findViewById(R.id.store_address);
        store_name = (TextView) findViewById(R.id.store_name);
        store_notice = (TextView) findViewById(R.id.store_notice);
        store_nolist = (NoScrollListView) findViewById(R.id.store_nolist);
        home_ll = (LinearLayout) findViewById(R.id.home_ll);
        share_back = (TextView) findViewById(R.id.share_back);
        shop_share=(ImageView)findViewById(R.id.shop_share);
        contactName = (TextView) findViewById(R.id.storekeeper_name);
        phone = (TextView) findViewById(R.id.storekeeper_phone);
        waterName = (TextView) findViewById(R.id.storesale_name);
        waterPhone = (TextView) findViewById(R.id.storesale_phone);
        store_title = (ImageView) findViewById(R.id.store_title);
        store_jian = (ImageView) findViewById(R.id.store_jian);
        home_store_ll=(LinearLayout)findViewById(R.id.home_store_ll);
        mTvGoods=(TextView)findViewById(R.id.tv_goods);
        mTvGoods.setText("商品");
        home_store_ll.setOnClickListener(this);
        shop_share.setOnClickListener(this);
        share_back.setOnClickListener(this);
            // Browse mode asks for the store named by shopId; own mode asks for the user's store
            // and also makes home_ll open the goods library.
            if(tab){
                initDataForView();
            }else{
                initData();
                home_ll.setOnClickListener(this);
            }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.home_ll:
                // The library screen's return lands in onActivityResult, which clears the list and
                // reloads the own store.
                OpenActivityForResult(this,CigaretteslibActivity.class, 10099);
                break;
            case R.id.share_back:
                CloseActivity();
                break;
            case R.id.shop_share:
                Bundle bundle = new Bundle();
                // Passes the own store's info, as set by the last 10021 reply, to CreateStore
                // under "nsmoke".
                bundle.putSerializable("nsmoke",nSokeShop);
                OpenActivityForResultWithParam(this,CreateStore.class,10,bundle);
                break;
            default:
                break;
        }
    }

    private void initDataForView() {
        GetStoreInfoRequest getStoreInfoRequest = new GetStoreInfoRequest();
        if (getStoreInfoRequest != null) {
            // getExtras is non-null here because this path runs only when tab is true, which
            // onCreate sets only when extras exist.
            String shopCode = (String) getIntent().getExtras().get("shopId");
            // The code 10033 is put in the body and is also given to Request, and OnMessage picks
            // the reply out by that same string.
            getStoreInfoRequest.c = "10033";
            getStoreInfoRequest.p.smokeCode = shopCode;
            getStoreInfoRequest.p.userId=String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
            Log.v("TAG","String.valu"+String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id));
            String json = NewOnce.newGson().toJson(getStoreInfoRequest);
            HttpMessageTool.GetInst().Request("10033", json, "10033");
        }
    }

    // 初始化店铺数据
    private void initData() {
        GetStoreInfoRequest getStoreInfoRequest = new GetStoreInfoRequest();
        if (getStoreInfoRequest != null) {
            // The own store is keyed by the logged-in role's idcard, while userId carries the
            // role's id.
            getStoreInfoRequest.p.smokeCode = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.idcard);
            getStoreInfoRequest.p.userId=String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
            Log.v("TAG","String.valu"+String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id));
            String json = NewOnce.newGson().toJson(getStoreInfoRequest);
            HttpMessageTool.GetInst().Request("10021", json, "10021");
        }
    }

    private void initView(List<DiamondGoods> data) {
        store_nolist.setFocusable(false);
        myAdapter = new MyAdapter<DiamondGoods>(MyStoreHome.this,
                data, R.layout.store_list_item) {

            @Override
            public void convert(ViewHolder view, int position,
                                DiamondGoods item) {
                ImageView imageView = view
                        .getView(R.id.store_product_img);
                if (item == null) {
                    view.setVisibility(R.id.line,
                            View.GONE);
                } else {
                    view.setText(R.id.store_produt_name,
                            item.mallName);
                    Log.v("TAG","产品名称"+ item.mallName);
                    // The price string is parsed as a float, with 0 as the fallback, then divided
                    // by 100; "1250" is shown as "￥12.5元".
                    view.setText(
                            R.id.store_product_price,
                            "￥"
                                    + (float) String_U
                                    .Sring2Float(
                                            item.price,
                                            0)
                                    / 100 + "元");
                    ImageLoaderUtil.loadImage(item.mallShowsImg,
                            imageView);
                    view.setText(R.id.product_style, "产品特点:"
                                    + item.mallDescribe);
                }
            }
        };
        store_nolist.setAdapter(myAdapter);
        store_nolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The tapped position's entry is checked for null before its id is read.
                    if(datas != null && !datas.isEmpty() && datas.get(position) != null ) {
                        Bundle mBundle = new Bundle();
                        // Only the goods id is passed on; DiamondGoodsDetails receives it under
                        // "id".
                        mBundle.putInt("id", datas.get(position).id);
                        OpenActivity(mContext, DiamondGoodsDetails.class, mBundle);
                    }
                }
            }
        );
    }

    @Override
    public void appHead(View view) {
        // Hides the base activity's head bar; this page shows its own back and share controls.
        super.HeadVisible(false);
    }

    // 获取消息返回的参数
    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        // Replies are told apart only by their code string; any other code is ignored after the
        // base class handles it.
        if (astrMessage.equals("10033")) {
            // 商品店铺
            Log.v("TAG","astrJsonastrJson烟店信息"+astrJson);
            getStoreInfoResult = NewOnce.gson().fromJson(astrJson,
                    GetStoreInfoResult.class);
            Log.v("TAG","getStoreInfoResult烟店信息"+getStoreInfoResult.p.diamondGoods);
                    // A reply without shopInfo closes the page and shows the server's errorMsg for
                    // 2000.
                    if (getStoreInfoResult.p.shopInfo == null) {
                        CloseActivity();
                        ToastUtils.makeText(mContext,
                                getStoreInfoResult.p.errorMsg, 2000);
                    } else {

                        mSokeShop = getStoreInfoResult.p.shopInfo;
                        initShopForUser();
                    }
        }else if(astrMessage.equals("10021")) {
            // 商品店铺
            Log.v("TAG","astrJsonastrJson烟店信息"+astrJson);
            getStoreInfoResult = NewOnce.gson().fromJson(astrJson,
                GetStoreInfoResult.class);
            Log.v("TAG","getStoreInfoResult烟店信息"+getStoreInfoResult.p.diamondGoods);
                if (getStoreInfoResult.p.shopInfo == null) {
                        CloseActivity();
                        ToastUtils.makeText(mContext,
                                getStoreInfoResult.p.errorMsg, 2000);
                    } else {
                // In browse mode a 10021 reply is shown like a 10033 one, using the goods map
                // passed in the intent.
                if(tab){
                    mSokeShop = getStoreInfoResult.p.shopInfo;
                    initShopForUser();
                } else {
                    nSokeShop = new SmokeShop();
                    nSokeShop = getStoreInfoResult.p.shopInfo;
                    store_name.setText(nSokeShop.shopName);
                    store_notice.setText(nSokeShop.shopdesc);
                    contactName.setText(nSokeShop.contactName);
                    phone.setText(nSokeShop.phone);
                    waterName.setText(nSokeShop.waterName);
                    waterPhone.setText(nSokeShop.waterPhone);
                    store_address.setText(nSokeShop.shopAddress);
                    if (!TextUtils.isEmpty(nSokeShop.shopimg)) {
                        ImageLoaderUtil.loadImage(nSokeShop.shopimg, store_title);
                    }
                    Log.v("TAG", "店主" + nSokeShop.shopimg);
                    // In this branch, goods lookups use the map from the reply itself.
                    mDiamondGoods = getStoreInfoResult.p.diamondGoods;
                    String str = nSokeShop.goodids;
                    // An empty goodids leaves the list untouched and shows neither goods nor a
                    // toast.
                    if (!TextUtils.isEmpty(str)) {
                        getGoodsInfo = str.split(",");
                        for (int i = 0; i < getGoodsInfo.length; i++) {
                            datas.add(mDiamondGoods.get(getGoodsInfo[i]));
                        }
                        // datas is never null here, but it can be empty: ",".split(",") gives no
                        // elements, because split drops trailing empty strings, and the toast is
                        // shown.
                        if (datas == null || datas.size() == 0) {
                            ToastUtils.makeText(mContext, "没有店铺数据", 2000);
                        } else {
                            // Entries are appended, not replaced, so callers that reload first
                            // clear datas, as onActivityResult does.
                            initView(datas);
                        }
                    }
                 }
            }
        }
    }

    /**
     * Decodes the Base64 text to bytes, then to a Bitmap; any exception is swallowed and null
     * comes back, and null also results when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap convertStringToIcon(String st) { //把字符串转换为Bitmap类型
        Bitmap bitmap = null;
        try{
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap =BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
        }catch(Exception e){
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before initData so the reloaded goods do not stack onto the old entries when the
        // reply appends to datas.
        datas.clear();
        // Uses a prior reply's shopInfo only when one has arrived.
        if (getStoreInfoResult != null && getStoreInfoResult.p.shopInfo != null) {
            store_notice.setText(getStoreInfoResult.p.shopInfo.shopdesc);
            Log.v("TAG",getStoreInfoResult.p.shopInfo.shopdesc);
        }
        // Reloads the own store through 10021 after any returning screen, whatever the request or
        // result code.
        initData();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Resets the mode flag when the activity is destroyed.
        tab =false;
    }
}
