package com.trinitymirror.remote.model;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * The app config: topic groups (categories), each holding its topics.
 */
public class ConfigResponse {
    private List<GroupInfo> groups;

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public static class GroupInfo {
        /** The category every topic of this group is stored under. */
        private String key;
        private List<TopicInfo> topics;

        public String getKey() {
            return key;
        }

        public List<TopicInfo> getTopics() {
            return topics;
        }

        public static class TopicInfo {
            private String key;
            private String name;
            private String type;
            private Ads ads;
            private int count;
            /** The rest URL of the topic's teaser list. */
            private String url;
            private Icons icons;
            @Json(name = "default")
            private boolean isDefault;
            private boolean mandatory;
            private boolean deprecated;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public Ads getAds() {
                return ads;
            }

            public int getCount() {
                return count;
            }

            public String getUrl() {
                return url;
            }

            public Icons getIcons() {
                return icons;
            }

            /** Whether the topic is followed until the user chooses otherwise. */
            public boolean getDefault() {
                return isDefault;
            }

            public boolean getMandatory() {
                return mandatory;
            }

            public boolean getDeprecated() {
                return deprecated;
            }

            public static class Ads {
                private String adId;
                private String videoAdId;

                public String getAdId() {
                    return adId;
                }

                public String getVideoAdId() {
                    return videoAdId;
                }
            }

            public static class Icons {
                /** The glyph text shown as the topic's icon. */
                private String android;

                public String getAndroid() {
                    return android;
                }
            }
        }
    }

    /**
     * Names one topic by its group key and its key within the group.
     */
    public static class TopicId {
        private String topicGroupKey;
        private String topicKey;

        public String getTopicGroupKey() {
            return topicGroupKey;
        }

        public String getTopicKey() {
            return topicKey;
        }
    }
}
