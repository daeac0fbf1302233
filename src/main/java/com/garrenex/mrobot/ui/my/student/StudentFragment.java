/*
 * Student home tab that shows the classes the student belongs to. init shows the stored user's
 * avatar, sets the title and add button, and wires up the list, but sends no request. The class
 * list is fetched by loadData, which is called from outside or on an onLoading message. onResponse
 * builds a StudentClassAdapter from the result, and tapping a row opens ClassDetailsActivity with
 * that ClassInfo. The avatar opens MyActivity and the add button opens SearchClassActivity.
 */
package com.garrenex.mrobot.ui.my.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.ClassInfo;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.ui.my.MyActivity;
import com.garrenex.mrobot.ui.my.student.adapter.StudentClassAdapter;

import java.util.List;

/**
 * 学生
 */
public class StudentFragment extends BasicFragment implements AdapterView.OnItemClickListener {
    private StudentLogic studentLogic;//Logic
    private StudentClassAdapter studentClassAdapter; //学生班级Adapter
    private UserInfo userInfo;
    @ViewInject(R.id.btn_right_add)
    private Button btnAdd; //右侧添加Btn
    @ViewInject(R.id.listview_class)
    private PullToRefreshListView listView; //列表View
    @ViewInject(R.id.im_left_img)
    private SimpleDraweeView simpleDraweeView; //左侧头像图片
    @ViewInject(R.id.tv_txt)
    private TextView title; //标题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_student, this);
    }

    @Override
    protected void init(View v) {
        super.init(v);
        // The avatar is loaded only when a user is stored and has a non-empty avatar address;
        // otherwise the view keeps whatever the layout gives it.
        userInfo  = AppDroid.getInstance().getUserInfo();
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getuAvatar())) {
            Uri uri = Uri.parse(userInfo.getuAvatar());
            simpleDraweeView.setImageURI(uri);
        }
        title.setText(getString(R.string.my_class));
        btnAdd.setBackgroundResource(R.drawable.class_add);
        studentLogic = new StudentLogic(this);
        // Pulling is disabled, so the listener below does not run from the gesture.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(this);
    }

    /**
     * first suppresses the loading indicator: the onLoading path passes true, while a pull-down
     * passes false and shows it.
     */
    public void loadData(boolean first) {
        if (!first) {
            showProgress(getString(R.string.loading_text));
        }
        // 获取学生班级列表
        studentLogic.getClassInfoListForStu();
    }


    @Override
    public void onDestroy() {
        unregister(studentLogic);
        super.onDestroy();
    }

    /**
     * Bound to the add button and the avatar through the framework's OnClick annotation instead of
     * setOnClickListener.
     */
    @OnClick({R.id.btn_right_add, R.id.im_left_img})
    public void onClick(View v) {
        switch (v.getId()) {
            // 用户头像点击进入我的页面
            case R.id.im_left_img:
                startActivity(new Intent(getActivity(), MyActivity.class));
                break;
            // 右侧添加班级
            case R.id.btn_right_add:
                Intent intent = new Intent(getActivity(), SearchClassActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // 获取学生班级列表
            case R.id.getClassInfoListForStu:
                hideProgress();
                // Runs on both outcomes so a pending refresh ends; checkResponse then chooses
                // between onSuccess and onFailure.
                listView.onRefreshComplete();
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult<List<ClassInfo>> infoResult = (InfoResult<List<ClassInfo>>) msg.obj;
                    List<ClassInfo> infos = infoResult.getExtraObj();
                    // Every successful response replaces the adapter with one built on the new
                    // list.
                    studentClassAdapter = new StudentClassAdapter(getActivity(), infos, R.layout.fragment_student_listview_item);
                    listView.setAdapter(studentClassAdapter);
                } else {
                    onFailure();
                }
                break;
            // 重新加载数据
            case R.id.onLoading:
                // Reloads without the indicator, since first is true.
                loadData(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the pull-to-refresh list include its header row, so the first class row
        // arrives as position 1 and maps to adapter item 0.
        ClassInfo classInfo = studentClassAdapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), ClassDetailsActivity.class);
        Bundle bundle = new Bundle();
        // ClassInfo is passed as a Serializable extra under the classInfo key.
        bundle.putSerializable("classInfo", classInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
