/*
 * Shows the about screen: it inflates the about_pdl layout into the base content frame, shows the
 * installed version name and turns four rows into links. initReplaceView finds the rows and
 * setOnClicks hands them to the base class, so click routing needs those fields to be assigned
 * first. onClick then opens ErnieRecordActivity with a different integer under the key "prize" for
 * each row.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.utils.AppManager;

/**
 * 关于派德利界面
 */

public class AboutPaiDeLiActivity extends HeadBaseActivity {
	/**
	 * These are assigned only in initReplaceView and are null until then, which matters because
	 * setOnClicks reads them.
	 */
	private RelativeLayout aboutProductLayout, aboutCompanyLayout,
			aboutAgreementLayout,about_we_layout;
	private TextView version;// 版本号
	@Override
	public void appHead(View view) {
		this.btn_left.setVisibility(View.VISIBLE);
		top_text.setText("关于我们");
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button closes this screen through AppManager's static finishActivity,
				// the same manager this activity is added to in initReplaceView.
				AppManager.finishActivity(AboutPaiDeLiActivity.this);
			}
		});
	}

	@Override
	protected void setOnClicks(View... view) {
		// The views passed in are ignored, and these four rows are always registered instead.
		super.setOnClicks(aboutProductLayout, aboutCompanyLayout,
				aboutAgreementLayout,about_we_layout);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.about_pdl, null);
		base_centent.addView(view);
		AppManager.getAppManager().addActivity(this);

		aboutProductLayout = (RelativeLayout) findViewById(R.id.about_product_layout);// 关于产品
		aboutCompanyLayout = (RelativeLayout) findViewById(R.id.about_company_layout);// 关于公司
		aboutAgreementLayout = (RelativeLayout) findViewById(R.id.about_agreement_layout);// 服务协议
		about_we_layout=(RelativeLayout) findViewById(R.id.about_we_layout);//关注我们
		version = (TextView) findViewById(R.id.version);
		version.setText("当前版本: " + getVersion());

	}

	/**
	 * Reads this package's versionName from PackageManager. Any exception is printed and gives
	 * null, which the caller's string concatenation shows as the text "null".
	 */
	private String getVersion() {
		PackageManager manager;
		PackageInfo info;
		String version;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = null;
		}
		return version;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.about_product_layout:
			bundle = new Bundle();
			// The rows differ only in the "prize" value put in the bundle: 12, 13, 14 or 36.
			bundle.putInt("prize", 12);
			OpenActivity(this, ErnieRecordActivity.class, bundle);
			break;
		case R.id.about_company_layout:
			bundle = new Bundle();
			bundle.putInt("prize", 13);
			OpenActivity(this, ErnieRecordActivity.class, bundle);
			break;
		case R.id.about_agreement_layout:
			bundle = new Bundle();
			bundle.putInt("prize", 14);
			OpenActivity(this, ErnieRecordActivity.class, bundle);
			break;
		case R.id.about_we_layout:
			bundle = new Bundle();
			bundle.putInt("prize", 36);
			OpenActivity(this, ErnieRecordActivity.class, bundle);
			break;
		}
	}
	

}
