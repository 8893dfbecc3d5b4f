/*
 * Shows a two-level category browser. The list holds first-level categories and the grid holds the
 * second-level categories of the tapped one, and both levels arrive as replies to request code
 * 2006. initDatas asks for the first level, and the reply handler then requests the second level
 * of the first entry. A list tap reuses a cached reply from moSecClassMap or sends a new request.
 * Because both levels share one code, mbIsFirstClass tells onMessage which level a reply holds,
 * and miReqFirstID names the first-level id it belongs to. A grid tap sends 2007, and a successful
 * 2007 reply opens PrizeListActivity.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.PrizeListActivity;
import com.sydevel.takeadvantage.activity.home.HappyActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class FragmentAnytime extends FragmentBase implements FragmentState{

    View view ;
    /**
     * Set only by the two-argument constructor and used to build adapter1; the no-argument
     * constructor leaves it null.
     */
    Context context;
    /**
     * Set once the list and grid exist and never cleared; initDatas and onMessage do nothing while
     * it is false.
     */
    boolean isCreate=false;

    GridView mGridView ;
    ListView mListView;
    MyAdapter<GoodsClassifyResult.MallTypeList> adapter1;
    MyAdapter<GoodsClassifyResult.MallTypeList> adapter2;
    /**
     * False until setFragment_state(true); while false, onMessage ignores replies and list taps
     * only move the highlight.
     */
    boolean mbSelState =false;
    static View moView = null;
    boolean mSelState =false;
    RelativeLayout rl_shake_anytime;
    /**
     * True means the next 2006 reply is first-level data; false means it is second-level data for
     * miReqFirstID.
     */
    boolean mbIsFirstClass=true;
    /**
     * Stays -1 until the first second-level request; a reply is cached under the value this holds
     * when the reply arrives.
     */
    int miReqFirstID=-1;
    /**
     * Replaced by each successful first-level reply; list taps index its MallTypeList by row
     * position, so it must match adapter1's list.
     */
    GoodsClassifyResult moFirClass = NewOnce.newGoodsClassifyResult();
    /**
     * Entries are never removed. For example, tapping the category with id 12 sends a request and
     * caches the reply under 12, and a second tap on 12 is served from here.
     */
    Map<Integer, GoodsClassifyResult> moSecClassMap = new HashMap<Integer, GoodsClassifyResult>();
    int type;
    /**
     * Id of the last grid tap, -1 before any; it is sent in the bundle that opens
     * PrizeListActivity.
     */
    private int mallType=-1;
    public FragmentAnytime(){

    }

    public FragmentAnytime(Context mContext, int type) {
        this.context=mContext;
        this.type=type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view  = inflater.inflate(R.layout.activity_shake_anytime, null);
        mListView = (ListView) view.findViewById(R.id.classify_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves even when the fragment is not selected; only data loading
                // depends on the selection flag.
                adapter1.setSelectItem(position);
                adapter1.notifyDataSetChanged();

                if ( isFragment_state() ){
                    GoodsClassifyResult loGoodsClassifyResult2 = moSecClassMap.get(moFirClass.p.MallTypeList.get(position).id);
                    if ( loGoodsClassifyResult2 != null ){
                        List<GoodsClassifyResult.MallTypeList> listtemp = loGoodsClassifyResult2.p.MallTypeList;
                        toAdapter2(listtemp);
                        mGridView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                    }else{
                        // Stored before the request so that the reply is filed under this
                        // first-level id.
                        miReqFirstID = moFirClass.p.MallTypeList.get(position).id;
                        RequestGoodClass2(miReqFirstID);
                    }
                }
            }
        });

        mGridView = (GridView) view.findViewById(R.id.classify_gridview);
        // A transparent ColorDrawable replaces the grid's default pressed highlight.
        mGridView.setSelector(new ColorDrawable(0));
        isCreate=true;
            initDatas();
        return view;
    }

    /**
     * Clears mbIsFirstClass, so later 2006 replies are taken as second-level data until initDatas
     * sets it again.
     */
    private void RequestGoodClass2(int aiClass1ID) {
        GoodsClassifyRequest classifyRequest2 = NewOnce.newGoodsClassifyRequest();
        classifyRequest2.p.userId ="" + UserDataMgr.getGoUserInfo().p.user.id;;
        classifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        // The first-level id travels in mallType, the same field initDatas fills with 2.
        classifyRequest2.p.mallType = aiClass1ID;
        String json2 = NewOnce.newGson().toJson(classifyRequest2);
        HttpMessageTool.GetInst().Request("2006", json2,"2006");
        // Cleared after sending; it stays false until initDatas runs again.
        mbIsFirstClass=false;
    }


    private void initDatas() {
        // A call made before onCreateView sends nothing; setFragment_state calls this again, so
        // every selection refreshes the first level.
        if(isCreate){
            GoodsClassifyRequest classifyRequest1 = NewOnce.newGoodsClassifyRequest();
            classifyRequest1.p.userId ="" + UserDataMgr.getGoUserInfo().p.user.id;;
            classifyRequest1.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            classifyRequest1.p.mallType = 2;
            String json = NewOnce.newGson().toJson(classifyRequest1);
            HttpMessageTool.GetInst().Request("2006", json,"2006");
            mbIsFirstClass=true;
        }
    }


    @Override
    public void onMessage(String astrMessage, String astrJson) {
    	if ( !isCreate ){
   		 return;
    	}
        if (isResumed()&&isFragment_state()) {
            if (astrMessage.equals("2006")) {
                GoodsClassifyResult loTempClass = NewOnce.newGson().fromJson(astrJson, GoodsClassifyResult.class);
                // Replies with isTrue false are dropped, and the flag and cache keep their state.
                if ( loTempClass.p.isTrue ){
                    if ( mbIsFirstClass ){
                        moFirClass = loTempClass;
                        List<GoodsClassifyResult.MallTypeList> listtemp = moFirClass.p.MallTypeList;
                        toAdapter1(listtemp);
                        mListView.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();

                        // With a null or empty first-level list, no second-level request is sent,
                        // and the grid keeps whatever adapter it had.
                        if(listtemp!=null&&!listtemp.isEmpty()){
                            miReqFirstID = listtemp.get(0).id;
                            // Loads the first entry's second level automatically, which also
                            // clears mbIsFirstClass.
                            RequestGoodClass2(listtemp.get(0).id);
                        }
                    } else {
                        List<GoodsClassifyResult.MallTypeList> listtemp = loTempClass.p.MallTypeList;
                        moSecClassMap.put(miReqFirstID,loTempClass);
                        toAdapter2(listtemp);
                        mGridView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                    }
                }
            } else if ( astrMessage.equals("2007") ){
                GoodsClassifyResult2 classifyResult2 = NewOnce.newGson().fromJson(astrJson, GoodsClassifyResult2.class);
                // Stored before the isTrue check, so a failed reply also replaces the stored
                // result.
                UserDataMgr.setGoodsClassifyResult2(classifyResult2);
                if ( classifyResult2.p.isTrue ){
                    Bundle loBundle = new Bundle();
                    loBundle.putInt("mallType", mallType);
                    AppManager.getAppManager().OpenActivity(getActivity(), PrizeListActivity.class, loBundle);
                }
            }
        }
    }

    private void toAdapter1(List<GoodsClassifyResult.MallTypeList> listtemp) {
        // Selection check example: after setSelectItem(2), row 2 gets the highlight colours and a
        // visible left image, and every other row gets the plain style.
        adapter1= new MyAdapter<GoodsClassifyResult.MallTypeList>(context, listtemp, R.layout.classify_item) {
            @Override
            public void convert(ViewHolder view, int position, GoodsClassifyResult.MallTypeList item) {
                view.setText(R.id.tv_classify, item.kindname);
                // 很多情况下，需要在绑定数据时，根据不同的数据给view设置不同的属性，比如TextView的颜色等，这里需要注意:
                // 因为需要复用，必须显示的设置每一种状态，否则会有Bug
                if ( position == selectItem ){
                    view.setTextColor(R.id.tv_classify,Color.parseColor("#ff9600"));
                    view.setVisibility(R.id.anytime_left_img, View.VISIBLE);
                    view.setBackgroundColor(R.id.tv_classify,Color.parseColor("#f4f4f4"));
                } else {
                    view.setTextColor(R.id.tv_classify,Color.parseColor("#666666"));
                    view.setVisibility(R.id.anytime_left_img, View.INVISIBLE);
                    view.setBackgroundColor(R.id.tv_classify,Color.parseColor("#ffffff"));
                }
            }
        };
    }

    private void toAdapter2(List<GoodsClassifyResult.MallTypeList> aoList) {
        adapter2 = new MyAdapter<GoodsClassifyResult.MallTypeList>(getActivity(), aoList, R.layout.activity_anytime_item) {
            @Override
            public void convert(ViewHolder view, int position, GoodsClassifyResult.MallTypeList item) {
                view.setText(R.id.prizeName1, item.kindname);
                // Each bound cell reinstalls the grid's click listener, so taps work once at least
                // one cell has been bound; the position argument is not used.
                mItemClick(position);
                view.setImageBitmap(R.id.img_anytime_classify,item.typename);
            }
        };
    }

    protected void mItemClick(int position) {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is read from the grid's current adapter, so it always matches
                // the data on screen.
                GoodsClassifyResult.MallTypeList loList = (GoodsClassifyResult.MallTypeList) parent.getAdapter().getItem(position);
                RequestGoodsClassify(loList.id);
            }
        });

    }

    protected void GoodsClassifyRequest2(int id) {

    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public boolean isFragment_state() {
        return mbSelState;
    }

    @Override
    public void setFragment_state(boolean fragment_state) {
        mbSelState = fragment_state;

        // Each selection re-requests the first level and calls PlayMove(true); the host activity
        // must be a HappyActivity, or the cast throws.
        if( mbSelState ){
           initDatas();
            ((HappyActivity)getActivity()).PlayMove(true);
        }
    }


    /**
     * Static, so the view is shared by every FragmentAnytime instance.
     */
    public static void SetHeadView(View aoView){
    	moView = aoView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void RequestGoodsClassify(int id) {
        // Requests the first page (index 0) with ten entries per page.
        int pageSize=10;
        int pageNow=0;
        mallType=id;
        GoodsClassifyRequest2 goodsClassifyRequest2 = new GoodsClassifyRequest2();
        if (goodsClassifyRequest2!=null){
            goodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            goodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            goodsClassifyRequest2.p.pageSize = pageSize;
            goodsClassifyRequest2.p.page = pageNow;
            goodsClassifyRequest2.p.mallType = mallType;

            String json = NewOnce.newGson().toJson(goodsClassifyRequest2);
            HttpMessageTool.GetInst().Request("2007", json,"2007");
        }
    }
}
