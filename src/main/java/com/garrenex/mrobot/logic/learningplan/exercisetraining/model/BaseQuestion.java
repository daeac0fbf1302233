/*
 * Base type for the exercise question models, holding the question id, the answer result and a
 * mastered flag; it is Serializable so subclasses can be written with Java serialization.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

public class BaseQuestion implements Serializable {

    private String qId;
    private ResultType resultType;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }
    private boolean hasMaster;

    public boolean isHasMaster() {
        return hasMaster;
    }

    public void setHasMaster(boolean hasMaster) {
        this.hasMaster = hasMaster;
    }

    /**
     * Enum constants are serialized by name, so renaming a constant breaks reading back earlier
     * serialized questions.
     */
    public enum ResultType implements Serializable{
        RIGHT_TYPE, WRONG_TYPE, EMPTY_TYPE;
    }
}
