/*
 * Shows the user's week-by-week learning plan as pages of a ViewPager, with a page counter, a
 * circular progress bar and a weeks-remaining line, plus a sign-in button and a background-music
 * switch. Loading starts when onResponse receives R.id.onLoading, which asks LearningLogic for
 * either the default plan or the plan chosen through setMyPlan. The reply comes back into
 * onResponse as R.id.learningprogress and fills the pager. Swipes and the two arrow images both go
 * through the pager's page listener into refreshView, which updates the labels. Signing in goes
 * from the dialog built in createPromptDialogPlay to LearningLogic.sign and returns as R.id.sign.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.learningprogress.logic.LearningLogic;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.LearningProgress;
import com.garrenex.mrobot.logic.media.MediaService;
import com.garrenex.mrobot.ui.learningplan.adapter.LeaningPlanFragmentAdapter;
import com.garrenex.mrobot.ui.view.CircularProgressBar;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.Player;
import com.garrenex.mrobot.util.SPDBHelper;

import java.util.List;

public class LearningPlanFragment extends BasicFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_learning_plan, this);
    }

    /**
     * Created in init and used both to request the plan and to send sign-in; its results are
     * handled in onResponse under R.id.learningprogress and R.id.sign.
     */
    private LearningLogic learningLogic;
    @ViewInject(R.id.title_left_btn)
    private Button leftBtn;
    @ViewInject(R.id.left_img)
    private ImageView leftImg;
    @ViewInject(R.id.right_img)
    private ImageView rightImg;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.title_right_btn)
    private Button rightBtn;
    @ViewInject(R.id.title_page)
    private TextView pageText;
    @ViewInject(R.id.title_totalpage)
    private TextView totalPageText;
    @ViewInject(R.id.circularProgressBar)
    private CircularProgressBar cprogress;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.iv_bg)
    private ImageView iv_bg;
    @ViewInject(R.id.rouImg)
    private ImageView rouImg;

    @ViewInject(R.id.btn_mSwitch)
    private Button btnMSwitch;

    @ViewInject(R.id.learning_end_week)
    private TextView endWeek;

    /**
     * Set by onClick: true after a tap on iv_bg, false after a tap on rouImg.
     */
    private boolean isbg = false;

    /**
     * Mirrors the persisted "musicOpened" preference; init loads it with true as the default, and
     * the switch flips it and saves it.
     */
    private boolean mOpened = true;

    private String mCameraPath;

    private int mIndex;

    private List<LearningProgress> progresses;

    /**
     * -1 (the default) and 1 both load the default plan; any other value loads the plan for
     * classId.
     */
    private int myPlanSelect = -1;
    private String classId;
    /**
     * Index of the page flagged as the current week; it stays 0 if the first load flags no week,
     * and keeps its old value on a later load that flags none.
     */
    private int thisWeekIndex;

    /**
     * 设置要获取的学习计划
     * @param select -1 或 1 获取默认学习计划，其他值按 classId 获取所选计划
     * @param classId 课程id，非默认计划时使用
     */
    public void setMyPlan(int select, String classId) {
        // Both values are read only when R.id.onLoading arrives, so a call made after that takes
        // effect on the next load.
        this.myPlanSelect = select;
        this.classId = classId;
    }

    @Override
    protected void init(View v) {
        super.init(v);
        leftBtn.setVisibility(View.INVISIBLE);
        titleTxt.setText(getString(R.string.my_learning_progress));
        // isSign 0 shows the sign-in button and 1 hides it; any other value leaves the layout's
        // own visibility.
        if (AppDroid.getInstance().getUserInfo().getIsSign() == 0)
            rightBtn.setVisibility(View.VISIBLE);
        else if (AppDroid.getInstance().getUserInfo().getIsSign() == 1)
            rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-in variant of the prompt dialog.
                createPromptDialogPlay(1);
            }
        });

        learningLogic = new LearningLogic(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Each page change, whether swiped or set by the arrow images, plays the turn sound
            // and refreshes the counter and progress bar.
            public void onPageSelected(int arg0) {
                Player.playRaw(getActivity(), R.raw.ui_week_turn);
                refreshView(arg0);
            }
        });

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page instead of asking for a negative index.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a plan has loaded, because progresses is null before then.
                if (progresses != null && viewPager.getCurrentItem() < progresses.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        //获取音乐开关默认值
        SPDBHelper spdbHelper = new SPDBHelper();
        mOpened = spdbHelper.getBoolean("musicOpened", true);
        if (mOpened)
            btnMSwitch.setBackgroundResource(R.drawable.open);
        else
            btnMSwitch.setBackgroundResource(R.drawable.close);
        btnMSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flips the state, saves it under the same key init reads, then resumes or pauses
                // the background music to match.
                mOpened = !mOpened;
                SPDBHelper spdbHelper = new SPDBHelper();
                spdbHelper.putBoolean("musicOpened", mOpened);
                if (mOpened) {
                    btnMSwitch.setBackgroundResource(R.drawable.open);
                    MediaService.actionResume(getActivity());
                } else {
                    btnMSwitch.setBackgroundResource(R.drawable.close);
                    MediaService.actionPause(getActivity());
                }
            }
        });
    }

    /*
    Summary:创建对话框(签到与首次提示)
    Parameters:int 类型 0为首次登录提示 1为签到
    */

    private void createPromptDialogPlay(int from) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 获取窗口的宽度
        // 80% of the display width, e.g. a 1080 px wide display gives an 864 px wide dialog.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        // from 0 is the first-login hint and from 1 the sign-in confirmation; any other value
        // leaves the shown dialog with no content set here.
        if (from == 0) {
            window.setContentView(R.layout.dialog_learning_hint);
            TextView hintText = (TextView) window.findViewById(R.id.text_hint);
            hintText.setText(AppDroid.getInstance().getUserInfo().getFirstLoginPower());
            Button button = (Button) window.findViewById(R.id.submit_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else if (from == 1) {
            window.setContentView(R.layout.dialog_learning_sign);
            TextView hintText = (TextView) window.findViewById(R.id.text_hint);
            Button signBtn = (Button) window.findViewById(R.id.sign_btn);
            Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
            // The message is three string resources joined around the user's day count and sign-in
            // power value.
            hintText.setText(getString(R.string.qindao_1) +
                    AppDroid.getInstance().getUserInfo().getDays() +
                    getString(R.string.qiandao_2) +
                    AppDroid.getInstance().getUserInfo().getSignInPower() +
                    getString(R.string.qiandao_3));

            signBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress indicator shown here is hidden in onResponse when the R.id.sign
                    // reply arrives, whether or not the sign-in succeeded.
                    alertDialog.dismiss();
                    showProgress(getString(R.string.now_sign));
                    learningLogic.sign(AppDroid.getInstance().getUserInfo().getShortProvince());
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }


    /**
     * Needs progresses to be loaded; it is reached only from onPageSelected, after an adapter
     * built from that list is set. index is zero-based, so with 10 weeks and index 2 it shows "3",
     * "of 10 weeks" and progress 3 of 10.
     */
    private void refreshView(int index) {
        pageText.setText(String.valueOf(index + 1));
        totalPageText.setText("of " + progresses.size() + " weeks");
        cprogress.setProgress(progresses.size(), (index + 1));
    }


    @Override
    @OnClick({R.id.iv_bg, R.id.rouImg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
            case R.id.rouImg:
                isbg = v.getId() == R.id.iv_bg;
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until the first successful R.id.learningprogress reply; the list is the same
     * one passed to the pager adapter.
     */
    public List<LearningProgress> getLearningProgresses() {
        return progresses;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.onLoading:
                if (myPlanSelect == -1 || myPlanSelect == 1)
                    learningLogic.getLearningProgress();
                else
                    learningLogic.getSelectLearningProgress(classId);
                break;
            case R.id.learningprogress:
                if (checkResponse(msg)) {
                    onSuccess();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // The reply's extra object is taken to be the list of weeks, through an
                    // unchecked cast.
                    progresses = (List<LearningProgress>) infoResult.getExtraObj();
                    LeaningPlanFragmentAdapter planFragmentAdapter =
                            new LeaningPlanFragmentAdapter(getActivity().getSupportFragmentManager(), progresses);
                    viewPager.setAdapter(planFragmentAdapter);
                    // The loop does not stop at a match, so if several weeks have getThisWeek() ==
                    // 1 the last one wins.
                    for (int i = 0; i < progresses.size(); i++) {
                        if (progresses.get(i).getThisWeek() == 1) {
                            thisWeekIndex = i;
                        }
                    }
                    // Published in a static field so code outside this fragment can read the
                    // current week index.
                    Constants.thisWeekIndex = thisWeekIndex;

                    cprogress.setProgress(progresses.size(), (thisWeekIndex + 1));
                    viewPager.setCurrentItem(thisWeekIndex);
                    pageText.setText(String.valueOf(thisWeekIndex + 1));
                    totalPageText.setText("of " + progresses.size() + " weeks");
                    // Weeks left after this one: with 12 weeks and thisWeekIndex 4 the format gets
                    // 12 - 5 = 7. The formatted string is then parsed as HTML.
                    endWeek.setText(Html.fromHtml(String.format(getString(R.string.end_week), progresses.size() - (thisWeekIndex + 1))));
                } else {
                    onFailure();
                }
                // Checked after both success and failure, so the first-login hint appears on every
                // plan reply while getFirstLoginPower() is non-empty.
                if (!TextUtils.isEmpty(AppDroid.getInstance().getUserInfo().getFirstLoginPower())) {
                    createPromptDialogPlay(0);
                }
                break;
            case R.id.sign:
                hideProgress();
                if (checkResponse(msg)) {
                    // On success the power total is raised locally by the sign-in reward and the
                    // button hidden; on failure the button stays visible so the user can sign in
                    // again.
                    AppDroid.getInstance().getUserInfo().setPower(AppDroid.getInstance().getUserInfo().getPower() +
                            AppDroid.getInstance().getUserInfo().getSignInPower());
                    rightBtn.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
