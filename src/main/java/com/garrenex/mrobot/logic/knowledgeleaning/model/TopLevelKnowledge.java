/*
 * Holds the top-level knowledge list that TopLevelKnowledgeParser builds from a response's data
 * object with fastjson; each entry has an id, a name and a content string.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.model;

import java.util.List;

public class TopLevelKnowledge {
    /**
     * result : [{"kContent":"“德育为先，成人为本”","kId":"80557583","kName":"教育方针"}]
     */

    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Static so fastjson can create entries directly; unlike the child entries it has no viewed
     * flag or remaining count, and kId is kept as a String.
     */
    public static class ResultEntity {
        /**
         * kContent : “德育为先，成人为本”
         * kId : 80557583
         * kName : 教育方针
         */

        private String kContent;
        private String kId;
        private String kName;

        public void setKContent(String kContent) {
            this.kContent = kContent;
        }

        public void setKId(String kId) {
            this.kId = kId;
        }

        public void setKName(String kName) {
            this.kName = kName;
        }

        public String getKContent() {
            return kContent;
        }

        public String getKId() {
            return kId;
        }

        public String getKName() {
            return kName;
        }
    }
}
