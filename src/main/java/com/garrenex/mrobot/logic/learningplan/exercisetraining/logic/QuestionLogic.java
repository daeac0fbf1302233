/*
 * Sends the exercise-training network requests: it fetches question lists (by week, skill, month
 * of wrong answers, wrong knowledge point, knowledge point, simulation paper or single question),
 * downloads a file as a stream, and submits finished papers. Every request is an InfoResultRequest
 * tagged with an R.id value, handed to BaseLogic's sendRequest under that same id, with this
 * object passed as the callback and a parser chosen per endpoint. The submit methods override
 * getParams, so the answer payload is built from the PaperInfo only when getParams runs. Each
 * question in that payload is dispatched by its runtime type to a private builder that writes one
 * JSON object for it. Every request except the download carries the login token and
 * Constants.FROM_TYPE.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.OptionInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.PaperInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.parser.FileDownloadParser;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.parser.QuestionListParser;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.parser.QuestionWeekResultParser;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.parser.SkillResultParser;
import com.garrenex.mrobot.logic.my.parser.KnowledgeQuestionParser;
import com.garrenex.mrobot.util.Constants;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields; each method builds a fresh parameter map and request, so nothing is shared
 * between calls inside this class.
 */
public class QuestionLogic extends BaseLogic
{
	/**
	 * The subscriber goes straight to BaseLogic; nothing here checks or keeps it.
	 */
	public QuestionLogic(Object subscriber)
	{
		super(subscriber);
	}

	/**
	 * 只对 URL 最后一段（文件名）进行编码
	 */
	public static String UrlEncode(String url)
	{
		// lastIndexOf returns -1 when there is no slash, so urlBegin becomes empty and the whole
		// string is encoded. A null url throws NullPointerException here.
		String urlBegin = url.substring(0, url.lastIndexOf("/") + 1);
		String urlEnd = url.substring(url.lastIndexOf("/") + 1, url.length());
		String temp = urlBegin + URLEncoder.encode(urlEnd);
		return temp;
	}


	public void getQuestionList(String weekId)
	{
		// The parameters are gathered at call time, so the token read here is the one current when
		// the request is created. The submit methods below instead read it inside getParams.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("weekId", weekId);
		params.put("fromType", Constants.FROM_TYPE);

		// The same R.id value tags the request and is given to sendRequest, and this object is
		// passed as the callback; the response goes to QuestionListParser.
		InfoResultRequest request = new InfoResultRequest(R.id.getquestionlist, Constants.QUESTION_LIST,
		        params, new QuestionListParser(), this);
		sendRequest(request, R.id.getquestionlist);
	}

	public void getSkillQuestion(String sId, int sType)
	{
		// Same shape as getQuestionList, but keyed by sId and sType. It is tagged
		// R.id.getskillquestion, so its result can be told apart from a weekly list even though
		// both use QuestionListParser.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("sId", sId);
		params.put("sType", sType);
		params.put("fromType", Constants.FROM_TYPE);

		InfoResultRequest request = new InfoResultRequest(R.id.getskillquestion, Constants.GET_SKILL_QUESTION_LIST,
		        params, new QuestionListParser(), this);
		sendRequest(request, R.id.getskillquestion);
	}

	public void downloadFile(String url)
	{
		// The URL is attached to the parser under the key "url", so it travels with the parser
		// that receives the response.
		FileDownloadParser fileDownloadParser = new FileDownloadParser();
		fileDownloadParser.putExtra("url", url);
		// This constructor takes no parameter map, and the given URL is used as the endpoint
		// exactly as passed; UrlEncode is not applied here.
		InfoResultRequest infoResultRequest = new InfoResultRequest(R.id.downloadFile, url, fileDownloadParser, this);
		// Set before sendRequest so the flag is already on the request when it is handed over.
		infoResultRequest.setNeedStream(true);
		sendRequest(infoResultRequest,R.id.downloadFile);
	}

