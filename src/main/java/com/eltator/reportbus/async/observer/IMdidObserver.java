package com.eltator.reportbus.async.observer;

/**
 * Named only by the deprecated setMdidObserver calls.
 */
public interface IMdidObserver {
}
