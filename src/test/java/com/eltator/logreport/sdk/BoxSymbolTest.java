/*
 * Drives BoxSymbol's device upload against a MockWebServer under three server answers. A "pass"
 * leaves the game alone, "fbLogin" shows a dialog that cannot be cancelled in the game's window,
 * and an HTTP error is logged under the BoxSymbol tag. Each test resets the SDK and points
 * BaseService at the mock server first.
 */
package com.eltator.logreport.sdk;

import static com.eltator.SdkTestSupport.form;
import static com.eltator.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;

import com.eltator.SdkTestSupport;
import com.eltator.gamesdk.net.service.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class BoxSymbolTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        server.start();
        BaseService.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Enqueues the answer before the upload so it serves that one request.
     */
    private void upload(MockResponse answer) throws Exception {
        server.enqueue(answer);
        new BoxSymbol().onCreateReport(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // The first idle runs main-thread work that onCreateReport posted; settle waits for the
        // background threads; the second idle runs what they posted back, such as the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MockResponse operation(String type) {
        // Every reply built here carries "account check" as its message, which the dialog test
        // reads back.
        return new MockResponse().setBody("{\"code\":0,\"message\":\"account check\",\"data\":{\"operation\":{\"type\":\"" + type + "\"}}}");
    }

    @Test
    public void uploadsTheDeviceAndPassLeavesTheGameAlone() throws Exception {
        upload(operation("pass"));

        // Waits up to 5 seconds for the upload and reads its props field.
        String props = form(server.takeRequest(5, TimeUnit.SECONDS)).get("props");
        assertTrue(props.contains("cpuinfo=[processor"));
        // The props string ends with the box-symbol fields, with the version 0 and the flag false.
        assertTrue(props.endsWith("box_symbol_version=0, is_box_symbol=false]"));
        // A "pass" operation shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fbLoginShowsADialogThatCannotBeCancelled() throws Exception {
        upload(operation("fbLogin"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // shown in the game's window: a dialog without a window token is refused on a device
        assertNotNull(dialog.getWindow().getAttributes().token);
        // The dialog shows the server's message text unchanged.
        assertEquals("account check", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void aFailedUploadIsLogged() throws Exception {
        upload(new MockResponse().setResponseCode(500));

        // The failure is logged at INFO, not ERROR, under the BoxSymbol tag; the message starts
        // with "-1,".
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("BoxSymbol").get(0);
        assertEquals(Log.INFO, item.type);
        assertTrue(item.msg.startsWith("-1,"));
        // A failed upload shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
