/*
 * Holds the reporting settings as a snapshot built by the nested Builder, except session time and
 * session skipping, which can still be changed on the live object. The Builder starts either from
 * fixed defaults or, through newBuilder, from an existing driver's values. Its setters clamp or
 * ignore out-of-range input before build copies every field across. Both the constructor and
 * Builder.setDebug write the global Logger.DEBUG flag, so whichever of them runs last decides
 * logging.
 */
package com.eltator.reportbus;

import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;
import com.eltator.reportbus.util.UrlConfig;

import java.util.concurrent.TimeUnit;

public class BusDriver {

    private final boolean debug;
    private final boolean skipMemoryCache;
    private final long memoryCacheTime;
    private final long internalTime;
    /**
     * sessionTime and skipSession are not final because Conductor changes them on the driver that
     * Inspector holds after init.
     */
    private long sessionTime;
    private boolean skipSession;
    private final int overloadNumbers;
    private final int uploadNumbers;
    private UrlConfig urlConfig;


    /**
     * Init with defaults
     */
    public BusDriver() {
        this(new Builder());
    }


    BusDriver(Builder builder) {
        debug = builder.debug;
        // Global side effect: building any driver, even one never passed to init, switches logging
        // for the whole process.
        Logger.DEBUG = debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        skipSession = builder.skipSession;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig = builder.urlConfig;
    }


    public long getInternalTime() {
        return internalTime;
    }


    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }


    public int getOverloadNumbers() {
        return overloadNumbers;
    }


    public long getSessionTime() {
        return sessionTime;
    }


    public int getUploadNumbers() {
        return uploadNumbers;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    /**
     * Returns a Builder preloaded with this driver's current values, including a sessionTime
     * changed after build, so an altered copy can be built; the UrlConfig reference is shared, not
     * copied.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }


    public void setSessionTime(long sessionTime) {
        // Only a checked value above 60 seconds is kept; 60000 or less leaves the current session
        // time unchanged, so 30000, for example, is ignored.
        long millis = MilitaryBox.checkDuration("SessionTime", sessionTime, TimeUnit.MILLISECONDS);
        if (millis > TimeUnit.SECONDS.toMillis(60)) {
            this.sessionTime = millis;
        }
    }


    public void setSkipSession(boolean skipSession) {
        this.skipSession = skipSession;
    }


    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }


    public boolean skipSession() {
        return skipSession;
    }


    public static final class Builder {

        private boolean debug;
        private boolean skipMemoryCache;
        private long memoryCacheTime;
        private long internalTime;
        private long sessionTime;
        private boolean skipSession;
        private int overloadNumbers;
        private int uploadNumbers;
        private UrlConfig urlConfig;


        /**
         * The defaults already keep internalTime (30 s) at or above memoryCacheTime (15 s), the
         * relation the two time setters also enforce.
         */
        public Builder() {
            debug = true;
            skipMemoryCache = false;
            skipSession = false;
            memoryCacheTime = TimeUnit.SECONDS.toMillis(15);
            internalTime = TimeUnit.SECONDS.toMillis(30);
            sessionTime = TimeUnit.SECONDS.toMillis(60);
            overloadNumbers = 20;
            uploadNumbers = 20;
            urlConfig = new UrlConfig();
        }


        Builder(BusDriver driver) {
            debug = driver.debug;
            skipMemoryCache = driver.skipMemoryCache;
            skipSession = driver.skipSession;
            memoryCacheTime = driver.memoryCacheTime;
            internalTime = driver.internalTime;
            sessionTime = driver.sessionTime;
            overloadNumbers = driver.overloadNumbers;
            uploadNumbers = driver.uploadNumbers;
            urlConfig = driver.urlConfig;
        }


        public Builder setDebug(boolean debug) {
            this.debug = debug;
            Logger.DEBUG = this.debug;
            return this;
        }


        /**
         * Raises internalTime to at least the current memoryCacheTime; the raw argument is
         * compared, but the checked value is what gets stored. With memoryCacheTime at 15000,
         * setInternalTime(5000) stores 15000. Call setMemoryCacheTime first, because this only
         * compares against the value set so far.
         */
        public Builder setInternalTime(long internalTime) {
            long millis = MilitaryBox.checkDuration("InternalTime", internalTime, TimeUnit.MILLISECONDS);
            this.internalTime = millis;
            if (internalTime < memoryCacheTime) {
                this.internalTime = memoryCacheTime;
            }
            return this;
        }


        /**
         * Below 10 seconds the memory cache is turned off through skipMemoryCache, which this
         * method never clears again, and internalTime is left alone. Otherwise internalTime is
         * raised to match: 45000 with internalTime at 30000 makes both 45000.
         */
        public Builder setMemoryCacheTime(long memoryCacheTime) {
            long millis = MilitaryBox.checkDuration("MemoryCacheTime", memoryCacheTime, TimeUnit.MILLISECONDS);
            this.memoryCacheTime = millis;
            if (memoryCacheTime < TimeUnit.SECONDS.toMillis(10)) {
                skipMemoryCache = true;
            } else if (internalTime < memoryCacheTime) {
                internalTime = memoryCacheTime;
            }
            return this;
        }


        /**
         * Zero or negative counts are ignored and the previous value is kept; setUploadNumbers
         * follows the same rule.
         */
        public Builder setOverloadNumbers(int overloadNumbers) {
            if (overloadNumbers > 0) {
                this.overloadNumbers = overloadNumbers;
            }
            return this;
        }


        /**
         * Same rule as BusDriver.setSessionTime: only values above 60 seconds replace the 60 s
         * default, so a built driver's session time is never below 60 seconds.
         */
        public Builder setSessionTime(long sessionTime) {
            long millis = MilitaryBox.checkDuration("SessionTime", sessionTime, TimeUnit.MILLISECONDS);
            if (millis > TimeUnit.SECONDS.toMillis(60)) {
                this.sessionTime = millis;
            }
            return this;
        }


        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }


        public Builder setUploadNumbers(int uploadNumbers) {
            if (uploadNumbers > 0) {
                this.uploadNumbers = uploadNumbers;
            }
            return this;
        }


        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }


        /**
         * whether or not use memoryCache.
         */
        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }


        public BusDriver build() {
            return new BusDriver(this);
        }

    }

}
