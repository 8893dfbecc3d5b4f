/*
 * Builds a list of choice texts from "choiceType", shows it with MyAdapter and returns the tapped
 * text to the caller. Types 0, 2 and 4 use fixed lists. Types 1 and 3 read entry-mode names from
 * data already held in UserDataMgr. An unknown type gives an empty list.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.result.ChoiceModelResult;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项选择：lists the choices of one room field and returns the chosen text as the "content"
 * extra. "choiceType": 0 winning way, 1 room display way, 2 join-count period, 3 entry mode,
 * 4 winner filter (DisplayDataActivity).
 */
public class CreateRoomChoice extends HeadBaseActivity {

	/**
	 * Stays 0, the winning-way list, when the intent has no extras.
	 */
	private int miChoiceType = 0;
	private List<String> moChoices = new ArrayList<String>();

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("请选择");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.create_room_choice, null);
		base_centent.addView(loView);

		if (getIntent().getExtras() != null) {
			miChoiceType = getIntent().getExtras().getInt("choiceType", 0);
		}
		switch (miChoiceType) {
		case 0:
			moChoices.add("大转盘");
			break;
		case 1:
		// Types 1 and 3 show the same entry-mode names.
		case 3:
			AddEntryModes();
			break;
		case 2:
			moChoices.add("活动全程");
			moChoices.add("每日");
			break;
		case 4:
			moChoices.add("显示全部");
			moChoices.add("已派奖");
			moChoices.add("未派奖");
			break;
		default:
			break;
		}

		ListView loList = (ListView) loView.findViewById(R.id.choice_list);
		loList.setAdapter(new MyAdapter<String>(mContext, moChoices, R.layout.create_room_choice_item) {
			@Override
			public void convert(ViewHolder helper, int position, String item) {
				helper.setText(R.id.choice_item_text, item);
			}
		});
		loList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent loData = new Intent();
				// The text itself is returned, not its position, so callers compare labels.
				loData.putExtra("content", moChoices.get(position));
				setResult(RESULT_OK, loData);
				CloseActivity();
			}
		});
	}

	/** 进入方式：the names of the room models' entry modes, or of the edited room's */
	private void AddEntryModes() {
		ChoiceModelResult loModels = UserDataMgr.getcModelResult();
		MyRoomDetailResult loRoom = UserDataMgr.getMyRoomDetailResult();
		// The model list comes first; the edited room's list is used only when no model list is
		// held.
		if (loModels != null && loModels.p != null && loModels.p.legiList != null) {
			for (ChoiceModelResult.legiList loItem : loModels.p.legiList) {
				moChoices.add(loItem.getInfoName);
			}
		} else if (loRoom != null && loRoom.p != null && loRoom.p.legiList != null) {
			for (MyRoomDetailResult.legiList loItem : loRoom.p.legiList) {
				moChoices.add(loItem.getInfoName);
			}
		}
		// If neither source gives a name, a single default entry keeps the list from being empty.
		if (moChoices.isEmpty()) {
			moChoices.add("通过扫一扫进入房间");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			CloseActivity();
		}
	}
}
