/*
 * Region-selection screen: the header shows a back arrow and a title, the inflated layout holds a
 * grid, and a SimpleAdapter binds each map in data_list to one grid cell.
 */
package com.sydevel.diamond.activity.mystore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceArea extends HeadBaseActivity {

	private GridView mGridView;
	private List<Map<String,Object>> data_list;
	private SimpleAdapter sim_adapter;
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("地区选择");
	}

	@Override
	public void initReplaceView() {
		
		// The layout is added into the base class's base_content frame first, because the grid
		// lookup below only finds views already attached to the window.
		FrameLayout base_centent=(FrameLayout) findViewById(R.id.base_content);
		View view=View.inflate(mContext, R.layout.activity_choice_area, null);
		base_centent.addView(view);
		//生成动态数组，加入数据
		mGridView=(GridView)findViewById(R.id.choice_gridview);
		data_list=new ArrayList<Map<String,Object>>();	
		//生成适配器的Item和动态数组对应的元素
		String[] from={"text"};
		int[] to={R.id.area_name};
		// Each map in data_list becomes one cell, and its "text" value is written into
		// R.id.area_name; from and to are matched by position.
		sim_adapter=new SimpleAdapter(this, data_list, R.layout.activity_area_item, from, to);
		//数据源的适配器
		mGridView.setAdapter(sim_adapter);//为GirdView装配适配器	
	}
	@Override
	public void onClick(View v) {
		// Only the header back button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;

		default:
			break;
		}
	}
}
