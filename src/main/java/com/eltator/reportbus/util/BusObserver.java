/*
 * Fans each server reply out to every registered observer, in the order they were added, by acting
 * as a single IReportObserver itself.
 */
package com.eltator.reportbus.util;

import com.eltator.reportbus.async.observer.IReportObserver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered observers; every reply is passed on to each of them.
 */
public class BusObserver implements IReportObserver {

    /**
     * Iteration reads a snapshot, so an observer added or removed during a callback does not
     * change the current dispatch and causes no ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<IReportObserver> observers = new CopyOnWriteArrayList<>();

    public void add(IReportObserver observer) {
        if (observer != null) {
            // A null observer is ignored, and an observer already present is not added twice, so
            // it gets each reply only once.
            observers.addIfAbsent(observer);
        }
    }

    public void remove(IReportObserver observer) {
        observers.remove(observer);
    }

    public void remove() {
        observers.clear();
    }

    @Override
    public void onDataArrived(String result) {
        // An exception thrown by one observer is not caught here, so the observers after it are
        // not called for that reply.
        for (IReportObserver observer : observers) {
            observer.onDataArrived(result);
        }
    }

    @Override
    public void onHeartArrived(String result) {
        for (IReportObserver observer : observers) {
            observer.onHeartArrived(result);
        }
    }
}
