/*
 * Lets the user choose a class's starting week from a pager of week plans and submit it. The
 * onLoading message fetches the plans for classId. The reply builds a WeekPlanAdapter, moves to
 * the entry whose thisWeek is 1 (otherwise the first), and sets the page number, total, circular
 * progress and remaining-weeks text; page changes refresh the same views. The arrow images step
 * the pager. Submit sends the current page's weekId through setClassStartWeek, and a successful
 * reply closes the activity.
 */
package com.garrenex.mrobot.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.teacher.logic.TeacherLogic;
import com.garrenex.mrobot.logic.my.teacher.model.WeekPlanContent;
import com.garrenex.mrobot.ui.my.adapter.WeekPlanAdapter;
import com.garrenex.mrobot.ui.view.CircularProgressBar;

import java.util.List;

public class WeekChangeActivity extends BasicActivity implements
		View.OnClickListener {

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.title_page)
	private TextView pageText;

	@ViewInject(R.id.title_totalpage)
	private TextView totalPageText;

	@ViewInject(R.id.circularProgressBar)
	private CircularProgressBar cprogress;

	/**
	 * Stays null until the week list arrives, which is why the right arrow and submit check it
	 * first.
	 */
	private List<WeekPlanContent> infos;

	@ViewInject(R.id.right_img)
	private ImageView rightImg;

	@ViewInject(R.id.rouImg)
	private ImageView rouImg;

	@ViewInject(R.id.left_img)
	private ImageView leftImg;
	@ViewInject(R.id.iv_bg)
	private ImageView iv_bg;

	@ViewInject(R.id.learning_end_week)
	private TextView endWeek;

	private TeacherLogic teacherLogic;

	private String classId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_change);
		classId = getIntent().getStringExtra("classId");
	}

	@Override
	protected void init() {
		super.init();
		setTitleBar(false, "选择起始周", false);
		teacherLogic = new TeacherLogic(this);
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left arrow does nothing on the first page.
				if (viewPager.getCurrentItem() > 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				}
			}
		});

		rightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infos != null && viewPager.getCurrentItem() < infos.size()) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages are shown counting from 1. For example, with 10 weeks at position 2 the
				// page reads "3" and "of 10 weeks", progress is (10, 3), and end_week is filled
				// with 7.
				pageText.setText(String.valueOf(position + 1));
				totalPageText.setText("of " + infos.size() + " weeks");
				cprogress.setProgress(infos.size(), position + 1);
				endWeek.setText(Html.fromHtml(String.format(
						getString(R.string.end_week),
						infos.size() - (position + 1))));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		// Sends the request and shows progress, which is hidden when the getWeekPlanContentList
		// reply arrives.
		case R.id.onLoading:
			teacherLogic.getWeekPlanContentList(classId);
			showProgress(getString(R.string.requesting));
			break;
		case R.id.getWeekPlanContentList:
			hideProgress();
			if (checkResponse(msg)) {
				onSuccess();
				InfoResult infoResult = (InfoResult) msg.obj;
				// The result's extra object is assumed to be a list of WeekPlanContent; the cast
				// is unchecked.
				infos = (List<WeekPlanContent>) infoResult.getExtraObj();
				WeekPlanAdapter planFragmentAdapter = new WeekPlanAdapter(
						getSupportFragmentManager(), infos);
				viewPager.setAdapter(planFragmentAdapter);
				// Defaults every view to the first week before looking for the current one.
				cprogress.setProgress(infos.size(), 1);
				viewPager.setCurrentItem(0);
				pageText.setText(String.valueOf(1));
				totalPageText.setText("of " + infos.size() + " weeks");

				endWeek.setText(Html.fromHtml(String.format(
						getString(R.string.end_week),
						infos.size() - 1)));
				// The loop does not break, so if several entries have thisWeek equal to 1, the
				// last one decides the page shown.
				for (int i = 0; i < infos.size(); i++) {// 定位到本周
					if (infos.get(i).getThisWeek() == 1) {
						cprogress.setProgress(infos.size(), (i + 1));
						viewPager.setCurrentItem(i);
						pageText.setText(String.valueOf(i + 1));
						totalPageText.setText("of " + infos.size() + " weeks");
						endWeek.setText(Html.fromHtml(String.format(
								getString(R.string.end_week),
								infos.size() - (i + 1))));
					}
				}

			} else {
				onFailure();
			}
			break;
		case R.id.setClassStartWeek:
			hideProgress();
			// The server's description is shown whether or not the call succeeded; the screen
			// closes only on success.
			InfoResult infoResult = (InfoResult) msg.obj;
			showToast(infoResult.getDesc());
			if (checkResponse(msg)) {
				finish();
			}
			break;
		}
	}

	@Override
	@OnClick({ R.id.submit_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (infos == null) {
				break;
			}
			// Submits the weekId of whichever page is currently displayed.
			teacherLogic.setClassStartWeek(classId, infos.get(viewPager
					.getCurrentItem()).getWeekId());
			break;
		}
	}

	public void setDataSource() {
	}

	/**
	 * Returns the week entry at the given position; it throws if called before the list has loaded
	 * or with an out-of-range index.
	 */
	public WeekPlanContent getInfo(int index) {
		return infos.get(index);
	}

}
