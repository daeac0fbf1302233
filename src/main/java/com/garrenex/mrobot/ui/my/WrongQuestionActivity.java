/*
 * Lists the user's wrong questions grouped by month in a pull-to-refresh expandable list, and
 * loads more of a month's questions on demand. Requests go through MyLogic, and their results
 * arrive as messages in onResponse. An R.id.onLoading message and a pull both ask for the whole
 * library, which rebuilds every group. Tapping a group's last child asks for one page of that
 * month. groupPageIndex holds the next page for each group, and position records which group the
 * pending page belongs to. Tapping any other child opens that question in QuestionActivity.
 */
package com.garrenex.mrobot.ui.my;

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
import com.garrenex.mrobot.logic.my.model.MonthWrongInfo;
import com.garrenex.mrobot.logic.my.model.WrongQuestion;
import com.garrenex.mrobot.ui.my.adapter.WrongQuestionAdater;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongQuestionActivity extends BasicActivity {
    @ViewInject(R.id.wrong_question_listView)
    private PullToRefreshExpandableListView listView;
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;
    @ViewInject(R.id.title_txt)
    private TextView titleText;
    @ViewInject(R.id.title_right_btn)
    private Button rightBtn;
    /**
     * Month groups from the last full load, passed to the adapter together with lists.
     */
    private List<MonthWrongInfo> dateWrongInfos;
    private WrongQuestionAdater questionAdater;
    private MyLogic questionLogic;
    /**
     * One child list per month group, built in the same order as dateWrongInfos.
     */
    private List<List<WrongQuestion>> lists;
    /**
     * Passed to the adapter when it is created; nothing in this class changes it.
     */
    private int type = 0;
    /**
     * Next page number to request for each group position, starting at 0. It is cleared on every
     * full reload after the first, because group positions may then refer to other months.
     */
    private Map<Integer, Integer> groupPageIndex = new HashMap<>();
    /**
     * Group whose load-more request is pending; the R.id.getWrongLibraryByMonth response reads it
     * to know where to append.
     */
    private int position;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question);
    }
    
    @Override
    protected void init() {
        super.init();
        questionLogic = new MyLogic(this);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getString(R.string.wrong_question));
        rightBtn.setVisibility(View.GONE);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // A pull reloads everything; the pull animation is ended when the
                // R.id.getWrongLibrary response arrives.
                questionLogic.getWrongLibrary();
            }
        });
        listView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                // The code treats the last child of a group as the load-more row. Example: with 5
                // children, child 4 loads more and children 0 to 3 open questions.
                if (questionAdater.getChildrenCount(groupPosition) != childPosition + 1)
                {
                    // 打开错题
                    Bundle bundle = new Bundle();
                    // The month timestamp and question id together tell QuestionActivity which
                    // month's question to show.
                    bundle.putLong("monthTimeStamp", ((MonthWrongInfo)questionAdater.getGroup(groupPosition)).getMonthTimeStamp());
                    bundle.putString("qViewId", ((WrongQuestion)questionAdater.getChild(groupPosition, childPosition)).getqId());
                    QuestionActivity.actionStart(WrongQuestionActivity.this, QuestionActivity.ACTION_FROM_MONTH_WRONG, bundle);
                }
                else
                {
                    // 加载更多
                    showProgress(getString(R.string.loading_text), false);
                    position = groupPosition;
                    if (groupPageIndex.get(position) == null)
                    {
                        groupPageIndex.put(position, 0);
                    }
                    int pageIndex = groupPageIndex.get(position);
                    // Asks for pages of 10 questions. The counter advances only after a successful
                    // response, so a failed request asks for the same page on the next tap.
                    questionLogic.getWrongLibraryByMonth(((MonthWrongInfo)questionAdater.getGroup(groupPosition)).getMonthTimeStamp(), pageIndex, 10);
                }
                // Returning false leaves the click unconsumed for the list view's own handling.
                return false;
            }
        });
        // One listener object receives both expand and collapse events for the list.
        OnGroupStateChangeListener listener = new OnGroupStateChangeListener(listView.getRefreshableView());
        listView.getRefreshableView().setOnGroupExpandListener(listener);
        listView.getRefreshableView().setOnGroupCollapseListener(listener);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MyLogic created in init when the activity goes away.
        unregister(questionLogic);
    }
    
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // The onLoading message starts the same full load as a pull.
            case R.id.onLoading:
                questionLogic.getWrongLibrary();
                break;
            case R.id.getWrongLibrary:
                // Ends the pull animation whether or not the request succeeded.
                listView.onRefreshComplete();
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult result = (InfoResult)msg.obj;
                    dateWrongInfos = (List<MonthWrongInfo>)result.getExtraObj();
                    lists = new ArrayList<List<WrongQuestion>>();
                    for (int i = 0; i < dateWrongInfos.size(); i++) {
                        lists.add(dateWrongInfos.get(i).getQuestionList());
                    }
                    // Child view types for the adapter: 0 is a question row and 1 is the load-more
                    // row.
                    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                    map.put(0, R.layout.activity_wrong_question_list_child_item);
                    map.put(1, R.layout.activity_wrong_question_list_child_btn_item);
                    // The adapter is built on the first successful load. Later loads swap its data
                    // and reset every group's page counter.
                    if (questionAdater == null) {
                        questionAdater = new WrongQuestionAdater(this, dateWrongInfos, lists,
                                R.layout.activity_wrong_question_list_parent_item, map, type);
                        listView.getRefreshableView().setAdapter(questionAdater);
                    } else {
                        groupPageIndex.clear();
                        questionAdater.setDataSource(dateWrongInfos, lists);
                        questionAdater.notifyDataSetChanged();
                    }
                } else {
                    onFailure();
                }
                break;
            case R.id.getWrongLibraryByMonth:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult)msg.obj;
                    List<WrongQuestion> questions = (List<WrongQuestion>)result.getExtraObj();
                    // Page number that was requested, read from the group recorded when the row
                    // was tapped.
                    int index = groupPageIndex.get(position);
                    // Page 0 can repeat questions already shown from the full load. Fetched
                    // questions whose qId matches an existing child, other than the last load-more
                    // child, are dropped before appending.
                    if (index == 0)
                    {
                        // 如果是第一頁，需要把重複部分去掉
                        for (int i = 0; i < questionAdater.getChildrenCount(position) - 1; i++) {
                            for (int j = 0; j <questions.size(); j++)
                            {
                                if (questionAdater.getChildrenData().get(position).get(i).getqId().equals(questions.get(j).getqId()))
                                {
                                    questions.remove(j);
                                }
                            }
                        }
                    }
                    ((MonthWrongInfo)questionAdater.getGroup(position)).getQuestionList().addAll(questions);
                    questionAdater.notifyDataSetChanged();
                    // Example: after page 0 arrives the counter becomes 1, so the next tap on this
                    // group requests page 1.
                    index++;
                    groupPageIndex.put(position, index);
                }
                break;
            default:
                break;
        }
    }
    
}
