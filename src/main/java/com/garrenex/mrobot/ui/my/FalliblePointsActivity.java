/*
 * Lists the user's fallible knowledge points in a pull-to-refresh expandable list, fetching 10 at
 * a time. A pull-down or an onLoading message fetches page 0, and a pull-up fetches page index +
 * 1. REFRESH_INDEX records which pull started the request, so onResponse either replaces the data
 * and resets index or appends it and advances index. Row buttons call back into onOptClick through
 * OptListener, which opens the analysis screen or QuestionActivity for that point.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.OnGroupStateChangeListener;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.KnowledgeAnalysisInfo;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.my.adapter.FalliblePointsAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import java.util.ArrayList;
import java.util.List;

public class FalliblePointsActivity extends BasicActivity implements
		OptListener {
	@ViewInject(R.id.title_txt)
	private TextView titleText;
	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;
	@ViewInject(R.id.title_right_btn)
	private Button rightBtn;
	@ViewInject(R.id.fallible_listView)
	private PullToRefreshExpandableListView listView;
	private FalliblePointsAdapter adapter;
	private MyLogic myLogic;
	/**
	 * 1 means pull-down (replace) and 2 means pull-up (append). At 0, as on the first load through
	 * onLoading, neither branch in onResponse runs, and the data reaches the list only through the
	 * newly built adapter.
	 */
	private int REFRESH_INDEX = 0;
	/**
	 * The last page loaded. From 0, a pull-up requests page 1 and success sets index to 1, so the
	 * next pull-up requests page 2.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fallible_points);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the MyLogic instance created in init.
		unregister(myLogic);
	}

	@Override
	protected void init() {
		super.init();
		myLogic = new MyLogic(this);
		leftBtn.setVisibility(View.VISIBLE);
		// BOTH enables pull-down refresh and pull-up loading.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText(getString(R.string.fallible_points));
		rightBtn.setVisibility(View.GONE);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				REFRESH_INDEX = 1;
				myLogic.getFalliblePoints(0, 10);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				REFRESH_INDEX = 2;
				myLogic.getFalliblePoints(index + 1, 10);
			}
		});
		// One listener instance handles both expand and collapse events of the inner list.
		OnGroupStateChangeListener groupStateChangeListener = new OnGroupStateChangeListener(
				listView.getRefreshableView());
		listView.getRefreshableView().setOnGroupExpandListener(
				groupStateChangeListener);
		listView.getRefreshableView().setOnGroupCollapseListener(
				groupStateChangeListener);
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.falliblepoints:
			// The refresh indicator is stopped before the result is checked, so it also ends on
			// failure.
			listView.onRefreshComplete();
			if (checkResponse(msg)) {
				onSuccess();
				InfoResult infoResult = (InfoResult) msg.obj;
				List<KnowledgeAnalysisInfo> analysisInfos = (List<KnowledgeAnalysisInfo>) infoResult
						.getExtraObj();
				// No child data comes from this response, so each page adds groups with an empty
				// children list.
				List<List<Object>> children = new ArrayList<List<Object>>();
				if (adapter == null) {
					adapter = new FalliblePointsAdapter(this, analysisInfos,
							children,
							R.layout.activity_fallible_points_list_item,
							R.layout.activity_fallible_points_list_child_item);
					adapter.setOptListener(this);
					listView.getRefreshableView().setAdapter(adapter);
				}
				if (REFRESH_INDEX == 1) {
					// Page 0 was just refetched, so the next pull-up continues from page 1.
					index = 0;
					adapter.setDataSource(analysisInfos, children);
					adapter.notifyDataSetChanged();
				}
				if (REFRESH_INDEX == 2) {
					++index;
					// Appends this page's groups after those already shown. index rises by one
					// only on success, so a failed pull-up retries the same page.
					adapter.getGroupData().addAll(analysisInfos);
					adapter.getChildrenData().addAll(children);
					adapter.notifyDataSetChanged();
				}
			} else {
				onFailure();
			}
			break;
		case R.id.onLoading:
			// Fetches the first page without changing REFRESH_INDEX.
			myLogic.getFalliblePoints(0, 10);
			break;
		default:
			break;
		}

	}

	/**
	 * 进入相应的界面
	 */
	@Override
	public void onOptClick(View view, Object object) {
		// This bundle is used only by the wrong-question case. The teaching-target case builds its
		// own bundle that also carries kName.
		Bundle bundle = new Bundle();
		final KnowledgeAnalysisInfo info = (KnowledgeAnalysisInfo) object;
		int flag;
		switch (view.getId()) {
		case R.id.konwledge_id:
			// Launched without intentFrom, so FallibleAnalysisActivity falls back to its default
			// of 0.
			Intent intentKnowledge = new Intent(FalliblePointsActivity.this,
					FallibleAnalysisActivity.class);
			intentKnowledge.putExtra("kId", info.getkId());
			intentKnowledge.putExtra("kName", info.getkName());
			intentKnowledge.putExtra("kContent", info.getkContent());
			startActivity(intentKnowledge);
			break;
		case R.id.teaching_target:
			Bundle bundles = new Bundle();
			bundles.putString("kId", info.getkId());
			bundles.putString("kName", info.getkName());
			// The knowledge entry receives kId and kName, while the wrong-knowledge entry below
			// receives only kId.
			flag = QuestionActivity.ACTION_FROM_KNOWLEDGE;
			QuestionActivity.actionStart(FalliblePointsActivity.this, flag,
							bundles);
			break;
		case R.id.my_fallible_question:
			bundle.putString("kId", info.getkId());
			flag = QuestionActivity.ACTION_FROM_WRONG_KNOWLEDGE;
			QuestionActivity.actionStart(FalliblePointsActivity.this, flag,
					bundle);
			break;
		default:
			break;
		}
	}
}
