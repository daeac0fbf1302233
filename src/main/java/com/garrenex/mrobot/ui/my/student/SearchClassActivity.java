/*
 * Finds a class by its code and lets the student join it. The code comes from the search box,
 * typed or filled from a QR scan returned to onActivityResult, and the search button sends it to
 * StudentLogic. onResponse shows the matching classes in a SearchClassAdapter. Tapping a row
 * records it in classInfo and classId, and the join button checks that selection before asking
 * StudentLogic to join. A successful join shows the server message, sends a broadcast and closes
 * the screen.
 */
package com.garrenex.mrobot.ui.my.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.ClassInfo;
import com.garrenex.mrobot.ui.my.student.adapter.SearchClassAdapter;
import com.garrenex.mrobot.ui.zxing.activity.CaptureActivity;

import java.util.List;

/**
 * 搜索班级
 */
public class SearchClassActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private StudentLogic studentLogic; //Logic
    private SearchClassAdapter searchClassAdapter; //搜索班级Adapter
    @ViewInject(R.id.et_search_announcement)
    private EditText searchEdit; //编辑
    @ViewInject(R.id.btn_search_class)
    private Button searchBtn; // 搜索
    @ViewInject(R.id.listview_class_seatch)
    private ListView listView; // 列表
    @ViewInject(R.id.seatch_class_btn)
    private Button joinBtn; //加入班级Btn
    /**
     * Selection state: classInfo is the tapped row, classId its id, and scode the last code
     * searched; both selection fields are cleared when a new search result arrives.
     */
    private ClassInfo classInfo;
    private String scode = "";
    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_class_activity);
    }

    @Override
    protected void init() {
        super.init();
        setTitleBar(true, getString(R.string.add_class), true);
        // 左侧返回
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchClassActivity.this.finish();
            }
        });

        // 右侧扫描二维码加载学生班级邀请码
        rightBtn.setBackgroundResource(R.drawable.code_icon1);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描二维码加载班级号
                Intent openCameraIntent = new Intent(SearchClassActivity.this, CaptureActivity.class);
                // Request code 0; onActivityResult checks only the result code.
                startActivityForResult(openCameraIntent, 0);
            }
        });
        studentLogic = new StudentLogic(this);
        listView.setOnItemClickListener(this);
        joinBtn.setOnClickListener(this);
        // 搜索班级
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read when the button is pressed, so text set by a scan is searched
                // only after the user taps search.
                scode = searchEdit.getText().toString();
                loadData();
            }
        });

    }

    private void loadData() {
        //搜索班级
        showProgress(getString(R.string.loading_text));
        studentLogic.searchClassInfoByCode(scode);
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
            // 加入班级
            case R.id.joinTheClass:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<String> infoResult = (InfoResult<String>) msg.obj;
                    showToast(infoResult.getDesc());
                    //发送广播刷新数据
                    Intent intent = new Intent("roadcast.signout.class.action");
                    // The activity finishes right after the broadcast, so this screen shows no
                    // reloaded data itself.
                    sendBroadcast(intent);
                    finish();//结束
                }
                break;
            // 搜索班级
            case R.id.searchClassInfoByCode:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<List<ClassInfo>> infoResult = (InfoResult<List<ClassInfo>>) msg.obj;
                    List<ClassInfo> infos = infoResult.getExtraObj();
                    // A new search replaces the adapter and drops the earlier selection.
                    classInfo = null;
                    classId = "";
                    searchClassAdapter = new SearchClassAdapter(this, infos, R.layout.activity_search_class_activity_item);
                    listView.setAdapter(searchClassAdapter);
                    searchClassAdapter.notifyDataSetChanged();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 加入班级
            case R.id.seatch_class_btn:
                // An empty classId means no row with a non-empty id has been chosen since the last
                // search.
                if (TextUtils.isEmpty(classId)) {
                    showToast("请先选择班级");
                } else {
                    // The row's membership flag decides: 1 means the student is already in the
                    // class and only a toast is shown, 0 sends the join request, and any other
                    // value does nothing.
                    if ("1".equals(classInfo.getIsCurStuIn())) {
                        showToast("您已经加入过此班级，请选择未加入班级点击加入");
                    } else if ("0".equals(classInfo.getIsCurStuIn())) {
                        studentLogic.joinTheClass(classId);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position goes straight to the adapter, and the adapter is told which row to highlight
        // before it redraws.
        classInfo = searchClassAdapter.getItem(position);
        searchClassAdapter.setSelectItem(position);
        searchClassAdapter.notifyDataSetChanged();
        // A row with an empty id updates classInfo and the highlight but keeps the previous
        // classId.
        if (!classInfo.getClassId().isEmpty()) {
            classId = classInfo.getClassId(); // 班级id
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The scanned text is expected under the result extra; it only fills the search box
            // and does not start a search.
            String scanResult = data.getExtras().getString("result");

            searchEdit.setText(scanResult);

        }
    }
}
