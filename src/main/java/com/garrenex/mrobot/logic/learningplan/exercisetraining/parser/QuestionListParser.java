/*
 * Turns the "data" object of a paper response into a PaperInfo whose questions form one flat list
 * across all sections. parsePaper reads each section array by key in a fixed order (DXT, TKT,
 * YDLJT, RWYDT, WXTKT, TDWXT, TDYDT, TLT, ETC) and appends its results, so that order is the order
 * in which questions appear. Flat sections bind straight onto ChoiceQuestion or FillQuestion
 * beans. Grouped sections hold passages with a childQuestions object, and each child is wrapped in
 * a section-specific type that repeats the passage's title fields, so a passage with three
 * children yields three list entries. The helpers are public and static, so they can also be
 * called on their own.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.BaseQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ChoiceQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.EtcQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.FillQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ListenQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.PaperInfo;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.ReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.RwReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdWxReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.TdYdReadQuestion;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.WxReadQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionListParser extends JsonParser {
    /**
     * Only a successful result is filled in, with the PaperInfo stored as its extra object; a
     * failed result is left as the base parser built it.
     */
    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject responseJson) {
        if (infoResult.isSuccess()) {
            JSONObject dataObj = responseJson.getJSONObject("data");
            PaperInfo paperInfo = parsePaper(dataObj);
            infoResult.setExtraObj(paperInfo);
        }
    }

    /**
     * dataObj must be non-null, because qAmount and totalTime are read from it first. qAmount is
     * stored as given and is not checked against the size of the built list. A missing section key
     * is skipped, so a data object with no sections gives an empty question list.
     */
    public static PaperInfo parsePaper(JSONObject dataObj) {
        PaperInfo paperInfo = new PaperInfo();
        paperInfo.setqAmount(dataObj.getIntValue("qAmount"));
        paperInfo.setTotalTime(dataObj.getLong("totalTime"));
        List<BaseQuestion> questionList = new ArrayList<>();
        JSONArray dxtArray = dataObj.getJSONArray("DXT");
        if (dxtArray != null) {
            questionList.addAll(parseDXT(dxtArray));
        }
        JSONArray tktArray = dataObj.getJSONArray("TKT");
        if (tktArray != null) {
            questionList.addAll(parseTKT(tktArray));
        }
        JSONArray ydljtArray = dataObj.getJSONArray("YDLJT");
        if (ydljtArray != null) {
            questionList.addAll(parseYDLJT(ydljtArray));
        }
        JSONArray rwydtArray = dataObj.getJSONArray("RWYDT");
        if (rwydtArray != null) {
            questionList.addAll(parseRWYDT(rwydtArray));
        }
        JSONArray wxtktArray = dataObj.getJSONArray("WXTKT");
        if (wxtktArray != null) {
            questionList.addAll(parseWXTKT(wxtktArray));
        }
        JSONArray tdwxtArray = dataObj.getJSONArray("TDWXT");
        if (tdwxtArray != null) {
            questionList.addAll(parseTDWXT(tdwxtArray));
        }
        JSONArray tdydtArray = dataObj.getJSONArray("TDYDT");
        if (tdydtArray != null) {
            questionList.addAll(parseTDYDT(tdydtArray));
        }
        JSONArray tltArray = dataObj.getJSONArray("TLT");
        if (tltArray != null) {
            questionList.addAll(parseTLT(tltArray));
        }
        JSONArray etcArray = dataObj.getJSONArray("ETC");
        if (etcArray != null) {
            questionList.addAll(parseETC(etcArray));
        }
        paperInfo.setQuestions(questionList);
        dataObj.toJSONString();
        return paperInfo;
    }

    /**
     * Round-trips the array through its JSON text so fastjson binds each element to a
     * ChoiceQuestion; an empty array gives an empty list.
     */
    public static List<ChoiceQuestion> parseDXT(JSONArray dxtArray) {
        return  JSON.parseArray(dxtArray.toJSONString(), ChoiceQuestion.class);
    }

    /**
     * Same binding as parseDXT, but to FillQuestion, for fill-in elements.
     */
    public static List<FillQuestion> parseTKT(JSONArray tktArray) {
        return  JSON.parseArray(tktArray.toJSONString(), FillQuestion.class);
    }

    /**
     * parseETC calls this on the Wordsetcsub array, because ETC children live under that key
     * instead of DXT or TKT.
     */
    public static List<EtcInfo> parseETCInfo(JSONArray etcArray) {
        return JSON.parseArray(etcArray.toJSONString(), EtcInfo.class);
    }

    /**
     * Each ETC group must contain a childQuestions object, or getJSONArray is called on null and
     * throws a NullPointerException; Wordsetcsub inside it is optional. Each EtcInfo child becomes
     * one EtcQuestion carrying the group's qTitle and qTitlePicUrl, and unlike the reading groups
     * no questionType is read. For example, a group with 2 children followed by one with 3 gives 5
     * entries, in group order.
     */
    public static List<EtcQuestion> parseETC(JSONArray etcArray) {
        List<EtcQuestion> etcQuestions = new ArrayList<>();
        for (int i = 0; i < etcArray.size(); i++) {
            JSONObject etcObj = etcArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            JSONObject childQuestionsObj = etcObj.getJSONObject("childQuestions");
            JSONArray tktArray = childQuestionsObj.getJSONArray("Wordsetcsub");
            if (tktArray != null) {
                questionList.addAll(parseETCInfo(tktArray));
            }
            String qTitle = etcObj.getString("qTitle");
            String qTitlePicUrl = etcObj.getString("qTitlePicUrl");
            for(BaseQuestion question : questionList) {
                EtcQuestion etcQuestion = new EtcQuestion();
                etcQuestion.setqTitle(qTitle);
                etcQuestion.setqTitlePicUrl(qTitlePicUrl);
                etcQuestion.setQuestion(question);
                etcQuestions.add(etcQuestion);
            }
            // questionList is created fresh for each group, so clearing it only empties the
            // temporary list; the wrappers already hold their own references to the children.
            questionList.clear();
        }
        return etcQuestions;
    }

    /**
     * Wraps each child of every YDLJT group in a ReadQuestion. Within a group, DXT children are
     * added before TKT children, so a group with 2 DXT and 1 TKT child yields choice, choice,
     * fill. parseRWYDT, parseWXTKT, parseTDWXT and parseTDYDT repeat this same walk, so a change
     * to the group layout has to be made in each of them.
     */
    public static List<ReadQuestion> parseYDLJT(JSONArray ydljtArray) {
        List<ReadQuestion> readQuestions = new ArrayList<>();
        for (int i = 0; i < ydljtArray.size(); i++) {
            JSONObject ydljtObj = ydljtArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            // childQuestions is required here as well; without it the next getJSONArray call
            // throws a NullPointerException.
            JSONObject childQuestionsObj = ydljtObj.getJSONObject("childQuestions");
            JSONArray dxtArray = childQuestionsObj.getJSONArray("DXT");
            if (dxtArray != null) {
                questionList.addAll(parseDXT(dxtArray));
            }
            JSONArray tktArray = childQuestionsObj.getJSONArray("TKT");
            if (tktArray != null) {
                questionList.addAll(parseTKT(tktArray));
            }
            String qTitle = ydljtObj.getString("qTitle");
            String qTitlePicUrl = ydljtObj.getString("qTitlePicUrl");
            // getInteger returns a boxed value that is unboxed into an int here, so every group
            // must carry questionType, or a NullPointerException is thrown.
            int questionType = ydljtObj.getInteger("questionType");
            // Every wrapper built from one group shares the same qTitle, qTitlePicUrl and
            // questionType values; only the wrapped child differs.
            for(BaseQuestion question : questionList) {
                ReadQuestion readQuestion = new ReadQuestion();
                readQuestion.setqTitle(qTitle);
                readQuestion.setqTitlePicUrl(qTitlePicUrl);
                readQuestion.setQuestion(question);
                readQuestion.setQuestionType(questionType);
                readQuestions.add(readQuestion);
            }
            questionList.clear();
        }
        return readQuestions;
    }

    /**
     * Same walk as parseYDLJT, but it builds RwReadQuestion wrappers for the RWYDT section;
     * questionType is required in the same way.
     */
    public static List<RwReadQuestion> parseRWYDT(JSONArray rwydtArray) {
        List<RwReadQuestion> readQuestions = new ArrayList<>();
        for (int i = 0; i < rwydtArray.size(); i++) {
            JSONObject ydljtObj = rwydtArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            JSONObject childQuestionsObj = ydljtObj.getJSONObject("childQuestions");
            JSONArray dxtArray = childQuestionsObj.getJSONArray("DXT");
            if (dxtArray != null) {
                questionList.addAll(parseDXT(dxtArray));
            }
            JSONArray tktArray = childQuestionsObj.getJSONArray("TKT");
            if (tktArray != null) {
                questionList.addAll(parseTKT(tktArray));
            }
            String qTitle = ydljtObj.getString("qTitle");
            String qTitlePicUrl = ydljtObj.getString("qTitlePicUrl");
            int questionType = ydljtObj.getInteger("questionType");
            for(BaseQuestion question : questionList) {
                RwReadQuestion readQuestion = new RwReadQuestion();
                readQuestion.setqTitle(qTitle);
                readQuestion.setqTitlePicUrl(qTitlePicUrl);
                readQuestion.setQuestion(question);
                readQuestion.setQuestionType(questionType);
                readQuestions.add(readQuestion);
            }
            questionList.clear();
        }
        return readQuestions;
    }

    /**
     * Same walk as parseYDLJT, but it builds WxReadQuestion wrappers for the WXTKT section.
     * ydljType is not set here, so it stays at its default of 0.
     */
    public static List<WxReadQuestion> parseWXTKT(JSONArray wxtktArray) {
        List<WxReadQuestion> readQuestions = new ArrayList<>();
        for (int i = 0; i < wxtktArray.size(); i++) {
            JSONObject ydljtObj = wxtktArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            JSONObject childQuestionsObj = ydljtObj.getJSONObject("childQuestions");
            JSONArray dxtArray = childQuestionsObj.getJSONArray("DXT");
            if (dxtArray != null) {
                questionList.addAll(parseDXT(dxtArray));
            }
            JSONArray tktArray = childQuestionsObj.getJSONArray("TKT");
            if (tktArray != null) {
                questionList.addAll(parseTKT(tktArray));
            }
            String qTitle = ydljtObj.getString("qTitle");
            String qTitlePicUrl = ydljtObj.getString("qTitlePicUrl");
            int questionType = ydljtObj.getInteger("questionType");
            for(BaseQuestion question : questionList) {
                WxReadQuestion readQuestion = new WxReadQuestion();
                readQuestion.setqTitle(qTitle);
                readQuestion.setqTitlePicUrl(qTitlePicUrl);
                readQuestion.setQuestion(question);
                readQuestion.setQuestionType(questionType);
                readQuestions.add(readQuestion);
            }
            questionList.clear();
        }
        return readQuestions;
    }

    /**
     * Same walk as parseYDLJT, but it builds TdWxReadQuestion wrappers for the TDWXT section.
     */
    public static List<TdWxReadQuestion> parseTDWXT(JSONArray tdwxtArray) {
        List<TdWxReadQuestion> readQuestions = new ArrayList<>();
        for (int i = 0; i < tdwxtArray.size(); i++) {
            JSONObject ydljtObj = tdwxtArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            JSONObject childQuestionsObj = ydljtObj.getJSONObject("childQuestions");
            JSONArray dxtArray = childQuestionsObj.getJSONArray("DXT");
            if (dxtArray != null) {
                questionList.addAll(parseDXT(dxtArray));
            }
            JSONArray tktArray = childQuestionsObj.getJSONArray("TKT");
            if (tktArray != null) {
                questionList.addAll(parseTKT(tktArray));
            }
            String qTitle = ydljtObj.getString("qTitle");
            String qTitlePicUrl = ydljtObj.getString("qTitlePicUrl");
            int questionType = ydljtObj.getInteger("questionType");
            for(BaseQuestion question : questionList) {
                TdWxReadQuestion readQuestion = new TdWxReadQuestion();
                readQuestion.setqTitle(qTitle);
                readQuestion.setqTitlePicUrl(qTitlePicUrl);
                readQuestion.setQuestion(question);
                readQuestion.setQuestionType(questionType);
                readQuestions.add(readQuestion);
            }
            questionList.clear();
        }
        return readQuestions;
    }

    /**
     * Same walk as parseYDLJT, but it builds TdYdReadQuestion wrappers for the TDYDT section.
     */
    public static List<TdYdReadQuestion> parseTDYDT(JSONArray tdydtArray) {
        List<TdYdReadQuestion> readQuestions = new ArrayList<>();
        for (int i = 0; i < tdydtArray.size(); i++) {
            JSONObject ydljtObj = tdydtArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            JSONObject childQuestionsObj = ydljtObj.getJSONObject("childQuestions");
            JSONArray dxtArray = childQuestionsObj.getJSONArray("DXT");
            if (dxtArray != null) {
                questionList.addAll(parseDXT(dxtArray));
            }
            JSONArray tktArray = childQuestionsObj.getJSONArray("TKT");
            if (tktArray != null) {
                questionList.addAll(parseTKT(tktArray));
            }
            String qTitle = ydljtObj.getString("qTitle");
            String qTitlePicUrl = ydljtObj.getString("qTitlePicUrl");
            int questionType = ydljtObj.getInteger("questionType");
            for(BaseQuestion question : questionList) {
                TdYdReadQuestion readQuestion = new TdYdReadQuestion();
                readQuestion.setqTitle(qTitle);
                readQuestion.setqTitlePicUrl(qTitlePicUrl);
                readQuestion.setQuestion(question);
                readQuestion.setQuestionType(questionType);
                readQuestions.add(readQuestion);
            }
            questionList.clear();
        }
        return readQuestions;
    }

    /**
     * Like the reading groups, but it also copies qTitleMediaUrl onto each ListenQuestion and
     * reads no questionType, so a missing questionType does not cause a failure here.
     */
    public static List<ListenQuestion> parseTLT(JSONArray tltArray) {
        List<ListenQuestion> listenQuestions = new ArrayList<>();
        for (int i = 0; i < tltArray.size(); i++) {
            JSONObject tltObj = tltArray.getJSONObject(i);
            List<BaseQuestion> questionList = new ArrayList<>();
            JSONObject childQuestionsObj = tltObj.getJSONObject("childQuestions");
            JSONArray dxtArray = childQuestionsObj.getJSONArray("DXT");
            if (dxtArray != null) {
                questionList.addAll(parseDXT(dxtArray));
            }
            JSONArray tktArray = childQuestionsObj.getJSONArray("TKT");
            if (tktArray != null) {
                questionList.addAll(parseTKT(tktArray));
            }
            String qTitle = tltObj.getString("qTitle");
            String qTitlePicUrl = tltObj.getString("qTitlePicUrl");
            String qTitleMediaUrl = tltObj.getString("qTitleMediaUrl");
            for(BaseQuestion question : questionList) {
                ListenQuestion listenQuestion = new ListenQuestion();
                listenQuestion.setqTitle(qTitle);
                listenQuestion.setqTitlePicUrl(qTitlePicUrl);
                listenQuestion.setqTitleMediaUrl(qTitleMediaUrl);
                listenQuestion.setQuestion(question);
                listenQuestions.add(listenQuestion);
            }
            questionList.clear();
        }
        return listenQuestions;
    }
}
