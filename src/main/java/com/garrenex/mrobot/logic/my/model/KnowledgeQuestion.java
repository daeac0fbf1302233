package com.garrenex.mrobot.logic.my.model;

import com.garrenex.mrobot.logic.learningplan.exercisetraining.model.KnowledgeInfo;

import java.io.Serializable;

/**
 * An entry of AnswerResult's wellList or badList. It is the same record as the knowledge entries
 * of a weekly result (kId, kName, wrongQIdList), so it extends that class; it is Serializable
 * because AnswerResult travels as an Intent extra.
 */
public class KnowledgeQuestion extends KnowledgeInfo implements Serializable {
}
