/*
 * Unit checks of BusDriver.Builder's range rules, with no Android runtime. Values outside the
 * accepted ranges either read back as fixed values or are rejected by the setter, and newBuilder
 * carries the settings into a copy.
 */
package com.eltator.reportbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.eltator.reportbus.util.UrlConfig;

import org.junit.Test;

public class BusDriverTest {

    @Test
    public void memoryCacheBelowTenSecondsIsSwitchedOffAndIntervalFollowsIt() {
        // A memory cache time under ten seconds, 5 000 ms here, turns the memory cache off.
        assertTrue(new BusDriver.Builder().setMemoryCacheTime(5_000).build().skipMemoryCache());

        // With a 45 s cache the interval reads back as 45 000. newBuilder keeps 45 000 when asked
        // for 5 000, which is below the cache time, but takes 90 000.
        BusDriver driver = new BusDriver.Builder().setMemoryCacheTime(45_000).build();
        assertFalse(driver.skipMemoryCache());
        assertEquals(45_000, driver.getInternalTime());
        assertEquals(45_000, driver.newBuilder().setInternalTime(5_000).build().getInternalTime());
        assertEquals(90_000, driver.newBuilder().setInternalTime(90_000).build().getInternalTime());
    }

    @Test
    public void countsAndSessionsOutOfRangeAreIgnored() {
        // A zero overload count and a negative upload count are expected to read back as 20 each;
        // a 60 000 ms session reads back as 60 000.
        BusDriver driver = new BusDriver.Builder().setOverloadNumbers(0).setUploadNumbers(-1)
                .setSessionTime(60_000).build();
        assertEquals(20, driver.getOverloadNumbers());
        assertEquals(20, driver.getUploadNumbers());
        assertEquals(60_000, driver.getSessionTime());

        // Positive counts and a 61 000 ms session are kept as given.
        driver = new BusDriver.Builder().setOverloadNumbers(5).setUploadNumbers(3).setSessionTime(61_000).build();
        assertEquals(5, driver.getOverloadNumbers());
        assertEquals(3, driver.getUploadNumbers());
        assertEquals(61_000, driver.getSessionTime());

        // A negative session time and an interval of Long.MAX_VALUE throw IllegalArgumentException
        // in the setter itself, before build.
        assertThrows(IllegalArgumentException.class, () -> new BusDriver.Builder().setSessionTime(-1));
        assertThrows(IllegalArgumentException.class, () -> new BusDriver.Builder().setInternalTime(Long.MAX_VALUE));
    }

    @Test
    public void newBuilderCopiesTheSettings() {
        // The copy is expected to share this same UrlConfig instance.
        UrlConfig urls = UrlConfig.createUriConfig("http://t", "http://h");
        BusDriver driver = new BusDriver.Builder().skipMemoryCache(true).setSkipSession(true)
                .setOverloadNumbers(4).setUrlConfig(urls).build();
        BusDriver copy = driver.newBuilder().build();
        assertTrue(copy.skipMemoryCache());
        assertTrue(copy.skipSession());
        assertEquals(4, copy.getOverloadNumbers());
        assertSame(urls, copy.getUrlConfig());
    }
}
