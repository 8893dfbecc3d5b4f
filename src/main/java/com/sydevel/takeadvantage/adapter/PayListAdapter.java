/*
 * Binds prize-winner entries to rows showing the recipient name, phone, prize, price and shipping
 * address, and wires two buttons on each row. The sign button opens a dialog whose confirm button
 * places a call to the winner's number. The edit button opens a dialog that collects a name and
 * address and sends them with the entry's id in a request coded "3049". The field contact is
 * shared by all rows: getView overwrites it while binding, and each click handler sets it back to
 * its own row before the dialog listener or the request code reads it.
 */
package com.sydevel.takeadvantage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.UserEditDlg;
import com.sydevel.takeadvantage.entity.request.ChangeUserInfoRequest;
import com.sydevel.takeadvantage.entity.result.MyRoomLuckyResutl;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class PayListAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    private List<MyRoomLuckyResutl.WinningList> list;
    private HashMap<Integer, Boolean> isSelected;
    private Activity activity;
    private String addressStr;
    private String userNameStr;

    public PayListAdapter(Context context, List<MyRoomLuckyResutl.WinningList> list,
                          Activity activity) {
        this.ctx = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.activity = activity;
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        initDate();
    }

    // 初始化 isSelected 的数据
    private void initDate() {
        // Seeds false for each index from 0 to size minus 1 of the list as it is when the adapter
        // is built.
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyRoomLuckyResutl.WinningList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the entry from the backing list only; the list view shows the change after
     * notifyDataSetChanged is called.
     */
    public void remove(int position) {
        list.remove(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // General ListView optimization code.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.display_room_item, null);
            holder = new ViewHolder();
            holder.radio = (CheckBox) convertView.findViewById(R.id.with_zfb_pay);
            // A freshly inflated row starts with its check box checked, which picks the yes
            // drawable further down.
            holder.radio.setChecked(true);
            holder.with_zfb_pay1 = (TextView) convertView.findViewById(R.id.with_zfb_pay1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // contact holds the most recently bound entry until a click resets it, so the dialog
        // listener reads whichever row was clicked last.
        contact = list.get(position);
        // the row's own entry, since the click handlers run after other rows have been bound
        final MyRoomLuckyResutl.WinningList rowContact = contact;

        // These views are looked up again on every bind, not once at inflation, and the holder
        // fields are overwritten each time.
        holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
        holder.user_name.setText("收奖人姓名: "+contact.userName);

        holder.display_item_phone = (TextView) convertView.findViewById(R.id.display_item_phone);
        holder.display_item_phone.setText("手机号码: "+contact.mobile);

        holder.display_item_prize = (TextView) convertView.findViewById(R.id.display_item_prize);
        holder.display_item_prize.setText("中奖奖品: "+contact.prizeName);

        holder.display_winning_time = (TextView) convertView.findViewById(R.id.display_winning_time);
        holder.display_winning_time.setVisibility(View.GONE);
        holder.prize_cost = (TextView) convertView.findViewById(R.id.prize_cost);
        // The price is divided by 100.0 before it is shown, so a prizePrice of 1500 displays as
        // 15.0.
        holder.prize_cost.setText("奖品价格: "+contact.prizePrice / 100.0);

        holder.display_ship_address = (TextView) convertView.findViewById(R.id.display_ship_address);
        holder.display_ship_address.setText("收货地址: "+contact.address);

        // The drawable follows the check box state: yes while it is checked, no otherwise.
        if (holder.radio.isChecked()) {
            holder.with_zfb_pay1.setBackgroundResource(R.drawable.yes);
        } else {
            holder.with_zfb_pay1.setBackgroundResource(R.drawable.no);
        }
        holder.display_sign = (ImageView) convertView.findViewById(R.id.display_sign);
        // A new listener is attached on every bind, replacing the one left from the recycled
        // view's previous position.
        holder.display_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contact = rowContact;
                // The dialog is kept in phoneDlg so that phoneDlgListener can dismiss it after any
                // button is pressed.
                phoneDlg = SweetAlertDialogUtil.sweetChoose(ctx, "",phoneDlgListener,1);
                phoneDlg.show();
                phoneDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
                phoneDlg.setCloseBtnImg(R.drawable.close_btn);
                phoneDlg.showCloseRelative(true);
                phoneDlg.showConfirmButton(true);
                phoneDlg.showCancelButton(true);
                phoneDlg.showTitleTextView(true);
                phoneDlg.setTitleText("拨打用户电话");
                phoneDlg.setContentText(contact.mobile+"");
                phoneDlg.setConfirmText("拨打");
                phoneDlg.setCancelText("取消");
            }
        });
        holder.edit_btn = (ImageView) convertView.findViewById(R.id.edit_btn);
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contact = rowContact;
                // A new dialog is made on each click and kept in userEditDlg so the OK callback
                // can read its inputs and dismiss it.
                userEditDlg = new UserEditDlg(ctx);
                userEditDlg.setUserPhone(contact.mobile);
                userEditDlg.setOnOkOnclickListener("确认", new UserEditDlg.onOkOnclickListener() {
                    @Override
                    public void onOkClick() {
                        addressStr = userEditDlg.getAddressStr();
                        userNameStr = userEditDlg.getUserNameStr();
                        // Both the name and the address must be non-null and non-empty; otherwise
                        // a toast asks for them and the dialog stays open.
                        if(addressStr == null || addressStr.isEmpty() ||
                                userNameStr == null ||userNameStr.isEmpty()){
                            ToastUtils.makeText(ctx,"请输入姓名和地址",Toast.LENGTH_LONG);
                        }else {
                            // winId, addressStr and userNameStr must all be set before
                            // RequestChangeUserInfo runs, because it reads them from fields.
                            winId = contact.id;
                            RequestChangeUserInfo();
                            userEditDlg.dismiss();
                        }
                    }
                });
                userEditDlg.show();
            }
        });
        return convertView;
    }
    private int winId;

    SweetAlertDialog phoneDlg = null;


    /**
     * Builds the change request from the logged-in user's id and token plus the name, address and
     * win id set by the OK callback. It serialises the request with Gson and passes it to
     * HttpMessageTool under code "3049"; this class does not read any reply.
     */
    private void RequestChangeUserInfo() {       //发送上传用户信息
        ChangeUserInfoRequest m = new ChangeUserInfoRequest();
        m.p.userId= UserDataMgr.getGoUserInfo().p.user.id;
        m.p.tokenId= UserDataMgr.getGoUserInfo().p.tokenId;
        m.p.address = addressStr;
        m.p.name = userNameStr;
        // Concatenating with the empty string turns the int id into the String the request field
        // holds.
        m.p.winId=""+winId;
        String outMsg = NewOnce.gson().toJson(m);
        HttpMessageTool.GetInst().Request("3049",outMsg,"3049");
    }

    /**
     * Handles the phone dialog's buttons. Code 1 starts an ACTION_CALL intent for contact's number
     * through activity and then closes the dialog, codes 2 and 3 only close it, and any other code
     * does nothing. ACTION_CALL places the call directly and needs the CALL_PHONE permission.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick phoneDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + contact.mobile));
                    activity.startActivity(intent);
                    phoneDlg.dismiss();
                    break;
                case 2:
                    phoneDlg.dismiss();
                    break;
                case 3:
                    phoneDlg.dismiss();
                    break;
            }
        }
    };


    private UserEditDlg userEditDlg;
    MyRoomLuckyResutl.WinningList contact;

    /**
     * Views of one row, stored as the row view's tag; most of them are looked up again on each
     * bind.
     */
    public static class ViewHolder {
        public CheckBox radio;
        TextView number;
        public TextView with_zfb_pay1;
        public TextView prize_cost;
        public TextView display_ship_address;
        public TextView display_item_prize;
        public TextView display_winning_time;
        public TextView display_item_phone;
        public TextView user_name;
        public ImageView display_sign;
        public ImageView edit_btn;
    }

    /**
     * Returns the map itself, so callers that change it change the adapter's own map.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    }


}
