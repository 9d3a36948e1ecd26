/*
 * Serves one noisy PNG from a MockWebServer and checks both download paths of DownloadImgUtils:
 * saving the bytes unchanged to a file, and decoding a bitmap scaled down to an ImageView's size.
 * It also checks that an unreachable address gives false or null instead of an exception.
 */
package com.eltator.gamesdk.net.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadImgUtilsTest {

    private final MockWebServer server = new MockWebServer();
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // noise, so that the file is far larger than the stream's buffer
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        // The fixed seed makes the image, and so its byte count, the same on every run.
        Random random = new Random(1);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 200; y++)
                image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        // One response per test, since each test gets a fresh instance and setUp; the failing
        // calls go to another port and never use it.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void savesTheImageToAFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.png");
        assertTrue(DownloadImgUtils.downloadImgByUrl(server.url("/img.png").toString(), file));
        // The saved file must match the served bytes exactly, so nothing is lost across buffer
        // refills.
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
        // Port 1 on the loopback has no listener, so the connection fails and the method returns
        // false.
        assertFalse(DownloadImgUtils.downloadImgByUrl("http://127.0.0.1:1/none.png", file));
    }

    @Test
    public void decodesTheImageSampledDownToTheView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A 100 by 100 layout gives the target size the decoder samples down to.
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));

        Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(server.url("/img.png").toString(), view);
        // The 400 by 200 image sampled by 4 becomes 100 by 50, keeping its 2:1 shape.
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        // A failed download returns null rather than throwing.
        assertNull(DownloadImgUtils.downloadImgByUrl("http://127.0.0.1:1/none.png", view));
    }
}
