/*
 * Shows one week's entry of a plan inside a WeekChangeActivity, with the week chosen by the
 * "index" argument. onAttach keeps the host activity, and init reads the index, fetches that
 * week's WeekPlanContent from the activity and fills two pairs of views. Each content text is
 * hidden when its string is blank after trimming. Each number label is a formatted string showing
 * the week's one-based number.
 */
package com.garrenex.mrobot.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.teacher.model.WeekPlanContent;

public class WeekContentFragment extends BasicFragment {
	/**
	 * Zero-based week position from the fragment arguments; the labels show it as index + 1.
	 */
	private int index;
	private WeekChangeActivity activity;
	private WeekPlanContent info;
	@ViewInject(R.id.jiaocai_num)
	private TextView jiaocai_num;
	@ViewInject(R.id.jiaocai_content)
	private TextView jiaocai_content;
	@ViewInject(R.id.zonghe_num)
	private TextView zonghe_num;
	@ViewInject(R.id.zonghe_content)
	private TextView zonghe_content;
	
	@ViewInject(R.id.ll_jiaocai)
	private LinearLayout ll_jiaocai;
	@ViewInject(R.id.ll_zonnghe)
	private LinearLayout ll_zonnghe;
			
    public WeekContentFragment() {
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflate(inflater, container, R.layout.fragment_week_content, this);
	}
	
	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// The cast throws ClassCastException under any other host activity; init reads this
		// reference to look up the week's content.
		activity = (WeekChangeActivity) act;
	}
	
	@Override
	protected void init(View view) {
		super.init(view);
		// Arguments must be set before the fragment is shown; getInt returns 0 when the "index"
		// key is absent, so a missing key shows the first week.
		index = getArguments().getInt("index");
		info = activity.getInfo(index);
		// trim() makes whitespace-only text count as empty, and the content strings must be
		// non-null for this check to run.
		if (info.getJcqhCon().trim().length() == 0) {
			// 变更内容
			jiaocai_content.setVisibility(View.GONE);
		} else {
			jiaocai_content.setVisibility(View.VISIBLE);
			jiaocai_content.setText(info.getJcqhCon());
		}
		if (info.getZhxlCon().trim().length() == 0) {
			// 变更内容
			zonghe_content.setVisibility(View.GONE);
		} else {
			zonghe_content.setVisibility(View.VISIBLE);
			zonghe_content.setText(info.getZhxlCon());
		}
		// Example: index 2 formats the string resource with 3, because the label counts weeks from
		// one.
		jiaocai_num.setText(String.format(activity.getString(R.string.jiaocai_num_week), index + 1));
		
		zonghe_num.setText(String.format(activity.getString(R.string.zonghe_num_week), index + 1));
	}
}
