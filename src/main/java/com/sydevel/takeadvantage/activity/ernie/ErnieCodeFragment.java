/*
 * Shows the winning numbers of an "Ernie" draw as five rows of six TextViews, one row per prize
 * grade 1–5. onCreateView runs three steps in a fixed order. Init builds the rows, setPriceNumber
 * fills them from the ShowPriceResult held by UserDataMgr, and InitWithPreCode reads a saved code
 * from SPUtils and marks matching numbers white. setPriceNumber must run first because it resets
 * every colour to black and writes the texts that updateColor compares against. A "3010" message
 * refreshes the numbers, which also clears any highlighting.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.ArrayList;
import java.util.List;

public class ErnieCodeFragment extends FragmentBase
{	
	Activity  moRoot;
	/**
	 * Six values restored by InitWithPreCode from preferences; only the first three are used for
	 * highlighting.
	 */
	int[] ernieCode = new int [] {0,0,0,0,0,0};
	
	private List<TextView> list1 		= null;
	private List<TextView> list2 		= null;
	private List<TextView> list3 		= null;
	private List<TextView> list4 		= null;
	private List<TextView> list5 		= null;
	private List<ImageView> lockList 	= null;
	/**
	 * Holds list1..list5 in grade order, so list.get(i) is the row for prize grade i+1.
	 */
	private List<List<TextView>> list 	= null;
	ImageView ernie_numbg_img;

	@Override 
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{
		View loView = inflater.inflate(R.layout.ernie_item_buttom, container, false);
		// Assigned before Init, which looks up every view through moCodePanel.
		moCodePanel = loView;

		moRoot = getActivity();
		ernie_numbg_img = (ImageView)loView.findViewById(R.id.ernie_numbg_img);
		ImageLoaderUtil.loadAssetImage(getActivity(), "ernie_numbg.png",ernie_numbg_img);
		Init();
		setPriceNumber();
		InitWithPreCode();
		return loView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void InitWithPreCode()
	{
		ShowPriceResult loShowPrize =  UserDataMgr.GetShowPriceResult();
		if (loShowPrize == null || loShowPrize.p == null)
			return ;

		// The key is the draw id plus "_ernieCode", and the value is split on "|". Anything other
		// than exactly six parts restores nothing.
		String lstrCode = (String)SPUtils.get(getActivity(), loShowPrize.p.Ernie.id + "_ernieCode", "");
		List<String> ErnieCodeArr = String_U.StringSplit(lstrCode, "|");		
		if (ErnieCodeArr.size() != ernieCode.length)
			return ;

		for (int i = 0; i < ernieCode.length; i ++)
			ernieCode[i] = String_U.Sring2Int(ErnieCodeArr.get(i), 0);

		// Positions are 1-based, so only the first three columns are compared.
		updateColor(ernieCode[0], 1);
		updateColor(ernieCode[1], 2);
		updateColor(ernieCode[2], 3);
	}

	@Override
	public boolean OnClick(View aoView)
	{
		return  false;
	}

	@Override
	public void onMessage(String astrMessage, String astrJson)
	{
		if (		astrMessage.equals("3010")		)
			setPriceNumber();
	}

	LinearLayout codeView1 = null;
	LinearLayout codeView2 = null;
	LinearLayout codeView3 = null;
	LinearLayout codeView4 = null;
	LinearLayout codeView5 = null;
	LinearLayout ernie_5_layout = null;

	LinearLayout ernie_numbg = null;
	View moCodePanel = null;
	TextView moErnieNumber = null;

	private void Init()
	{
		moErnieNumber = (TextView) moCodePanel.findViewById(R.id.ernie_number);
		list 			= new ArrayList<>();
		list1 			= new ArrayList<>();
		list2 			= new ArrayList<>();
		list3 			= new ArrayList<>();
		list4 			= new ArrayList<>();
		list5 			= new ArrayList<>();
		codeView1 = (LinearLayout) moCodePanel.findViewById(R.id.ernie_1);
		codeView2 =(LinearLayout) moCodePanel.findViewById(R.id.ernie_2);
		codeView3 =(LinearLayout) moCodePanel.findViewById(R.id.ernie_3);
		codeView4 =(LinearLayout) moCodePanel.findViewById(R.id.ernie_4);
		codeView5 =(LinearLayout) moCodePanel.findViewById(R.id.ernie_5);

		ernie_5_layout =(LinearLayout) moCodePanel.findViewById(R.id.ernie_5_layout);
		ShowPriceResult data = UserDataMgr.GetShowPriceResult();
		// Draw type 2 hides the fifth-grade block; INVISIBLE keeps its space in the layout.
		if(data != null && data.p != null && data.p.Ernie.type == 2){
			ernie_5_layout.setVisibility(View.INVISIBLE);
		}

		addView(codeView1, 1);
		addView(codeView2, 2);
		addView(codeView3, 3);
		addView(codeView4, 4);
		addView(codeView5, 5);
		list.add(list1);
		list.add(list2);
		list.add(list3);
		list.add(list4);
		list.add(list5);
	}

	/**
	 * Creates six TextViews of equal weight 1, adds them to the layout and appends them to the
	 * list for row n. A value of n outside 1–5 still adds the views but records them in no list.
	 */
	public void addView(LinearLayout view, int n) {
		for (int i = 0; i < 6; i++) {
			TextView textView = new TextView(moRoot);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			textView.setGravity(Gravity.LEFT);
			textView.setIncludeFontPadding(false);
			textView.setTextColor(R.color.black);
			switch (n) {
			case 1:
				list1.add(textView);
				break;
			case 2:
				list2.add(textView);
				break;
			case 3:
				list3.add(textView);
				break;
			case 4:
				list4.add(textView);
				break;
			case 5:
				list5.add(textView);
				break;
			}
			view.addView(textView);
		}
	}

	
	private int[] n0 = new int[6];
	private int[] n1 = new int[6];
	private int[] n2 = new int[6];
	private int[] n3 = new int[6];
	/**
	 * All five arrays are set to -1 by each setPriceNumber call, so this initializer never reaches
	 * the screen.
	 */
	private int[] n4 = {5,5,5,5,5,5};

	public void setPriceNumber()
	{
		ShowPriceResult showPriceResult = UserDataMgr.GetShowPriceResult();
		if (showPriceResult == null || showPriceResult.p.prizeList == null)
			return ;

		moErnieNumber.setText("第" + showPriceResult.p.Ernie.id+ "期 中奖号码");
		List<ShowPriceResult.PrizeList> prizeList = showPriceResult.p.prizeList;

		// Every row starts hidden; only grades found in prizeList are shown again.
		codeView1.setVisibility(View.INVISIBLE);
		codeView2.setVisibility(View.INVISIBLE);
		codeView3.setVisibility(View.INVISIBLE);
		codeView4.setVisibility(View.INVISIBLE);
		codeView5.setVisibility(View.INVISIBLE);
		// Clears values from an earlier call; a hidden row keeps showing "-1".
		for (int j=0; j<6; j++) {
			n0[j] = -1;
			n1[j] = -1;
			n2[j] = -1;
			n3[j] = -1;
			n4[j] = -1;
		}

		for (int i=0; i<prizeList.size(); i++) {
			String winNumber = prizeList.get(i).winNumber;
			// Processing stops at the first entry without a winNumber, and at most six entries
			// (indices 0–5) are read.
			if (winNumber == null || i > 5)	
				break;

			int liPrizeLv = Integer.parseInt(prizeList.get(i).prizeGrade);

			// For example, "3,7,1,0,9,2" for grade 1 gives n0 = {3,7,1,0,9,2}. A shorter list
			// leaves the remaining slots at -1.
			String [] n = winNumber.split(",");

			// A grade outside 1–5 is skipped, and a repeated grade overwrites the earlier numbers.
			switch (liPrizeLv)
			{
			case 1: 
				{
					for (int j=0; j<n.length; j++) {
						n0[j] = Integer.parseInt(n[j]);
					}
					codeView1.setVisibility(View.VISIBLE);
				}
				break;
			case 2: 
				{
					for (int j=0; j<n.length; j++) {
						n1[j] = Integer.parseInt(n[j]);
					}
					codeView2.setVisibility(View.VISIBLE);
				}
				break;
			case 3: 
				{
					for (int j=0; j<n.length; j++) {
						n2[j] = Integer.parseInt(n[j]);
					}
					codeView3.setVisibility(View.VISIBLE);
				}
				break;
			case 4: 
				{
					for (int j=0; j<n.length; j++) {
						n3[j] = Integer.parseInt(n[j]);
					}
					codeView4.setVisibility(View.VISIBLE);
				}
				break;
			case 5: 
				{
					for (int j=0; j<n.length; j++) {
						n4[j] = Integer.parseInt(n[j]);
					}
					codeView5.setVisibility(View.VISIBLE);
				}
				break;
			}
		}			

		// Rewrites every cell and sets it to black, which removes any white highlight set by
		// updateColor.
		for (int i=0; i<6; i++){
			list1.get(i).setText(n0[i]+"");
			list1.get(i).setTextColor(Color.BLACK);
			list2.get(i).setText(n1[i]+"");
			list2.get(i).setTextColor(Color.BLACK);
			list3.get(i).setText(n2[i]+"");
			list3.get(i).setTextColor(Color.BLACK);
			list4.get(i).setText(n3[i]+"");
			list4.get(i).setTextColor(Color.BLACK);
			list5.get(i).setText(n4[i]+"");
			list5.get(i).setTextColor(Color.BLACK);
		}
	}

	/**
	 * Checks column aiPos (1-based) in all five rows and turns a cell white when its text parses
	 * to aiValue, otherwise black. Example: with aiValue 7 and aiPos 2, a grade-1 row starting
	 * "3","7" has its second cell turned white.
	 */
	public void updateColor(int aiValue, int aiPos)
	{
		for (int i = 0; i < 5; i ++)
		{
			TextView loText = list.get(i).get(aiPos - 1);
			String lstr = loText.getText().toString().trim();
			if (!TextUtils.isEmpty(lstr)	&&	Integer.parseInt(lstr) == aiValue)
				loText.setTextColor(Color.WHITE);
			else
				loText.setTextColor(Color.BLACK);
		}
	}
}
