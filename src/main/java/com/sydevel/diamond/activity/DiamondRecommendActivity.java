/*
 * Lists the goods of one category, whose id and title arrive as intent extras. On start it sends
 * one request under code "10019" with the category and the user's id and token. Each accepted
 * reply builds a new adapter that shows each item's picture, name and description. Clicking a row
 * opens DiamondGoodsDetails with that item's id.
 */
package com.sydevel.diamond.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.DiamondRecommendRequest;
import com.sydevel.diamond.utils.DiamondRecommendResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * 推荐有奖
 */
public class DiamondRecommendActivity extends HeadBaseActivity {

    /**
     * Stays null until the first reply with a non-null mallList.
     */
    private MyAdapter<DiamondRecommendResult.mallList> adapter = null;
    private PullToRefreshListView recommend_list;
    /**
     * The most recent parsed reply; the item click handler reads its mallList.
     */
    DiamondRecommendResult mDiamondRecommendResult;
    private int categoryId;
    private String kindname;

    @Override
    public void appHead(View view) {

        // 头部
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        // getExtras() must return a bundle; a missing "kindname" falls back to an empty title.
        kindname = getIntent().getExtras().getString("kindname", "");
        top_text.setText(kindname);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent=(FrameLayout)findViewById(R.id.base_content);
        View view=View.inflate(this,R.layout.activity_recommend,null);
        base_centent.addView(view);

        recommend_list=(PullToRefreshListView)findViewById(R.id.recommend_list);
        // Pull-to-refresh is turned off, so the request sent from initReplaceView is the only one
        // this screen makes.
        recommend_list.setMode(PullToRefreshBase.Mode.DISABLED);

        /**
         * 获取上一个界面传递过来的categoryId
         */
        categoryId=getIntent().getExtras().getInt("categoryId",0);

        // Called after categoryId is read, because the request carries it.
        RequestRecommend();
    }

    /**
     * 请求推荐有奖的商品
     */
    private void RequestRecommend() {
        DiamondRecommendRequest mRecommendRequest=new DiamondRecommendRequest();
        if (mRecommendRequest != null) {
            // With no user info, userId and tokenId are sent as empty strings; otherwise the
            // user's numeric id is sent as text along with the token.
            if (UserDataMgr.getGoUserInfo() == null) {
                mRecommendRequest.p.userId = "";
                mRecommendRequest.p.tokenId = "";
            } else {
                mRecommendRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
                mRecommendRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            }
            /**
             * 将页面传递的categoryId存入request
             */
            mRecommendRequest.p.categoryId=categoryId;
            String json = NewOnce.newGson().toJson(mRecommendRequest);
            // The reply arrives in OnMessage tagged "10019".
            HttpMessageTool.GetInst().Request("10019", json, "10019");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left header button is handled; it closes the screen.
        switch (v.getId()){
            case R.id.btn_left:
                CloseActivity();
        }
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // Replies are handled only while IsResumed() is true; any other reply is dropped.
        if (IsResumed()) {
            if (astrMessage.equals("10019")) {
                mDiamondRecommendResult = NewOnce.gson().fromJson(astrJson, DiamondRecommendResult.class);
                // A reply with a null mallList leaves the current adapter and click listener as
                // they were.
                if (mDiamondRecommendResult.p.mallList!= null) {
                    adapter = new MyAdapter<DiamondRecommendResult.mallList>(mContext, mDiamondRecommendResult.p.mallList, R.layout.sell_goods_item) {
                        @Override
                        public void convert(ViewHolder view, int position, DiamondRecommendResult.mallList item) {
                            /**
                             * 设置商品图片
                             */
                            ImageView  mImageView = (ImageView) view.getView(R.id.goods_img);
                            // The picture is loaded from the item's URL by ImageLoaderUtil.
                            ImageLoaderUtil.loadImage(item.mallShowsImg, mImageView);

                            view.setText(R.id.goods_name, item.mallName);  //商品名

                            view.setText(R.id.goods_characteristic, item.mallDescribe);//描述
                        }
                    };
                    recommend_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The listener is attached after the adapter, and it reads
                    // mDiamondRecommendResult at click time, so it always uses the latest reply.
                    mItemClick();
                }
            }
        }
    }

    /**
     * item点击
     */
    private void mItemClick() {
        recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mBundle = new Bundle();
                // The row id, not the position, is cast to int and used as the index into
                // mallList; the goods' own id is passed under key "id".
                mBundle.putInt("id", mDiamondRecommendResult.p.mallList.get((int) id).id);
                OpenActivity(mContext, DiamondGoodsDetails.class, mBundle);
            }
        });
    }


}
