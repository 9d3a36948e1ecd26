/*
 * Holds one heartbeat session as plain mutable fields, each with a getter and a setter and no
 * checks, so any value (a null token, a zero or negative time) is stored exactly as given. The
 * class defines no constructor, so every long starts at 0 and the token starts null until a setter
 * fills it.
 */
package com.eltator.reportbus.pojo;

/**
 * The heartbeat session: its token and times, all in seconds.
 */
public class Heart {

    private String heartToken;
    /**
     * Like every long field here, this is 0 until its setter is called, since nothing else assigns
     * it.
     */
    private long startTime;
    /**
     * When the server last acknowledged a beat; 0 until it does.
     */
    private long heartTimeLast;
    private long heartTime;
    private long heartSec;

    public String getHeartToken() {
        return heartToken;
    }

    public void setHeartToken(String heartToken) {
        this.heartToken = heartToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getHeartTimeLast() {
        return heartTimeLast;
    }

    public void setHeartTimeLast(long heartTimeLast) {
        this.heartTimeLast = heartTimeLast;
    }

    public long getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(long heartTime) {
        this.heartTime = heartTime;
    }

    public long getHeartSec() {
        return heartSec;
    }

    public void setHeartSec(long heartSec) {
        this.heartSec = heartSec;
    }
}
