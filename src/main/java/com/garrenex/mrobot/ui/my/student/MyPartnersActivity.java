/*
 * Lists the student's classmates in one class and lets a classmate be chosen for a new challenge.
 * The class id arrives as the classID intent extra, is kept in classID, and is sent with every
 * getMyPartners request. onResponse builds a MyPartnersAdapter from the result with this activity
 * as its listener. When a row reports a classmate through simpleListener, SelectKnowledgeActivity
 * is opened for that classmate in the same class.
 */
package com.garrenex.mrobot.ui.my.student;

import android.content.Intent;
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
import com.garrenex.mrobot.logic.my.student.model.MyPartners;
import com.garrenex.mrobot.ui.my.student.adapter.MyPartnersAdapter;
import com.garrenex.mrobot.ui.my.student.listener.SimpleListener;

import java.util.List;

/**
 * 同班同学
 */
public class MyPartnersActivity extends BasicActivity implements AdapterView.OnItemClickListener, SimpleListener {
    private StudentLogic studentLogic; //Logic
    private MyPartnersAdapter myPartnersAdapter; //同班同学Adapter
    @ViewInject(R.id.listview_my_friends)
    private PullToRefreshListView listView; //列表View
    /**
     * Read once in init from the launching intent; it stays null if the extra was not supplied and
     * is passed to StudentLogic as it is.
     */
    private String classID; // 班级id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partners);
    }

    @Override
    protected void init() {
        super.init();
        setTitleBar(true, getString(R.string.my_friends), false);
        // 左侧返回
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPartnersActivity.this.finish();
            }
        });

        studentLogic = new StudentLogic(this);
        classID = super.getIntent().getStringExtra("classID");
        // Pulling is disabled, so the refresh listener's call to loadData is not reached by the
        // gesture; the first request below is sent directly.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新加载我的同学
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // 获取我的同学信息
        showProgress(getString(R.string.loading_text));
        // Same request as loadData; the answer is handled in onResponse under getMyPartners.
        studentLogic.getMyPartners(classID);
    }

    private void loadData() {
        // 获取我的同学信息
        showProgress(getString(R.string.loading_text));
        studentLogic.getMyPartners(classID);
    }

    @Override
    protected void onDestroy() {
        unregister(studentLogic);
        super.onDestroy();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getMyPartners:
                hideProgress();
                // Called on success and failure alike so a refresh in progress ends either way.
                listView.onRefreshComplete();
                if (checkResponse(msg)) {
                    InfoResult<List<MyPartners>> infoResult = (InfoResult<List<MyPartners>>) msg.obj;
                    List<MyPartners> infos = infoResult.getExtraObj();
                    // Each response replaces the adapter; a failed one goes to onFailure and
                    // leaves the earlier adapter attached.
                    myPartnersAdapter = new MyPartnersAdapter(this, infos, R.layout.activity_partners_item, this);
                    listView.setAdapter(myPartnersAdapter);
                } else {
                    onFailure();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }


    @Override
    public void simpleListener(Object object) {
        MyPartners myPartners = (MyPartners) object;
        Intent intent = new Intent(this, SelectKnowledgeActivity.class);
        intent.putExtra("classId", classID);
        intent.putExtra("studentName", myPartners.getStudentName());
        intent.putExtra("studentId", myPartners.getStudentId());
        intent.putExtra("chaType", 0);
        startActivity(intent);
    }
}
