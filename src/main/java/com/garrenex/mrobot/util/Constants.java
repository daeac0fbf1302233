/*
 * Holds app-wide settings: cache directory names, a login source value, and the server endpoint
 * URLs. Each URL is BASE_URL, read from the IP_PORT string resource, followed by a fixed path
 * segment. All of them are built once when the class is first initialized, so the first access
 * needs AppDroid.getInstance() to return a working context. The CACHE_DIR and TEMP_DIR names are
 * compile-time constants, while the URL fields are plain static fields that can be reassigned at
 * runtime.
 */
package com.garrenex.mrobot.util;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;

public class Constants {
	
	public static final String CACHE_DIR_DOWNLOAD="download";	//下载文件缓存路径

	//缓存二维码
	public static final String CACHE_DIR_ERCODE="ErCode";
	
	//临时文件缓存路径
	public static final String TEMP_DIR = "temp";
	
	//登录的来源
	public static String FROM_TYPE = "3";

	/**
	 * Despite its name, this only replaces FROM_TYPE (default "3"); BASE_URL and the URLs below
	 * are unchanged.
	 */
	public static void setIpPort(String ft){
		FROM_TYPE=ft;
	}
	
	/**
	 * Every URL field below was concatenated from this value at class initialization, so assigning
	 * BASE_URL later leaves them pointing at the old host.
	 */
	public static String BASE_URL = AppDroid.getInstance().getString(
			R.string.IP_PORT);
	//用户登录
	public static String USER_LOGIN = BASE_URL + "/UserLogin";
	
	/**
	 * Builds the URL from BASE_URL plus "/UserLoginByType".
	 */
	public static String USER_LOGIN_ByType = BASE_URL + "/UserLoginByType";

