/*
 * Lists the questions under one question type so that one can be picked and assigned as a task to
 * a class. onCreate reads tId and titleName, and init reads classId and builds the logic objects.
 * The framework's onLoading message starts the fetch by tId, and the getTypeQuestionList reply
 * fills the adapter, the "more" button and the cover image. Row views call onOptClick to open a
 * question, play its video, or select it. Selecting a row reveals the confirm button, which sends
 * putTask, and a successful puttask reply broadcasts a refresh and closes the screen. The
 * skill-study button fetches a practice paper and opens QuestionActivity only if the paper has
 * questions.
 */
package com.garrenex.mrobot.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.analyquestions.logic.AnalyQuestionsLogic;
import com.garrenex.mrobot.logic.analyquestions.model.TypeQuestionList;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.logic.QuestionLogic;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.PaperInfo;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.ui.analyquestions.TypeQuestionVideoActivity;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.my.adapter.TypeQuestionAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.NoScrollListView;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class TypeQuestionActivity extends BasicActivity implements
		OptListener, View.OnClickListener {
	@ViewInject(R.id.scroll_view)
	private ScrollView scrollView;// 整个页面

	@ViewInject(R.id.simpleDraweeView_top_title)
	private SimpleDraweeView simpleDraweeView;// 顶部视频小图

	@ViewInject(R.id.imageview_top_title)
	private ImageView imageView;// 白色做分割

	@ViewInject(R.id.more_btn)
	private Button moreBtn;// 更多按钮

	@ViewInject(R.id.listview_questions_list)
	private NoScrollListView ListView;// 问题列表

	@ViewInject(R.id.title_txt)
	private TextView titleText;// 标题

	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;

	@ViewInject(R.id.title_right_btn)
	private Button rightBtn;// 布置任务

	// 试题父Id
	private String tId;

	/**
	 * The same list object is handed to the adapter, so the isChecked flags set in onOptClick are
	 * what the rows render.
	 */
	private List<TypeQuestionList.QuestionListEntity> questionListEntityInfo;
	// 当前选中的试题
	private TypeQuestionList.QuestionListEntity questionListEntityr;
	private AnalyQuestionsLogic analyQuestionsLogic;
	private TypeQuestionAdapter typeQuestionAdapter;
	private String videoId;// 视频id
	private String videoUrl;// 视频url
	private String videoImg;// 视频images
	private String sName;
	private TypeQuestionList typeQuestionList;
	private String titleName;
	private String classId;// 班级id
	private MyLogic myLogic;
	private UserLoginLogic loginLogic;// 用户信息
	private QuestionLogic questionLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = TypeQuestionActivity.super.getIntent();
		tId = it.getStringExtra("tId");
		titleName = it.getStringExtra("titleName");// 获取标题
		setContentView(R.layout.activity_type_question_task_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only analyQuestionsLogic is unregistered here.
		unregister(analyQuestionsLogic);
	}

	@Override
	protected void init() {
		super.init();

		loginLogic = new UserLoginLogic(this);
		myLogic = new MyLogic(this);
		// Needed by putTask when the confirm button is pressed.
		classId = getIntent().getStringExtra("classId");// 获取classId

		questionLogic = new QuestionLogic(this);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The ratio is width divided by height, so a 300 px wide cover is laid out 200 px tall.
		simpleDraweeView.setAspectRatio(1.5f);

		analyQuestionsLogic = new AnalyQuestionsLogic(this);// 试题列表加载
		titleText.setText(titleName);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		// Uses questionListEntityr, which is set only by a radio-row tap; onOptClick makes this
		// button visible at that point. putTask sends classId, the question's video id, its qId,
		// the constant 1 and tId.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress(getString(R.string.now_put_task));// 布置任务
				myLogic.putTask(classId, questionListEntityr.getQVideoCCId(),
						questionListEntityr.getQId(), 1, tId);

			}
		});

	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// The framework's loading step triggers the type-question fetch for tId.
		case R.id.onLoading:
			analyQuestionsLogic.getTypeQuestionList(tId);
			break;

		case R.id.getTypeQuestionList:

			if (checkResponse(msg)) {
				InfoResult infoResult = (InfoResult) msg.obj;
				typeQuestionList = (TypeQuestionList) infoResult.getExtraObj();
				questionListEntityInfo = typeQuestionList.getQuestionList();
				// An empty list reports failure and shows a toast, but the code still goes on to
				// update the more button and the cover below.
				if (questionListEntityInfo.size() != 0) {// 数据不为0
					onSuccess();
					typeQuestionAdapter = new TypeQuestionAdapter(
							TypeQuestionActivity.this,
							questionListEntityInfo,
							R.layout.layout_item_type_question_radio_item, this);
					ListView.setAdapter(typeQuestionAdapter);
				} else {
					onFailure();
					showToast("数据为空");
				}
				// The more button appears only for a count above 1. For example, 1 hides it, while
				// 3 shows it with 3 filled into the more_num format.
				if (typeQuestionList.getHasMoreVideo() > 1) {
					moreBtn.setVisibility(View.VISIBLE);// 显示
					moreBtn.setText(String.format(
							getString(R.string.more_num),
							typeQuestionList.getHasMoreVideo()));// 设置更多
				} else {
					moreBtn.setVisibility(View.GONE);// 隐藏
				}
				// The cover URL is encoded before parsing so that it forms a valid Uri.
				simpleDraweeView.setImageURI(Uri.parse(APKUtil
						.UrlEncode(typeQuestionList.getTVideoCoverUrl())));
				simpleDraweeView.setAspectRatio(1.5f);
				// Scrolls to the top after the list is filled so the cover stays visible.
				scrollView.scrollTo(0, 0);

			} else {
				onFailure();
				InfoResult infoResult = (InfoResult) msg.obj;
				showToast(infoResult.getDesc());

			}
			break;
		case R.id.getskillquestion:// 练一练
			hideProgress();
			if (checkResponse(msg)) {
				InfoResult result = (InfoResult) msg.obj;
				PaperInfo paperInfo = (PaperInfo) result.getExtraObj();
				// Opens the practice screen only if a paper came back with at least one question.
				// sType 2 matches the type requested in onClick, and the video fields are passed
				// as empty strings.
				if (paperInfo != null && paperInfo.getQuestions().size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("sId", tId);
					bundle.putString("sName", titleName);
					bundle.putInt("sType", 2);
					bundle.putString("videoId", "");
					bundle.putString("videoImg", "");
					bundle.putString("videoUrl", "");
					QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_SKILL, bundle);
				} else {
					showToast(this.getString(R.string.nei_rong_weihu));
				}
			}
			break;
		case R.id.puttask:// 布置任务
			hideProgress();
			if (checkResponse(msg)) {
				// Tells listeners of "action.refreshFriend.task" to reload their task lists, then
				// closes this screen.
				Intent intent = new Intent("action.refreshFriend.task");// 刷新任务
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				sendBroadcast(intent);
				finish();
			}
			break;
		}

	}

	@Override
	public void onOptClick(View view, Object object) {
		switch (view.getId()) {

		// Tapping a question name opens QuestionActivity with that question's ids and video
		// details.
		case R.id.btn_question_name:
			TypeQuestionList.QuestionListEntity questionListEntity = (TypeQuestionList.QuestionListEntity) object;
			Bundle bundle = new Bundle();
			bundle.putString("tId", tId);
			bundle.putString("qId", questionListEntity.getQId());
			bundle.putString("sName", titleName);
			bundle.putString("videoId", questionListEntity.getQVideoCCId());
			bundle.putString("videoImg", questionListEntity.getQVideoCoverUrl());
			bundle.putString("videoUrl", questionListEntity.getqVideoUrl());
			QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_QUESTION_INFO, bundle);
			break;
		// Tapping a row's thumbnail plays that question's video, reusing the shared video fields.
		case R.id.simpledraweeview_question_right:
			TypeQuestionList.QuestionListEntity questionListEntityRight = (TypeQuestionList.QuestionListEntity) object;
			videoId = questionListEntityRight.getQVideoCCId();
			sName = getString(R.string.skill_info_vedio);
			videoUrl = questionListEntityRight.getqVideoUrl();
			videoImg = questionListEntityRight.getQVideoCoverUrl();
			MediaPlayActivity.actionStart(this, videoId, sName, videoUrl,
					videoImg);
			break;
		case R.id.radio_btn: // 单选列表
			questionListEntityr = (TypeQuestionList.QuestionListEntity) object;
			// Enforces single selection by qId, e.g. tapping B among A, B and C leaves only B
			// checked. Every row whose qId equals the tapped one is checked.
			for (int i = 0; i < questionListEntityInfo.size(); i++) {
				if (questionListEntityInfo.get(i).getQId()
						.equals(questionListEntityr.getQId())) {
					questionListEntityInfo.get(i).setIsChecked(true);
				} else {
					questionListEntityInfo.get(i).setIsChecked(false);
				}

			}
			typeQuestionAdapter
					.setDataSource(questionListEntityInfo);
			typeQuestionAdapter.notifyDataSetChanged();
			// The confirm button becomes available only once a question is selected, which keeps
			// questionListEntityr non-null when it is tapped.
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(getString(R.string.ok));
			break;
		}

	}

	@Override
	@OnClick({ R.id.more_btn, R.id.btn_skill_study, R.id.simpleDraweeView_top_title })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.simpleDraweeView_top_title:
			// Ignores cover taps until the list reply has set typeQuestionList.
			if (typeQuestionList != null) {
				videoId = typeQuestionList.getTVideoCCId();
				sName = getString(R.string.type_question_video);
				videoUrl = typeQuestionList.gettVideoUrl();
				videoImg = typeQuestionList.getTVideoCoverUrl();
				MediaPlayActivity.actionStart(this, videoId, sName, videoUrl,
						videoImg);
			}
			break;
		case R.id.more_btn:// 更多按钮
			Intent intent = new Intent(this, TypeQuestionVideoActivity.class);
			intent.putExtra("tId", tId);
			startActivity(intent);
			break;
		case R.id.btn_skill_study:
			showProgress(getString(R.string.loading_text));
			// The type argument 2 matches the sType put in the bundle when the paper arrives.
			questionLogic.getSkillQuestion(tId, 2);
			break;
		}
	}
}
