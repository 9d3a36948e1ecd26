package com.eltator.reportbus.async.observer;

/**
 * Hears the server's replies: to events and pushes (data) and to heartbeats (heart).
 */
public interface IReportObserver {

    void onDataArrived(String result);

    void onHeartArrived(String result);
}
