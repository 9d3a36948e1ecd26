package com.eltator.reportbus;

/**
 * Values that the events carry.
 */
public final class ActionParam {

    public static final class Value {
        /**
         * The trace of an ordinary event.
         */
        public static final String USUALLY_TRACE = "usually";
        /**
         * The trace of a purchase.
         */
        public static final String PAY_TRACE = "pay";

        /**
         * @return the current time in seconds
         */
        public static long getCurrentTime() {
            return System.currentTimeMillis() / 1000;
        }
    }
}
