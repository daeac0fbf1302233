/*
 * Data model for a three-level video tree. The root holds two separate lists: SVideoListEntity
 * items and KVideoListEntity groups. Each group carries a name and VideoListEntity items, and each
 * of those owns its own list of CVideoListEntity items. Every level exposes plain getters and
 * setters, so a JSON binder or caller fills it field by field, and no list is created up front.
 */
package com.garrenex.mrobot.logic.learningplan.interpretationvideo.model;

import java.util.List;

public class VideoList {
    /**
     * Both lists stay null until their setters run, so readers must allow for null.
     */
    private List<SVideoListEntity> SVideoList;
    private List<KVideoListEntity> KVideoList;

    public void setSVideoList(List<SVideoListEntity> SVideoList) {
        this.SVideoList = SVideoList;
    }

    public void setKVideoList(List<KVideoListEntity> KVideoList) {
        this.KVideoList = KVideoList;
    }

    public List<SVideoListEntity> getSVideoList() {
        return SVideoList;
    }

    public List<KVideoListEntity> getKVideoList() {
        return KVideoList;
    }

    /**
     * One flat entry with a cover URL, name, CC id, id and video URL; nothing in this class links
     * it to entries in KVideoList.
     */
    public static class SVideoListEntity {
        private String sVideoCoverUrl;
        private String sName;
        private String sVideoCCId;
        private String sId;
        /**
         * This is the only field here whose accessors are named getsVideoUrl and setsVideoUrl,
         * with a lowercase s.
         */
        private String sVideoUrl;

        public void setSVideoCoverUrl(String sVideoCoverUrl) {
            this.sVideoCoverUrl = sVideoCoverUrl;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public void setSVideoCCId(String sVideoCCId) {
            this.sVideoCCId = sVideoCCId;
        }

        public void setSId(String sId) {
            this.sId = sId;
        }

        public String getSVideoCoverUrl() {
            return sVideoCoverUrl;
        }

        public String getSName() {
            return sName;
        }

        public String getSVideoCCId() {
            return sVideoCCId;
        }

        public String getSId() {
            return sId;
        }

        public String getsVideoUrl() {
            return sVideoUrl;
        }

        public void setsVideoUrl(String sVideoUrl) {
            this.sVideoUrl = sVideoUrl;
        }
    }

    /**
     * A named group whose videoList is null until set; each element is a VideoListEntity that may
     * hold child entries of its own.
     */
    public static class KVideoListEntity {
        private List<VideoListEntity> videoList;
        private String kName;

        /**
         * The setter stores the given list as is, so later changes by the caller show through the
         * getter.
         */
        public void setVideoList(List<VideoListEntity> videoList) {
            this.videoList = videoList;
        }

        public void setKName(String kName) {
            this.kName = kName;
        }

        public List<VideoListEntity> getVideoList() {
            return videoList;
        }

        public String getKName() {
            return kName;
        }

        /**
         * Middle level of the tree: a single video's cover URL, CC id and URL, plus its nested
         * cVideoList.
         */
        public static class VideoListEntity {
            private String kVideoCoverUrl;
            private String kVideoCCId;
            /**
             * Null until setCVideoList runs, so an entity read without children returns null
             * rather than an empty list.
             */
            private List<CVideoListEntity> cVideoList;
            private String kVideoUrl;


            public void setKVideoCCId(String kVideoCCId) {
                this.kVideoCCId = kVideoCCId;
            }

            public void setKVideoCoverUrl(String kVideoCoverUrl) {
                this.kVideoCoverUrl = kVideoCoverUrl;
            }

            public void setCVideoList(List<CVideoListEntity> cVideoList) {
                this.cVideoList = cVideoList;
            }

            public String getKVideoCCId() {
                return kVideoCCId;
            }

            public String getKVideoCoverUrl() {
                return kVideoCoverUrl;
            }

            public List<CVideoListEntity> getCVideoList() {
                return cVideoList;
            }

            public String getkVideoUrl() {
                return kVideoUrl;
            }

            public void setkVideoUrl(String kVideoUrl) {
                this.kVideoUrl = kVideoUrl;
            }

            /**
             * Leaf level: only a CC id, a cover URL and a URL, with no further nesting.
             */
            public static class CVideoListEntity {
                private String cVideoCCId;
                private String cVideoCoverUrl;
                private String cVideoUrl;

                public void setCVideoCCId(String cVideoCCId) {
                    this.cVideoCCId = cVideoCCId;
                }

                public void setCVideoCoverUrl(String cVideoCoverUrl) {
                    this.cVideoCoverUrl = cVideoCoverUrl;
                }

                public String getCVideoCCId() {
                    return cVideoCCId;
                }

                public String getCVideoCoverUrl() {
                    return cVideoCoverUrl;
                }

                /**
                 * As in the enclosing classes, the URL accessors use a lowercase prefix letter
                 * after get and set.
                 */
                public String getcVideoUrl() {
                    return cVideoUrl;
                }

                public void setcVideoUrl(String cVideoUrl) {
                    this.cVideoUrl = cVideoUrl;
                }
            }
        }
    }
}
