/*
 * Shows an address form prefilled from the launching intent's extras. The user can pick a region
 * through LocationActivity, toggle the default flag and send the edited address to the server.
 * initReplaceView inflates the layout and calls initId, which binds the views and reads the
 * extras. Tapping save runs isNoData, then getData copies the form into the shared
 * modifyAddressRequest, and requestData sends it as JSON under key "1026". OnMessage handles the
 * reply with that key: on success it returns MY_INFO to the caller and closes.
 */
package com.sydevel.takeadvantage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.LocationActivity;
import com.sydevel.takeadvantage.entity.request.ModifyAddressRequest;
import com.sydevel.takeadvantage.entity.result.ModifyAddressResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 修改地址界面
 */
public class ModifyAddressActivity extends HeadBaseActivity {
    /**
     * Request code for the region picker; onActivityResult only reads province, city and area when
     * the reply carries this code.
     */
    private static final int GET_CODE = 0;//选择地址
    RelativeLayout add_address_rl;
    ImageView isDefult;
    LinearLayout isDefultLL,add_address_isdefult_ll;
    Button save_add;
    SweetAlertDialogUtil.SweetAlertDlgOnClick moCDlgListener;
    EditText add_address_name_et, add_address_phonenum_et,
            add_address_detailaddress_et, add_address_zipcode_et;
    TextView address_tv;
    /**
     * initId overwrites these with intent extras, which are null when an extra is absent;
     * province, city and area are replaced again by the region picker's result.
     */
    String name = "", detailedAddress = "", telephone = "", province = "", city = "", area = "",
            id = "", postalCode = "", type = "";
    /**
     * One request object is reused across saves; getData overwrites all its fields before each
     * send.
     */
    ModifyAddressRequest modifyAddressRequest = NewOnce.modifyaddressrequest();
    /**
     * Replaced by the parsed server reply in OnMessage.
     */
    ModifyAddressResult modifyAddressResult = NewOnce.modifyaddressresult();
    /**
     * Starts as default (type "2"); initId clears it when the incoming "type" extra is "1".
     */
    boolean isdefult = true;//是否为默认地址
    /**
     * Result code given back to the caller only after a successful save.
     */
    private static final int MY_INFO = 3;//修改成功后的结果码
    @Override
    public void onClick(View pView) {
        Bundle mBundle;
        switch (pView.getId()) {
            case R.id.add_address_rl://选择地址
                mBundle = new Bundle();
                mBundle.putString("Area", "Address");
                OpenActivityForResultWithParam(
                        this,
                        LocationActivity.class,
                        GET_CODE,
                        mBundle
                );
                break;
            // The row and the icon toggle the same flag the same way, so a tap on either flips
            // both the flag and the icon drawable.
            case R.id.add_address_isdefult_ll:
                if (!isdefult) {
                    isDefult.setBackgroundResource(R.drawable.shouhuo_btn_choose);
                    isdefult = true;
                } else {
                    isDefult.setBackgroundResource(R.drawable.shouhuo_btn_no_choose);
                    isdefult = false;
                }
            break;
            case R.id.add_address_isdefult://是否为默认地址
                if (!isdefult) {
                    isDefult.setBackgroundResource(R.drawable.shouhuo_btn_choose);
                    isdefult = true;
                } else {
                    isDefult.setBackgroundResource(R.drawable.shouhuo_btn_no_choose);
                    isdefult = false;
                }
                break;
            // The button is disabled before validation. It is re-enabled here if validation fails,
            // or in OnMessage if the server reports failure. On success the activity closes, so
            // the button stays disabled.
            case R.id.save_add:
                //请求网络之前按钮不可用
                save_add.setClickable(false);
                if (!isNoData()) {
                    getData();
                    requestData(modifyAddressRequest);
                } else {
                    save_add.setClickable(true);
                }
                break;
            case R.id.btn_left:
                CloseActivity();
                break;
        }
    }

    /**
     * 收集用户输入信息
     */
    private void getData() {
        // getGoUserInfo().p and its user must be non-null here, otherwise these reads throw.
        String token = UserDataMgr.getGoUserInfo().p.tokenId;
        String userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
        if (userId != null) {
            this.modifyAddressRequest.p.userId = userId;
            modifyAddressRequest.p.userId = userId;
            modifyAddressRequest.p.tokenId = token;
            modifyAddressRequest.p.name = add_address_name_et.getText().toString();
            modifyAddressRequest.p.telephone = add_address_phonenum_et.getText().toString();
            modifyAddressRequest.p.detailedAddress = add_address_detailaddress_et.getText()
                    .toString();
            modifyAddressRequest.p.postalCode = add_address_zipcode_et.getText().toString();
            // Region and id come from fields, not views: id is the intent's address id, and the
            // region is either the intent's or the last picker result.
            modifyAddressRequest.p.area = area;
            modifyAddressRequest.p.city = city;
            modifyAddressRequest.p.province = province;
            modifyAddressRequest.p.id = id;
            // The flag maps to the wire value: true (the default) sends "2", false sends "1".
            if (isdefult) {
                modifyAddressRequest.p.type = "2";//默认地址为2，普通地址为1
            } else {
                modifyAddressRequest.p.type = "1";//默认地址为2，普通地址为1
            }
        }

    }

    @Override
    public void appHead(View view) {
        top_text.setText("修改地址");
        btn_left.setVisibility(View.VISIBLE);//设置左侧按钮可见
        btn_left.setOnClickListener(this);
    }

