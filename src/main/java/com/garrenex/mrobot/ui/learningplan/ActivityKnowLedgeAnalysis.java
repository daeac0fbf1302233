/*
 * Shows a pull-to-refresh list of knowledge points and their videos in one of two modes, chosen by
 * the "from" extra. init reads the extras for the mode: a week id for mode 1, or the content, id
 * and name of one point for mode 2. It also sets up the title bar and the pull-down refresh. When
 * the onLoading message arrives, mode 1 asks KnowledgeLogic for the week's points and the
 * getknowledge reply fills the adapter, while mode 2 builds a one-item list locally without any
 * request. Taps inside rows come back through onOptClick, which opens either a point's video list
 * or the media player.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.knowledge.logic.KnowledgeLogic;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeCVideoInfo;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeInfo;
import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeVideoInfo;
import com.garrenex.mrobot.logic.learningplan.learningprogress.logic.LearningLogic;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.KnowLedgeAnalysisAdapter;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.KnowledgeVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityKnowLedgeAnalysis  extends BasicActivity implements OptListener{
	
	@ViewInject(R.id.knowledge_analysis_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.title_txt)
	private TextView titleText;
	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;
	@ViewInject(R.id.title_right_btn)
	private Button rightBtn;
	
	private KnowledgeLogic knowledgeLogic;
	private LearningLogic  learningLogic;
	private KnowLedgeAnalysisAdapter analysisAdapter;
	
	private String weekId;
	
	/**
	 * Mode copied from the "from" extra in init. A value other than 1 or 2 leaves weekId and the
	 * kContent/kId/kName fields unset and makes the onLoading branch do nothing.
	 */
	private int from = 1;
	private String kContent;
	private String kId;
	private String kName;
	
	/**
	 * Puts only the mode extra; callers that need to pass weekId or the kContent/kId/kName values
	 * use the Bundle overload below.
	 */
	public static void actionStart(Context activity, int from) {

		Intent intent = new Intent(activity, ActivityKnowLedgeAnalysis .class);

		intent.putExtra("from", from);

		activity.startActivity(intent);

	}
	
	public static void actionStart(Context activity, int from, Bundle bundle) {

		Intent intent = new Intent(activity, ActivityKnowLedgeAnalysis.class);

		intent.putExtra("from", from);
		
		// A null bundle is skipped, so the intent still carries the mode alone.
		if(bundle!=null)
			intent.putExtras(bundle);

		activity.startActivity(intent);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_analysis);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the KnowledgeLogic constructed in init, the only logic object this screen
		// creates.
		unregister(knowledgeLogic);
	}
	
	@Override
	protected void init() {
		super.init();
		
		// 1: load by week, 2: show a single knowledge point passed in the extras
		from = super.getIntent().getIntExtra("from",  1);
		
		switch (from){
		case 1:
			weekId = super.getIntent().getStringExtra("weekId");
			break;
			
		case 2:
			// Mode 2 reads from getExtras(), which holds the values merged in by the Bundle
			// overload of actionStart along with "from".
			Bundle bundle = this.getIntent().getExtras(); 
			kContent = bundle.getString("kContent");
			kId = bundle.getString("kId");
			kName = bundle.getString("kName");
			break;
		}
		
		// Created after the extras are read and before the refresh listener below, whose callback
		// uses it.
		knowledgeLogic = new KnowledgeLogic(this);
		
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityKnowLedgeAnalysis.this.finish();
			}
		});
		titleText.setText(getString(R.string.knowledge_analysis));
		
		rightBtn.setVisibility(View.GONE);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down repeats the week request with the same weekId; the reply comes back
				// as getknowledge and reuses the existing adapter.
				knowledgeLogic.kpParseWithVideoInfo(weekId);
			}

		});
		
	}
	
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		
		case R.id.getknowledge:{
			
			// The refresh indicator is stopped before the result is checked, so it also stops on
			// failure.
			listView.onRefreshComplete();
			
			if(checkResponse(msg)){
				onSuccess();
				
				InfoResult infoResult = (InfoResult)msg.obj;
				List<KnowledgeInfo> analysisInfos = (List<KnowledgeInfo>)infoResult.getExtraObj();
				
				// The first reply creates the adapter and registers this activity as its option
				// listener. Later replies, such as after a pull-down, swap in the new list and
				// notify, so the list keeps the same adapter.
				if (analysisAdapter == null){
					analysisAdapter = new KnowLedgeAnalysisAdapter(this, analysisInfos, R.layout.activity_knowledge_analysis_list_item);
					analysisAdapter.setOption(this);
					listView.setAdapter(analysisAdapter);
				} else {
					analysisAdapter.setDataSource(analysisInfos);
					analysisAdapter.notifyDataSetChanged();
				}
				
			} else {
				onFailure();
			}
			break;
			
		}
		
		case R.id.onLoading:{
			
			switch (from){
			case 1:
				knowledgeLogic.kpParseWithVideoInfo(weekId);
				break;
				
			// Mode 2 needs no request: one KnowledgeInfo is built from the three extras and shown
			// as a one-row list, replacing any earlier adapter.
			case 2:
				onSuccess();
				
				KnowledgeInfo knowledgeInfo = new KnowledgeInfo();
				knowledgeInfo.setKContent(kContent);
				knowledgeInfo.setkId(kId);
				knowledgeInfo.setkName(kName);
				
				List<KnowledgeInfo> analysisInfos = new ArrayList<KnowledgeInfo>();
				analysisInfos.add(knowledgeInfo);
				
				analysisAdapter = new KnowLedgeAnalysisAdapter(this, analysisInfos, R.layout.activity_knowledge_analysis_list_item);
				analysisAdapter.setOption(this);
				listView.setAdapter(analysisAdapter);
				break;
			}
			
			break;
		}
		
		}
		
	}
	
	//提供不同的功能，之后进行监听
	@Override
	public void onOptClick(View view,Object object) {
		// The clicked view's id decides how object is cast: KnowledgeInfo for video_btn,
		// KnowledgeVideoInfo for video_bg_img and KnowledgeCVideoInfo for img_grid_child. The
		// adapter must pass the matching type, or the cast throws ClassCastException.
		switch (view.getId()){
			
		case R.id.video_btn:{
			
			KnowledgeInfo info = (KnowledgeInfo)object;
			Intent intent = new Intent(this, KnowledgeVideoActivity.class);
			// KnowledgeVideoActivity receives the point's id and name as the string extras "kId"
			// and "kName".
			intent.putExtra("kId", info.getkId());
			intent.putExtra("kName", info.getkName());
			startActivity(intent);
			
			break;
		}
		
		case R.id.video_bg_img:{
			
			KnowledgeVideoInfo knowledgeVideoInfo = (KnowledgeVideoInfo)object;
			String  videoId = knowledgeVideoInfo.getkVideoCCId();
			// The player title is the kName field filled from the extras in init, not a name taken
			// from the video object.
			String sName = kName;
			String videoUrl =  knowledgeVideoInfo.getkVideoUrl();
			String videoImg = knowledgeVideoInfo.getkVideoCoverUrl();
			MediaPlayActivity.actionStart(this, videoId, sName, videoUrl, videoImg);
			break;
		}
		
		case R.id.img_grid_child:{
			
			KnowledgeCVideoInfo cVideoInfo = (KnowledgeCVideoInfo)object;
			String  videoId = cVideoInfo.getcVideoCCId();
			String sName = kName;
			String videoUrl =  cVideoInfo.getcVideoUrl();
			String videoImg = cVideoInfo.getcVideoCoverUrl();
			MediaPlayActivity.actionStart(this, videoId, sName, videoUrl,videoImg);
			break;
		}
		
		}
		
	}
	
	
}
