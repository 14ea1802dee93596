/*
 * Lazily created singleton that caches the topic array and keeps it in step with
 * UserInfoSettingManager storage.
 */
package com.jalnelix.sdk.model;

import com.jalnelix.sdk.UserInfoSettingManager;

import java.util.Arrays;
import java.util.List;

public class TopicInfo {

    private static TopicInfo inTopicInfo;

    public static synchronized TopicInfo instance() {
        if (inTopicInfo == null) {
            inTopicInfo = new TopicInfo();
        }
        return inTopicInfo;
    }

    private TopicInfo() {
    }

    String[] topics = null;

    public String[] getTopics() {
        // A null or empty cache is refilled from storage, so an empty stored array is fetched
        // again on every call.
        if (topics == null || topics.length == 0) {
            topics = UserInfoSettingManager.getInstance().getTopics();
        }

        return topics;
    }

    public void setTopics(String[] topics) {
        // Saves to storage before caching; Arrays.asList wraps the given array, and a null array
        // throws before anything is saved.
        List<String> list = Arrays.asList(topics);

        UserInfoSettingManager.getInstance().saveTopics(list);
        this.topics = topics;
    }


    static final String FILE_NAME = "file_topic";

}
