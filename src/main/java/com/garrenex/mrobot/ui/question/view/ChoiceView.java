/*
 * Renders the options of one ChoiceQuestion as a vertical list of inflated rows, each row tagged
 * with its option id. setDataSource must run before any click, because refreshViewState and
 * onClick read choiceQuestion. refreshViewState restyles every row from myOptionId and actionFrom.
 * A row click stores the tag as myOptionId and refreshes with click effects. When the chosen
 * option is correct, a power icon flies from the tapped row toward powerView on an overlay in the
 * activity's decor view, and at the end of the flight the user's question power is added to the
 * activity's count.
 */
package com.garrenex.mrobot.ui.question.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.OptionInfo;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Player;
import com.garrenex.mrobot.util.ViewUtils;

/**
 * 选择题组件
 */
public class ChoiceView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private ViewGroup anim_mask_layout;
    /**
     * Option labels loaded from R.array.a_z and indexed by row position; a question with more
     * options than entries throws ArrayIndexOutOfBoundsException in refreshViewState.
     */
    String[] indexs;
    private ChoiceQuestion choiceQuestion;
    /**
     * Mode from QuestionActivity; exam mode lets the answer be changed freely, and the other modes
     * reveal right and wrong marks.
     */
    private int actionFrom;
    private View powerView;
    /**
     * Host activity, used for its window decor view (animation overlay) and its power count.
     */
    private QuestionActivity context;


    public ChoiceView(Context context) {
        this(context, null);
    }

    public ChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
        indexs = getResources().getStringArray(R.array.a_z);
    }

    public void setDataSource(ChoiceQuestion choiceQuestion, int actionFrom, View powerView,QuestionActivity context) {
        this.choiceQuestion = choiceQuestion;
        this.actionFrom = actionFrom;
        this.powerView = powerView;
        this.context=context;
        // Rows are appended in option order, so child i matches getOptions().get(i); the tag
        // stores the option id that onClick and refreshViewState compare with myOptionId.
        for (final OptionInfo optionInfo : choiceQuestion.getOptions()) {
            View view = inflater.inflate(R.layout.layout_choice_view, null);
            view.setTag(optionInfo.getOptionId());
            view.setOnClickListener(this);
            SimpleDraweeView contentPicView = (SimpleDraweeView) view.findViewById(R.id.content_pic_view);
            if (!TextUtils.isEmpty(optionInfo.getOptionPicUrl())) {
                // Only options with a picture get a preview listener on their image.
                contentPicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicturePreviewActivity.actionStart(getContext(), 1, optionInfo.getOptionPicUrl());
                    }
                });
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The 15 dp gap between rows is converted to pixels for the current density.
            layoutParams.topMargin = APKUtil.dip2px(getContext(), 15);
            addView(view, layoutParams);
        }
        // Initial pass without a click, so there is no sound or animation; v can be null here
        // because it is read only when isclick is true.
        refreshViewState(false,null);
        requestLayout();
    }

    /**
     * Every pass resets each row's label background and letter, then applies the mode rules. In
     * exam mode the chosen row is highlighted and all rows stay clickable. In the listed practice
     * modes, rows stay clickable until an answer exists. Otherwise right and wrong marks are shown
     * and row clicks are removed.
     */
    private void refreshViewState(final boolean isclick, final View v) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup childView = (ViewGroup) getChildAt(i);
            final TextView indexTxt = (TextView) childView.findViewById(R.id.index_txt);
            TextView contentTxt = (TextView) childView.findViewById(R.id.content_txt);
            SimpleDraweeView contentPicView = (SimpleDraweeView) childView.findViewById(R.id.content_pic_view);
            indexTxt.setBackgroundResource(R.drawable.choice_index_bg);
            indexTxt.setText(indexs[i]);
            // Relies on the child count equalling the option count, which setDataSource sets up
            // with one row per option.
            OptionInfo optionInfo = choiceQuestion.getOptions().get(i);
            if (!TextUtils.isEmpty(optionInfo.getOptionContent())) {
                contentTxt.setVisibility(VISIBLE);
                contentTxt.setText(optionInfo.getOptionContent());
            } else {
                contentTxt.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(optionInfo.getOptionPicUrl())) {
                contentPicView.setVisibility(VISIBLE);
                contentPicView.setImageURI(Uri.parse(APKUtil.UrlEncode(optionInfo.getOptionPicUrl())));
            } else {
                contentPicView.setVisibility(GONE);
            }


            if (actionFrom == QuestionActivity.ACTION_FROM_EXAM) {
                // A null or empty myOptionId matches no row, so nothing is highlighted.
                if (childView.getTag().toString().equals(choiceQuestion.getMyOptionId())) {
                    indexTxt.setEnabled(false);
                    contentTxt.setEnabled(false);
                    contentTxt.setTextColor(getResources().getColor(R.color.choice_color));
                    indexTxt.setBackgroundResource(R.drawable.choice_color_bg);
                } else {
                    indexTxt.setEnabled(true);
                    contentTxt.setEnabled(true);
                    contentTxt.setTextColor(getResources().getColor(R.color.black));
                }
                childView.setOnClickListener(this);
            } else {
                boolean showAnswerNeedChoose=false;
                // In these modes the answer is revealed only after the user has chosen; in other
                // non-exam modes it is revealed on first display.
                if (actionFrom == QuestionActivity.ACTION_FROM_SKILL || actionFrom == QuestionActivity.ACTION_FROM_QUESTION || actionFrom == QuestionActivity.ACTION_FROM_KNOWLEDGE || actionFrom == QuestionActivity.ACTION_FROM_QUESTION_INFO) {
                    showAnswerNeedChoose=true;
                }
                // 需要先作答且尚未作答时，选项可点击
                if (showAnswerNeedChoose && TextUtils.isEmpty(choiceQuestion.getMyOptionId())) {
                    indexTxt.setEnabled(true);
                    contentTxt.setEnabled(true);
                    childView.setOnClickListener(this);
                } else {
                    // Example: with A correct and B chosen, B gets the wrong mark and red text, A
                    // gets the green right mark, and both rows lose their click listener.
                    if (childView.getTag().toString().equals(choiceQuestion.getMyOptionId())) {
                        indexTxt.setEnabled(false);
                        contentTxt.setEnabled(false);
                        if (optionInfo.getIsAnswer() == 1) {
                            indexTxt.setBackgroundResource(R.drawable.choice_right_bg);
                            indexTxt.setText(getResources().getString(R.string.index_right));
                            // Sound, gleam and flight run only for a fresh tap, so re-showing an
                            // answered question is silent.
                            if (isclick) {
                                Player.playRaw(getContext(), R.raw.ui_yes);
                                ViewUtils.setGleamView(indexTxt, 1.4F);
                                int[] start_location = new int[2];//一个整型数组用来存储选项在窗口中的X、Y坐标
                                // v is the tapped row; its window coordinates give the icon's
                                // starting point.
                                v.getLocationInWindow(start_location);//获取选项在窗口中的坐标
                                // The flying icon is built with the application context and is
                                // hidden again when the animation ends.
                                buyImg= new ImageView(AppDroid.getInstance().getApplicationContext());
                                buyImg.setImageResource(R.drawable.power_no_text);//buyImg是动画的图片
                                setAnim( buyImg, start_location);
                            }
                        } else {//错误
                            indexTxt.setBackgroundResource(R.drawable.choice_wrong_bg);
                            contentTxt.setTextColor(getResources().getColor(R.color.c_ea4e51));
                            indexTxt.setText(getResources().getString(R.string.index_wrong));
                            if (isclick) {
                                Player.playRaw(getContext(), R.raw.ui_no);
                                ViewUtils.setGleamView(indexTxt, 1.2F);
                            }
                        }
                    } else {
                        if (optionInfo.getIsAnswer() == 1) {
                            indexTxt.setEnabled(false);
                            contentTxt.setEnabled(true);
                            contentTxt.setTextColor(getResources().getColor(R.color.c_1ccd41));
                            indexTxt.setTextColor(getResources().getColor(R.color.white));
                            indexTxt.setBackgroundResource(R.drawable.choice_right_bg);
                        } else {
                            indexTxt.setEnabled(true);
                            contentTxt.setEnabled(true);
                        }
                    }
                    childView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * @Description: 创建一个用于锁定动画层，覆盖视图根布局
     * @return: 动画层
     */
    private ViewGroup createAnimLayout() {
        // The overlay is a full-size, transparent LinearLayout added on top of the host window's
        // decor view, and each call adds a new one.
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
    /**
     * @Description: 设置视图在动画层中的初始位置
     * @param: vg       动画层所在的布局
     * @param: view     活动的移动视图
     * @param: location 图标初始位置的坐标
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {

        // Window coordinates become the left and top margins, placing the icon over the tapped row
        // inside the overlay.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    private ImageView buyImg;
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout=null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];
        powerView.getLocationInWindow(end_location);
        // Horizontal travel ends at x = 40 px whatever powerView's x is, and vertical travel ends
        // at powerView's y. Example: start (300, 900) with powerView at y 100 gives endX -260 and
        // endY -800.
        int endX =  0- start_location[0] + 40;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        // Linear horizontal motion combined with accelerating vertical motion makes the icon
        // follow a curved path over the shared 800 ms.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false keeps each child's own interpolator instead of one shared interpolator.
        AnimationSet set = new AnimationSet(false);
        // The set does not keep its end position; the icon is hidden at the end anyway.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                Player.playRaw(getContext(), R.raw.nengliangkuai);
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                try {
                    // Adds the user's question power to the activity's count; any exception is
                    // printed and ignored so the animation callback does not crash.
                    int powerNum=context.getPowerNuM();
                    int questionPower = AppDroid.getInstance().getUserInfo().getQuestionPower();
                    powerNum=powerNum+questionPower;
                    context.setPowerNum(powerNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The row tag holds the option id; it becomes the recorded answer and the rows are redrawn
        // with click effects.
        String myOptionId = v.getTag().toString();
        choiceQuestion.setMyOptionId(myOptionId);
        refreshViewState(true,v);
    }
}
