/*
 * Shows one week's course details: class time, teaching schedule, teaching content, homework,
 * notes and evaluation. init reads weekId, cType and classCatagory from the intent and creates
 * CourseContentLogic. The onLoading message sends the request with those three values, and the
 * coursecontent reply fills the views. Schedule and content strings are split on semicolons into
 * one icon-prefixed row each, while the other text fields pass through APKUtil.decodeString before
 * display. Three section views are shown or hidden according to the global Constants.FROM_TYPE.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.content.logic.CourseContentLogic;
import com.garrenex.mrobot.logic.learningplan.content.model.CourseContentInfo;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;

public class ActivityTeachingContent extends BasicActivity{

	@ViewInject(R.id.title_left_btn)
	private Button leftBtn;
	@ViewInject(R.id.tv_schooltime)
	private TextView tvschoolTime;
	@ViewInject(R.id.llteachsch)
	private LinearLayout llteachsch;
	@ViewInject(R.id.llteachcon)
	private LinearLayout llteachcon;
	@ViewInject(R.id.tv_return_content)
	private TextView tvreturnContent;
	@ViewInject(R.id.tv_writing_homework)
	private TextView tvwritingHomework;
	@ViewInject(R.id.tv_preview_homework)
	private TextView tvpreviewHomework;
	@ViewInject(R.id.tv_prompt_content)
	private TextView tvpromptContent;
	@ViewInject(R.id.tv_result)
	private TextView tvresult;
	@ViewInject(R.id.tv_remark)
	private TextView tvremark;
	@ViewInject(R.id.huan_ke)
	private View huanView;
	@ViewInject(R.id.bi_tou)
	private View biView;
	@ViewInject(R.id.yu_xi)
	private View yuView;
	private CourseContentLogic courseContentLogic;
	
	private String weekId;
	private int cType;
	private String classCatagory;//班级类型
	private CourseContentInfo courseContentInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_content);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			// 点击事件
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void init() {
		super.init();
		this.setTitleBar(true, this.getText(R.string.courseContent)
				.toString(),false);
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		
		Intent intent = super.getIntent();
		weekId = intent.getStringExtra("weekId");
		// cType is 0 when the caller sets no value.
		cType = intent.getIntExtra("cType", 0);
		classCatagory = intent.getStringExtra("classCatagory");
		courseContentLogic = new CourseContentLogic(this);
		// FROM_TYPE "3" or "4" shows the three sections and "5" or "6" hides them. Any other value
		// leaves the visibility set in the layout.
		if(Constants.FROM_TYPE.equals("3")||Constants.FROM_TYPE.equals("4")){
			huanView.setVisibility(View.VISIBLE);
			biView.setVisibility(View.VISIBLE);
			yuView.setVisibility(View.VISIBLE);
		}else if(Constants.FROM_TYPE.equals("5")||Constants.FROM_TYPE.equals("6")){
			huanView.setVisibility(View.GONE);
			biView.setVisibility(View.GONE);
			yuView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister(courseContentLogic);
	}
	
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		InfoResult infoResult;
		switch (msg.what) {
		case R.id.coursecontent:
			if (checkResponse(msg)) {
				onSuccess();
				infoResult = (InfoResult) msg.obj;
				courseContentInfo = (CourseContentInfo) infoResult.getExtraObj();
				// A null info leaves every view as it was and shows no message.
				if(courseContentInfo!=null){
					//上课时间
					tvschoolTime.setText(courseContentInfo.getSchoolTime());
					
					//教学进度
					llteachsch.removeAllViews();
					String content = courseContentInfo.getTeachSchedule();
					// The container was cleared just above, so a repeated reply replaces rows
					// instead of appending them.
					if(!TextUtils.isEmpty(content)){
						// Full-width semicolons become ASCII ones so both separators split. For
						// example, "a；b; c" gives rows "a", "b" and "c", each trimmed and prefixed
						// with two spaces and the icon_pp drawable. A trailing separator adds no
						// row, but ";;" in the middle adds an empty row.
						content = content.replace("；", ";");
						String[] cstr = content.split(";");
						for(String s:cstr){
							TextView tv = new TextView(ActivityTeachingContent.this);
							tv.setGravity(Gravity.BOTTOM);
							tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_pp), null, null, null);
							tv.setText("  "+(""+s).trim());
							llteachsch.addView(tv);
						}
					}
					
					
					//授课内容
					llteachcon.removeAllViews();
					// The teaching content follows the same split-and-row rule, after its own
					// container is cleared.
					content = courseContentInfo.getTeachingContent();
					if(!TextUtils.isEmpty(content)){
						content = content.replace("；", ";");
						String[] cstr = content.split(";");
						for(String s:cstr){
							TextView tv = new TextView(ActivityTeachingContent.this);
							tv.setGravity(Gravity.BOTTOM);
							tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_pp), null, null, null);
							tv.setText("  "+(""+s).trim());
							llteachcon.addView(tv);
						}
					}
					
					
					//补课内容
					tvreturnContent.setText(APKUtil.decodeString(courseContentInfo.getReturnContent()));
					//书写家庭作业
					tvwritingHomework.setText(APKUtil.decodeString(courseContentInfo.getWritingHomework()));
					//预习家庭作业
					tvpreviewHomework.setText(APKUtil.decodeString(courseContentInfo.getPreviewHomework()));
					tvpromptContent.setText(APKUtil.decodeString(courseContentInfo.getPromptContent()));
					//评语情况-结果
					tvresult.setText(APKUtil.decodeString(courseContentInfo.getResult()));
					tvremark.setText(APKUtil.decodeString(courseContentInfo.getRemark()));
				}
					
			} else {
				onFailure();
				
				// On failure, the reply's description is shown as a toast; msg.obj is read as an
				// InfoResult here too.
				infoResult = (InfoResult) msg.obj;
				
				this.showToast(infoResult.getDesc());
			}

			break;

		case R.id.onLoading:
			// Sends the three intent values read in init; the reply returns as coursecontent.
			courseContentLogic.getCourseContent(weekId,cType,classCatagory);
			break;
		}
	}
}
