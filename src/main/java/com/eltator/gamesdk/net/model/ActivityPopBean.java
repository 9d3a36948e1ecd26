/*
 * Holds a list of pop-up entries parsed from JSON. Each entry carries image URLs for the dialog
 * frame, background, close button and both states of a no-remind checkbox, plus targeting
 * thresholds, a priority, trigger settings, a date window and a nested Contents block for the
 * clicked image. Gson fills the fields through their SerializedName keys, so renaming an annotated
 * Java field does not affect parsing, but editing a key string does. The class only stores values;
 * none of its methods checks or combines them.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SDK上报获取弹框信息实体类
 */
public class ActivityPopBean extends BaseDataV2 {


    /**
     * No annotation, so with Gson's default naming the key is data itself. The list is null when
     * the key is missing and keeps the entries in the order of the JSON array, so callers must
     * check for null before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One pop-up entry. Keys absent from the JSON leave the number fields at 0 and the String and
     * Contents fields at null.
     */
    public static class Data {
        /**
         * Stored as an int, so a quoted number such as "12" still parses, but a non-numeric string
         * makes the whole response fail to parse.
         */
        @SerializedName("pop_id")
        private int popId;
        @SerializedName("pop_title")
        private String popTitle;
        /**
         * The frame, background, close-button and two checkbox URLs are plain strings, each null
         * when missing. None of them defaults to an empty string, so callers test for null rather
         * than for emptiness.
         */
        @SerializedName("frame_url")
        private String frameUrl;
        @SerializedName("background_url")
        private String backgroundUrl;
        @SerializedName("close_btn_url")
        private String closeBtnUrl;
        @SerializedName("no_remind_unchecked_url")
        private String noRemindUncheckedUrl;
        @SerializedName("no_remind_checked_url")
        private String noRemindCheckedUrl;//不再提醒 已勾选图片URL
        /**
         * A float, so a fractional ratio such as 0.75 survives parsing. It is 0 when the key is
         * absent, so any division by it must handle that case.
         */
        @SerializedName("aspect_ratio")
        private float aspectRatio;
        /**
         * Because this is an int and not a boolean, the server has to send a number here; a JSON
         * true or false cannot be read into this field.
         */
        @SerializedName("show_no_remind")
        private int showNoRemind;//是否显示“不再提醒”（0-不显示 1-显示）
        /**
         * Kept as the raw string. Nothing in this class limits it to a known set of values.
         */
        @SerializedName("frequency_type")
        private String frequencyType;
        @SerializedName("min_level")
        private int minLevel;//最小角色等级
        @SerializedName("create_role_days")
        private int createRoleDays;//创角天数
        @SerializedName("new_server_days")
        private int newServerDays;//开服天数
        /**
         * Only stored; this class sorts nothing, so entries keep their JSON order whatever their
         * priority.
         */
        @SerializedName("priority")
        private int priority;
        /**
         * The trigger type and scene are free-form strings, and triggerDelay below is an int with
         * no unit fixed here; it is 0 when absent.
         */
        @SerializedName("trigger_type")
        private String triggerType;
        @SerializedName("trigger_scene")
        private String triggerScene;
        @SerializedName("trigger_delay")
        private int triggerDelay;
        @SerializedName("trigger_icon_url")
        private String triggerIconUrl;
        /**
         * Stored as text next to the two long dates. The class does not relate the type to the
         * dates or check that startDate precedes endDate.
         */
        @SerializedName("time_type")
        private String timeType;
        /**
         * The start and end dates are longs, so values beyond the int range parse without
         * overflow; either one is 0 when its key is missing.
         */
        @SerializedName("start_date")
        private long startDate;
        @SerializedName("end_date")
        private long endDate;
        @SerializedName("content_type")
        private String contentType;
        /**
         * Another image URL string, null when absent, kept separate from the frame and background
         * URLs.
         */
        @SerializedName("title_bar_url")
        private String titleBarUrl;

        /**
         * The nested object comes from the contents key and is null when that key is absent, so
         * getContents callers must check before reading imageUrl or the click fields.
         */
        @SerializedName("contents")
        private Contents contents;

