/*
 * Shows the winners of the current draw, or a placeholder panel when there are none. Open() sends
 * request 3007 for the draw id taken from the stored ShowPriceResult. The reply is parsed, stored
 * in UserDataMgr and passed to intergraNewList, which swaps the winners into mList behind a single
 * adapter. Message 3014 sets miState, which only chooses the placeholder text.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.ErnieLuckyRequest;
import com.sydevel.takeadvantage.entity.result.ErnieLuckyResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

public class FragmentErnieLucky extends FragmentBase{
    private View view;
    private PullToRefreshListView ernie_lucky_listview;
    private MyAdapter<ErnieLuckyResult.luckList> adapter = null;
    private MyAdapter<ShowPriceResult.PrizeList> prizeAdapter = null;
    private List<ErnieLuckyResult.luckList> mList = new ArrayList<>();
    /**
     * Chinese numerals for award levels 1 to 4. convert() indexes this array with awardLv - 1.
     */
    private String[] lvText = {"一","二","三","四"};
    private boolean up_down = false;
    int mPage =0;
    View moView = null;
    public boolean fragment_state = false;
    LinearLayout not_Price;
    /**
     * The miState value for which the empty panel says the prize has not been drawn yet. Any other
     * value gives the not-started text.
     */
    public static final int STATE_ERNIE = 4;
    public int miState;
    private Context context;
    public void Open(){
        if(isResumed()){
            RequestErnieLucky();
        }
    }

    public FragmentErnieLucky(Context mContext) {

        context = mContext;
    }

    public FragmentErnieLucky() {


    }

    public void SetHeadView(View aoView){
        moView = aoView;
    }
    private TextView not_prize_text;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    ShowPriceResult loPrice ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ernie_lucky, null);
        ernie_lucky_listview = (PullToRefreshListView) view.findViewById(R.id.ernie_lucky_listview);
        not_Price = (LinearLayout) view.findViewById(R.id.not_Price);
        not_prize_text = (TextView) view.findViewById(R.id.not_prize_text);
        // Dropped so that the next intergraNewList builds a new adapter for the new list view.
        adapter = null;

        return view;
    }
    public void intergraNewList(boolean isDown){
        ErnieLuckyResult loRet = UserDataMgr.getGoErnieLuckyResult();
        // Kept in a field because convert() reads it each time a row binds, long after this call
        // returns.
        loPrice = UserDataMgr.GetShowPriceResult();
        List<ErnieLuckyResult.luckList> tmplist = loRet.p.luckList;
        // A non-empty list shows the list view and hides not_Price. An empty or null list does the
        // reverse.
        if(tmplist != null && tmplist.size()>0){
            ernie_lucky_listview.setVisibility(view.VISIBLE);
            not_Price.setVisibility(view.GONE);
            if(adapter == null){
                adapter = new MyAdapter<ErnieLuckyResult.luckList>(context != null ? context : getActivity(),mList,R.layout.activity_ernie_lucky) {
                    @Override
                    public void convert(ViewHolder helper, int position, ErnieLuckyResult.luckList item) {
                        helper.setText(R.id.user_name,adapter.getItem(position).userName);
                            // Example: awardLv 2 reads lvText[1] and shows 获得二等奖. awardLv must
                            // therefore be 1 to 4.
                            helper.setText(R.id.awardLv,"获得"+lvText[adapter.getItem(position).awardLv-1]+"等奖");
                        // Finds each prize whose prizeGrade string equals awardLv as text, for
                        // example "2", and shows its name. A blank name makes prize_layout
                        // invisible while it keeps its space.
                        for(int i=0;i<loPrice.p.prizeList.size();i++)
                          {
                              String tmp = adapter.getItem(position).awardLv+"";
                              if(tmp.equals(loPrice.p.prizeList.get(i).prizeGrade)){
                                  helper.setText(R.id.prize_name,loPrice.p.prizeList.get(i).name);
                                  if(loPrice.p.prizeList.get(i).name.isEmpty()){
                                      helper.setVisibility(R.id.prize_layout,view.INVISIBLE);
                                  }
                              }
                          }

                    }
                };
                ernie_lucky_listview.setAdapter(adapter);
            }
            // The rows are copied into mList, the list the adapter was built over, and the list
            // view then redraws.
            mList.clear();
            mList.addAll(tmplist);
            adapter.notifyDataSetChanged();
        }else {
            ernie_lucky_listview.setVisibility(view.GONE);
            not_Price.setVisibility(view.VISIBLE);
            if(miState == STATE_ERNIE) {
                not_prize_text.setText("奖品还未摇出，快加油摇中它吧！");
            }else  {
                not_prize_text.setText("摇奖未开始，还没有中奖纪录哦！");
            }
        }
    }
    //请求lucky信息
    private void RequestErnieLucky(){
        ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
        ErnieLuckyRequest ernieLuckyRequest =  NewOnce.m_ErnieLuckyRequest();
        ernieLuckyRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        ernieLuckyRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        // The draw id comes from the ShowPriceResult last stored in UserDataMgr, so that result
        // must be set before Open() runs.
        ernieLuckyRequest.p.ernieId = loPriceData.p.Ernie.id + ""   ;
        String jsonErnieLucky = NewOnce.newGson().toJson(ernieLuckyRequest);
        HttpMessageTool.GetInst().Request("3007", jsonErnieLucky, "3007");
    }
    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if(astrMessage.equals("3007")){
            ErnieLuckyResult loJsonLucky = NewOnce.gson().fromJson(astrJson, ErnieLuckyResult.class);
            UserDataMgr.setGoErnieLuckyResult(loJsonLucky);
            intergraNewList(true);
        }
        else if(astrMessage.equals("3005")){
            ShowPriceResult showResult = UserDataMgr.GetShowPriceResult();
        }
        else if(astrMessage.equals("3014")){
            RefreshPrizeDataResult loRet = UserDataMgr.GetRefreshPrizeData();
            // Only the placeholder text chosen in intergraNewList depends on miState. The list is
            // not redrawn here.
            miState = loRet.p.type ;
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
}
