/*
 * Shows the room models in a cover flow and starts the room wizard. Whenever the parent marks this
 * fragment selected, it asks the server (3044) whether the user may build a room. The 3044 reply
 * is parsed here, kept in UserDataMgr and redrawn if the view exists. The request is sent from
 * setFragment_state when the view already exists, or from onCreateView when selection came first.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.FancyCoverFlow.FancyCoverFlow;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.CreateRoomNewActivity;
import com.sydevel.takeadvantage.activity.ernie.ImageAdapter;
import com.sydevel.takeadvantage.activity.ernie.NewErnie;
import com.sydevel.takeadvantage.entity.request.HasRoomRequest;
import com.sydevel.takeadvantage.entity.result.ChoiceModelResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * 选择模板：asks the server whether the user may build a room (3044); its reply carries the room
 * models (ChoiceModelResult, kept in UserDataMgr), shown in a cover flow. "创建房间" starts the
 * room wizard (CreateRoomNewActivity) with NewErnie.CREATE_CODE.
 */
public class FragmentChoiceModel extends FragmentBase implements FragmentState, View.OnClickListener {

	/**
	 * Set by the parent through setFragment_state. It decides whether a newly created view sends
	 * 3044 at once.
	 */
	private boolean mbSelState = false;
	/**
	 * True only between onCreateView and onDestroyView. It guards redraws and requests that need
	 * the views.
	 */
	private boolean mbCreate = false;
	private FancyCoverFlow moCoverFlow;
	private TextView moEmpty;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View loView = inflater.inflate(R.layout.fragment_choice_model, container, false);
		moCoverFlow = (FancyCoverFlow) loView.findViewById(R.id.choice_model_flow);
		moEmpty = (TextView) loView.findViewById(R.id.choice_model_empty);
		Button loCreate = (Button) loView.findViewById(R.id.choice_model_create);
		loCreate.setOnClickListener(this);
		mbCreate = true;
		ShowModels();
		if (mbSelState) {
			RequestHasRoom();
		}
		return loView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mbCreate = false;
	}

	private void RequestHasRoom() {
		HasRoomRequest loRequest = new HasRoomRequest();
		loRequest.p.userId = GetUserIdUtil.getUserId(getActivity());
		loRequest.p.tokenId = GetUserIdUtil.getTokenId(getActivity());
		HttpMessageTool.GetInst().Request("3044", NewOnce.gson().toJson(loRequest), "3044");
	}

	private void ShowModels() {
		ChoiceModelResult loModels = UserDataMgr.getcModelResult();
		// A missing reply, a missing list or an empty list all show the empty text and hide the
		// flow.
		boolean lbHasModel = loModels != null && loModels.p != null && loModels.p.templateList != null
				&& !loModels.p.templateList.isEmpty();
		moEmpty.setVisibility(lbHasModel ? View.GONE : View.VISIBLE);
		moCoverFlow.setVisibility(lbHasModel ? View.VISIBLE : View.GONE);
		if (lbHasModel) {
			moCoverFlow.setAdapter(new ImageAdapter());
		}
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if ("3044".equals(astrMessage)) {
			// A reply without p is not stored, and the models shown before stay. The view is still
			// redrawn from the cached result.
			ChoiceModelResult loRet = NewOnce.gson().fromJson(astrJson, ChoiceModelResult.class);
			if (loRet != null && loRet.p != null) {
				UserDataMgr.setcModelResult(loRet);
			}
			if (mbCreate) {
				ShowModels();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choice_model_create) {
			Bundle loBundle = new Bundle();
			loBundle.putString("type", "createRoom");
			// The wizard is started for a result with NewErnie.CREATE_CODE as the request code.
			AppManager.getAppManager().OpenActivityForResultWithParam(getActivity(), CreateRoomNewActivity.class,
					NewErnie.CREATE_CODE, loBundle);
		}
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
		mbSelState = fragment_state;
		// Each selection while the view exists sends a fresh 3044 request.
		if (fragment_state && mbCreate) {
			RequestHasRoom();
		}
	}
}
