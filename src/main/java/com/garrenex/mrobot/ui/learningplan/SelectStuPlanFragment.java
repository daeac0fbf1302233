/*
 * Lists the student's plans and hands the tapped one to the host tab activity. The R.id.onLoading
 * message asks LearningLogic for the plans, and the R.id.getstuplan reply fills the ListView
 * through SelectStuPlanAdapter. An item click passes that adapter's StuPlanInfo to
 * MainTabActivity.setSelectPlan.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.learningplan.learningprogress.logic.LearningLogic;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.StuPlanInfo;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.learningplan.adapter.SelectStuPlanAdapter;

import java.util.List;

/**
 * 显示学生的计划列表
 * 根据点击切换当前显示的计划
 */
public class SelectStuPlanFragment extends BasicFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragmen_select_my_plan, this);
    }

    private LearningLogic logic;
    @ViewInject(R.id.select_plan_list)
    private ListView listView;
    private SelectStuPlanAdapter stuPlanAdapter;
    private MainTabActivity tabActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainTabActivity; any other activity makes this cast throw
        // ClassCastException.
        tabActivity = (MainTabActivity) activity;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        logic = new LearningLogic(this);
        setTitleBar(false, getString(R.string.plan_select), false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the adapter item from the last successful reply;
                // before any reply the list has no adapter, so there is no item to tap.
                tabActivity.setSelectPlan((StuPlanInfo)stuPlanAdapter.getItem(position));
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.onLoading:
                logic.getStuPlan();
                break;
            case R.id.getstuplan:
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // Unchecked cast: the reply's extra object is taken to be the plan list. Each
                    // successful reply replaces the adapter, and the click listener reads
                    // whichever adapter is current.
                    List<StuPlanInfo> planInfos = (List<StuPlanInfo>) infoResult.getExtraObj();
                    stuPlanAdapter = new SelectStuPlanAdapter(getActivity(), planInfos, R.layout.fragmen_select_my_plan_item);
                    listView.setAdapter(stuPlanAdapter);
                } else {
                    onFailure();
                }
                break;
        }
    }
}
