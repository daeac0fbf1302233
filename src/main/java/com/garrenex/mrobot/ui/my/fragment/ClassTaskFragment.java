/*
 * Lists the tasks of one class and opens either a task-type picker or a task check screen.
 * setClassId must supply the class id and name before init, which requests the tasks through
 * MyLogic. The getclasstask reply in onResponse builds a new adapter for the list. refreshTask
 * repeats the same request and relies on init having created myLogic.
 */
package com.garrenex.mrobot.ui.my.fragment;

import android.content.Intent;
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
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.ClassTaskInfo;
import com.garrenex.mrobot.ui.my.SelectTaskTypeActivity;
import com.garrenex.mrobot.ui.my.TaskCheckActivity;
import com.garrenex.mrobot.ui.my.adapter.ClassTaskAdapter;

import java.util.List;

public class ClassTaskFragment extends BasicFragment {

    @ViewInject(R.id.class_task_list)
    private ListView classTaskList;

    private MyLogic myLogic;

    private String classId;
    private String className;

    /**
     * Replaced on each successful load; item clicks read their task data from it.
     */
    private ClassTaskAdapter taskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflate(inflater, container, R.layout.fragment_class_task, this);
    }

    /**
     * Must run before init, since init sends classId in the task request and the add button passes
     * it on.
     */
    public void setClassId(String classId, String className) {

        this.classId = classId;
        this.className = className;
    }
    /**
     * Re-sends the task request. It can only be called after init, because myLogic is created
     * there. The reply goes to the same getclasstask branch, which rebuilds the adapter.
     */
    public void refreshTask(){
        showProgress(getString(R.string.loading_text));

        myLogic.getClassTask(classId);
    }
    @Override
    protected void init(View v) {
        super.init(v);
        setTitleBar(true, getString(R.string.class_task_title), true);

        myLogic = new MyLogic(this);

        leftBtn.setBackgroundResource(R.drawable.back_bg);
        rightBtn.setBackgroundResource(R.drawable.class_add);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker receives only the class id, under the key classId.
                Intent intent = new Intent(getActivity(), SelectTaskTypeActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        });

        showProgress(getString(R.string.loading_text));

        myLogic.getClassTask(classId);

        classTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The checking screen gets the task's name, time, id and type, each read from the
                // adapter at the clicked position.
                Intent intent = new Intent(getActivity(), TaskCheckActivity.class);
                intent.putExtra("taskName", ((ClassTaskInfo) taskAdapter.getItem(position)).getTaskName());
                intent.putExtra("taskTime", ((ClassTaskInfo) taskAdapter.getItem(position)).getTaskTime());
                intent.putExtra("taskId", ((ClassTaskInfo) taskAdapter.getItem(position)).getTaskId());
                intent.putExtra("taskType", ((ClassTaskInfo) taskAdapter.getItem(position)).getTaskType());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.getclasstask:

                hideProgress();
                if (checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;

                    // The task list comes back as the result's extra object; the cast assumes a
                    // List of ClassTaskInfo.
                    List<ClassTaskInfo> taskInfos = (List<ClassTaskInfo>) infoResult.getExtraObj();

                    taskAdapter = new ClassTaskAdapter(getActivity(), taskInfos, R.layout.fragment_class_task_item);

                    classTaskList.setAdapter(taskAdapter);
                }

                break;
        }
    }


}
