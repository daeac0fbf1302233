/*
 * Carries one outcome from a parser to a subscriber. Only Builder can set success and errorCode,
 * so JsonParser fixes the envelope first and parseResponse fills extraObj or otherObj afterwards.
 * build returns a raw InfoResult, so extraObj's type is unchecked until the subscriber casts it.
 */
package com.garrenex.mrobot.framework.logic;

/**
 * The outcome of one request or task, handed to the subscriber as Message.obj. success, errorCode
 * and desc come from the server envelope (isErr, Message); extraObj is the parsed payload and
 * otherObj a side value a parser may add.
 */
public class InfoResult<T> {
    private boolean success;
    private String errorCode;
    private String desc;
    private T extraObj;
    private Object otherObj;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(T extraObj) {
        this.extraObj = extraObj;
    }

    public Object getOtherObj() {
        return otherObj;
    }

    public void setOtherObj(Object otherObj) {
        this.otherObj = otherObj;
    }

    public static class Builder {
        private boolean success;
        private String errorCode;
        private String desc;

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Each call makes a new instance, so one Builder can produce several results with the same
         * envelope values. extraObj and otherObj start null.
         */
        public InfoResult build() {
            InfoResult result = new InfoResult();
            result.success = success;
            result.errorCode = errorCode;
            result.desc = desc;
            return result;
        }
    }
}
