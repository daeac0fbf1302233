/*
 * Carries the course content fields that CourseContentParser reads from the CourseContent object
 * inside a response's data. fastjson fills each field through its setter, so setter names have to
 * match the JSON keys. Any field missing from the JSON stays null.
 */
package com.garrenex.mrobot.logic.learningplan.content.model;

public class CourseContentInfo {
    /**
     * promptContent :
     * result :
     * teachingContent :
     * returnContent :
     * previewHomework :
     * schoolTime :
     * remark :
     * teachSchedule :
     * writingHomework :
     */

    private String promptContent;
    /**
     * result is a plain String here, not a list as in the knowledge models.
     */
    private String result;
    private String teachingContent;
    private String returnContent;
    private String previewHomework;
    private String schoolTime;
    private String remark;
    private String teachSchedule;
    private String writingHomework;

    /**
     * The setters only store references; nothing in this class checks, trims or converts the text.
     */
    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTeachingContent(String teachingContent) {
        this.teachingContent = teachingContent;
    }

    public void setReturnContent(String returnContent) {
        this.returnContent = returnContent;
    }

    public void setPreviewHomework(String previewHomework) {
        this.previewHomework = previewHomework;
    }

    public void setSchoolTime(String schoolTime) {
        this.schoolTime = schoolTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTeachSchedule(String teachSchedule) {
        this.teachSchedule = teachSchedule;
    }

    public void setWritingHomework(String writingHomework) {
        this.writingHomework = writingHomework;
    }

    /**
     * The getters return null for any field the response did not include, so code that shows these
     * values has to handle null.
     */
    public String getPromptContent() {
        return promptContent;
    }

    public String getResult() {
        return result;
    }

    public String getTeachingContent() {
        return teachingContent;
    }

    public String getReturnContent() {
        return returnContent;
    }

    public String getPreviewHomework() {
        return previewHomework;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getTeachSchedule() {
        return teachSchedule;
    }

    public String getWritingHomework() {
        return writingHomework;
    }
}
