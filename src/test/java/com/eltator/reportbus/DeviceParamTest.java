/*
 * Checks that DeviceParam reads the version name and code from the package info and the available
 * memory from ActivityManager. Both values are primed on Robolectric's shadows before
 * ReportBus.init.
 */
package com.eltator.reportbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.eltator.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceParamTest {

    @Test
    public void readsTheAppVersionAndTheRemainingMemory() throws Exception {
        SdkTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.5.1";
        // The long version code 251 is expected back as the string "251", and availMem as its
        // decimal string.
        info.setLongVersionCode(251);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = 123456789L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // init comes after the shadows are primed, so ReportBus sees the faked values.
        ReportBus.init(app, new BusDriver());

        assertEquals("android 15", ReportBus.getDeviceParam().getOs());
        assertEquals("2.5.1", DeviceParam.getAppVersionName());
        assertEquals("251", DeviceParam.getAppVersionCode());
        assertEquals("123456789", DeviceParam.getRemainMemory());
    }
}
