/*
 * Renders one two-option question with an optional fill-in part inside the QuestionActivity pager,
 * and records which option the learner picks. init pulls the question at the "index" argument from
 * the host activity, restores the option colours and texts from the stored pick, and then shapes
 * the title, picture, content and analysis views according to the activity's actionFrom value. In
 * exam mode a pick only highlights the option; in other modes it is graded against isRight, both
 * options lock and a sound plays. A correct A pick flies a power icon to the activity's power view
 * and adds the user's question power to its total. A drag handle resizes the scroll area, and
 * title segments link to sibling pages.
 */
package com.garrenex.mrobot.ui.question.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.FillEtcView;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;

/**
 * Must be attached to a QuestionActivity and created with an "index" argument; onAttach has to run
 * before init, since init and every listener read questionActivity and powerView.
 */
public class EtcQuestionFragment extends BasicFragment {
    /**
     * Host activity; it supplies the question list, the actionFrom mode, page selection and the
     * power counter.
     */
    private QuestionActivity questionActivity;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.title_pic_image)
    private SimpleDraweeView titlePicImg;
    @ViewInject(R.id.master_btn)
    private Button masterBtn;
    @ViewInject(R.id.content_txt)
    private TextView cotentTxt;
    @ViewInject(R.id.a_index_text)
    private TextView aOption;
    @ViewInject(R.id.b_index_text)
    private TextView bOption;
    @ViewInject(R.id.analysis_txt)
    private TextView analysisTxt;
    /**
     * Question body with newlines turned into breaks, decoded and stripped of HTML to plain text;
     * addClickablePart also searches the title for this text to colour it.
     */
    String contentTxt;
    String answerAnalysis;
    /**
     * 0 means option B is the correct one and any other value means option A is, as the yes and no
     * sounds in the click handlers show.
     */
    private int isRight;
    private EtcInfo etcInfo;
    private EtcQuestion etcQuestion;
    @ViewInject(R.id.fill_lay)
    private FillEtcView fillLay;
    @ViewInject(R.id.play_video_lay)
    private View playView;
    @ViewInject(R.id.scroll_lay)
    private ScrollView scrollView;
    @ViewInject(R.id.choice_listen)
    private View choseView;
    @ViewInject(R.id.chose_bg)
    private View bgView;
    @ViewInject(R.id.show_bg_img)
    private ImageView showImg;
    private String videoId;
    private String sName;
    private String videoUrl;
    private String videoImg;
    @ViewInject(R.id.answer_analysis_lay)
    private LinearLayout answerAnalysisLay;
    /**
     * Full-window overlay made by createAnimLayout; setAnim replaces it with a new one on every
     * correct A pick.
     */
    private ViewGroup anim_mask_layout;// 动画层
    private ImageView buyImg;// 运动的能量图标
    private View powerView;// power的view
    /**
     * Position of this question in the activity's list, also the base page for title-link
     * navigation.
     */
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_etc_question,
                this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host activity; the power view is
        // fetched here so setAnim and the fill view can target it later.
        questionActivity = ((QuestionActivity) activity);
        powerView = questionActivity.getPowerView();
    }

    @Override
    protected void init(View v) {
        super.init(v);
        index = getArguments().getInt("index");
        // The result is cast to EtcQuestion and its inner question to EtcInfo, so the activity
        // must hold these types at this index.
        etcQuestion = (EtcQuestion) questionActivity.getQuestion(index);
        // Both options are reset to the unanswered look first, because the branches below change
        // only part of it.
        aOption.setText(R.string.a_string);
        bOption.setText(R.string.b_string);
        aOption.setEnabled(true);
        bOption.setEnabled(true);
        aOption.setBackgroundResource(R.drawable.choice_index_bg);
        bOption.setBackgroundResource(R.drawable.choice_index_bg);
        fillLay.setVisibility(View.GONE);
        BaseQuestion question = etcQuestion.getQuestion();
        etcInfo = (EtcInfo) question;
        // Newlines become <br> before parsing, since HTML parsing would otherwise collapse them
        // into spaces.
        contentTxt = Html.fromHtml(
                APKUtil.decodeString(etcInfo.getqContent().replace("\n", "<br>"))).toString();
        answerAnalysis = (etcInfo.getAnswerAnalysis());
        isRight = etcInfo.getIsRight();
        //填空题
        ViewUtils.inject(this, fillLay);

        // Restores the stored pick: 1 means A was chosen and 0 means B, the values the click
        // handlers write. Exam mode shows only the selection highlight; other modes lock and paint
        // the graded result, e.g. stored 1 with isRight 0 shows A red with the wrong label, B
        // green and the fill-in part open.
        if (etcInfo.getMyChoise() == 0) {
            if (questionActivity.actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
                aOption.setBackgroundResource(R.drawable.choice_index_bg);
                bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                fillLay.setVisibility(View.VISIBLE);
            } else {
                aOption.setEnabled(false);
                bOption.setEnabled(false);
                if (isRight == 0) {
                    aOption.setBackgroundResource(R.drawable.choice_index_bg);
                    bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                    aOption.setText(R.string.a_string);
                    bOption.setText(R.string.index_right);
                    fillLay.setVisibility(View.VISIBLE);
                } else {
                    aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                    bOption.setBackgroundResource(R.drawable.etc_choice_red_bg);
                    aOption.setText(R.string.a_string);
                    bOption.setText(R.string.index_wrong);
                }
            }
            etcInfo.setMyChoise(0);
        } else if (etcInfo.getMyChoise() == 1) {
            if (questionActivity.actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
                aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                bOption.setBackgroundResource(R.drawable.choice_index_bg);
                fillLay.setVisibility(View.GONE);
            } else {
                aOption.setEnabled(false);
                bOption.setEnabled(false);
                if (isRight == 0) {
                    aOption.setBackgroundResource(R.drawable.etc_choice_red_bg);
                    bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                    aOption.setText(R.string.index_wrong);
                    bOption.setText(getString(R.string.b_string));
                    fillLay.setVisibility(View.VISIBLE);
                    fillLay.refreshViewState(false, true);
                } else {
                    aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                    bOption.setBackgroundResource(R.drawable.choice_index_bg);
                    aOption.setText(R.string.index_right);
                    bOption.setText(getString(R.string.b_string));
                }
            }
        }
        // Posting queues the data hand-over on the view's message queue, so it runs after init
        // returns rather than during it.
        fillLay.post(new Runnable() {
            @Override
            public void run() {
                fillLay.setDataSource(etcInfo, questionActivity.actionFrom, powerView, questionActivity);
            }
        });
        // LinkMovementMethod is what lets the ClickableSpans from addClickablePart receive taps,
        // and the transparent highlight hides the flash on tap.
        if (!TextUtils.isEmpty(etcQuestion.getqTitle())) {
            titleTxt.setMovementMethod(LinkMovementMethod.getInstance());
            titleTxt.setTextColor(getResources().getColor(R.color.white));
            titleTxt.setText(addClickablePart(Html.fromHtml(APKUtil.decodeString(etcQuestion.getqTitle().replace("\n", "<br>"))).toString()), TextView.BufferType.SPANNABLE);
            titleTxt.setHighlightColor(Color.TRANSPARENT);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        // The URL is URL-encoded both for loading the image and for the full-screen preview opened
        // on tap.
        final String qTitleUrl = etcQuestion.getqTitlePicUrl();
        if (!TextUtils.isEmpty(qTitleUrl)) {
            titlePicImg.setImageURI(Uri.parse(APKUtil.UrlEncode(qTitleUrl)));
            titlePicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicturePreviewActivity.actionStart(getActivity(), 1, APKUtil.UrlEncode(qTitleUrl));
                }
            });
        } else {
            titlePicImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentTxt)) {
            // Each fromHtml pass turns one level of entity escaping into characters, so parsing
            // the stored plain text twice more lets markup that arrived doubly escaped render as
            // styling instead of literal tags.
            cotentTxt.setText(Html.fromHtml(
                    Html.fromHtml(contentTxt).toString()));
        } else {
            cotentTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(answerAnalysis)) {
            analysisTxt.setText(Html.fromHtml(answerAnalysis).toString());
        }
        // Panel visibility by mode: values 0, 1, 3 and 8 hide analysis, master button and video
        // entry; 2 and 5 show only the analysis; 4 shows it and repaints locked, graded options
        // from getMyOptionId instead of the pick restored above; other values keep the layout
        // defaults.
        switch (questionActivity.actionFrom) {
            case 0:
            case 1:
            case 3:
            case 8:
                answerAnalysisLay.setVisibility(View.GONE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                break;
            case 2:
            case 5:
                answerAnalysisLay.setVisibility(View.VISIBLE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                break;
            case 4:
                answerAnalysisLay.setVisibility(View.VISIBLE);
                masterBtn.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                aOption.setEnabled(false);
                bOption.setEnabled(false);
                if (etcInfo.getMyOptionId() == 0) {
                    if (isRight == 0) {
                        aOption.setBackgroundResource(R.drawable.choice_index_bg);
                        bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        aOption.setText(R.string.a_string);
                        bOption.setText(R.string.index_right);
                        fillLay.setVisibility(View.VISIBLE);
                    } else {
                        aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        bOption.setBackgroundResource(R.drawable.etc_choice_red_bg);
                        aOption.setText(R.string.a_string);
                        bOption.setText(R.string.index_wrong);
                    }
                } else if (etcInfo.getMyOptionId() == 1) {
                    if (isRight == 0) {
                        aOption.setBackgroundResource(R.drawable.etc_choice_red_bg);
                        bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        aOption.setText(R.string.index_wrong);
                        bOption.setText(getString(R.string.b_string));
                        fillLay.setVisibility(View.VISIBLE);
                        fillLay.refreshViewState(false, true);
                    } else {
                        aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        bOption.setBackgroundResource(R.drawable.choice_index_bg);
                        aOption.setText(R.string.index_right);
                        bOption.setText(getString(R.string.b_string));
                    }
                }
                break;
        }
        // Drag handle for the split between the question text and the choice area; returning true
        // consumes the whole gesture so MOVE events keep arriving here.
        showImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowManager manager = getActivity()
                        .getWindowManager();
                manager.getDefaultDisplay().getHeight();
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                int raw_Y = (int) event.getRawY();
                int abg;
                int abs;
                int st;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // abg is the space left between the handle's bottom and the screen's
                        // bottom; st is how far the touch lies below a 45dp band under the status
                        // bar.
                        abg = manager.getDefaultDisplay().getHeight() - raw_Y - showImg.getHeight();
                        abs = raw_Y - APKUtil.dip2px(getActivity(), 45);
                        st = abs - statusBarHeight;
                        // A move is applied only while the handle stays fully on screen and sits
                        // more than 100dp below that band; otherwise both sizes stay as they were.
                        if (abg >= 0 && st > APKUtil.dip2px(getActivity(), 100)) {
                            // The background strip below the handle takes exactly the free space
                            // abg.
                            bgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, manager.getDefaultDisplay().getHeight() - raw_Y - showImg.getHeight()));
                            // The screen and handle heights cancel, leaving raw_Y minus 140dp;
                            // e.g. at density 3 and raw_Y 1000 the scroll area becomes 1000 - 420
                            // = 580px.
                            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, manager.getDefaultDisplay().getHeight() - showImg.getHeight() - (manager.getDefaultDisplay().getHeight() - raw_Y - showImg.getHeight()) - APKUtil.dip2px(getActivity(), 140)));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                choseView.invalidate();
                return true;
            }
        });
        // Option A pick, always stored as 1. Exam mode just marks A and hides the fill-in part;
        // otherwise both options lock and A is graded: with isRight 0 A shows red and B green with
        // the fill-in part opened, else A shows green and the power icon flies from A.
        aOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionActivity.actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
                    aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                    bOption.setBackgroundResource(R.drawable.choice_index_bg);
                    fillLay.setVisibility(View.GONE);
                } else {
                    aOption.setEnabled(false);
                    bOption.setEnabled(false);
                    if (isRight == 0) {
                        Player.playRaw(getActivity(), R.raw.ui_no);
                        aOption.setBackgroundResource(R.drawable.etc_choice_red_bg);
                        bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        aOption.setText(R.string.index_wrong);
                        bOption.setText(getString(R.string.b_string));
                        fillLay.setVisibility(View.VISIBLE);
                        fillLay.refreshViewState(false, true);
                    } else {
                        Player.playRaw(getActivity(), R.raw.ui_yes);
                        aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        bOption.setBackgroundResource(R.drawable.choice_index_bg);
                        aOption.setText(R.string.index_right);
                        bOption.setText(getString(R.string.b_string));
                        // A's window coordinates become the icon's starting margins in the overlay
                        // layer.
                        int[] start_location = new int[2];
                        aOption.getLocationInWindow(start_location);// 获取点击选项的位置
                        buyImg = new ImageView(AppDroid.getInstance().getApplicationContext());// buyImg是动画的图片
                        buyImg.setImageResource(R.drawable.power_no_text);// 设置buyImg的图片
                        setAnim(buyImg, start_location);// 开始执行动画
                    }
                }
                etcInfo.setMyChoise(1);
            }
        });
        // Option B pick, stored as 0; when graded, isRight 0 makes B correct and opens the fill-in
        // part, and a correct B gets no icon flight.
        bOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionActivity.actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
                    aOption.setBackgroundResource(R.drawable.choice_index_bg);
                    bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                    fillLay.setVisibility(View.VISIBLE);
                } else {
                    aOption.setEnabled(false);
                    bOption.setEnabled(false);
                    if (isRight == 0) {
                        Player.playRaw(getActivity(), R.raw.ui_yes);
                        aOption.setBackgroundResource(R.drawable.choice_index_bg);
                        bOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        aOption.setText(R.string.a_string);
                        bOption.setText(R.string.index_right);
                        fillLay.setVisibility(View.VISIBLE);
                    } else {
                        Player.playRaw(getActivity(), R.raw.ui_no);
                        aOption.setBackgroundResource(R.drawable.etc_choice_green_bg);
                        bOption.setBackgroundResource(R.drawable.etc_choice_red_bg);
                        aOption.setText(R.string.a_string);
                        bOption.setText(R.string.index_wrong);
                    }
                }
                etcInfo.setMyChoise(0);
            }
        });
    }

    /**
     * Splits str on literal '|' characters (the brackets make the regex a character class) and
     * joins the pieces back without separators, e.g. "Q1|Q2|Q3" shows "Q1Q2Q3". Each piece becomes
     * a white link unless the mode is ACTION_FROM_MONTH_WRONG, and the question content is
     * coloured where it occurs. Positions come from indexOf, so a repeated piece gets its span at
     * the first occurrence.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String likeIndex[] = str.split("[|]");
        for (int i = 0; i < likeIndex.length; i++) {
            ssb.append(likeIndex[i]);
        }
        if (likeIndex.length > 0) {
            for (int i = 0; i < likeIndex.length; i++) {
                String name = likeIndex[i];
                int start = ssb.toString().indexOf(name);
                // Position of the question content inside the joined title, used for the colour
                // span below.
                int startColor = ssb.toString().indexOf(contentTxt);
                final int finalI = i;
                if (questionActivity.actionFrom != QuestionActivity.ACTION_FROM_MONTH_WRONG) {
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(final View widget) {
                            // refreshView runs on the current page first. Pieces map to
                            // consecutive pages with this question's own piece at getOrderIndex,
                            // and all three branches come to index + (i - orderIndex), e.g. index
                            // 5, order index 1 and piece 3 open page 7.
                            questionActivity.refreshView(index);
                            if (finalI == etcInfo.getOrderIndex()) {
                                questionActivity.selectViewPage(index);
                            } else if (finalI > etcInfo.getOrderIndex()) {
                                questionActivity.selectViewPage(index + (finalI - etcInfo.getOrderIndex()));
                            } else if (finalI < etcInfo.getOrderIndex()) {
                                questionActivity.selectViewPage(index - (etcInfo.getOrderIndex() - finalI));
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.WHITE);
                            ds.setUnderlineText(false);
                        }
                    }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.etc_title_color))
                        , startColor, startColor + contentTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    @OnClick({2131493292, 2131493293})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.play_video_lay:
                BaseQuestion question = etcQuestion.getQuestion();
                EtcInfo etcInfo = (EtcInfo) question;
                // The same video analysis value is passed as both the video id and the URL, with
                // name and cover image null; nothing starts when it is empty.
                String answerVideoAnalysis = etcInfo.getAnswerVideoAnalysis();
                String videoUrl = etcInfo.getAnswerVideoAnalysis();
                if (!TextUtils.isEmpty(answerVideoAnalysis)) {
                    videoId = answerVideoAnalysis;
                    sName = null;
                    this.videoUrl = videoUrl;
                    videoImg = null;
                    MediaPlayActivity.actionStart(getActivity(), videoId, sName,
                            videoUrl, videoImg);
                }
                break;
        }
    }

    /**
     * @return 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Transparent full-size layer added to the window's decor view so the flying icon draws
        // above the fragment's whole layout; each call adds another layer.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 设置view在动画层中的位置
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // Turns the window coordinates into left and top margins, which places the view inside the
        // overlay; it returns the same view it was given.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Flies v from start_location toward the power view in 800ms: X moves linearly and Y
     * accelerates, which bends the path into a curve. E.g. a start of (600, 900) with the power
     * view at y 100 gives endX -560 and endY -800.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画图片添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];// 这是用来存储控件的坐标的
        powerView.getLocationInWindow(end_location);// 控件的坐标
        // Offsets are relative to the start, so -start_x + 40 lands the icon 40px from the
        // window's left edge wherever A is.
        int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
        // Only the vertical offset targets the power view; its x position is not used.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // false lets each child keep its own interpolator; the set's duration below applies to
        // both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The energy sound plays as the flight begins, separate from the yes sound already
                // played on the click.
                Player.playRaw(getActivity(), R.raw.nengliangkuai);
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The reward is credited only when the flight ends: the activity's power count
                // grows by the user's question power, e.g. 10 plus 2 gives 12.
                v.setVisibility(View.GONE);
                int poverNum = questionActivity.getPowerNuM();
                poverNum += AppDroid.getInstance().getUserInfo().getQuestionPower();
                questionActivity.setPowerNum(poverNum);
            }
        });
    }
}
