/*
 * Shows simulation exam papers in a pull-to-refresh list that pages ten at a time, and opens a
 * tapped paper in QuestionActivity in exam mode. An onLoading message triggers the first request
 * for page 0. Pull-down reloads page 0, and pull-up asks for pageIndex + 1. The pull listener sets
 * REFRESH_MODE before each request, and onResponse uses it to decide whether to replace or append
 * the adapter's data. pageIndex changes only when a successful response is applied.
 */
package com.garrenex.mrobot.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.SimulationPaperInfo;
import com.garrenex.mrobot.ui.my.adapter.SimulationExamAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import java.util.List;

public class SimulationExamActivity extends BasicActivity{
	
	@ViewInject(R.id.simulation_list)
	private PullToRefreshListView listView;
	
	private SimulationExamAdapter examAdapter;
	/**
	 * The index of the last page merged into the list. It starts at 0, is reset to 0 on pull-down,
	 * and is incremented on each successful pull-up.
	 */
	private int pageIndex;
	/**
	 * 0 until the first pull, 1 after a pull-down, 2 after a pull-up. On the initial onLoading
	 * request it is still 0, so neither branch in onResponse runs, and the first page appears only
	 * because the adapter is built from that response.
	 */
	private int REFRESH_MODE;
	
	private MyLogic myLogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation_exam);
	}
	
	@Override
	protected void init() {
		super.init();
		myLogic = new MyLogic(this);
		setTitleBar(true, getString(R.string.simulation_exam), false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				REFRESH_MODE = 1;
				myLogic.getSimulationExamList(0, 10);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				REFRESH_MODE = 2;
				// For example, after two successful pull-ups pageIndex is 2, so the next pull-up
				// requests page 3.
				myLogic.getSimulationExamList(pageIndex+1, 10);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh header occupies position 0
				Bundle bundle = new Bundle();
				bundle.putString("paperId", ((SimulationPaperInfo)examAdapter.getItem(position-1)).getPaperId());
				bundle.putString("paperName", ((SimulationPaperInfo)examAdapter.getItem(position-1)).getPaperName());
				QuestionActivity.actionStart(SimulationExamActivity.this, QuestionActivity.ACTION_FROM_EXAM,
						bundle);
			}
		});
	}
	
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.getsimulationexamlist:
			if(checkResponse(msg)){
				onSuccess();
				listView.onRefreshComplete();
				InfoResult result = (InfoResult) msg.obj;
				List<SimulationPaperInfo> dataSources = (List<SimulationPaperInfo>) result.getExtraObj();
				
				// The adapter is built once, from the first successful response. Later responses
				// change it only through setDataSource or an in-place append.
				if(examAdapter == null){
					examAdapter = new SimulationExamAdapter(this, dataSources , R.layout.activity_simulation_exam_item);
					listView.setAdapter(examAdapter);
				}
				if (REFRESH_MODE == 1) {
					pageIndex = 0;
					examAdapter.setDataSource(dataSources);
					examAdapter.notifyDataSetChanged();
				} else if (REFRESH_MODE == 2) {
					// Incremented only here, on success, so a failed pull-up retries the same page
					// next time. An empty page still advances the index.
					pageIndex++;
					examAdapter.getDataSource().addAll(dataSources);
					examAdapter.notifyDataSetChanged();
				}
			}else{
				onFailure();
				// Ends the pull animation on failure too, leaving pageIndex, REFRESH_MODE and the
				// shown list as they were.
				listView.onRefreshComplete();
			}
			break;
		case R.id.onLoading:
			// The initial load requests page 0 without touching REFRESH_MODE, which keeps its last
			// value (0 on first entry).
			myLogic.getSimulationExamList(0, 10);
			break;
		}
	}
}
