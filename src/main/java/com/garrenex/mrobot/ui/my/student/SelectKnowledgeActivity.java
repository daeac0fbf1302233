/*
 * Shows a list of top-level knowledge points and lets the user drill down through up to three
 * child levels, then pick one third-level point and confirm it as a student challenge or a class
 * task. Taps reach onOptClick and simpleListener from the adapters. Requests go through the logic
 * objects, and their replies come back through onResponse, keyed by msg.what. For each top-level
 * kId, knowlodgeState keeps an ItemInfo holding the depth shown, each level's data and the
 * selected positions, while knowLedge caches child lists by the id of the row that was tapped.
 * Handlers that index result with indexTop depend on a top row having been tapped first.
 */
package com.garrenex.mrobot.ui.my.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.knowledgeleaning.logic.KnowledgeleaningLogic;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ChildLevelKnowledge;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ItemClickInfo;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ItemInfo;
import com.garrenex.mrobot.logic.knowledgeleaning.model.KnowLedge;
import com.garrenex.mrobot.logic.knowledgeleaning.model.KnowlodgeState;
import com.garrenex.mrobot.logic.knowledgeleaning.model.TopLevelKnowledge;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.student.logic.StudentLogic;
import com.garrenex.mrobot.logic.my.student.model.SelectInfo;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.ui.knowledgeleaning.adapter.ChildLevelKnowledgeAdapter;
import com.garrenex.mrobot.ui.knowledgeleaning.adapter.TopLevelKnowledgeAdapter;
import com.garrenex.mrobot.ui.learningplan.ActivityKnowLedgeAnalysis;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.my.student.adapter.SelectKnowLedgeAdapter;
import com.garrenex.mrobot.ui.my.student.listener.SimpleListener;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择知识点
 * classId:班级ID
 * studentId：学生ID
 */

public class SelectKnowledgeActivity extends BasicActivity  implements OptListener, SimpleListener {

    /**
     * ListView for the top-level points; its adapter is built only once the top-level response
     * arrives.
     */
    @ViewInject(R.id.listview_top)
    private ListView listView; //顶层知识点列表
    private TopLevelKnowledgeAdapter topLevelKnowledgeAdapter;//顶层适配器
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;//左侧按钮
    private ChildLevelKnowledgeAdapter childLevelKnowledgeAdapter;//子集适配器
    private String taskName;//任务名称
    private SelectKnowLedgeAdapter knowLedgeThridAdapter;//子子集适配器
    @ViewInject(R.id.iv_title_txt_child)
    private ImageView ivTitle;//标题图标
    @ViewInject(R.id.title_txt_child)
    private TextView tvTitle;//标题文本
    private String classId;//班级ID、

    @ViewInject(R.id.ll_knowledge_right)
    private LinearLayout linearLayout; //左侧与底层布局
    @ViewInject(R.id.listview_child)
    private ListView listViewChild; //子集
    @ViewInject(R.id.listview_child_third)
    private ListView listViewThird; //子子集
    @ViewInject(R.id.title_txt)
    private TextView titleText; //顶部标题文本
    /**
     * Stays -1 until a top row is tapped; it then indexes result to find the kId under which
     * ItemInfo state is stored.
     */
    private int indexTop = -1;//顶层知识点选中的索引
    @ViewInject(R.id.ll_title_txt_child)
    private LinearLayout linearLayoutTitle;//中间标题布局
    @ViewInject(R.id.msline)
    private ImageView msline;
    /**
     * Starts empty and is replaced by the server list; if the response carries no
     * TopLevelKnowledge, the previous list is kept.
     */
    private List<TopLevelKnowledge.ResultEntity> result = new ArrayList<TopLevelKnowledge.ResultEntity>();//顶层知识点数据

    /**
     * True while only the top list is shown; it decides whether the left button closes the screen
     * or returns to the top list.
     */
    private boolean displayTop = true;//顶层列表是否显示

    /**
     * The top index whose children were last opened; with displayTop false, a repeat tap on that
     * row is ignored.
     */
    private int displayIndex = -1;

