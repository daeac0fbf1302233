/*
 * Shows a knowledge tree as a list of top-level subjects and, beside it, up to three drill-down
 * levels of children, and opens an analysis or question screen for level-3 entries. Data is
 * requested through KnowledgeleaningLogic and handled in onResponse by message id, while taps from
 * the adapters arrive in onOptClick by view id. For each top item, the level on screen, the lists
 * fetched at each level and the chosen rows and names are kept in an ItemInfo in knowlodgeState
 * under that item's kId, so reopening an item restores where the user left off. Child lists
 * fetched for a tapped row are also cached by that row's kId in knowLedge, so tapping the row
 * again skips the request.
 */
package com.garrenex.mrobot.ui.knowledgeleaning;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.knowledgeleaning.logic.KnowledgeleaningLogic;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ChildLevelKnowledge;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ItemClickInfo;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ItemInfo;
import com.garrenex.mrobot.logic.knowledgeleaning.model.KnowLedge;
import com.garrenex.mrobot.logic.knowledgeleaning.model.KnowlodgeState;
import com.garrenex.mrobot.logic.knowledgeleaning.model.TopLevelKnowledge;
import com.garrenex.mrobot.ui.knowledgeleaning.adapter.ChildLevelKnowledgeAdapter;
import com.garrenex.mrobot.ui.knowledgeleaning.adapter.KnowLedgeThridAdapter;
import com.garrenex.mrobot.ui.knowledgeleaning.adapter.TopLevelKnowledgeAdapter;
import com.garrenex.mrobot.ui.learningplan.ActivityKnowLedgeAnalysis;
import com.garrenex.mrobot.ui.learningplan.listener.OptListener;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the OptListener to its own adapters, so row and button taps in all three lists
 * arrive in onOptClick, told apart by the view id.
 */
public class KnowledgeLeaningFragment extends BasicFragment implements OptListener {

    /**
     * Top-level subjects; its adapter is rebuilt from result whenever the top-level reply
     * succeeds.
     */
    @ViewInject(R.id.listview_top)
    private ListView listView;
    /**
     * Shows the level 1 and level 2 children; it and listViewThird are toggled so that only one of
     * them is visible.
     */
    @ViewInject(R.id.listview_child)
    private ListView listViewChild;
    /**
     * Shows level 3 entries, whose iv_third and iv_third_right taps lead to the analysis and
     * question screens.
     */
    @ViewInject(R.id.listview_child_third)
    private ExpandableListView listViewThird;
    private TopLevelKnowledgeAdapter topLevelKnowledgeAdapter;
    private ChildLevelKnowledgeAdapter childLevelKnowledgeAdapter;
    private KnowLedgeThridAdapter knowLedgeThridAdapter;
    private KnowledgeleaningLogic knowledgeleaningLogic;
    /**
     * Maps each top item kId to its ItemInfo: the level now shown (position 1 to 3), the data
     * fetched at each level and the chosen rows and names. It is replaced by a fresh instance in
     * init.
     */
    private KnowlodgeState knowlodgeState = new KnowlodgeState();

    /**
     * Title bar over the child lists; hidden at level 1 and shown with the parent row's name at
     * levels 2 and 3.
     */
    @ViewInject(R.id.ll_title_txt_child)
    private LinearLayout linearLayoutTitle;
    @ViewInject(R.id.msline)
    private ImageView msline;
    @ViewInject(R.id.title_txt_child)
    private TextView tvTitle;
    /**
     * Handlers that read result.get(indexTop) need a top item to have been tapped first.
     */
    private int indexTop = -1;//顶层的position
    private List<TopLevelKnowledge.ResultEntity> result = new ArrayList<>();//顶层的数据
    /**
     * False while the right-hand pane is open; the back button sets it true again.
     */
    private boolean displayTop = true;//需要展示顶层
    private int displayIndex = -1;//展示的position

