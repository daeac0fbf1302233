/*
 * Holds the list of child knowledge entries that ChildLevelKnowledgeParser builds from a
 * response's data object with fastjson. fastjson fills the private fields through the setters, so
 * setter names have to match the JSON keys. Each entry carries an id, a name and a content string
 * plus two int counters.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.model;

import java.util.List;

public class ChildLevelKnowledge {
    private List<ResultEntityChild> result;

    public void setResult(List<ResultEntityChild> result) {
        this.result = result;
    }

    public List<ResultEntityChild> getResult() {
        return result;
    }

    /**
     * Static so fastjson can create entries without an outer ChildLevelKnowledge instance;
     * hasViewed and remainAmount stay 0 when the JSON leaves them out.
     */
    public static class ResultEntityChild {
        private int hasViewed;
        private String kContent;
        private String kId;
        private String kName;
        private int remainAmount;

        public void setKContent(String kContent) {
            this.kContent = kContent;
        }

        public void setRemainAmount(int remainAmount) {
            this.remainAmount = remainAmount;
        }

        public void setKId(String kId) {
            this.kId = kId;
        }

        public void setHasViewed(int hasViewed) {
            this.hasViewed = hasViewed;
        }

        public void setKName(String kName) {
            this.kName = kName;
        }

        public String getKContent() {
            return kContent;
        }

        public int getRemainAmount() {
            return remainAmount;
        }

        public String getKId() {
            return kId;
        }

        public int getHasViewed() {
            return hasViewed;
        }

        public String getKName() {
            return kName;
        }
    }
}