	//体验账号
	public static String TRIAL_ACCOUNT_USER_LOGIN=BASE_URL+"/TrialAccountUserLogin";
	// 获取课程信息
	public static String GET_COURSE_CONTENT = BASE_URL + "/CourseContent";
	// 获取学习进度
	public static String GET_LEARNING_PROGRESS = BASE_URL + "/ExamProgressList";
	// 获取班级考试进度
	public static String GET_CLASS_LEARNING_PROGRESS = BASE_URL + "/ClassExamProgressList";
	// 知识点分析
	public static String GET_KNOWLEDGE_ANALYSISLIST = BASE_URL + "/KnowledgeAnalysisList";
	// 知识点分析视频列表
	public static String GET_KNOWLEDGE_VIDEO = BASE_URL + "/KnowledgeVideoList";
	// 专项练习(每周计划)
	public static String QUESTION_LIST = BASE_URL + "/QuestionList";
	// 每周视频列表
	public static String GET_WEEK_VIDEO_LIST = BASE_URL + "/WeekVideoList";
	//获取通用技巧的视频列表
	public static String GET_SKILLS_VIDEO_LIST = BASE_URL + "/CommonSkillList";
	//专项练习(通用技巧、知识专题)
	public static String GET_SKILL_QUESTION_LIST = BASE_URL + "/SkillQuestionList";
	//专项练习选择通用技巧、获取知识专题列表 首页
	public static String GET_SKILL_TRANING_LIST = BASE_URL + "/SkillList";
	//专项练习(易考易错考点)
	public static String GET_IMPORTANT_ANALYSI = BASE_URL + "/ImportantAnalysi";
	//选择了其中的技巧后，显示一些专注力训练、观察力训练、精准度训练、直觉思维等训练项目
	public static String GET_SKILL_INFO = BASE_URL + "/SkillInfo";
	/**
	 * Builds the URL from BASE_URL plus "/SubmitAnswerBySkill".
	 */
	public static String SUBMIT_ANSWER_BY_SKILL = BASE_URL + "/SubmitAnswerBySkill";
	//按周提交答案
	public static String SUBMIT_ANSWER_BY_WEEK = BASE_URL + "/SubmitAnswerByWeek";
	// 个人主页——学习报告---学习进度统计
	public static String PROGRESS_STATISTICS = BASE_URL + "/ProgressStatistics";
	//日常练习(错题本列表)
	public static String WRONG_LIBRARY = BASE_URL + "/WrongLibrary";
	/**
	 * Builds the URL from BASE_URL plus "/MonthWrongLibrary", a separate path from WRONG_LIBRARY.
	 */
	public static String MONTH_WRONG_LIBRARY = BASE_URL + "/MonthWrongLibrary";
	public static String MONTH_WRONG_QUESTION_LIST = BASE_URL +"/MonthWrongQuestionList";
	//意见反馈列表
	public static String GET_FEED_BACK = BASE_URL + "/OpinionList";
	//获取子级知识点
	public static String GET_CHILD_LEVEL_KNOWLEDGE = BASE_URL +"/ChildLevelKnowledge";
	//获取顶级知识点
	public static String GET_TOP_LEVEL_KNOWLEDGE = BASE_URL +"/TopLevelKnowledge";
	//提交意见反馈
	public static String SUBMIT_FEED_BACK = BASE_URL + "/SubmitOpinion";
	/**
	 * Builds the URL from BASE_URL plus "/PCD".
	 */
	public static String GET_PCD = BASE_URL + "/PCD";
	//用户注册
	public static String GET_USER_REGISTER = BASE_URL +"/UserRegistByType";
	//获取错题本知识点
	public static String GET_WRONG_KNOW_LEDGE= BASE_URL + "/WrongKnowledgeList";
	//获取错题本试题列表
	public static String KNOWLEDGE_WRONG_QUESTION_LIST= BASE_URL + "/KnowledgeWrongQuestionList";
	//错题本练习提交答案
	public static String KNOWLEDGE_SUBMIT_ANSWER= BASE_URL + "/KSubmitAnswer";
	//模拟试卷列表
	public static String GET_SIMULATION_PAPERLIST= BASE_URL + "/SimulationPaperList";
	//真模拟题目列表
	public static String GET_SIMULATION_QUESTION= BASE_URL + "/QuestionListByPaper";
	//提交真模拟答案
	public static String SUBMIT_ANSWER_BY_PAPER= BASE_URL + "/SubmitAnswerByPaper";
	//获取专项总专题
	public static String GET_TOP_QTYPE_LIST= BASE_URL + "/TopQTypeList";
	//获取专项子一级题型列表
	public static String  GET_TYPE_QUESTION_LIST= BASE_URL + "/TypeQuestionList";
	//更改学习计划
	public static String CHANGE_LEVEL= BASE_URL + "/ChangePlan";
	//根据知识点获取知识点视频题型列表跟题型
	public static String GET_KNOWLEDGE_QUESTION_LIST= BASE_URL + "/KnowledgeQuestionList";
	//根据题型获取题型视频
	public static String GET_QUESTION_INFO= BASE_URL + "/QuestionInfo";
	//根据一级题型 提交 答案
	public static String SYBMIT_ANSWER_BY_QTYPE= BASE_URL + "/SubmitAnswerByQType";
	//专项训练 模块统计信息
	public static String MODULE_STATISTICS= BASE_URL + "/ModuleStatistics";
	// 支付
	public static String PAY_CC= BASE_URL + "/PayCC";
	//查询视频币
	public static String QUERY_VIDEO_CC= BASE_URL + "/queryVCCNum";
	/**
	 * Builds the URL from BASE_URL plus "/moreQTypeQuestionList", in lower camel case unlike most
	 * paths here; servers may treat path case as significant.
	 */
	public static String MORE_QTYOE_QUESTION_LIST= BASE_URL + "/moreQTypeQuestionList";
	//修改密码
	public static String RESET_PASSWORD= BASE_URL + "/UpdatePassWord";
	//用户签到
	public static String USER_SIGN= BASE_URL + "/UserSign";
	//推荐人
	public static String GET_REFERRER= BASE_URL + "/References";
	//绑定推荐人
	public static String BIND_REFERRER= BASE_URL + "/BindReferences";
	//找回密码
	public static String FIND_BACK_PASSWORD= BASE_URL + "/FindBackPassWord";
	//体验账号列表
	public static String GET_TRIAL_ACCOUTN_LIST= BASE_URL + "/GetTrialAccountsList";

    //上传用户头像
    public static String UPLOAD_AVATAR_PICTURE= BASE_URL + "/UploadAvatarPicture";

