/*
 * Lists a class's tasks for a student in a pull-to-refresh list and starts the question screen for
 * an unfinished task. init reads the class id from the intent and loads the tasks through
 * StudentLogic, and the getClassTasksForStu reply in onResponse builds a fresh adapter. The same
 * load runs on a pull-down and whenever a broadcast with action action.refresh.task.chat arrives.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.garrenex.mrobot.ui.my.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.TasksForStu;
import com.garrenex.mrobot.ui.my.student.adapter.ClassTaskListAdapter;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import java.util.List;

public class ClassTaskListActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.listview_class_task_member)
    private PullToRefreshListView listView;

    /**
     * Replaced in init by the classID extra; a missing extra yields null.
     */
    private String classId = "";

    private StudentLogic studentLogic;
    private ClassTaskListAdapter classTaskListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_task_list);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.task.chat");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    protected void init() {
        super.init();

        setTitleBar(true, getString(R.string.class_task), false);

        leftBtn.setBackgroundResource(R.drawable.back_bg);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassTaskListActivity.this.finish();
            }
        });

        classId = getIntent().getStringExtra("classID");

        studentLogic = new StudentLogic(this);

        // Only pull-down from the top is enabled, so the pull-up callback below has nothing to do.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        loadData(false);
    }

    @Override
    protected void onDestroy() {
        unregister(studentLogic);
        unregisterReceiver(mRefreshBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * The flag is true only for a pull-down, which already shows the list's own refresh indicator.
     * The progress dialog therefore appears only for the first load and for broadcast refreshes.
     */
    private void loadData(boolean first){

        if(!first){
            showProgress(getString(R.string.loading_text));
        }

        studentLogic.getClassTasksForStu(classId);

    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what){
            case R.id.getClassTasksForStu:
                // Both the progress dialog and the pull indicator are cleared before the response
                // check, so neither stays up after a failed request.
                hideProgress();
                listView.onRefreshComplete();
                if(checkResponse(msg)){
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<TasksForStu> infos = (List<TasksForStu>)infoResult.getExtraObj();
                    // A new adapter replaces any earlier one on every successful load.
                    classTaskListAdapter = new ClassTaskListAdapter(this, infos, R.layout.activity_class_task_list_item);
                    listView.setAdapter(classTaskListAdapter);
                    classTaskListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // PullToRefreshListView counts its header row in click positions, so position 1 is the
        // first task; subtracting one turns it into an adapter index.
        TasksForStu tasksForStu = classTaskListAdapter.getItem(position-1);

        // Status "0" opens the task's questions in QuestionActivity with the task's fields in a
        // bundle; status "1" only shows a toast; any other status does nothing.
        if ("0".equals(tasksForStu.getTaskStatus())) {
            Bundle bundle = new Bundle();
            bundle.putString("questionIds", tasksForStu.getQuestionIds());
            bundle.putInt("questionType", tasksForStu.getTaskType());
            bundle.putString("taskName", tasksForStu.getTaskName());
            bundle.putString("taskContent", tasksForStu.getTaskContent());
            bundle.putString("theId", tasksForStu.getTaskId());
            bundle.putString("videoId", tasksForStu.getCcvideoId());
            bundle.putString("videoImg", tasksForStu.getCcvideoCoverUrl());
            bundle.putString("videoUrl", "");
            bundle.putInt("examFromType",1);

            QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_EXAM, bundle);
        } else if ("1".equals(tasksForStu.getTaskStatus())) {
            showToast("您已完成此任务");
        }
    }

    /**
     * Reloads with the progress dialog shown, as on the first load.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(false);
        }
    };
}