        public int getPopId() {
            return popId;
        }

        public void setPopId(int popId) {
            this.popId = popId;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public void setPopTitle(String popTitle) {
            this.popTitle = popTitle;
        }

        public String getFrameUrl() {
            return frameUrl;
        }

        public void setFrameUrl(String frameUrl) {
            this.frameUrl = frameUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getCloseBtnUrl() {
            return closeBtnUrl;
        }

        public void setCloseBtnUrl(String closeBtnUrl) {
            this.closeBtnUrl = closeBtnUrl;
        }

        public String getNoRemindUncheckedUrl() {
            return noRemindUncheckedUrl;
        }

        public void setNoRemindUncheckedUrl(String noRemindUncheckedUrl) {
            this.noRemindUncheckedUrl = noRemindUncheckedUrl;
        }

        public String getNoRemindCheckedUrl() {
            return noRemindCheckedUrl;
        }

        public void setNoRemindCheckedUrl(String noRemindCheckedUrl) {
            this.noRemindCheckedUrl = noRemindCheckedUrl;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }

        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public int getShowNoRemind() {
            return showNoRemind;
        }

        public void setShowNoRemind(int showNoRemind) {
            this.showNoRemind = showNoRemind;
        }

        public String getFrequencyType() {
            return frequencyType;
        }

        public void setFrequencyType(String frequencyType) {
            this.frequencyType = frequencyType;
        }

        public int getMinLevel() {
            return minLevel;
        }

        public void setMinLevel(int minLevel) {
            this.minLevel = minLevel;
        }

        public int getCreateRoleDays() {
            return createRoleDays;
        }

        public void setCreateRoleDays(int createRoleDays) {
            this.createRoleDays = createRoleDays;
        }

        public int getNewServerDays() {
            return newServerDays;
        }

        public void setNewServerDays(int newServerDays) {
            this.newServerDays = newServerDays;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getTriggerType() {
            return triggerType;
        }

        public void setTriggerType(String triggerType) {
            this.triggerType = triggerType;
        }

        public String getTriggerScene() {
            return triggerScene;
        }

        public void setTriggerScene(String triggerScene) {
            this.triggerScene = triggerScene;
        }

        public int getTriggerDelay() {
            return triggerDelay;
        }

        public void setTriggerDelay(int triggerDelay) {
            this.triggerDelay = triggerDelay;
        }

        public String getTriggerIconUrl() {
            return triggerIconUrl;
        }

        public void setTriggerIconUrl(String triggerIconUrl) {
            this.triggerIconUrl = triggerIconUrl;
        }

        public String getTimeType() {
            return timeType;
        }

        public void setTimeType(String timeType) {
            this.timeType = timeType;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getTitleBarUrl() {
            return titleBarUrl;
        }

        public void setTitleBarUrl(String titleBarUrl) {
            this.titleBarUrl = titleBarUrl;
        }

        public Contents getContents() {
            return contents;
        }

        public void setContents(Contents contents) {
            this.contents = contents;
        }

        /**
         * Describes the image shown in the pop-up and what clicking it leads to. All four fields
         * are strings, so a numeric function id sent by the server is read as text; for example 7
         * becomes "7".
         */
        public static class Contents {

            /**
             * Null when missing, like every other field in this block; nothing substitutes the
             * outer entry's background URL.
             */
            @SerializedName("image_url")
            private String imageUrl;
            /**
             * 功能ID
             */
            @SerializedName("function_id")
            private String functionId;
            /**
             * 点击图片－h5Url
             */
            @SerializedName("h5_url")
            private String h5Url;
            /**
             * 点击图片－跳转类型
             */
            @SerializedName("open_type")
            private String openType;

            /**
             * These accessors return exactly what Gson stored, with no trimming or defaulting.
             */
            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getFunctionId() {
                return functionId;
            }

            public void setFunctionId(String functionId) {
                this.functionId = functionId;
            }

            public String getH5Url() {
                return h5Url;
            }

            public void setH5Url(String h5Url) {
                this.h5Url = h5Url;
            }

            public String getOpenType() {
                return openType;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }
        }

    }


}
