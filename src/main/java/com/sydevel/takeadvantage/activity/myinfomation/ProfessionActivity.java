/*
 * Loads the whole industry and job tree once in initReplaceView, before the adapters are made,
 * into a flat industry list and a map from industry id to its jobs. Picking an industry records
 * its position and name, swaps the right list's data for that industry's jobs, and redraws the
 * left list so only that row is highlighted. Picking a job returns both names with RESULT_OK and
 * closes. Until an industry is picked, the right list is empty.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.view.Professioninfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择所从事的行业和职业：左边行业，右边所选行业的职业；点中职业即返回
 * （extras "industry" 行业名、"profession" 职业名）。
 * 行业与职业来自服务器下发的职业文件（Constant.CFG_PROFESSION，存在应用私有目录，
 * 不在时读 assets 里的同名文件）：{"profession0":{行业id:行业名},"profession1":{行业id:{职业id:职业名}}}。
 */
public class ProfessionActivity extends HeadBaseActivity {

	private ListView moIndustryList;
	private ListView moProfessionList;
	private MyAdapter<Professioninfo> moIndustryAdapter;
	private MyAdapter<Professioninfo> moProfessionAdapter;

	private List<Professioninfo> moIndustries = new ArrayList<Professioninfo>();
	private HashMap<String, List<Professioninfo>> moProfessions = new HashMap<String, List<Professioninfo>>();
	/**
	 * Name of the picked industry, returned together with the job.
	 */
	private String mstrIndustry = "";
	/**
	 * -1 means no industry is picked yet, so no left row is highlighted.
	 */
	private int miSelIndustry = -1;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("选择职业");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_profession, null);
		base_centent.addView(view);

		moIndustryList = (ListView) findViewById(R.id.profession_industry_lv);
		moProfessionList = (ListView) findViewById(R.id.profession_job_lv);

		// Fills moIndustries before the adapter is given it, so the left list has its rows when
		// first drawn.
		ReadProfessionFile();

		moIndustryAdapter = new MyAdapter<Professioninfo>(mContext, moIndustries, R.layout.profession_list_item) {
			@Override
			public void convert(ViewHolder helper, int position, Professioninfo item) {
				helper.setText(R.id.profession_item_name, item.getName());
				helper.setBackgroundColor(R.id.profession_item_name, position == miSelIndustry
						? getResources().getColor(R.color.profession_selected_bg)
						: getResources().getColor(R.color.profession_item_bg));
			}
		};
		moProfessionAdapter = new MyAdapter<Professioninfo>(mContext, new ArrayList<Professioninfo>(),
				R.layout.profession_list_item) {
			@Override
			public void convert(ViewHolder helper, int position, Professioninfo item) {
				helper.setText(R.id.profession_item_name, item.getName());
				// Every job row uses the selected colour, the same as the highlighted industry.
				helper.setBackgroundColor(R.id.profession_item_name, getResources().getColor(R.color.profession_selected_bg));
			}
		};
		moIndustryList.setAdapter(moIndustryAdapter);
		moProfessionList.setAdapter(moProfessionAdapter);

		moIndustryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Professioninfo loIndustry = moIndustryAdapter.getItem(position);
				miSelIndustry = position;
				mstrIndustry = loIndustry.getName();
				// Jobs are looked up by industry id, the key shared by profession0 and
				// profession1. An industry with no entry shows an empty job list.
				List<Professioninfo> loJobs = moProfessions.get(loIndustry.getId());
				moProfessionAdapter.upData(loJobs == null ? new ArrayList<Professioninfo>() : loJobs);
				moIndustryAdapter.notifyDataSetChanged();
			}
		});
		moProfessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent loData = new Intent();
				loData.putExtra("industry", mstrIndustry);
				loData.putExtra("profession", moProfessionAdapter.getItem(position).getName());
				setResult(RESULT_OK, loData);
				CloseActivity();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		default:
			break;
		}
	}

	/** 读职业文件；没有文件或内容不对时两边都是空的 */
	private void ReadProfessionFile() {
		// The asset copy is read only when reading the private file gives null.
		String lstrJson = FileUtil.readFile(mContext, Constant.CFG_PROFESSION);
		if (lstrJson == null) {
			lstrJson = FileUtil.readAssets(mContext, Constant.CFG_PROFESSION);
		}
		if (lstrJson == null) {
			return;
		}
		JsonElement loRoot = JsonParser.parseString(lstrJson);
		if (!loRoot.isJsonObject()) {
			return;
		}
		JsonObject loIndustries = Child(loRoot.getAsJsonObject(), "profession0");
		JsonObject loProfessions = Child(loRoot.getAsJsonObject(), "profession1");
		if (loIndustries != null) {
			AddEntries(loIndustries, moIndustries);
		}
		if (loProfessions != null) {
			for (Map.Entry<String, JsonElement> loEntry : loProfessions.entrySet()) {
				List<Professioninfo> loList = new ArrayList<Professioninfo>();
				// A value that is not an object still gets an empty job list under its industry
				// id.
				if (loEntry.getValue().isJsonObject()) {
					AddEntries(loEntry.getValue().getAsJsonObject(), loList);
				}
				moProfessions.put(loEntry.getKey(), loList);
			}
		}
	}

	/**
	 * Returns null when the key is missing or its value is not an object, so either half of the
	 * file can be absent.
	 */
	private static JsonObject Child(JsonObject aoObject, String astrKey) {
		JsonElement loChild = aoObject.get(astrKey);
		return loChild != null && loChild.isJsonObject() ? loChild.getAsJsonObject() : null;
	}

	/**
	 * Entries are added in the object's order. Each key becomes the id and its value's string
	 * becomes the name, so {"3":"IT"} gives id 3, name IT.
	 */
	private static void AddEntries(JsonObject aoObject, List<Professioninfo> aoList) {
		for (Map.Entry<String, JsonElement> loEntry : aoObject.entrySet()) {
			Professioninfo loInfo = new Professioninfo();
			loInfo.setId(loEntry.getKey());
			loInfo.setName(loEntry.getValue().getAsString());
			aoList.add(loInfo);
		}
	}
}
