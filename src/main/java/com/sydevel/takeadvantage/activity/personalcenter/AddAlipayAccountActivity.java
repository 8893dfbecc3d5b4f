/*
 * Lets the user save an Alipay account. The name arrives as the "mstrName" intent extra and is
 * only displayed, while the account is typed in. Submitting validates the account and sends
 * request 1050 with the user id and token from UserDataMgr. The reply comes back through
 * OnMessage, which closes the screen on success.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.AddAlipayAccountRequest;
import com.sydevel.takeadvantage.entity.result.AddAlipayAccountResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class AddAlipayAccountActivity extends HeadBaseActivity {

	private Button alipay_submmit_save;
	private EditText alipay_account_num;
	TextView alipay_account_name;
	String mstrName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.alipay_submmit_save:
			// Validation has two stages: an empty field gets its own message, and only non-empty
			// text is checked by PatterMaUtil.isRightAccount before any request is sent.
			if (alipay_account_num.length() == 0) {
				ToastUtils.makeText(mContext, "请输入支付宝账号", Toast.LENGTH_SHORT);
			} else {
				if (PatterMaUtil.isRightAccount(alipay_account_num.getEditableText().toString())) {
					addalipayAccountRequest();

				} else {
					ToastUtils.makeText(mContext, "请输入正确的支付宝账号", Toast.LENGTH_SHORT);

				}
			}
			break;
		default:
			break;
		}

	}

	private void addalipayAccountRequest() {
		String alipayAccount = alipay_account_num.getText().toString();
		// The name is read back from the label, so it is whatever the opening screen passed as
		// "mstrName".
		String name = alipay_account_name.getText().toString();
		AddAlipayAccountRequest addalipayaccountrequest = new AddAlipayAccountRequest();
		addalipayaccountrequest.p.alipayAccount = alipayAccount;
		addalipayaccountrequest.p.name = name;
		addalipayaccountrequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
		addalipayaccountrequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(addalipayaccountrequest);
		// The same code "1050" is what OnMessage matches to pick out the reply.
		HttpMessageTool.GetInst().Request("1050", json, "1050");

	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Other message codes get only the base class handling above.
		if (astrMessage.equals("1050")) {
			Log.d("astrJson", astrJson);
			AddAlipayAccountResult aar = NewOnce.newGson().fromJson(astrJson, AddAlipayAccountResult.class);
			// Two flags decide the outcome. When isTrue is false, nothing is shown here. When
			// isTrue and isSucce are both set, the account is saved and the screen closes. When
			// isTrue is set without isSucce, a failure toast appears and the screen stays open.
			if (aar.p.isTrue) {
				if (aar.p.isSucce) {
					ToastUtils.makeText(mContext, "保存成功", Toast.LENGTH_SHORT);
					CloseActivity();
				} else {
					ToastUtils.makeText(mContext, "添加失败", Toast.LENGTH_SHORT);

				}
			}

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		top_text.setText("编辑支付宝账号");
		btn_left.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.alipay_account_number, null);
		base_centent.addView(view);
		alipay_account_name = (TextView) $(R.id.alipay_account_name);
		alipay_account_num = (EditText) $(R.id.alipay_account_num);
		alipay_submmit_save = (Button) $(R.id.alipay_submmit_save);
		alipay_submmit_save.setOnClickListener(this);
		// The withdrawal screen sets this from the real name in its 1052 reply, and it is an empty
		// string if that reply has not arrived.
		mstrName = this.getIntent().getStringExtra("mstrName");

		alipay_account_name.setText(mstrName);

	}

}
