/*
 * Shows the members of one class in a swipe-enabled list and lets a swipe action remove a student.
 * setClassId supplies the class id and name before init runs. init then requests the member list
 * through MyLogic, and the result arrives later in onResponse under getclassmember, where the list
 * and adapter are built. A swipe delete stores the chosen student id in stuId and calls
 * deleteClassStu; the deleteclassstu reply drops matching entries from the same list and refreshes
 * the adapter.
 */
package com.garrenex.mrobot.ui.my.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.logic.my.logic.MyLogic;
import com.garrenex.mrobot.logic.my.model.ClassMemberInfo;
import com.garrenex.mrobot.ui.my.adapter.ClassMemberAdapter;
import com.garrenex.mrobot.util.APKUtil;

import java.util.List;

public class ClassMemberFragment extends BasicFragment {

    private String classId;
    private String className;
    /**
     * Student id of the latest swipe delete, kept between the request and its reply so onResponse
     * knows which rows to drop; a second delete before the first reply overwrites it.
     */
    private String stuId;

    private MyLogic myLogic;

    @ViewInject(R.id.class_member_list)
    private SwipeMenuListView hdListView;

    @ViewInject(R.id.title_txt_second)
    private TextView titleTxtS;

    private ClassMemberAdapter memberAdapter;
    /**
     * The same list object the adapter was built with; the delete reply edits it in place and
     * hands it back to the adapter.
     */
    private List<ClassMemberInfo> memberInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflate(inflater, container, R.layout.fragment_class_member, this);
    }

    /**
     * Must be called before init runs, since init shows className in the subtitle and sends
     * classId in the member request.
     */
    public void setClassId(String classId, String className) {

        this.classId = classId;
        this.className = className;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        setTitleBar(true, getString(R.string.class_member_title), false);

        myLogic = new MyLogic(this);

        titleTxtS.setText(className);

        leftBtn.setBackgroundResource(R.drawable.back_bg);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });

        showProgress(getString(R.string.loading_text));

        // The request is asynchronous: the list stays empty until onResponse receives
        // getclassmember, and the progress dialog shown above is hidden there.
        myLogic.getClassMember(classId);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "remove" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                openItem.setWidth(APKUtil.dip2px(getActivity(), 60));
                // set item title
                openItem.setTitle(getString(R.string.now_remove));
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        hdListView.setMenuCreator(creator);
        // step 2. listener item click event
        hdListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the remove button; the default branch
                // covers any other index.
                switch (index) {
                    case 0:

                        showProgress(getString(R.string.now_remove_stu));

                        stuId = ((ClassMemberInfo) memberAdapter.getItem(position)).getStudentId();

                        myLogic.deleteClassStu(classId, stuId);
                        break;

                    default:
                        break;
                }

                // Returning false lets the swipe list close the opened menu after the click.
                return false;
            }
        });

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.getclassmember:

                hideProgress();

                if (checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;

                    // The logic layer returns the members as the result's extra object; the cast
                    // assumes a List of ClassMemberInfo.
                    memberInfoList = (List<ClassMemberInfo>) infoResult.getExtraObj();

                    // A new adapter is built on every successful load, replacing any earlier one.
                    memberAdapter = new ClassMemberAdapter(getActivity(), memberInfoList, R.layout.fragment_class_member_item);

                    hdListView.setAdapter(memberAdapter);
                }

                break;

            case R.id.deleteclassstu:

                hideProgress();
                if (checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;

                    showToast(infoResult.getDesc());

                    // Walks the list by index and removes entries whose student id equals stuId,
                    // then gives the edited list back to the adapter as its data source.
                    for (int i = 0; i < memberInfoList.size(); i++) {

                        if (memberInfoList.get(i).getStudentId().equals(stuId)) {
                            memberInfoList.remove(i);
                        }
                    }

                    memberAdapter.setDataSource(memberInfoList);
                    memberAdapter.notifyDataSetChanged();
                }

                break;
        }
    }
}
