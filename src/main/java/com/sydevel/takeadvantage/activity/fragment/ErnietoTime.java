/*
 * Binds each list row's pair of rooms into its left and right cells and keeps their countdowns
 * ticking. InitHolder stores the row's holder and room pair under its position, then fills both
 * cells; tapping a cell sends a request carrying the periods kept in its tag. The first
 * UpdateHolder call starts a one-second CommonTimer, and each later call moves the visible range
 * that the timer callback walks to redraw the countdown digits. PauseUpdate pauses or resumes that
 * timer, and Destroy finishes it and empties the holder map.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.HashMap;
import java.util.Map;

public class ErnietoTime implements ErnieHolderDelegate
{
    /**
     * Ten hours in milliseconds (10 × 60 × 60 × 1000 = 36,000,000). It is handed to the timer and
     * subtracted back out in each countdown, so when alMill equals this value the remaining time
     * is just ernieBegintime minus nowDate.
     */
    int                                miTimerTotalTime  = 10 * 60 * 60 * 1000;

    /**
     * The callbacks read moHolderMap, moErnieInfoMap, miType and the miBegin..miEnd range when
     * they run, not when the timer is built, so changes to those fields take effect on the next
     * tick.
     */
    private CommonTimer                moCommonTimer     = new CommonTimer(miTimerTotalTime, 1000, this.getClass().getName(), new CommonTimer.TimerDelegation()
                                                         {
                                                             // Redraws the left cell's HH:mm:ss digits for the
                                                             // row at aiPos from aoInfo1; a row with no stored
                                                             // holder, no room pair or an empty left slot is
                                                             // skipped. loRet.p is read without a check, so the
                                                             // room list for miType must already be stored, which
                                                             // TimerHandler checks before calling.
                                                             private void InitLeftTime(int aiPos, long alMill)
                                                             {
                                                                 ViewHolder loHolder = moHolderMap.get(aiPos);
                                                                 ErnieRoomInfoExt loErnieRoomInfoExt = moErnieInfoMap.get(aiPos);
                                                                 if (loHolder != null && loErnieRoomInfoExt != null)
                                                                 {
                                                                     if (loErnieRoomInfoExt.aoInfo1 != null)
                                                                     {
                                                                         ResultRoomList.RoomInfo loInfo = loErnieRoomInfoExt.aoInfo1;
                                                                         ResultRoomList loRet = UserDataMgr.getGoResultRoomList(miType);
                                                                         TimerUtil.parseDateToString(loRet.p.nowDate, "yyyy-MM-dd HH:mm:ss");

                                                                         // Remaining ms = (ernieBegintime - nowDate) -
                                                                         // (miTimerTotalTime - alMill). For example, a start
                                                                         // 3,725,000 ms after nowDate with alMill equal to
                                                                         // miTimerTotalTime gives 3,725,000, which splits
                                                                         // below into 01, 02 and 05.
                                                                         long lostTime = loInfo.ernieBegintime - loRet.p.nowDate + alMill
                                                                                 - miTimerTotalTime;
                                                                         // A start time already reached, or reached exactly
                                                                         // now, shows 00:00:00 rather than negative digits.
                                                                         if (lostTime <= 0)
                                                                         {
                                                                             loHolder.setText(R.id.timer_HH, "00");
                                                                             loHolder.setText(R.id.timer_mm, "00");
                                                                             loHolder.setText(R.id.timer_ss, "00");
                                                                         } else {
                                                                             // Hours are not wrapped at 24, so 26 hours shows
                                                                             // "26" and 100 hours or more shows three digits;
                                                                             // minutes and seconds come from the remainders below
                                                                             // one hour and below one minute.
                                                                             long liHours = lostTime / (1000 * 60 * 60);
                                                                             long liMinutes = lostTime % (1000 * 60 * 60) / (1000 * 60);
                                                                             long liSeconds = lostTime % (1000 * 60 * 60) % (1000 * 60) / (1000);
                                                                             loHolder.setText(R.id.timer_HH, String.format("%02d", liHours));
                                                                             loHolder.setText(R.id.timer_mm, String.format("%02d", liMinutes));
                                                                             loHolder.setText(R.id.timer_ss, String.format("%02d", liSeconds));
                                                                         }
                                                                     }
                                                                 }
                                                             }

                                                             // Same countdown as InitLeftTime, but for aoInfo2
                                                             // and the right cell's digit views; the right slot
                                                             // is null whenever a row holds a single room.
                                                             private void InitRightTime(int aiPos, long alMill)
                                                             {
                                                                 ViewHolder loHolder = moHolderMap.get(aiPos);
                                                                 ErnieRoomInfoExt loErnieRoomInfoExt = moErnieInfoMap.get(aiPos);
                                                                 if (loHolder != null && loErnieRoomInfoExt != null)
                                                                 {
                                                                     if (loErnieRoomInfoExt.aoInfo2 != null)
                                                                     {
                                                                         ResultRoomList.RoomInfo loInfo = loErnieRoomInfoExt.aoInfo2;
                                                                         ResultRoomList loRet = UserDataMgr.getGoResultRoomList(miType);

                                                                         long lostTime = loInfo.ernieBegintime - loRet.p.nowDate + alMill
                                                                                 - miTimerTotalTime;
                                                                         if (lostTime <= 0)
                                                                         {
                                                                             loHolder.setText(R.id.timer_HH2, "00");
                                                                             loHolder.setText(R.id.timer_mm2, "00");
                                                                             loHolder.setText(R.id.timer_ss2, "00");
                                                                         } else {
                                                                             long liHours = lostTime / (1000 * 60 * 60);
                                                                             long liMinutes = lostTime % (1000 * 60 * 60) / (1000 * 60);
                                                                             long liSeconds = lostTime % (1000 * 60 * 60) % (1000 * 60) / (1000);
                                                                             loHolder.setText(R.id.timer_HH2, String.format("%02d", liHours));
                                                                             loHolder.setText(R.id.timer_mm2, String.format("%02d", liMinutes));
                                                                             loHolder.setText(R.id.timer_ss2, String.format("%02d", liSeconds));
                                                                         }
                                                                     }
                                                                 }
                                                             }

                                                             // Only event 1 does work: it redraws both countdowns
                                                             // for each row from miBegin up to but not including
                                                             // miEnd, and does nothing until the room list for
                                                             // miType is stored. Other events are ignored, and
                                                             // true is returned in every case.
                                                             @Override
                                                             public boolean TimerHandler(long alMill, int aiEvent)
                                                             {
                                                                 switch (aiEvent)
                                                                 {
                                                                 case 1:
                                                                 {
                                                                     ResultRoomList loRet = UserDataMgr.getGoResultRoomList(miType);
                                                                     if (loRet != null)
                                                                     {
                                                                         // Positions in this range that were never bound fall
                                                                         // through the null checks in InitLeftTime and
                                                                         // InitRightTime.
                                                                         for (int i = miBegin; i < miEnd; ++i)
                                                                         {
                                                                             InitLeftTime(i, alMill);
                                                                             InitRightTime(i, alMill);
                                                                         }
                                                                     }
                                                                     break;
                                                                 }
                                                                 default:
                                                                     break;
                                                                 }
                                                                 return true;
                                                             }
                                                         });
    /**
     * Shared by every left and right cell. The cast relies on InitLeft and InitRight setting an
     * Integer periods tag before they attach this listener.
     */
    private View.OnClickListener       moClickListener   = new View.OnClickListener()
                                                         {

                                                             @Override
                                                             public void onClick(View v)
                                                             {
                                                                 int liPeriods = (Integer) v.getTag();
                                                                 RequestErnieInfo(liPeriods);
                                                             }
                                                         };
    /**
     * Set once the first UpdateHolder call has started the timer, so later scroll updates only
     * move the range.
     */
    private boolean                    mbStart           = false;
    /**
     * Row position to the holder last bound there. A reused holder can also stay under an older
     * position, which is why ForceUpdateHolder compares getPosition before rebinding.
     */
    private Map<Integer, ViewHolder>   moHolderMap       = new HashMap<Integer, ViewHolder>();
    /**
     * Visible row range redrawn on each tick, miBegin inclusive and miEnd exclusive, set by
     * UpdateHolder.
     */
    private int                        miBegin           = 0;
    private int                        miEnd             = 0;
    /**
     * Key of the room list the timer reads from UserDataMgr; set through setType.
     */
    private int                        miType            = 1;
    /**
     * Row position to the room pair bound there, read by the timer to find each row's start times.
     */
    private Map<Integer, ErnieRoomInfoExt> moErnieInfoMap    = new HashMap<Integer, ErnieRoomInfoExt>();
    /**
     * Fills the left cell from the room's first prize, its enrolment state (isEnroll 1 means
     * enrolled, any other value not enrolled) and its periods. A null room, or one with an empty
     * prize list, hides the cell instead.
     */
    @SuppressLint("UseValueOf")
    private void InitLeft(ViewHolder helper, ResultRoomList.RoomInfo aoInfo)
    {
        View loRoot = helper.getView(R.id.item_left);
        if (aoInfo != null && aoInfo.prizeVOList.size() > 0)
        {
            helper.setText(R.id.prizeName, aoInfo.prizeVOList.get(0).prizeName);
            // is enroll flag
            String isEnroll = null;
            if (aoInfo.isEnroll == 1)
                isEnroll = "我已报名";
            else
                isEnroll = "未报名";

            helper.setText(R.id.isEnroll, isEnroll);
            helper.setText(R.id.periods, "到点就摇第 " + aoInfo.periods + "期");
            helper.setImageBitmap(R.id.prizeImg, aoInfo.prizeVOList.get(0).prizeImgUrl);
            loRoot.setVisibility(View.VISIBLE);
            // moClickListener reads this tag back and sends it as the request's ernieId.
            loRoot.setTag(new Integer(aoInfo.periods));
            loRoot.setOnClickListener(moClickListener);
        } else
        {
            // The cell is hidden here and is set back to VISIBLE when a reused view later gets a
            // room.
            loRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of InitLeft for the right cell and its _two views; it hides the cell when the row
     * holds a single room and aoInfo is null.
     */
    @SuppressLint("UseValueOf")
    private void InitRight(ViewHolder helper, ResultRoomList.RoomInfo aoInfo)
    {
        View loRoot = helper.getView(R.id.item_right);
        if (aoInfo != null && aoInfo.prizeVOList.size() > 0)
        {
            helper.setText(R.id.prizeName_two, aoInfo.prizeVOList.get(0).prizeName);
            // is enroll flag
            String isEnroll = null;
            if (aoInfo.isEnroll == 1)
                isEnroll = "我已报名";
            else
                isEnroll = "未报名";
            helper.setText(R.id.isEnroll_two, isEnroll);
            helper.setText(R.id.periods_two, "到点就摇第 " + aoInfo.periods + "期");
            helper.setImageBitmap(R.id.prizeImg_two, aoInfo.prizeVOList.get(0).prizeImgUrl);
            loRoot.setVisibility(View.VISIBLE);
            loRoot.setTag(new Integer(aoInfo.periods));
            loRoot.setOnClickListener(moClickListener);
        } else
        {
            loRoot.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Stores the holder and room pair under the holder's position before filling, so the timer and
     * ForceUpdateHolder can find this row later. aoInfo must not be null, because both slots are
     * read from it.
     */
    @Override
    public void InitHolder(ViewHolder helper, ErnieRoomInfoExt aoInfo)
    {
        moHolderMap.put(helper.getPosition(), helper);
        moErnieInfoMap.put(helper.getPosition(), aoInfo);
        // 初始化左边界面
        InitLeft(helper, aoInfo.aoInfo1);

        // 初始化右边界面
        InitRight(helper, aoInfo.aoInfo2);
    }

    /**
     * Called on each scroll with the visible range. For example, firstVisibleItem 3 and
     * visibleItemCount 4 make each tick redraw rows 3 to 6.
     */
    @Override
    public void UpdateHolder(MyAdapter<ErnieRoomInfoExt> aoAdapter, int firstVisibleItem, int visibleItemCount)
    {
        miBegin = firstVisibleItem;
        miEnd = firstVisibleItem + visibleItemCount;
        if (!mbStart)
        {
            moCommonTimer.start();
            mbStart = true;
        }
    }

    /**
     * Pauses the countdown while abPause is true and resumes it otherwise. It expects the timer to
     * be present, because Destroy sets it to null.
     */
    @Override
    public void PauseUpdate(boolean abPause)
    {
        if (abPause)
        {
            moCommonTimer.pause();
        } else
        {
            moCommonTimer.resume();
        }
    }

    /**
     * Ends the timer and drops it, then forgets every stored holder. The null check lets a second
     * call pass without touching the timer.
     */
    @Override
    public void Destroy()
    {
        if (moCommonTimer != null)
        {
            moCommonTimer.finish();
            moCommonTimer = null;
        }
        moHolderMap.clear();
    }

    /**
     * Receives the periods value from the clicked cell's tag. It fills a ShowPriceRequest with the
     * signed-in user's id and token, a PhoneNumber of "0" and that value as ernieId, and sends the
     * request as JSON under message code 3005.
     */
    private void RequestErnieInfo(int aiRoomID)
    {
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = "0";
        pramater.ernieId = aiRoomID + "";
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }

    /**
     * Rebinds the row only if its stored holder still shows that position; a holder since reused
     * for another row is left alone.
     */
    @Override
    public void ForceUpdateHolder(int aiPos, ErnieRoomInfoExt aoInfo)
    {
        ViewHolder loHolder = moHolderMap.get(aiPos);
        if (loHolder != null && loHolder.getPosition() == aiPos)
        {
            InitHolder(loHolder, aoInfo);
        }
    }

    /**
     * FragmentA calls this right after creating the object.
     */
    @Override
    public void setType(int aiType)
    {
        miType = aiType;
    }

}
