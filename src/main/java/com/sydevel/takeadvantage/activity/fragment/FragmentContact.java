/*
 * Shows one of the host ContactListActivity's two contact lists in a ListView with a checkbox on
 * each row, keeping each row's tick in the bean's mbIsSelect flag. onCreateView takes the host's
 * list object itself, not a copy, so marks set here are seen by the host and outlive the rows the
 * adapter rebinds. Both a row's checkbox and CheckAll end in OnSelChanged, which counts the marked
 * beans and reports to the host. Before onCreateView runs, getCount and CheckAll work on an empty
 * list.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.personalcenter.ContactListActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人页：type 1 lists the host's registered contacts (RegList), type 2 the others
 * (UnRegList). Ticking a contact marks it (mbIsSelect) and tells the host the new count.
 */
public class FragmentContact extends Fragment implements FragmentState {

	/**
	 * 1 picks the host's RegList; any other value, including the 0 left by the empty constructor,
	 * picks UnRegList.
	 */
	private int miType;
	/**
	 * Only stored and returned through the FragmentState methods; nothing in this class reads it
	 * otherwise.
	 */
	private boolean mbSelState = false;
	/**
	 * Starts empty so that getCount returns 0 and CheckAll does nothing before onCreateView
	 * replaces it with the host's list.
	 */
	private List<ContactBean> moList = new ArrayList<ContactBean>();
	/**
	 * Stays null until onCreateView, which is why CheckAll checks it.
	 */
	private MyAdapter<ContactBean> moAdapter = null;

	/** The empty constructor lets the platform rebuild the fragment. */
	public FragmentContact() {
	}

	public FragmentContact(int aiType) {
		miType = aiType;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View loView = inflater.inflate(R.layout.fragment_contact, container, false);
		// The cast requires the host to be a ContactListActivity; any other activity throws
		// ClassCastException here.
		ContactListActivity loHost = (ContactListActivity) getActivity();
		moList = (miType == 1) ? loHost.RegList : loHost.UnRegList;
		ListView loListView = (ListView) loView.findViewById(R.id.contact_list);
		moAdapter = new MyAdapter<ContactBean>(getActivity(), moList, R.layout.contact_item) {
			@Override
			public void convert(ViewHolder helper, int position, final ContactBean item) {
				helper.setText(R.id.contact_phone, item.getPhoneNum());
				CheckBox loCheck = helper.getView(R.id.contact_check);
				// Rows are recycled with the previous row's listener still attached, so it is
				// removed first; otherwise setChecked would write the old row's bean and fire
				// OnSelChanged during binding.
				loCheck.setOnCheckedChangeListener(null);
				loCheck.setChecked(item.mbIsSelect);
				loCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						item.mbIsSelect = isChecked;
						OnSelChanged();
					}
				});
			}
		};
		loListView.setAdapter(moAdapter);
		return loView;
	}

	/** 选中的联系人个数 */
	public int getCount() {
		// Scans the whole list on every call; with 3 of 10 beans marked it returns 3.
		int liCount = 0;
		for (ContactBean loItem : moList) {
			if (loItem.mbIsSelect) {
				liCount++;
			}
		}
		return liCount;
	}

	/** 全选/全不选 */
	public void CheckAll(boolean abCheck) {
		for (ContactBean loItem : moList) {
			loItem.mbIsSelect = abCheck;
		}
		if (moAdapter != null) {
			moAdapter.notifyDataSetChanged();
		}
		// Flags are set directly, and rebinding with the listener removed fires nothing, so this
		// single call is the only report for the whole change.
		OnSelChanged();
	}

	private void OnSelChanged() {
		ContactListActivity loHost = (ContactListActivity) getActivity();
		// getActivity is null once the fragment is detached; the report is then skipped.
		if (loHost != null) {
			loHost.checkedNum();
			loHost.checkNumChanged(getCount());
		}
	}

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
		mbSelState = fragment_state;
	}
}
