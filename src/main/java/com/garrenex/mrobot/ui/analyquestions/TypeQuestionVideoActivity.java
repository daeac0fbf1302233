/*
 * Shows the extra videos of one question type in a grid and plays the tapped one. tId comes from
 * the intent in init. onLoading sends getMoreVideo(tId), and the getmorevideo reply installs an
 * AnalyVideoAdapter over the returned list. A tap hands that item's video id, name and URL to
 * MediaPlayActivity.
 */
package com.garrenex.mrobot.ui.analyquestions;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.analyquestions.logic.AnalyQuestionsLogic;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;
import com.garrenex.mrobot.ui.analyquestions.adapter.AnalyVideoAdapter;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;

import java.util.List;

/**
 * @ClassName:TypeQuestionVideoActivity
 * @Description:更多视频
 */
public class TypeQuestionVideoActivity extends BasicActivity {

	@ViewInject(R.id.video_list)
	private GridView gridView;

	private String tId;

	private AnalyVideoAdapter videoAdapter;

	private AnalyQuestionsLogic analyQuestionsLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_more_video);
	}

	@Override
	protected void init() {
		super.init();
		// The type id is read here, and the onLoading handler uses it for the request.
		tId = getIntent().getStringExtra("tId");
		analyQuestionsLogic = new AnalyQuestionsLogic(this);
		setTitleBar(true, getString(R.string.tongyong_jie_ti_jiqiao), false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The grid has no items until the reply sets videoAdapter, so a tap can only arrive once
		// the adapter exists.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid item is a TypeQuestionList. Its video id, name and URL are passed, and
                // the cover argument is null.
                MediaPlayActivity.actionStart(TypeQuestionVideoActivity.this,
                        ((TypeQuestionList)videoAdapter.getItem(position)).getTVideoCCId(),
                        ((TypeQuestionList)videoAdapter.getItem(position)).gettVideoName(),
                        ((TypeQuestionList)videoAdapter.getItem(position)).gettVideoUrl(),
                        null);
			}
		});
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			case R.id.onLoading:
				analyQuestionsLogic.getMoreVideo(tId);
				break;
			case R.id.getmorevideo:
				if (checkResponse(msg)) {
					onSuccess();
					InfoResult infoResult = (InfoResult) msg.obj;
					// The reply's extra object is cast to a list of TypeQuestionList, which the
					// item click handler relies on when it casts each item.
					List<TypeQuestionList> videoInfos = (List<TypeQuestionList>) infoResult
							.getExtraObj();
					videoAdapter = new AnalyVideoAdapter(this, videoInfos,
							R.layout.activity_type_more_video_item);
					gridView.setAdapter(videoAdapter);
				}else {
					onFailure();
				}
				break;
			default:
				break;
		}
	}
}
