/*
 * Lists question categories in a pull-to-refresh expandable list: each top-level type is a group
 * and its child types are the rows. On onLoading it asks AnalyQuestionsLogic for the top type
 * list, and the reply builds the adapter and opens the first group. Tapping a child row opens
 * ActivityTypeQuestionList when fromType is 0, and TypeQuestionActivity together with classId
 * otherwise. fromType is read in init for the title bar and again on each tap, so setFromType has
 * to come before the view is created for both to agree.
 */
package com.garrenex.mrobot.ui.analyquestions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.OnGroupStateChangeListener;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.analyquestions.logic.AnalyQuestionsLogic;
import com.garrenex.mrobot.logic.analyquestions.model.TopQTypeList;
import com.garrenex.mrobot.ui.analyquestions.adapter.AnalyQuestionAdapter;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.my.TypeQuestionActivity;

import java.util.ArrayList;
import java.util.List;

public class AnalyQuestiongFragment extends BasicFragment implements OptListener {

    @ViewInject(R.id.question_analytical)
    private PullToRefreshExpandableListView expandableListView;
    private AnalyQuestionsLogic analyQuestionsLogic;
    private AnalyQuestionAdapter analyQuestionAdapter;
    private String classId;
    /**
     * Defaults to 0 when setFromType is never called, which selects the first setTitleBar variant
     * and the ActivityTypeQuestionList route.
     */
    private int fromType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_question_analytical, this);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        // The two branches differ only in the first setTitleBar argument.
        if (fromType == 0) {
            setTitleBar(false, getString(R.string.question_analytical), false);
        } else {
            setTitleBar(true, getString(R.string.question_analytical), false);
        }
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        analyQuestionsLogic = new AnalyQuestionsLogic(this);
        //展开监听
        OnGroupStateChangeListener onGroupStateChangeListener = new OnGroupStateChangeListener(expandableListView.getRefreshableView());
        expandableListView.getRefreshableView().setOnGroupExpandListener(onGroupStateChangeListener);
        expandableListView.getRefreshableView().setOnGroupCollapseListener(onGroupStateChangeListener);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.onLoading:
                analyQuestionsLogic.getTopQTypeList();
                break;
            case R.id.getTopQTypeList:
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    TopQTypeList topQTypeList = (TopQTypeList) infoResult.getExtraObj();
                    if (topQTypeList != null) {
                        List<TopQTypeList.ResultEntity> resultEntityInfo = topQTypeList.getResult();
                        if (resultEntityInfo != null) {
                            // Builds a list parallel to the groups so that index j holds the
                            // children of group j. A null child list is replaced by an empty one
                            // to keep the indices aligned. For example, groups A, B, C with B's
                            // children null give [[A's], [], [C's]].
                            List<List<TopQTypeList.ResultEntity.ChildTypeEntity>> childTypeEntityInfo = new ArrayList<>();
                            for (int j = 0; j < resultEntityInfo.size(); j++) {
                                List<TopQTypeList.ResultEntity.ChildTypeEntity> listInfo = resultEntityInfo.get(j).getChildType();
                                if (listInfo == null) {
                                    listInfo = new ArrayList<>();
                                }
                                childTypeEntityInfo.add(listInfo);
                            }
                            analyQuestionAdapter = new AnalyQuestionAdapter(getActivity(), resultEntityInfo, childTypeEntityInfo, R.layout.fragment_question_top_parent_item,
                                    R.layout.fragment_question_top_parent_item_child, this);
                            expandableListView.getRefreshableView().setAdapter(analyQuestionAdapter);
                        }
                    }
                    // Tested separately from the adapter block, so group 0 is expanded only when a
                    // non-empty result list was just bound.
                    if (topQTypeList != null && topQTypeList.getResult() != null
                            && topQTypeList.getResult().size() > 0) {//默认打开第一个tab
                        expandableListView.getRefreshableView().expandGroup(0);
                    }
                } else {
                    // Failure only reports through onFailure; no message text is shown here.
                    onFailure();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOptClick(View view, Object object) {
        switch (view.getId()) {
            case R.id.rl_analy_question:
                TopQTypeList.ResultEntity.ChildTypeEntity childTypeEntity = (TopQTypeList.ResultEntity.ChildTypeEntity) object;
                // fromType is read at tap time, so the route follows the value current when the
                // row is tapped.
                if (fromType == 0) {
                    Intent it = new Intent(getActivity(), ActivityTypeQuestionList.class);
                    it.putExtra("tId", childTypeEntity.getTId());
                    it.putExtra("titleName", childTypeEntity.getTName());
                    startActivity(it);
                } else {
                    Intent it = new Intent(getActivity(), TypeQuestionActivity.class);
                    it.putExtra("tId", childTypeEntity.getTId());
                    it.putExtra("titleName", childTypeEntity.getTName());
                    // classId is passed only on this route and is null if setClassId was never
                    // called.
                    it.putExtra("classId", classId);
                    startActivity(it);
                }

                break;
            default:
                break;
        }

    }
}
