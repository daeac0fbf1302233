package com.garrenex.mrobot.logic.my.student.model;

import com.garrenex.mrobot.logic.my.model.ClassTaskInfo;

/**
 * A class task read from the same classTaskInfoList key as ClassTaskInfo, so it is that class
 * under the name TasksForTeacherParser uses.
 */
public class TasksForTeacher extends ClassTaskInfo {
}