    /**
     * 请求网络
     *
     * @param request
     */
    private void requestData(ModifyAddressRequest request) {
        // The whole request is serialized with Gson; OnMessage only reacts to replies tagged with
        // the same "1026" key.
        String reqMsg = NewOnce.newGson().toJson(request);
        HttpMessageTool.GetInst().Request("1026", reqMsg, "1026");
    }

    /*
        *判断用户信息是否为空
        */
    private boolean isNoData() {
        // flag starts true, meaning data is missing. Checks run in order and only the first
        // failure is toasted, so an empty name with a bad phone reports just the name. flag is
        // cleared only when every check passes.
        boolean flag = true;
        if (add_address_name_et.getText().toString().trim().equals("")) {
            ToastUtils.makeText(mContext, "请输入收货人姓名!", 1);
        } else if (add_address_phonenum_et.getText().toString().trim().equals("")) {
            ToastUtils.makeText(mContext, "请输入手机号!", 1);
        }
        else if (add_address_zipcode_et.getText().toString().trim().equals("")) {
            ToastUtils.makeText(mContext, "请输入邮政编码!", 1);
        }else if (address_tv.getText().toString().trim().equals("nullnullnull")) {
            ToastUtils.makeText(mContext, "请选择地区!", 1);
        } else if (add_address_detailaddress_et.getText().toString().trim().equals("")) {
            ToastUtils.makeText(mContext, "请输入详细地址!", 1);
        } else if (!PatterMaUtil.isPhone(add_address_phonenum_et.getText().toString())
                || add_address_phonenum_et.getText().toString().trim().length() > 11) {
            ToastUtils.makeText(mContext, "手机号输入不正确!", 1);
        }  else if (add_address_zipcode_et.getText().toString().trim().length()<6) {
            ToastUtils.makeText(mContext, "邮政编码输入不正确!", 1);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // The base class handles the message first; this override then acts only on the "1026"
        // reply.
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("1026")) {
            // The parsed reply's p.isSucce decides between closing and re-enabling save.
            modifyAddressResult = NewOnce.newGson().fromJson(astrJson, ModifyAddressResult.class);
            // On failure a message is shown and the save button becomes clickable again.
            if (modifyAddressResult.p.isSucce) {
                ToastUtils.makeText(mContext, "修改成功", 0);
                Intent intent = new Intent();
                this.setResult(MY_INFO,intent);
                CloseActivity();
            } else {
                ToastUtils.makeText(mContext, "修改失败", 0);
                save_add.setClickable(true);
            }

        }
    }

    @Override
    public void initReplaceView() {
        // The layout goes into the base container before initId, so findViewById can find the new
        // views.
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(mContext, R.layout.activity_add_address, null);
        base_content.addView(view);
        initId();
        // Prefills from the extras read in initId; the region is shown here without separators,
        // while onActivityResult joins it with spaces.
        add_address_name_et.setText(name);
        add_address_phonenum_et.setText(telephone);
        add_address_zipcode_et.setText(postalCode);
        address_tv.setText(province + city + area);
        add_address_detailaddress_et.setText(detailedAddress);
    }

    @Override
    protected void setOnClicks(View... view) {
        // The passed views are ignored; these four are registered instead, and btn_left is wired
        // separately in appHead.
        super.setOnClicks(isDefult, isDefultLL,add_address_rl, save_add);
    }

    private void initId() {
        isDefult = (ImageView) findViewById(R.id.add_address_isdefult);
        isDefultLL = (LinearLayout) findViewById(R.id.add_address_isdefult_ll);
        add_address_rl = (RelativeLayout) findViewById(R.id.add_address_rl);
        add_address_name_et = (EditText) findViewById(R.id.add_address_name_et);
        add_address_phonenum_et = (EditText) findViewById(R.id.add_address_phonenum_et);
        add_address_zipcode_et = (EditText) findViewById(R.id.add_address_zipcode_et);
        address_tv = (TextView) findViewById(R.id.address_tv);
        add_address_detailaddress_et = (EditText) findViewById(R.id.add_address_detailaddress_et);
        save_add = (Button) $(R.id.save_add);
        name = getIntent().getStringExtra("name");
        detailedAddress = getIntent().getStringExtra("detailedAddress");
        telephone = getIntent().getStringExtra("telephone");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        id = getIntent().getStringExtra("id");
        postalCode = getIntent().getStringExtra("postalCode");
        type = getIntent().getStringExtra("type");
        // Only "1" clears the default; any other value, including a missing extra, keeps isdefult
        // true and the chosen icon.
        if ("1".equals(type)) {
            isdefult = false;
            isDefult.setBackgroundResource(R.drawable.shouhuo_btn_no_choose);
        }

        //拦截输入框的回车键
        add_address_detailaddress_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event is consumed, so the detail field gets no line break from it.
                // When event is null, as with an IME action button, it returns false and default
                // handling runs.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is ignored, leaving the displayed region and fields unchanged.
        if (data != null) {
            TextView area_tv = (TextView) findViewById(R.id.address_tv);

            switch (requestCode) {
                case GET_CODE:
                    // If data comes back without RESULT_OK, the previous region values are shown
                    // again, this time space-separated.
                    if (resultCode == RESULT_OK) {
                        province = data.getStringExtra("province");
                        city = data.getStringExtra("city");
                        area = data.getStringExtra("area");
                    }
                    area_tv.setText(province + " " + city + " " + area);
                    break;
            }
        }
    }


}