    /**
     * Right-hand pane holding the child lists; shown on a top tap and hidden by the back button.
     */
    @ViewInject(R.id.ll_knowledge_right)
    private LinearLayout linearLayout;
    /**
     * Tapping it steps the open top item back one level, from 3 to 2 or from 2 to 1.
     */
    @ViewInject(R.id.iv_title_txt_child)
    private ImageView ivTitle;
    /**
     * kId of the child row tapped last; cleared on each top tap, and when set, the next child
     * reply is cached under it in knowLedge.
     */
    private String kIdLeaf;
    /**
     * Cache of child lists keyed by the kId of the row they belong to, checked before the next
     * level is requested.
     */
    private KnowLedge knowLedge = new KnowLedge();
    /**
     * Level-3 entry tapped last; the statistics replies read its kId, name and content, so it must
     * be set before those requests go out.
     */
    private ChildLevelKnowledge.ResultEntityChild resultEntityChild;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.activity_knowledge_leaning_fragment, this);
    }

    @Override
    protected void init(View v) {
        super.init(v);
        setTitleBar(false, getString(R.string.knowledge_study), false);
        leftBtn.setBackgroundResource(R.drawable.back_bg);
        // Created here and unregistered in onDestroy.
        knowledgeleaningLogic = new KnowledgeleaningLogic(this);
        knowlodgeState = new KnowlodgeState();
        // Back button: closes the right pane and shows the full top list again, and does nothing
        // while the top list is already shown. knowlodgeState and displayIndex are kept, so
        // reopening the item restores its level.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Player.playRaw(getActivity(), R.raw.ui_click_out);
                if (!displayTop) {
                    displayTop = true;
                    linearLayout.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.GONE);
                    topLevelKnowledgeAdapter.setHide(false);
                    topLevelKnowledgeAdapter.notifyDataSetChanged();
                }
            }
        });

        ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Player.playRaw(getActivity(), R.raw.ui_click_out);
                // State of the open top item; with none stored yet there is nothing to go back to.
                ItemInfo itemInfo = knowlodgeState.getChildInfo(result.get(indexTop).getKId());
                if (itemInfo == null) {
                    return;
                }
                int index = itemInfo.getPosition();
                // position is the level now shown; level 1 has no parent, so case 1 does nothing.
                switch (index) {
                    case 1:
                        break;
                    case 2:
                        // From level 2 back to level 1: the title bar is hidden, and the stored
                        // first-level list is shown with the row that was tapped, or fetched again
                        // as level 1 if missing.
                        linearLayoutTitle.setVisibility(View.GONE);
                        msline.setImageResource(R.color.transparent);
                        listViewThird.setVisibility(View.GONE);
                        listViewChild.setVisibility(View.VISIBLE);
                        //设置数据
                        ChildLevelKnowledge childLevelKnowledge = itemInfo.getFirstData();
                        if (childLevelKnowledge != null) {
                            int position = itemInfo.getFirstPosition();
                            List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledge.getResult();
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, position, KnowledgeLeaningFragment.this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                        } else {
                            knowledgeleaningLogic.getChildLevelKnowledge(result.get(indexTop).getKId(), 1);
                        }
                        // The level is recorded at once, even while a refetch is pending, and
                        // stored back under the top item's kId.
                        itemInfo.setPosition(1);
                        knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                        break;
                    case 3:
                        // From level 3 back to level 2, titled with the first-level name. Example:
                        // after tapping row 3 at level 1 and row 5 at level 2, this shows the
                        // stored level-2 list with 5 passed as its position.
                        linearLayoutTitle.setVisibility(View.VISIBLE);
                        msline.setImageResource(R.drawable.menu_sline);
                        listViewThird.setVisibility(View.GONE);
                        listViewChild.setVisibility(View.VISIBLE);
                        tvTitle.setText(itemInfo.getkNameFirst());
                        //设置数据
                        ChildLevelKnowledge childLevelKnowledgeSecond = itemInfo.getSecondData();
                        if (childLevelKnowledgeSecond != null) {
                            int position = itemInfo.getSecondPosition();
                            List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledgeSecond.getResult();
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, position, KnowledgeLeaningFragment.this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                        } else {
                            // A refetch needs both chosen kIds; it asks for the children of the
                            // first-level row as level 2.
                            if (!TextUtils.isEmpty(itemInfo.getkIdSecond()) && !TextUtils.isEmpty(itemInfo.getkIdFirst())) {
                                knowledgeleaningLogic.getChildLevelKnowledge(itemInfo.getkIdFirst(), 2);
                            }
                        }
                        itemInfo.setPosition(2);
                        knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister(knowledgeleaningLogic);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        InfoResult infoResult = null;
        // Replies are told apart by msg.what.
        switch (msg.what) {
            case R.id.onLoading:
                // The loading message starts the first request, for the top-level list.
                knowledgeleaningLogic.getTopLevelKnowledge();
                break;
            case R.id.getTopLevelKnowledge:
                if (checkResponse(msg)) {
                    onSuccess();
                    infoResult = (InfoResult) msg.obj;
                    TopLevelKnowledge topLevelKnowledge = (TopLevelKnowledge) infoResult.getExtraObj();
                    // With no payload the previous result, empty at first, is kept and the adapter
                    // is still built over it.
                    if (topLevelKnowledge != null) {
                        result = topLevelKnowledge.getResult();
                    }
                    topLevelKnowledgeAdapter = new TopLevelKnowledgeAdapter(getActivity(), result, R.layout.activity_toplevelknowledge_listview_item, this);
                    listView.setAdapter(topLevelKnowledgeAdapter);
                } else {
                    onFailure();
                }
                break;
            case R.id.getChildLevelKnowledge:
                // A failed child reply changes nothing on screen or in the stored state.
                if (checkResponse(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    ChildLevelKnowledge childLevelKnowledge = (ChildLevelKnowledge) infoResult.getExtraObj();
                    List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledge.getResult();
                    // Read as the level this list belongs to; it picks the case below and becomes
                    // the stored position.
                    int index = (int) infoResult.getOtherObj();
                    // The state is looked up under the top item selected when this reply arrives;
                    // a tap on another top item cancels the requests still pending for the last.
                    ItemInfo itemInfo = knowlodgeState.getChildInfo(result.get(indexTop).getKId());
                    // First reply for this top item: a fresh ItemInfo is made and saved at the
                    // end.
                    if (itemInfo == null) {
                        itemInfo = new ItemInfo();
                    }
                    itemInfo.setPosition(index);
                    switch (index) {
                        // Level 1: no title bar, the child list with no chosen row (-1), and the
                        // data saved as firstData.
                        case 1:
                            linearLayoutTitle.setVisibility(View.GONE);
                            msline.setImageResource(R.color.transparent);
                            listViewChild.setVisibility(View.VISIBLE);
                            listViewThird.setVisibility(View.GONE);
                            itemInfo.setFirstData(childLevelKnowledge);
                            //列表显示
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, -1, this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            break;
                        // Level 2: titled with the first-level name chosen earlier, data saved as
                        // secondData.
                        case 2:
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.GONE);
                            listViewChild.setVisibility(View.VISIBLE);
                            itemInfo.setSecondData(childLevelKnowledge);
                            tvTitle.setText(itemInfo.getkNameFirst());
                            //列表显示
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, -1, this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            break;
                        // Level 3 swaps to the expandable list, titled with the second-level name,
                        // data saved as thirdData.
                        case 3:
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.VISIBLE);
                            listViewChild.setVisibility(View.GONE);
                            tvTitle.setText(itemInfo.getkNameSecond());
                            itemInfo.setThirdData(childLevelKnowledge);
                            //列表显示
                            knowLedgeThridAdapter = new KnowLedgeThridAdapter(getActivity(), resultChild, this);
                            listViewThird.setAdapter(knowLedgeThridAdapter);
                            break;
                        default:
                    }
                    // Level-1 replies after a top tap come with kIdLeaf null and are not cached;
                    // replies for a tapped row are cached under that row's kId.
                    if (!TextUtils.isEmpty(kIdLeaf)) {
                        knowLedge.setChildLevelKnowledge(kIdLeaf, childLevelKnowledge);
                    }
                    // Saved only after the switch, so the position, data and names are stored
                    // together.
                    knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                }
                break;
            case R.id.getModuleStatistics:
                // Reply to the iv_third request. On success the analysis screen opens with mode 2
                // and the tapped entry's content, kId and name; otherwise the reply's description
                // is shown.
                hideProgress();
                infoResult = (InfoResult) msg.obj;
                if (checkResponse(msg)) {
                    String kContent = resultEntityChild.getKContent();
                    String kId = resultEntityChild.getKId();
                    String kName = resultEntityChild.getKName();
                    Bundle bundle = new Bundle();
                    bundle.putString("kContent", kContent);
                    bundle.putString("kId", kId);
                    bundle.putString("kName", kName);
                    ActivityKnowLedgeAnalysis.actionStart(getActivity(), 2, bundle);
                } else {
                    showToast(infoResult.getDesc());
                }
                break;

            case R.id.getModuleStatistics2:
                // Reply to the iv_third_right request. On success the question screen opens with
                // mode 6 and the entry's kId and name.
                hideProgress();
                infoResult = (InfoResult) msg.obj;
                if (checkResponse(msg)) {
                    //启动答题
                    Bundle bundle = new Bundle();
                    bundle.putString("kId", resultEntityChild.getKId());
                    bundle.putString("kName", resultEntityChild.getKName());
                    QuestionActivity.actionStart(getActivity(), 6, bundle);
                } else {
                    showToast(infoResult.getDesc());
                }
                break;
        }
    }

    @Override
    public void onOptClick(View view, Object object) {
        switch (view.getId()) {
            case R.id.rl_top:
                Player.playRaw(getActivity(), R.raw.ui_on);
                // Cleared so the first-level reply for this item is not cached under a row chosen
                // in another item.
                kIdLeaf = null;
                // object is the tapped item's index in result.
                indexTop = (int) object;
                String kid = result.get(indexTop).getKId();
                //保留最后的点击状态
                if (displayIndex == indexTop && displayTop == false) {
                } else {
                    // Reached unless the same item is tapped again while its pane is already open;
                    // in that case nothing changes.
                    knowledgeleaningLogic.cancelAll();
                    linearLayout.setVisibility(View.VISIBLE);
                    leftBtn.setVisibility(View.VISIBLE);
                    displayTop = false;
                    topLevelKnowledgeAdapter.setIndex(indexTop);
                    topLevelKnowledgeAdapter.notifyDataSetChanged();
                    displayIndex = indexTop;
                    topLevelKnowledgeAdapter.setHide(true);
                    topLevelKnowledgeAdapter.notifyDataSetChanged();

                    // No state yet means the item was never opened, so its children are fetched as
                    // level 1. Otherwise the stored level is rebuilt from stored data, and only a
                    // missing list is requested.
                    ItemInfo itemInfo = knowlodgeState.getChildInfo(kid);
                    if (itemInfo == null) {
                        knowledgeleaningLogic.getChildLevelKnowledge(kid, 1);
                    } else {
                        int index = itemInfo.getPosition();
                        switch (index) {
                            case 1:
                                linearLayoutTitle.setVisibility(View.GONE);
                                msline.setImageResource(R.color.transparent);
                                listViewThird.setVisibility(View.GONE);
                                listViewChild.setVisibility(View.VISIBLE);
                                //设置数据
                                ChildLevelKnowledge childLevelKnowledge = itemInfo.getFirstData();
                                if (childLevelKnowledge != null) {
                                    int position = itemInfo.getFirstPosition();
                                    List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledge.getResult();
                                    childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, position, KnowledgeLeaningFragment.this);
                                    listViewChild.setAdapter(childLevelKnowledgeAdapter);
                                } else {
                                    knowledgeleaningLogic.getChildLevelKnowledge(kid, 1);
                                }
                                break;
                            case 2:
                                linearLayoutTitle.setVisibility(View.VISIBLE);
                                msline.setImageResource(R.drawable.menu_sline);
                                listViewThird.setVisibility(View.GONE);
                                listViewChild.setVisibility(View.VISIBLE);
                                tvTitle.setText(itemInfo.getkNameFirst());
                                //设置数据
                                ChildLevelKnowledge childLevelKnowledgeSecond = itemInfo.getSecondData();
                                if (childLevelKnowledgeSecond != null) {
                                    int position = itemInfo.getSecondPosition();
                                    List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledgeSecond.getResult();
                                    childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, position, KnowledgeLeaningFragment.this);
                                    listViewChild.setAdapter(childLevelKnowledgeAdapter);
                                } else {
                                    if (!TextUtils.isEmpty(itemInfo.getkIdSecond()) && !TextUtils.isEmpty(itemInfo.getkIdFirst())) {
                                        knowledgeleaningLogic.getChildLevelKnowledge(itemInfo.getkIdFirst(), 2);
                                    }
                                }
                                break;
                            case 3:
                                linearLayoutTitle.setVisibility(View.VISIBLE);
                                msline.setImageResource(R.drawable.menu_sline);
                                listViewThird.setVisibility(View.VISIBLE);
                                listViewChild.setVisibility(View.GONE);
                                tvTitle.setText(itemInfo.getkNameSecond());
                                //设置数据
                                ChildLevelKnowledge childLevelKnowledgeThird = itemInfo.getThirdData();
                                if (childLevelKnowledgeThird != null) {
                                    List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledgeThird.getResult();
                                    knowLedgeThridAdapter = new KnowLedgeThridAdapter(getActivity(), resultChild, this);
                                    listViewThird.setAdapter(knowLedgeThridAdapter);
                                } else {
                                    // Level 3 refetches the children of the second-level row when
                                    // its kId is known.
                                    if (!TextUtils.isEmpty(itemInfo.getkIdSecond())) {
                                        knowledgeleaningLogic.getChildLevelKnowledge(itemInfo.getkIdSecond(), 3);
                                    }
                                }
                                break;
                            default:
                        }
                    }
                }
                break;
            case R.id.tv_top_txt_child://二级以上的层次的点击
                Player.playRaw(getActivity(), R.raw.ui_on);
                ItemClickInfo itemClickInfo = (ItemClickInfo) object;
                // Row index in the list; stored as the first or second position so going back can
                // pass it to the adapter again.
                int position = itemClickInfo.getPosition();
                // The open top item's ItemInfo; its position tells which level the tapped row
                // belongs to. Without one yet the tap does nothing.
                ItemInfo itemInfo = knowlodgeState.getChildInfo(result.get(indexTop).getKId());
                if (itemInfo == null) {
                    break;
                }
                // The tapped row's kId becomes kIdLeaf, so the reply to a request made here is
                // cached under it.
                kIdLeaf = itemClickInfo.getkId();
                String name = itemClickInfo.getkName();
                tvTitle.setText(name);

                // Stored level 1 means a first-level row was tapped and level 2 opens; level 2
                // opens level 3; any other level does nothing here.
                int index = itemInfo.getPosition();
                switch (index) {
                    case 1:
                        ChildLevelKnowledge childLevelKnowledge = knowLedge.getChildLevelKnowledge(kIdLeaf);
                        itemInfo.setFirstPosition(position);
                        itemInfo.setkIdFirst(kIdLeaf);
                        itemInfo.setkNameFirst(name);
                        // Not cached: the request goes out and the level-2 reply shows and stores
                        // the list. Cached: shown at once with no chosen row, and the position
                        // moves to 2 here. Example: tapping row 3 whose kId was opened before
                        // reads its list from knowLedge and makes no request.
                        if (childLevelKnowledge == null) {
                            knowledgeleaningLogic.getChildLevelKnowledge(kIdLeaf, 2);
                        } else {
                            itemInfo.setFirstPosition(position);
                            itemInfo.setkIdFirst(kIdLeaf);
                            itemInfo.setkNameFirst(name);
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.GONE);
                            listViewChild.setVisibility(View.VISIBLE);

                            //存储数据
                            itemInfo.setSecondData(childLevelKnowledge);
                            itemInfo.setSecondPosition(-1);
                            //列表数据展示
                            List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledge.getResult();
                            childLevelKnowledgeAdapter = new ChildLevelKnowledgeAdapter(getActivity(), resultChild, R.layout.activity_toplevelknowledge_child_listview_item, -1, this);
                            listViewChild.setAdapter(childLevelKnowledgeAdapter);
                            itemInfo.setPosition(2);
                            knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                        }
                        break;
                    case 2:
                        ChildLevelKnowledge childLevelKnowledgeSecond = knowLedge.getChildLevelKnowledge(kIdLeaf);
                        itemInfo.setSecondPosition(position);
                        itemInfo.setkIdSecond(kIdLeaf);
                        itemInfo.setkNameSecond(name);
                        // Same steps one level down: cached children open level 3 at once,
                        // otherwise the level-3 reply does it.
                        if (childLevelKnowledgeSecond == null) {
                            knowledgeleaningLogic.getChildLevelKnowledge(kIdLeaf, 3);
                        } else {
                            itemInfo.setkIdSecond(kIdLeaf);
                            itemInfo.setSecondPosition(position);
                            itemInfo.setkNameSecond(name);
                            linearLayoutTitle.setVisibility(View.VISIBLE);
                            msline.setImageResource(R.drawable.menu_sline);
                            listViewThird.setVisibility(View.VISIBLE);
                            listViewChild.setVisibility(View.GONE);

                            //存储数据
                            itemInfo.setThirdData(childLevelKnowledgeSecond);
                            //列表数据展示
                            List<ChildLevelKnowledge.ResultEntityChild> resultChild = childLevelKnowledgeSecond.getResult();
                            knowLedgeThridAdapter = new KnowLedgeThridAdapter(getActivity(), resultChild, this);
                            listViewThird.setAdapter(knowLedgeThridAdapter);
                            itemInfo.setPosition(3);
                            knowlodgeState.setChildInfo(result.get(indexTop).getKId(), itemInfo);
                        }
                        break;
                    default:
                }
                break;
            case R.id.iv_third://第四级
                Object object1 = (ChildLevelKnowledge.ResultEntityChild) object;
                resultEntityChild = (ChildLevelKnowledge.ResultEntityChild) object1;
                resultEntityChild.getKContent();
                String kId = resultEntityChild.getKId();
                // The progress dialog stays up until the matching statistics reply hides it.
                showProgress(getString(R.string.requesting));
                knowledgeleaningLogic.getModuleStatistics(kId);
                break;
            // Right-hand button on a level-3 entry: the entry is kept for the reply, which opens
            // the question screen.
            case R.id.iv_third_right:
                Object object2 = (ChildLevelKnowledge.ResultEntityChild) object;
                resultEntityChild = (ChildLevelKnowledge.ResultEntityChild) object2;
                showProgress(getString(R.string.requesting));
                knowledgeleaningLogic.getModuleStatistics2(resultEntityChild.getKId());
                break;
        }
    }

}