    private UserInfo userInfo;//用户信息
    /**
     * Maps each top-level kId to an ItemInfo whose position is 1 or 2 (child list shown in
     * listViewChild) or 3 (leaf list in listViewThird).
     */
    private KnowlodgeState knowlodgeState = new KnowlodgeState();//知识点状态
    private KnowledgeleaningLogic knowledgeleaningLogic; //知识学习模块Logic
    /**
     * Id of the child row most recently tapped, cleared on every top-row tap; child responses are
     * cached under it in knowLedge.
     */
    private String kIdLeaf;//知识点id
    /**
     * Cache from a tapped child id to its fetched children, so tapping the same row again skips
     * the request.
     */
    private KnowLedge knowLedge = new KnowLedge();
    @ViewInject(R.id.title_right_btn)
    private Button rightBtn;
    private StudentLogic studentLogic;//学生模块Logic
    private String studentId;//学生id
    private MyLogic myLogic;
    /**
     * Read from the Intent with a default of 0.
     */
    private int chaType;
    private String studentName;//学生名称
    private String knowledgeID;//知识点ID
    /**
     * Read by the two module-statistics response branches for the id, name and content they pass
     * on.
     */
    private ChildLevelKnowledge.ResultEntityChild resultEntityChild;

    /**
     * Selects what the confirm button does: 0 starts a challenge for one student, and any other
     * value puts a task for the class.
     */
    private int TaskFrom;//任务类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_knowledge);
    }

    @Override
    protected void init() {
        super.init();
        myLogic = new MyLogic(this);
        userInfo = AppDroid.getInstance().getUserInfo();
        knowledgeleaningLogic = new KnowledgeleaningLogic(this);
        studentLogic = new StudentLogic(this);
        knowlodgeState = new KnowlodgeState();
        titleText.setText(getString(R.string.knowledge_study));
        classId = getIntent().getStringExtra("classId");
        studentId = getIntent().getStringExtra("studentId");
        studentName = getIntent().getStringExtra("studentName");
        chaType= getIntent().getIntExtra("chaType",0);
        TaskFrom = getIntent().getIntExtra("TaskFrom",0);
        leftBtn.setBackgroundResource(R.drawable.back_bg);

        // Confirm button, which simpleListener makes visible after a third-level point is chosen;
        // both branches send the selected knowledgeID.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The challenge is sent with the signed-in user's uName plus the student's name
                // and id, and is answered under R.id.startChallenge; the class branch is answered
                // under R.id.puttask.
                if (TaskFrom == 0) {
                    showProgress(getString(R.string.now_put_task));
                    studentLogic.startChallenge(userInfo.getuName(), studentName, studentId, 0, knowledgeID, "");
                }else {
                    showProgress(getString(R.string.now_put_task));
                    myLogic.putTask(classId, "", "", 0,knowledgeID);
                }
            }
        });

        // Example: in the top list (displayTop true) this finishes the activity; after drilling
        // in, it hides the right-hand panel and undoes the setHide(true) made when a top row was
        // tapped.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Player.playRaw(SelectKnowledgeActivity.this, R.raw.ui_click_out);
                if (displayTop){
                    finish();
                }else{
                    displayTop=true;//更新当前显示列表（顶层）
                    linearLayout.setVisibility(View.GONE);
                    topLevelKnowledgeAdapter.setHide(false);//显示列表中项字体变灰（顶层）
                    topLevelKnowledgeAdapter.notifyDataSetChanged();//更新数据源（列表数据源）
                }
            }
        });

        // Steps the drill-down back one level for the selected top row: 3 goes to 2, 2 goes to 1,
        // and 1 does nothing.
        ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Player.playRaw(SelectKnowledgeActivity.this, R.raw.ui_click_out);
                ItemInfo itemInfo=knowlodgeState.getChildInfo(result.get(indexTop).getKId());
                if (itemInfo == null) {
                    return;
                }
                int index=itemInfo.getPosition();
                switch (index) {
                    case 1:
                        break;
                    // From level 2, the stored first-level list is shown again with its saved
                    // firstPosition highlighted, the title bar is hidden and the divider is made
                    // transparent.
                    case 2:
                        linearLayoutTitle.setVisibility(View.GONE);
                        msline.setImageResource(R.color.transparent);
                        listViewThird.setVisibility(View.GONE);
                        listViewChild.setVisibility(View.VISIBLE);
                        ChildLevelKnowledge childLevelKnowledge = itemInfo.getFirstData();
                        if (childLevelKnowledge != null) {
                            int position = itemInfo.getFirstPosition();
                            List<ChildLevelKnowledge.ResultEntityChild> data = childLevelKnowledge.getResult();
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(SelectKnowledgeActivity.this, data, R.layout.activity_toplevelknowledge_child_listview_item, position, SelectKnowledgeActivity.this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                        } else {
                            // When no first-level data is stored, it is fetched again; the level-1
                            // response redraws the list.
                            knowledgeleaningLogic.getChildLevelKnowledge(result.get(indexTop).getKId(), 1);
                        }
                        // The new depth is stored even while a re-fetch is pending, so the next
                        // back tap finds level 1.
                        itemInfo.setPosition(1);
                        knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                        break;
                    // Example: from level 3, the stored second-level list is restored with
                    // secondPosition highlighted, and the title shows the first-level name that
                    // led to it.
                    case 3:
                        linearLayoutTitle.setVisibility(View.VISIBLE);
                        msline.setImageResource(R.drawable.menu_sline);
                        listViewThird.setVisibility(View.GONE);
                        listViewChild.setVisibility(View.VISIBLE);
                        tvTitle.setText(itemInfo.getkNameFirst());
                        childLevelKnowledge = itemInfo.getSecondData();
                        if (childLevelKnowledge != null) {
                            int position = itemInfo.getSecondPosition();
                            List<ChildLevelKnowledge.ResultEntityChild> data = childLevelKnowledge.getResult();
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(SelectKnowledgeActivity.this, data, R.layout.activity_toplevelknowledge_child_listview_item, position, SelectKnowledgeActivity.this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                        } else {
                            // A re-fetch is made only when both the first- and second-level ids
                            // were recorded; otherwise the child list keeps its old content.
                            if (!TextUtils.isEmpty(itemInfo.getkIdSecond()) && !TextUtils.isEmpty(itemInfo.getkIdFirst())) {
                                knowledgeleaningLogic.getChildLevelKnowledge(itemInfo.getkIdFirst(), 2);
                            }
                        }
                        itemInfo.setPosition(2);
                        knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister(knowledgeleaningLogic, studentLogic, myLogic);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Child-list reply for any of the three levels, filed under the top row selected when
            // the reply arrives.
            case R.id.getChildLevelKnowledge://子集知识点
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ChildLevelKnowledge childLevelKnowledge= (ChildLevelKnowledge) infoResult.getExtraObj();
                    List<ChildLevelKnowledge.ResultEntityChild> list=childLevelKnowledge.getResult();

                    // The Integer carried in otherObj picks the level to fill: 1 and 2 go into
                    // listViewChild, and 3 goes into listViewThird with the selectable adapter.
                    int index=(Integer) infoResult.getOtherObj();
                    ItemInfo itemInfo=knowlodgeState.getChildInfo(result.get(indexTop).getKId());
                    // The first reply for a top row creates its ItemInfo here; it is stored at the
                    // end of this branch.
                    if (itemInfo==null){
                        itemInfo=new ItemInfo();
                    }
                    itemInfo.setPosition(index);
                    switch (index){
                        case 1:
                            linearLayoutTitle.setVisibility(View.GONE);
                            msline.setImageResource(R.color.transparent);
                            listViewChild.setVisibility(View.VISIBLE);
                            listViewThird.setVisibility(View.GONE);
                            itemInfo.setFirstData(childLevelKnowledge);
                            // A position of -1 highlights no row in a freshly fetched list.
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(this,
                                    list, R.layout.activity_toplevelknowledge_child_listview_item, -1,this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            break;
                        case 2:
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.GONE);
                            listViewChild.setVisibility(View.VISIBLE);
                            itemInfo.setSecondData(childLevelKnowledge);
                            tvTitle.setText(itemInfo.getkNameFirst());
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(this,
                                    list, R.layout.activity_toplevelknowledge_child_listview_item, -1,this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            break;
                        // The third level uses SelectKnowLedgeAdapter, whose selections arrive at
                        // simpleListener rather than onOptClick.
                        case 3:
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.VISIBLE);
                            listViewChild.setVisibility(View.GONE);
                            tvTitle.setText(itemInfo.getkNameSecond());
                            itemInfo.setThirdData(childLevelKnowledge);
                            knowLedgeThridAdapter = new SelectKnowLedgeAdapter(this,
                                    list, R.layout.activity_select_knowledge_item,this);
                            listViewThird.setAdapter(knowLedgeThridAdapter);
                            break;
                        default:
                            break;
                    }
                    // kIdLeaf is set only when a child row triggered the request, so level-1
                    // replies following a top-row tap are not cached in knowLedge.
                    if (!TextUtils.isEmpty(kIdLeaf)) {
                        knowLedge.setChildLevelKnowledge(kIdLeaf, childLevelKnowledge);
                    }
                    knowlodgeState.setChildInfo(result.get(indexTop).getKId(),itemInfo);

                }

                break;
            // Top-level reply: onSuccess or onFailure is called before the adapter is rebuilt over
            // result.
            case R.id.getTopLevelKnowledge:
                if (checkResponse(msg)) {//获取系统知识点
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    TopLevelKnowledge topLevelKnowledge = (TopLevelKnowledge) infoResult.getExtraObj();
                    if (topLevelKnowledge != null) {
                        result = topLevelKnowledge.getResult();
                    }
                    topLevelKnowledgeAdapter = new TopLevelKnowledgeAdapter(this, result, R.layout.activity_toplevelknowledge_listview_item, this);
                    listView.setAdapter(topLevelKnowledgeAdapter);
                } else {//系统知识点获取失败
                    onFailure();
                }
                break;
            // Challenge created: its returned id and the chosen knowledgeID and taskName go to
            // QuestionActivity in exam mode, and this screen then closes.
            case R.id.startChallenge:
                hideProgress();
                if (checkResponse(msg)){
                    InfoResult infoResult = (InfoResult) msg.obj;
                    String ID = (String) infoResult.getExtraObj();
                    Bundle bundle = new Bundle();
                    bundle.putString("questionIds", "");
                    bundle.putString("taskName", taskName);
                    bundle.putInt("questionType", 0);
                    bundle.putString("taskContent", knowledgeID);
                    bundle.putString("theId", ID);
                    bundle.putInt("examFromType", 2);
                    QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_EXAM, bundle);
                    SelectKnowledgeActivity.this.finish();
                }
                break;
            // Task put: a refresh broadcast is sent before the screen closes.
            case R.id.puttask:
                hideProgress();
                if (checkResponse(msg)) {
                    Intent intent = new Intent("action.refreshFriend.task");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    sendBroadcast(intent);
                    finish();
                }
                break;
            // On success, the chosen child's content, id and name open the analysis screen in mode
            // 2; on failure, the server's description is shown as a toast.
            case R.id.getModuleStatistics:
                InfoResult task = (InfoResult) msg.obj;
                if (checkResponse(msg)) {
                    String kCotent = resultEntityChild.getKContent();
                    String kId = resultEntityChild.getKId();
                    String kName = resultEntityChild.getKName();
                    Bundle bundle = new Bundle();
                    bundle.putString("kContent", kCotent);
                    bundle.putString("kId", kId);
                    bundle.putString("kName", kName);
                    ActivityKnowLedgeAnalysis.actionStart(this, 2, bundle);
                } else {
                    showToast(task.getDesc());
                }
                break;
            // Like the previous branch, but only the id and name are passed, and they open
            // QuestionActivity from the knowledge entry.
            case R.id.getModuleStatistics2:
                InfoResult taskStatistics = (InfoResult) msg.obj;
                if (checkResponse(msg)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("kId", resultEntityChild.getKId());
                    bundle.putString("kName", resultEntityChild.getKName());
                    QuestionActivity.actionStart(this, QuestionActivity.ACTION_FROM_KNOWLEDGE, bundle);
                } else {
                    showToast(taskStatistics.getDesc());
                }
                break;
            // Loading trigger: the only place the top-level list is requested.
            case R.id.onLoading:
                knowledgeleaningLogic.getTopLevelKnowledge();
                break;
        }
    }

    @Override
    public void onOptClick(View v, Object data) {
        switch (v.getId()) {
            // Example: tapping top row 2 for the first time finds no ItemInfo, requests its
            // level-1 children and returns; the reply then creates the ItemInfo with position 1.
            case R.id.rl_top://顶层目录点击
                Player.playRaw(SelectKnowledgeActivity.this, R.raw.ui_on);
                kIdLeaf = null;
                indexTop = (Integer) data;
                String kId=result.get(indexTop).getKId();
                // Re-tapping the row already open while children are shown leaves the view
                // unchanged.
                if (displayIndex == indexTop && !displayTop) {
                } else {
                    // cancelAll is called before another row's state is shown, so the switch
                    // starts from the new row's saved ItemInfo.
                    knowledgeleaningLogic.cancelAll();
                    linearLayout.setVisibility(View.VISIBLE);//显示左侧与底层布局
                    leftBtn.setVisibility(View.VISIBLE);
                    displayTop = false;//更新当前显示列表（顶层）

                    topLevelKnowledgeAdapter.setIndex(indexTop);//设置点击项
                    topLevelKnowledgeAdapter.notifyDataSetChanged();//更新数据源

                    displayIndex = indexTop;
                    topLevelKnowledgeAdapter.setHide(true);//隐藏点击项
                    topLevelKnowledgeAdapter.notifyDataSetChanged();//更新数据源

                    ItemInfo itemInfo=knowlodgeState.getChildInfo(kId);
                    if (itemInfo==null){
                        knowledgeleaningLogic.getChildLevelKnowledge(kId,1);
                        return;
                    }
                    // The stored depth restores the exact level last viewed for this row, using
                    // cached data where it exists and refetching where it does not.
                    int i=itemInfo.getPosition();
                    switch (i){
                        case 1:
                            linearLayoutTitle.setVisibility(View.GONE);
                            msline.setImageResource(R.color.transparent);
                            listViewThird.setVisibility(View.GONE);
                            listViewChild.setVisibility(View.VISIBLE);
                            ChildLevelKnowledge childLevelKnowledge=itemInfo.getFirstData();
                            if (childLevelKnowledge!=null) {
                                int position = itemInfo.getFirstPosition();
                                List<ChildLevelKnowledge.ResultEntityChild> data1 = childLevelKnowledge.getResult();
                                childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(this,
                                        data1, R.layout.activity_toplevelknowledge_child_listview_item, position,this);
                                listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            }else{
                                knowledgeleaningLogic.getChildLevelKnowledge(kId,1);
                            }
                            break;
                        case 2:
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.GONE);
                            listViewChild.setVisibility(View.VISIBLE);
                            tvTitle.setText(itemInfo.getkNameFirst());
                            ChildLevelKnowledge childLevelKnowledge1=itemInfo.getSecondData();
                            if (childLevelKnowledge1!=null) {
                                int position = itemInfo.getSecondPosition();
                                List<ChildLevelKnowledge.ResultEntityChild> data1 = childLevelKnowledge1.getResult();
                                childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(this,
                                        data1, R.layout.activity_toplevelknowledge_child_listview_item, position,this);
                                listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            }else{
                                // A missing second-level list is refetched with the first-level id
                                // at level 2, and only if both ids were recorded.
                                if (!TextUtils.isEmpty(itemInfo.getkIdSecond())&&!TextUtils.isEmpty(itemInfo.getkIdFirst()))
                                    knowledgeleaningLogic.getChildLevelKnowledge(itemInfo.getkIdFirst(),2);
                            }
                            break;
                        case 3:
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.VISIBLE);
                            listViewChild.setVisibility(View.GONE);
                            tvTitle.setText(itemInfo.getkNameSecond());
                            ChildLevelKnowledge childLevelKnowledge2=itemInfo.getThirdData();
                            if (childLevelKnowledge2!=null) {
                                List<ChildLevelKnowledge.ResultEntityChild> data1 = childLevelKnowledge2.getResult();
                                knowLedgeThridAdapter = new SelectKnowLedgeAdapter(this,
                                        data1, R.layout.activity_select_knowledge_item,this);
                                listViewThird.setAdapter(knowLedgeThridAdapter);
                            }else{
                                // A missing leaf list is refetched by the second-level id at level
                                // 3.
                                if (!TextUtils.isEmpty(itemInfo.getkIdSecond()))
                                    knowledgeleaningLogic.getChildLevelKnowledge(itemInfo.getkIdSecond(),3);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.tv_top_txt_child:
                // The ItemInfo stored for the selected top row; without one yet the tap does
                // nothing.
                ItemInfo itemInfo=knowlodgeState.getChildInfo(result.get(indexTop).getKId());
                if (itemInfo == null) {
                    break;
                }
                Player.playRaw(SelectKnowledgeActivity.this, R.raw.ui_on);
                // The tapped child row's index, id and name; the id becomes kIdLeaf so that its
                // reply is cached.
                ItemClickInfo deInfo = (ItemClickInfo) data;
                int index = deInfo.getPosition();
                kIdLeaf = deInfo.getkId();
                String name = deInfo.getkName();
                tvTitle.setText(name);
                ChildLevelKnowledge childLevelKnowledge=null;
                // The current depth decides what the tap opens: at 1 it opens level 2, at 2 it
                // opens level 3, and at 3 nothing is done here.
                int i=itemInfo.getPosition();
                switch (i){
                    case 1:
                        // The choice is recorded before the cache is checked, so the later level-2
                        // reply can show kNameFirst in the title.
                        childLevelKnowledge=knowLedge.getChildLevelKnowledge(kIdLeaf);
                        itemInfo.setFirstPosition(index);
                        itemInfo.setkIdFirst(kIdLeaf);
                        itemInfo.setkNameFirst(name);
                        if (childLevelKnowledge==null){
                            // On a cache miss, the level-2 reply sets the second data and the
                            // position; no state is stored here.
                            knowledgeleaningLogic.getChildLevelKnowledge(kIdLeaf,2);
                        }else{
                            itemInfo.setFirstPosition(index);
                            itemInfo.setkIdFirst(kIdLeaf);
                            itemInfo.setkNameFirst(name);
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.GONE);
                            listViewChild.setVisibility(View.VISIBLE);
                            itemInfo.setSecondData(childLevelKnowledge);
                            // The second-level selection is reset to -1 because a new list
                            // replaces the old one.
                            itemInfo.setSecondPosition(-1);
                            List<ChildLevelKnowledge.ResultEntityChild> data1 = childLevelKnowledge.getResult();
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(this, data1, R.layout.activity_toplevelknowledge_child_listview_item, -1,this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            itemInfo.setPosition(2);
                            knowlodgeState.setChildInfo(result.get(indexTop).getKId(),itemInfo);
                        }
                        break;
                    case 2:
                        // The second-level choice is recorded first, so a later back tap from
                        // level 3 can re-highlight it.
                        childLevelKnowledge=knowLedge.getChildLevelKnowledge(kIdLeaf);
                        itemInfo.setSecondPosition(index);
                        itemInfo.setkIdSecond(kIdLeaf);
                        itemInfo.setkNameSecond(name);
                        if (childLevelKnowledge==null){
                            // On a cache miss, the level-3 reply fills the leaf list and stores
                            // position 3.
                            knowledgeleaningLogic.getChildLevelKnowledge(kIdLeaf,3);
                        }else{
                            itemInfo.setkIdSecond(kIdLeaf);
                            itemInfo.setSecondPosition(index);
                            itemInfo.setkNameSecond(name);
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.VISIBLE);
                            listViewChild.setVisibility(View.GONE);
                            itemInfo.setThirdData(childLevelKnowledge);
                            List<ChildLevelKnowledge.ResultEntityChild> data1 = childLevelKnowledge.getResult();
                            knowLedgeThridAdapter= new SelectKnowLedgeAdapter(this,
                                    data1, R.layout.activity_select_knowledge_item, this);
                            listViewThird.setAdapter(knowLedgeThridAdapter);
                            itemInfo.setPosition(3);
                            knowlodgeState.setChildInfo(result.get(indexTop).getKId(),itemInfo);
                        }
                        break;
                    default:
                        break;
                }

                break;

        }

    }

    @Override
    public void simpleListener(Object object) {
        SelectInfo selectInfo = (SelectInfo) object;
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.confirm);
        knowledgeID = selectInfo.getKnowledgeId();
        taskName = selectInfo.getKnowledgeName();
        // The picked index is marked in the leaf adapter and the list redrawn, so only the current
        // choice shows as selected.
        knowLedgeThridAdapter.setIndex(selectInfo.getIndex());
        knowLedgeThridAdapter.notifyDataSetChanged();
    }

}
