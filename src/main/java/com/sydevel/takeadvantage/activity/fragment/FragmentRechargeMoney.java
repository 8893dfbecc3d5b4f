/*
 * Lets the user choose a recharge amount, either from five preset check boxes (20, 50, 100, 200 or
 * 500) or by typing one, and keeps two labels showing the price and the coins gained at one coin
 * per yuan. onCreateView inflates the layout, and Init binds the views and wires the listeners.
 * The check-box listener and the text watcher both write the shared needRmbNum. The boxes stay
 * mutually exclusive because the listener unchecks the others from inside itself. getPayNum hands
 * the current amount to the caller.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

public class FragmentRechargeMoney extends FragmentBase implements CompoundButton.OnCheckedChangeListener
{
    // 正文
    private View rechargeView;
    // 根节点
    private HeadBaseActivity moRoot = null;
    private CheckBox rmb_20;
    private CheckBox rmb_50;
    private CheckBox rmb_100;
    private CheckBox rmb_200;
    private CheckBox rmb_500;
    private TextView add_coin;
    private TextView recharge_money;
    /**
     * Free-amount field: clicking it clears the preset boxes, and typing in it replaces
     * needRmbNum.
     */
    private EditText rmb_any;
    // 需要充值的RMB
    private int needRmbNum = 0;
    //增加的金币
    private int addCoin = 0;

    @Override
    public void onMessage(String astrMessage, String astrJson)
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rechargeView = inflater.inflate(R.layout.fragment_recharge, container, false);
        try
        {
            // The cast throws if the host is not a HeadBaseActivity; Init then never runs, so the
            // returned view has no listeners bound.
            moRoot = (HeadBaseActivity) getActivity();
            Init();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return rechargeView;
    }

    @Override
    public boolean OnClick(View aoView)
    {
        return false;
    }

    /**
     * Must run after rechargeView is inflated, since every lookup goes through it. The listeners
     * registered here are what keep needRmbNum in step with the screen.
     */
    private void Init()
    {
        rmb_20 = (CheckBox) rechargeView.findViewById(R.id.rmb_20);
        rmb_20.setOnCheckedChangeListener(this);
        rmb_50 = (CheckBox) rechargeView.findViewById(R.id.rmb_50);
        rmb_50.setOnCheckedChangeListener(this);
        rmb_100 = (CheckBox) rechargeView.findViewById(R.id.rmb_100);
        rmb_100.setOnCheckedChangeListener(this);
        rmb_200 = (CheckBox) rechargeView.findViewById(R.id.rmb_200);
        rmb_200.setOnCheckedChangeListener(this);
        rmb_500 = (CheckBox) rechargeView.findViewById(R.id.rmb_500);
        rmb_500.setOnCheckedChangeListener(this);
        add_coin = (TextView) rechargeView.findViewById(R.id.add_coin);
        recharge_money = (TextView) rechargeView.findViewById(R.id.recharge_money);
        rmb_any = (EditText) rechargeView.findViewById(R.id.rmb_any);
        mOnClick();
        mAddTextChanged();
    }

    private void mOnClick()
    {
        rmb_any.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.rmb_any:
                        // Unchecking each preset fires onCheckedChanged with isChecked false,
                        // which only repaints the labels. needRmbNum therefore keeps the last
                        // preset value until the user types.
                        rmb_any.setBackgroundResource(R.drawable.red_frame);
                        rmb_20.setChecked(false);
                        rmb_50.setChecked(false);
                        rmb_100.setChecked(false);
                        rmb_200.setChecked(false);
                        rmb_500.setChecked(false);
                        break;
                }
            }
        });
    }

    /**
     * 自定义充值金额输入框监听
     */
    private void mAddTextChanged()
    {
        rmb_any.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every edit, after the change is applied, so the field's current text is
                // read directly. It also fires when onCheckedChanged clears the field, which is
                // why that method restores needRmbNum afterward.
                recharge_money.setText("支付金额 :" + rmb_any.getText().toString() + "元");
                String tmpNum = "" + rmb_any.getText().toString();
                if (tmpNum != null)
                {
                    // An empty field means zero, for example after the user deletes every digit or
                    // a preset clears it.
                    if (tmpNum.equals(""))
                    {
                        needRmbNum = 0;
                        add_coin.setText("充值后可获得 :金币（￥1=1金币）");
                    } else
                    {
                        // Text that is not a plain int, such as a value beyond Integer.MAX_VALUE,
                        // counts as no amount. The entered amount is never copied into addCoin.
                        try
                        {
                            needRmbNum = Integer.valueOf(tmpNum);
                            // The factor 1 is the one-coin-per-yuan rate; typing 35 sets
                            // needRmbNum to 35 and shows 35 coins.
                            add_coin.setText("充值后可获得 :" + needRmbNum * 1 + "金币（￥1=1金币）");
                        } catch (NumberFormatException e)
                        {
                            needRmbNum = 0;
                            add_coin.setText("充值后可获得 :金币（￥1=1金币）");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Each branch acts only when its box becomes checked. It sets both amounts, unchecks the other
     * four, dims the custom field and clears its text. Each uncheck re-enters this method with
     * isChecked false and only repaints. Unchecking the current box changes nothing but the
     * repaint, so the amount stays.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        if (buttonView == rmb_20)
        {
            if (isChecked)
            {
                needRmbNum = 20;
                addCoin = 20;
                // This box is already checked, so setting it to true changes no state and fires no
                // further callback.
                rmb_20.setChecked(true);
                rmb_50.setChecked(false);
                rmb_100.setChecked(false);
                rmb_200.setChecked(false);
                rmb_500.setChecked(false);
                rmb_any.setBackgroundResource(R.drawable.black_frame);
                rmb_any.setCursorVisible(false);
                rmb_any.getText().clear();
                // Clearing the field above fires the text watcher, which resets needRmbNum to 0
                // when text was present; this line restores it. Example: choosing 50 sets 50, the
                // clear drops it to 0, and this puts it back to 50.
                needRmbNum = addCoin;
            }
        } else if (buttonView == rmb_50)
        {
            if (isChecked)
            {
                needRmbNum = 50;
                addCoin = 50;
                rmb_20.setChecked(false);
                rmb_50.setChecked(true);
                rmb_100.setChecked(false);
                rmb_200.setChecked(false);
                rmb_500.setChecked(false);
                rmb_any.setBackgroundResource(R.drawable.black_frame);
                rmb_any.setCursorVisible(false);
                rmb_any.getText().clear();
                needRmbNum = addCoin;
            }
        } else if (buttonView == rmb_100)
        {
            if (isChecked)
            {
                needRmbNum = 100;
                addCoin = 100;
                rmb_20.setChecked(false);
                rmb_50.setChecked(false);
                rmb_100.setChecked(true);
                rmb_200.setChecked(false);
                rmb_500.setChecked(false);
                rmb_any.setBackgroundResource(R.drawable.black_frame);
                rmb_any.setCursorVisible(false);
                rmb_any.getText().clear();
                needRmbNum = addCoin;
            }
        } else if (buttonView == rmb_200)
        {
            if (isChecked)
            {
                needRmbNum = 200;
                addCoin = 200;
                rmb_20.setChecked(false);
                rmb_50.setChecked(false);
                rmb_100.setChecked(false);
                rmb_200.setChecked(true);
                rmb_500.setChecked(false);
                rmb_any.setBackgroundResource(R.drawable.black_frame);
                rmb_any.setCursorVisible(false);
                rmb_any.getText().clear();
                needRmbNum = addCoin;
            }
        } else if (buttonView == rmb_500)
        {
            if (isChecked)
            {
                needRmbNum = 500;
                addCoin = 500;
                rmb_20.setChecked(false);
                rmb_50.setChecked(false);
                rmb_100.setChecked(false);
                rmb_200.setChecked(false);
                rmb_500.setChecked(true);
                rmb_any.setBackgroundResource(R.drawable.black_frame);
                rmb_any.setCursorVisible(false);
                rmb_any.getText().clear();
                needRmbNum = addCoin;
            }
        }
        // Runs on every call, including the unchecked re-entries, so the labels always show the
        // latest needRmbNum and addCoin.
        recharge_money.setText("支付金额 :"+needRmbNum+"元");
        add_coin.setText("充值后可获得 :"+addCoin+"金币（￥1=1金币）");
    }

    /**
     * Returns the preset amount, the parsed typed amount, or 0 when the field is empty or not a
     * valid int.
     */
    public int getPayNum()
    {
        return needRmbNum;
    }
}