    //根据知识点
    public static String KPPARSE_WITH_VIDEO_INFO= BASE_URL + "/KpParseWithVideoInfo";

    //学生的班级列表
    public static String GET_CLASS_INFO_LIST_FORSTU= BASE_URL + "/GetClassInfoListForStu";
	
	//退出班级
	public static String QUITTHECLASS= BASE_URL + "/QuitTheClass";
	
	//我的同学
	public static String GETMYPARTNERS= BASE_URL + "/GetMyPartners";
	
	//学生的班级任务
	public static String GET_CLASS_TASKS_FORTEACHER= BASE_URL + "/GetClassTasksForStu";
	
	//通过班级码查询班级信息
	public static String SEARCH_CLASS_INFO_BYCODE= BASE_URL + "/SearchClassInfoByCode";
	
	//加入班级
	public static String JOINTHECLASS= BASE_URL + "/JoinTheClass";
	
	//任务详情
	public static String GETTASKCOMPLETEINFO= BASE_URL + "/GetTaskCompleteInfo";
	
	//竞赛详情
	public static String GETMYCHALLENGEINFO= BASE_URL + "/GetMyChallengeInfo";
	
	//历史竞赛详情
	public static String GETHISTORYCHALLENGEINFO= BASE_URL + "/GetHistoryChallengeInfo";
	//开始竞赛
	public static String STARTCHALLENGE= BASE_URL + "/StartChallenge";

	//竞赛---按题型提交答案
	public static String K_SUBMIT_ANSWER_BY_TYPE = BASE_URL + "/KSubmitAnswerByType";
	//竞赛---提交答案
	public static String SUBMIT_ANSWER_BT_Q_TYPETC = BASE_URL + "/SubmitAnswerByQTypeTc";
	//竞赛---放弃竞赛
	public static String GIVEUPCHALLENGE = BASE_URL + "/GiveupChallenge";

	//获得班级列表
	public static String GET_CLASS_FOR_TEACHER = BASE_URL + "/GetClassInfoListForTeacher";

	//创建班级
	public static String CREATE_NEW_CLASS = BASE_URL + "/CreateNewClass";

	//获得周计划内容列表
	public static String Get_WEEK_PLAN_LIST = BASE_URL + "/GetWeekPlanContentList";

	//设置班级开始周
	public static String SET_CLASS_STARTWEEK = BASE_URL + "/SetClassStartWeek";

	//获取班级数量
	public static String Get_CLASSNUM = BASE_URL + "/GetClassNum";

	/**
	 * Builds the URL from BASE_URL plus "/GetClassTasksForTeacher".
	 */
	public static String GET_CLASS_TASK_FOR_TEACHER = BASE_URL + "/GetClassTasksForTeacher";

	/**
	 * Builds the URL from BASE_URL plus "/GetClassMatesList".
	 */
	public static String GET_CLASS_MEMBER_FOR_TEACHER = BASE_URL + "/GetClassMatesList";

	/**
	 * Builds the URL from BASE_URL plus "/RemoveClassMate".
	 */
	public static String GET_CLASS_DELETE_STU = BASE_URL + "/RemoveClassMate";

	/**
	 * Produces the same URL as GETTASKCOMPLETEINFO, since both append "/GetTaskCompleteInfo".
	 */
	public static String TASK_CHECK = BASE_URL + "/GetTaskCompleteInfo";

	/**
	 * Builds the URL from BASE_URL plus "/DismissClass".
	 */
	public static String DISMISS_CLASS = BASE_URL + "/DismissClass";

	/**
	 * Builds the URL from BASE_URL plus "/AssignClassTask".
	 */
	public  static String PUT_TASK = BASE_URL + "/AssignClassTask";
	/*
	上课时间表
	 */
	public static String GET_SCHEDULE_LIST = BASE_URL + "/GetScheduleList";

	//版本更新
	public static String VERSIONINFO = BASE_URL + "/VersionInfo";

	/**
	 * Shared mutable value, 0 until code assigns it; the class does not set it.
	 */
	public static int thisWeekIndex;

	/**
	 * A compile-time constant, so callers get the string inlined at build time.
	 */
	public static final String action_signout_class = "roadcast.signout.class.action";

}
