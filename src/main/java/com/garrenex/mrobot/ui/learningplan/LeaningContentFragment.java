/*
 * Shows one week's learning entries inside MainTabActivity. It reads its week index from the
 * arguments and that week's progress record from the host, and hides the book and training
 * sections whose flags are 0. Two entries open teaching content directly. Six others first record
 * a choseTag and request progress statistics. The getprogressstatistics reply uses choseTag to
 * decide where to go: tags 1 to 4 open a screen at once, while 5 and 6 send a second request whose
 * reply opens a screen only when its list is non-empty.
 */
package com.garrenex.mrobot.ui.learningplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.BasicFragment;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.logic.ImportantAnalysiLogic;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.model.ImportantAnalysiInfo;
import com.garrenex.mrobot.logic.learningplan.learningprogress.logic.LearningLogic;
import com.garrenex.mrobot.logic.learningplan.learningprogress.model.LearningProgress;
import com.garrenex.mrobot.logic.learningplan.skillstraining.logic.SkillsTraniningLogic;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.util.Constants;

import java.util.List;

/**
 * Registered both as the annotated click handler and as the View.OnClickListener passed to
 * inflate.
 */
public class LeaningContentFragment extends BasicFragment implements View.OnClickListener {

    @ViewInject(R.id.training_all)
    private View allView;
    @ViewInject(R.id.book_strong)
    private View bookView;
    @ViewInject(R.id.jiaocai_num)
    private TextView jcText;
    @ViewInject(R.id.zonghe_num)
    private TextView zhText;
    /**
     * Zero-based position of this week. Labels and requests use index + 1.
     */
    private int index;
    private LearningProgress learningProgress;
    /**
     * Set in onAttach by a cast, so the host must be a MainTabActivity or the cast throws
     * ClassCastException.
     */
    private MainTabActivity tabActivity;
    private LearningLogic learningLogic;
    /**
     * Which gated entry was last tapped (1 to 6), read when the statistics reply arrives. If two
     * entries are tapped before a reply, the later tag decides.
     */
    private int choseTag;
    private SkillsTraniningLogic skillsTraniningLogic;
    private ImportantAnalysiLogic importantAnalysiLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.learning_content_fragment, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so init can read this week's progress and strings from the host.
        tabActivity = (MainTabActivity) activity;
    }


    @Override
    protected void init(View v) {
        super.init(v);
        learningLogic = new LearningLogic(this);
        importantAnalysiLogic = new ImportantAnalysiLogic(this);
        skillsTraniningLogic = new SkillsTraniningLogic(this);
        // Bundle.getInt returns 0 when "index" is absent, which selects the first week.
        index = getArguments().getInt("index");
        learningProgress = tabActivity.progress(index);
        // A flag of 0 hides the section; any other value shows it.
        if (0 == learningProgress.getHasBookLearn()) {
            bookView.setVisibility(View.GONE);
        } else {
            bookView.setVisibility(View.VISIBLE);
        }
        if (0 == learningProgress.getHasTrain()) {
            allView.setVisibility(View.GONE);
        } else {
            allView.setVisibility(View.VISIBLE);
        }
        // For example, index 0 fills the week placeholder with 1.
        jcText.setText(String.format(tabActivity.getString(R.string.jiaocai_num_week), index + 1));
        zhText.setText(String.format(tabActivity.getString(R.string.zonghe_num_week), index + 1));

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Reply to the statistics request sent by every gated entry in onClick.
            case R.id.getprogressstatistics:
                if (checkResponse(msg)) {
                    switch (choseTag) {
                        case 1:
                            // Tags 1 to 4 hide progress here. Tags 5 and 6 leave it showing until
                            // their second request's reply hides it.
                            hideProgress();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("weekId", learningProgress.getWeekId());
                            ActivityKnowLedgeAnalysis.actionStart(getActivity(), 1, bundle1);
                            break;
                        case 2:
                            hideProgress();
                            Bundle bundles = new Bundle();
                            bundles.putString("weekId", learningProgress.getWeekId());
                            QuestionActivity.actionStart(getActivity(), 1, bundles);
                            break;
                        case 3:
                            hideProgress();
                            // The extra is added only when weekId is non-empty;
                            // ActivityWeekVideoList reads it as weekId.
                            Intent itSpeakVideo = new Intent(getActivity(), ActivityWeekVideoList.class);
                            if (!TextUtils.isEmpty(learningProgress.getWeekId())) {
                                itSpeakVideo.putExtra("weekId", learningProgress.getWeekId());
                            }
                            startActivity(itSpeakVideo);
                            break;
                        case 4:
                            hideProgress();
                            Intent itCommonSkill = new Intent(getActivity(), ActivityCommonSkillList.class);
                            if (!TextUtils.isEmpty(learningProgress.getWeekId())) {
                                itCommonSkill.putExtra("weekId", learningProgress.getWeekId());
                            }
                            startActivity(itCommonSkill);
                            break;
                        case 5:
                            // Its reply arrives in the getskillstraning branch below.
                            skillsTraniningLogic.getSkillsTraning(learningProgress.getWeekId());
                            break;
                        case 6:
                            // Its reply arrives in the getimportantanalysi branch below.
                            importantAnalysiLogic.getImportantAnalysi(learningProgress.getWeekId());
                            break;
                    }
                } else {
                    // A failed statistics reply only hides progress; nothing opens and no message
                    // is shown.
                    hideProgress();
                }
                break;
            case R.id.getimportantanalysi:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<ImportantAnalysiInfo> importantAnalysiInfoInfo = (List<ImportantAnalysiInfo>) infoResult.getExtraObj();
                    // An empty list means no content yet, so a toast is shown instead of opening
                    // the screen.
                    if (importantAnalysiInfoInfo.size() > 0) {
                        Intent itJieXi = new Intent(getActivity(), ActivityImportantAnalys.class);
                        if (!TextUtils.isEmpty(learningProgress.getWeekId())) {
                            itJieXi.putExtra("weekId", learningProgress.getWeekId());
                        }
                        startActivity(itJieXi);
                    } else {
                        showToast(getString(R.string.nei_rong_weihu));
                    }
                } else {
                    onFailure();
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                }
                break;
            case R.id.getskillstraning:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<SkillsTraniningInfo> skillInfoInfo = (List<SkillsTraniningInfo>) infoResult.getExtraObj();
                    if (skillInfoInfo.size() > 0) {
                        // With an empty weekId nothing opens, even when the returned list is
                        // non-empty.
                        if (!TextUtils.isEmpty(learningProgress.getWeekId())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("weekId", learningProgress.getWeekId());
                            ActivitySkillInfo.actionStart(getActivity(), 1, bundle);
                        }
                    } else {
                        showToast(getString(R.string.nei_rong_weihu));
                    }

                }
                break;
        }
    }

    @OnClick({R.id.leaning_content_book, R.id.knowledge_book, R.id.speak_video,
            R.id.question_traning, R.id.traning_leaning_content,
            R.id.jieti_jiqiao, R.id.jiqiao_traning,
            R.id.importent_jiexi})
    @Override
    public void onClick(View v) {
        // The two teaching-content entries open at once. All others set choseTag and wait for the
        // statistics reply.
        switch (v.getId()) {
            case R.id.leaning_content_book:
                Intent bookContent = new Intent(getActivity(), ActivityTeachingContent.class);
                // Here weekId is added even when empty, and cType 0 marks this as the book entry.
                bookContent.putExtra("weekId", learningProgress.getWeekId());
                bookContent.putExtra("cType", 0);
                bookContent.putExtra("classCatagory", learningProgress.getClassCatagory());
                startActivity(bookContent);
                break;
            case R.id.knowledge_book:
                choseTag = 1;
                showProgress(getString(R.string.loading_text));
                // Sends weekId, this page's week number and the current week number. For example,
                // index 2 with Constants.thisWeekIndex 4 sends 3 and 5.
                learningLogic.getProgressStatistics(learningProgress.getWeekId(), index + 1, Constants.thisWeekIndex + 1);
                break;
            case R.id.question_traning:
                choseTag = 2;
                showProgress(getString(R.string.loading_text));
                learningLogic.getProgressStatistics(learningProgress.getWeekId(), index + 1, Constants.thisWeekIndex + 1);
                break;
            case R.id.speak_video:
                choseTag = 3;
                showProgress(getString(R.string.loading_text));
                learningLogic.getProgressStatistics(learningProgress.getWeekId(), index + 1, Constants.thisWeekIndex + 1);
                break;

            case R.id.traning_leaning_content:
                Intent it = new Intent(getActivity(), ActivityTeachingContent.class);
                // Here all three extras are added only when weekId is non-empty, with cType 1 for
                // the training entry.
                if (!TextUtils.isEmpty(learningProgress.getWeekId())) {
                    it.putExtra("weekId", learningProgress.getWeekId());
                    it.putExtra("cType", 1);
                    it.putExtra("classCatagory", learningProgress.getClassCatagory());
                }
                startActivity(it);
                break;
            case R.id.jieti_jiqiao:
                //技能--->通用线课件
                choseTag = 4;
                showProgress(getString(R.string.loading_text));
                learningLogic.getProgressStatistics(learningProgress.getWeekId(), index + 1, Constants.thisWeekIndex + 1);
                break;
            case R.id.jiqiao_traning:
                //技能--->通用线技能训练
                choseTag = 5;
                showProgress(getString(R.string.loading_text));
                learningLogic.getProgressStatistics(learningProgress.getWeekId(), index + 1, Constants.thisWeekIndex + 1);
                break;
            case R.id.importent_jiexi:
                //进行要点解析
                choseTag = 6;
                showProgress(getString(R.string.loading_text));
                learningLogic.getProgressStatistics(learningProgress.getWeekId(), index + 1, Constants.thisWeekIndex + 1);
                break;
        }
    }
}
