/*
 * Shows one category section: a name header over a non-scrolling grid of goods given to the
 * constructor. After each layout pass it reports the section's height to the parent
 * FragmentAnytimeNew through RegHeight, keyed by miFid. Tapping a good passes its id to the parent
 * through SetSelGoodID and then sends a "2007" request for the first page of that id. onMessage
 * ignores all replies.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.List;

public class FragmentAnytimeItem extends FragmentBase {
    private View view;
    private NoScrollGridView classify_gridview;
    /**
     * Section key passed to the parent with every height report.
     */
    private int miFid = 0;
    private String mstrName ="";
    private TextView classify_name;
    /**
     * When null, no adapter is built and the grid stays empty.
     */
    private List<ResultGoodsListNew.Good> moGoodClass = null;
    /**
     * Must be set through the four-argument constructor. The no-argument one leaves it null, and
     * item clicks would then throw.
     */
    FragmentAnytimeNew moParent = null;
    int miHeight = 0;

    /**
     * Leaves the name empty and the list and parent null, so the section shows an empty grid with
     * no title.
     */
    public FragmentAnytimeItem() {
    }

    public FragmentAnytimeItem(int aiId, String astrName,List<ResultGoodsListNew.Good> aoGoodClass,FragmentAnytimeNew aoParent) {
        miFid = aiId;
        moGoodClass = aoGoodClass;
        mstrName = astrName;
        moParent = aoParent;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {

    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_anytime_scroll_item,null);
        ViewTreeObserver vto = view.getViewTreeObserver();
        // The listener is never removed, so it re-reports the height after every layout; a section
        // that grows to 600 px calls RegHeight(miFid, 600).
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                miHeight = view.getHeight();
                if (moParent != null) {
                    moParent.RegHeight(miFid,miHeight);
                }
            }});

        // Looked up before initDatas, which sets the adapter and click listener on this grid.
        classify_gridview = (NoScrollGridView) view.findViewById(R.id.classify_gridview);
        classify_name = (TextView) view.findViewById(R.id.classify_name);
        initDatas();
        classify_name.setText(mstrName);

        return view;
    }
    private void initDatas() {
        if (moGoodClass != null) {
            toAdapter2(moGoodClass);
        }
        // adapter2 stays null when no goods list was given.
        if (adapter2 != null) {
            classify_gridview.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        }
    }
    MyAdapter<ResultGoodsListNew.Good> adapter2;
    /**
     * Each cell shows kindname as its title, and item.typename is passed to ImageLoaderUtil as the
     * image source.
     */
    private void toAdapter2( List<ResultGoodsListNew.Good> aoList) {
        adapter2 = new MyAdapter<ResultGoodsListNew.Good>(getActivity(), aoList, R.layout.activity_anytime_item) {
            @Override
            public void convert(ViewHolder view, int position, ResultGoodsListNew.Good item) {
                view.setText(R.id.prizeName1, item.kindname);
                ImageLoaderUtil.loadImage(item.typename, (ImageView) view.getView(R.id.img_anytime_classify));
            }
        };
        // Installs the click listener whenever an adapter is built.
        mItemClick(0);
    }
    protected void mItemClick(int position) {
        classify_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultGoodsListNew.Good loList = (ResultGoodsListNew.Good) parent.getAdapter().getItem(position);
                // The parent is told about the selection before the request is sent.
                moParent.SetSelGoodID(loList.id);
                RequestGoodsClassify(loList.id);
            }
        });
    }

    /**
     * Asks for page 0 with 10 items per page, with mallType set to the tapped good's id, under tag
     * "2007".
     */
    private void RequestGoodsClassify( int id) {
        GoodsClassifyRequest2 goodsClassifyRequest2 = new GoodsClassifyRequest2();
        if (goodsClassifyRequest2 != null) {
            goodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            goodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            goodsClassifyRequest2.p.pageSize = 10;
            goodsClassifyRequest2.p.page = 0;
            goodsClassifyRequest2.p.mallType = id;
            String json = NewOnce.newGson().toJson(goodsClassifyRequest2);
            HttpMessageTool.GetInst().Request("2007", json, "2007");
        }
    }

}
