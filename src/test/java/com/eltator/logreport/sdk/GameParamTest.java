/*
 * Checks GameParam after ReportBus is initialised with the application and a default BusDriver.
 * The first getGameParams builds the map from metadata, saved preferences and device values, with
 * no request_id. Each later call returns the same map with a fresh request_id put into it.
 */
package com.eltator.logreport.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.eltator.SdkTestSupport;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameParamTest {

    @Test
    public void buildsTheParamsOnceAndANewRequestIdOnEachLaterRead() throws Exception {
        SdkTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        // agent_id comes from this metadata and media_site_id from the preference saved through
        // SPUtils; both are set before the params are first read.
        SdkTestSupport.setMetaData(app, "ELTATOR_AGENTID", "agent-3");
        SPUtils.put(app, SPUtils.MEDIA_SITE_ID, "media-5");
        ReportBus.init(app, new BusDriver());
        GameParam gameParam = new GameParam();

        HashMap<String, String> params = gameParam.getGameParams();
        assertFalse(params.containsKey("request_id"));
        assertEquals("1001", params.get("appid"));
        assertEquals("test-app-key", params.get("app_key"));
        assertEquals(TwVersion.getVersionName(), params.get("sdk_version"));
        assertEquals("7", params.get("mtype"));
        assertEquals("agent-3", params.get("agent_id"));
        // No assets agent id is set, so the key is expected to be present with an empty string
        // rather than missing.
        assertEquals("", params.get("assets_agent_id"));
        assertEquals("media-5", params.get("media_site_id"));
        assertEquals("android 15", params.get("os"));

        // The second read adds request_id to the same map instance, so params holds it too. The
        // third read must put in a different value.
        String requestId = gameParam.getGameParams().get("request_id");
        assertSame(params, gameParam.getGameParams());
        assertNotEquals(requestId, params.get("request_id"));
    }
}
