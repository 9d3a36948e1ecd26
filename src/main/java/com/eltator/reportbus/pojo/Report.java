/*
 * Carries one stored event as a mutable bean: the full constructor fills every field at once, and
 * setters change all fields except id afterwards. Nothing is validated, so null strings and any
 * clickTime are kept as given.
 */
package com.eltator.reportbus.pojo;

/**
 * One stored event: a row of the report table.
 */
public class Report {

    /**
     * Has no setter, so only the full constructor gives it a value; a Report built with the
     * no-argument constructor keeps id 0.
     */
    private int id;
    private String userId;
    private String userName;
    private String trace;
    private String clickId;
    /**
     * In seconds.
     */
    private long clickTime;
    private String additionalParameters;
    /**
     * true while the event is being sent on its own, false once it waits for the batch push.
     */
    private boolean rightNow;

    /**
     * Leaves id and clickTime at 0, the strings null and rightNow false, for the setters to fill
     * one by one.
     */
    public Report() {
    }

    /**
     * Stores every argument unchanged, in declaration order, with no null or range checks, so
     * callers must pass the arguments in this exact order.
     */
    public Report(int id, String userId, String userName, String trace, String clickId, long clickTime,
                  String additionalParameters, boolean rightNow) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.trace = trace;
        this.clickId = clickId;
        this.clickTime = clickTime;
        this.additionalParameters = additionalParameters;
        this.rightNow = rightNow;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public boolean isRightNow() {
        return rightNow;
    }

    /**
     * Flipping this to false is what moves the event from its own send to the batch push, as the
     * field comment describes.
     */
    public void setRightNow(boolean rightNow) {
        this.rightNow = rightNow;
    }
}