	public void submitAnswerBySkill(final String sId, final long takeTime, final PaperInfo paperInfo, final int power)
	{
		// null is passed for the parameter map because the anonymous subclass supplies the
		// parameters through getParams. That map is built only when getParams runs, so the token
		// and the answers in paperInfo are read at that moment, not when submitAnswerBySkill is
		// called.
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitanswerbyskill, Constants.SUBMIT_ANSWER_BY_SKILL, null,
		                new SkillResultParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("sId", sId);
				        params.put("takeTime", takeTime);
				        params.put("power", power);
				        // paperInfo and its question list are first touched here, so a null at
				        // either level fails inside getParams rather than at the submit call. The
				        // payload is hand-assembled JSON text of the form {"result":[...]}, with
				        // the questions in the order getQuestions returns them.
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        // The first matching instanceof in this fixed order wins, and a
					        // question of none of the listed types adds no object. The casts
					        // choose a buildReadResult overload at compile time, so each wrapper
					        // type needs its own branch.
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        // The whole answer payload travels as one string parameter, answerResult,
				        // not as nested map values.
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitanswerbyskill);
	}

	/**
	 * Builds the same answer payload as submitAnswerBySkill. Only the id key (weekId), the
	 * endpoint, the R.id tag and the QuestionWeekResultParser differ.
	 */
	public void submitAnswerByWeek(final String weekId, final long takeTime, final PaperInfo paperInfo, final int power)
	{
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitanswerbyweek, Constants.SUBMIT_ANSWER_BY_WEEK, null,
		                new QuestionWeekResultParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("weekId", weekId);
				        params.put("takeTime", takeTime);
				        params.put("power", power);
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitanswerbyweek);
	}


	/**
	 * 提交试卷
	 */
	public void kSubmitAnswer(final String kId, final long takeTime, final PaperInfo paperInfo, final int power)
	{
		// Tagged R.id.submitAnswer, which submitAnswerByK also uses, and both parse with
		// KnowledgeQuestionParser. A subscriber keyed on that id therefore receives both results
		// under the same id. The payload is built the same way as the other submissions.
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitAnswer, Constants.KNOWLEDGE_SUBMIT_ANSWER, null,
		                new KnowledgeQuestionParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("kId", kId);
				        params.put("takeTime", takeTime);
				        params.put("power", power);
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitAnswer);
	}

	/**
	 * 选择题结果
	 */
	private String buildChoiceResult(ChoiceQuestion choiceQuestion)
	{
		// Renders one choice answer as {"qId": "<id>","options": ["<chosen option id>"]}. The
		// options array always holds exactly one string, the selected option id from
		// getMyOptionId.
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("\"qId\": ").append("\"").append(choiceQuestion.getqId()).append("\",");
		result.append("\"options\": [");
		String stringAnswer = choiceQuestion.getMyOptionId();
		// A null or empty selection is sent as an empty string, so the array still has one
		// element. An unanswered question with qId 12 gives {"qId": "12","options": [""]}.
		if (TextUtils.isEmpty(stringAnswer))
		{
			stringAnswer = "";
		}
		// The option id is wrapped in quotes by hand here, whereas typed fill-in answers in the
		// builders below go through JSON.toJSONString.
		result.append("\"").append(stringAnswer).append("\"");
		result.append("]");
		result.append("}");
		return result.toString();
	}

	/**
	 * 填空题结果
	 */
	private String buildFillResult(FillQuestion fillQuestion)
	{
		// Renders a fill-in question as its qId plus one string per blank, in the order getOptions
		// returns them. Each string is the blank's getMyOption value.
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("\"qId\": ").append("\"").append(fillQuestion.getqId()).append("\",");
		result.append("\"options\": [");
		List<OptionInfo> options = fillQuestion.getOptions();
		// When there are no blanks, a fresh OptionInfo is appended to the list from getOptions, so
		// at least one empty entry is written. If getOptions returns the question's own list, that
		// added blank stays on the question afterwards. A null list throws here.
		if(options.size() <= 0){
			OptionInfo optionInfo = new OptionInfo();
			options.add(optionInfo);
		}
		for (OptionInfo optionInfo : options)
		{
			String stringAnswer = optionInfo.getMyOption();
			// An unanswered blank becomes an empty string, so the number of entries always matches
			// the number of blanks.
			if (TextUtils.isEmpty(stringAnswer))
			{
				stringAnswer = "";
			}
			// JSON.toJSONString adds the quotes and escapes the typed text, so an answer a"b is
			// written as "a\"b" and cannot break the surrounding JSON. Blanks answered cat and
			// left empty yield "cat" and "" in that order.
			result.append(JSON.toJSONString(stringAnswer)).append(",");
		}
		result.append("]");
		result.append("}");
		return result.toString();
	}

	/*
	 * 阅读理解题结果
	 */
	private String buildReadResult(ReadQuestion readQestion)
	{
		// A reading question wraps one inner question, and its answer is sent as a plain choice or
		// fill entry; the wrapper adds no field of its own to the payload.
		BaseQuestion question = readQestion.getQuestion();
		if (question instanceof ChoiceQuestion)
		{
			return buildChoiceResult((ChoiceQuestion) question);
		}
		else
		{
			// Anything that is not a ChoiceQuestion is cast to FillQuestion, so an inner question
			// of another type throws ClassCastException. A null inner question passes the cast and
			// then throws NullPointerException inside buildFillResult.
			return buildFillResult((FillQuestion) question);
		}
	}

	/**
	 * Same unwrapping for RwReadQuestion. A separate overload exists because the submit methods
	 * cast to this exact type before calling.
	 */
	private String buildReadResult(RwReadQuestion readQestion)
	{
		BaseQuestion question = readQestion.getQuestion();
		if (question instanceof ChoiceQuestion)
		{
			return buildChoiceResult((ChoiceQuestion) question);
		}
		else
		{
			return buildFillResult((FillQuestion) question);
		}
	}

	/**
	 * Same unwrapping for WxReadQuestion, with the same choice-or-fill rule for the inner
	 * question.
	 */
	private String buildReadResult(WxReadQuestion readQestion)
	{
		BaseQuestion question = readQestion.getQuestion();
		if (question instanceof ChoiceQuestion)
		{
			return buildChoiceResult((ChoiceQuestion) question);
		}
		else
		{
			return buildFillResult((FillQuestion) question);
		}
	}

	/**
	 * Same unwrapping for TdWxReadQuestion; an inner question that is neither choice nor fill
	 * fails the FillQuestion cast.
	 */
	private String buildReadResult(TdWxReadQuestion readQestion)
	{
		BaseQuestion question = readQestion.getQuestion();
		if (question instanceof ChoiceQuestion)
		{
			return buildChoiceResult((ChoiceQuestion) question);
		}
		else
		{
			return buildFillResult((FillQuestion) question);
		}
	}

	/**
	 * Same unwrapping for TdYdReadQuestion, reached from the last reading branch of the submit
	 * dispatch.
	 */
	private String buildReadResult(TdYdReadQuestion readQestion)
	{
		BaseQuestion question = readQestion.getQuestion();
		if (question instanceof ChoiceQuestion)
		{
			return buildChoiceResult((ChoiceQuestion) question);
		}
		else
		{
			return buildFillResult((FillQuestion) question);
		}
	}

	/*
	 * 其他类型题 结果
	 */
	private String buildEtcReadResult(EtcQuestion readQestion)
	{
		// The inner question is cast to EtcInfo, so it must be an EtcInfo or a ClassCastException
		// follows.
		BaseQuestion question = readQestion.getQuestion();
		EtcInfo etcInfo = (EtcInfo) question;
		
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("\"qId\": ").append("\"").append(etcInfo.getqId()).append("\",");
		result.append("\"options\": [");
		List<OptionInfo> options = etcInfo.getOptions();
		// Uses the same one-blank padding as buildFillResult, applied to the EtcInfo's own option
		// list.
		if (options.size() <= 0){
			OptionInfo optionInfo = new OptionInfo();
			options.add(optionInfo);
		}
		for (OptionInfo optionInfo : options)
		{
			String stringAnswer = optionInfo.getMyOption();
			if (TextUtils.isEmpty(stringAnswer))
			{
				stringAnswer = "";
			}
			result.append(JSON.toJSONString(stringAnswer)).append(",");
		}
		// The options array is closed with a comma here because one more field follows it.
		result.append("],");

		// The string form of getMyChoise is written inside quotes whatever its type, so a value
		// true is sent as "isRight": "true". The full object reads {"qId": ..., "options": [...],
		// "isRight": "..."}.
		result.append("\"isRight\": ").append("\"").append(etcInfo.getMyChoise()).append("\"");
		result.append("}");
		return result.toString();
	}

	/**
	 * Listening questions unwrap the same way as the reading types. A non-choice inner question is
	 * treated as fill-in and must therefore be a FillQuestion.
	 */
	private String buildListenResult(ListenQuestion listenQuestion)
	{
		BaseQuestion question = listenQuestion.getQuestion();
		if (question instanceof ChoiceQuestion)
		{
			return buildChoiceResult((ChoiceQuestion) question);
		}
		else
		{
			return buildFillResult((FillQuestion) question);
		}
	}
	
	/**
	 * 以月为单位的错题
	 * @param monthTimeStamp
	 */
	public void getQuestionListByMonthWrong(long monthTimeStamp){
		// The timestamp is passed through unchanged as a long; this method does no rounding to a
		// month boundary.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("monthTimeStamp", monthTimeStamp);
		params.put("fromType",Constants.FROM_TYPE);
		
		// Uses the same QuestionListParser as the other list fetches; only the R.id tag separates
		// this result from theirs.
		InfoResultRequest request = new InfoResultRequest(R.id.getQuestionListByMonthWrong, Constants.MONTH_WRONG_QUESTION_LIST, params, new QuestionListParser(), this);
		sendRequest(request, R.id.getQuestionListByMonthWrong);
	}
	
	/**
	 * 以知识点为单位的错题
	 * @param kId
	 */
	public void getQuestionListByWrongKnowledge(String kId){
		// Same request shape as getKnowledgeQuestionList, keyed by kId, but sent to the
		// wrong-question endpoint under its own R.id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("kId", kId);
		params.put("fromType",Constants.FROM_TYPE);
		
		InfoResultRequest request = new InfoResultRequest(R.id.getQuestionListByWrongKnowledge, Constants.KNOWLEDGE_WRONG_QUESTION_LIST, params, new QuestionListParser(), this);
		sendRequest(request, R.id.getQuestionListByWrongKnowledge);
	}

	public void getSimulationQuestion(String paperId)
	{
		// The paper is identified only by paperId, with no week or knowledge id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("paperId", paperId);
		params.put("fromType",Constants.FROM_TYPE);

		InfoResultRequest request = new InfoResultRequest(R.id.getsimulationquestion, Constants.GET_SIMULATION_QUESTION,
		        params, new QuestionListParser(), this);
		sendRequest(request, R.id.getsimulationquestion);
	}
	
	/**
	 * 提交考试试卷
	 */
	public void submitAnswerByPaper(final String paperId, final long takeTime, final PaperInfo paperInfo)
	{
		// Unlike the other submissions, this one sends no power parameter; the answer payload is
		// built the same way.
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitanswerbypaper, Constants.SUBMIT_ANSWER_BY_PAPER, null,
		                new KnowledgeQuestionParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("paperId", paperId);
				        params.put("takeTime", takeTime);
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitanswerbypaper);
	}
	
	/**
	 * 提交试卷
	 */
	public void submitAnswerByK(final String kId, final long takeTime, final PaperInfo paperInfo, final int theType, final String theId)
	{
		// Shares the R.id.submitAnswer tag and KnowledgeQuestionParser with kSubmitAnswer, but
		// posts to K_SUBMIT_ANSWER_BY_TYPE and adds theType and theId.
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitAnswer, Constants.K_SUBMIT_ANSWER_BY_TYPE, null,
		                new KnowledgeQuestionParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("kId", kId);
				        params.put("takeTime", takeTime);
				        params.put("theType", theType);
				        params.put("theId", theId);
				        // power is not taken from the caller here; this endpoint is always sent 0.
				        params.put("power", 0);
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitAnswer);
	}
	
	/**
	 * 提交试卷
	 */
	public void submitAnswerByT(final String tId, final String bigQId, final long takeTime, final PaperInfo paperInfo, final int theType, final String theId)
	{
		// Tagged R.id.submitanswerbyskill and parsed by SkillResultParser, like
		// submitAnswerBySkill, so its result arrives under that id. It keys the paper by tId and
		// bigQId, adds theType and theId, and always sends power 0.
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitanswerbyskill, Constants.SUBMIT_ANSWER_BT_Q_TYPETC, null,
		                new SkillResultParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("tId", tId);
				        params.put("takeTime", takeTime);
				        params.put("theType", theType);
				        params.put("theId", theId);
				        params.put("power", 0);
				        params.put("bigQId", bigQId);
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitanswerbyskill);
	}
	
	
	
	/**
	 * 知识点练习
	 * 
	 * @param kId
	 */
	public void getKnowledgeQuestionList(String kId)
	{
		// Fetches the practice questions for one knowledge point, parsed with the same
		// QuestionListParser as the other list endpoints.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("kId", kId);
		params.put("fromType",Constants.FROM_TYPE);

		InfoResultRequest request = new InfoResultRequest(R.id.getknowledgequestionlist, Constants.GET_KNOWLEDGE_QUESTION_LIST,
		        params, new QuestionListParser(), this);
		sendRequest(request, R.id.getknowledgequestionlist);
	}
	
	/**
	 * 单个题目
	 * 
	 * @param qId
	 */
	public void getQuestionInfo(String qId)
	{
		// A single-question fetch still goes through QuestionListParser, the same parser as the
		// list endpoints.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppDroid.getInstance().getUserInfo().getToken());
		params.put("qId", qId);
		params.put("fromType",Constants.FROM_TYPE);

		InfoResultRequest request = new InfoResultRequest(R.id.getquestioninfo, Constants.GET_QUESTION_INFO,
		        params, new QuestionListParser(), this);
		sendRequest(request, R.id.getquestioninfo);
	}
	
	/**
	 * Sends tId and bigQId like submitAnswerByT, but takes power from the caller and has its own
	 * R.id tag and endpoint constant. It does not send theType or theId.
	 */
	public void submitAnswerByQType(final String tId, final String bigQId, final long takeTime, final PaperInfo paperInfo, final int power)
	{
		InfoResultRequest request =
		        new InfoResultRequest(R.id.submitanswerbyqtype, Constants.SYBMIT_ANSWER_BY_QTYPE, null,
		                new SkillResultParser(), this)
		        {
			        @Override
			        protected Map<String, Object> getParams()
			                throws AuthFailureError
			        {
				        Map<String, Object> params = new HashMap<String, Object>();
				        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
				        params.put("tId", tId);
				        params.put("bigQId", bigQId);
				        params.put("takeTime", takeTime);
				        params.put("power", power);
				        List<BaseQuestion> questions = paperInfo.getQuestions();
				        StringBuilder result = new StringBuilder();
				        result.append("{");
				        result.append("\"result\":");
				        result.append("[");
				        for (BaseQuestion baseQuestion : questions)
				        {
					        if (baseQuestion instanceof ChoiceQuestion)
					        {
						        result.append(buildChoiceResult((ChoiceQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof FillQuestion)
					        {
						        result.append(buildFillResult((FillQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ReadQuestion)
					        {
						        result.append(buildReadResult((ReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof ListenQuestion)
					        {
						        result.append(buildListenResult((ListenQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof RwReadQuestion)
					        {
						        result.append(buildReadResult((RwReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof WxReadQuestion)
					        {
						        result.append(buildReadResult((WxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdWxReadQuestion)
					        {
						        result.append(buildReadResult((TdWxReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof TdYdReadQuestion)
					        {
						        result.append(buildReadResult((TdYdReadQuestion) baseQuestion));
					        }
					        else if (baseQuestion instanceof EtcQuestion)
					        {
						        result.append(buildEtcReadResult((EtcQuestion) baseQuestion));
					        }
					        result.append(",");
				        }
				        result.append("]");
				        result.append("}");
				        params.put("answerResult", result.toString());
				        params.put("fromType",Constants.FROM_TYPE);
				        return params;
			        }
		        };
		sendRequest(request, R.id.submitanswerbyqtype);
	}
}
