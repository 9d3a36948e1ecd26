/*
 * Runs DownLoadFileUtils against a MockWebServer and records each callback as text. It checks
 * chunked progress over an existing file, failure on a 404, and that stopping mid-download reports
 * cancel rather than fail. startDownload blocks the calling thread until it ends.
 */
package com.eltator.gamesdk.utils.download;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

public class DownLoadFileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * A hook run on every progress callback; it does nothing unless the stop test replaces it in
     * order to pause the downloader.
     */
    private Runnable onChunk = () -> { };
    private final DownLoadFileUtils.DownLoadFileCallBack callBack = new DownLoadFileUtils.DownLoadFileCallBack() {
        @Override
        public void downLoading(int filelength, int downLoadlength) {
            // Progress is recorded as "downloaded/total", in bytes.
            heard.add(downLoadlength + "/" + filelength);
            onChunk.run();
        }

        @Override
        public void downLoadSuccess() {
            heard.add("success");
        }

        @Override
        public void downLoadFail() {
            heard.add("fail");
        }

        @Override
        public void downLoadCancel() {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsChunkByChunkOverAnOldFile() throws Exception {
        // 3000 bytes arrive in 1024-byte steps: 1024, 2048, then the last 952 bytes to reach 3000.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[3000])));
        File file = new File(folder.getRoot(), "dir/game.apk");
        file.getParentFile().mkdirs();
        // A 10-byte old file; the final length of 3000 shows it was replaced, not appended to.
        java.nio.file.Files.write(file.toPath(), new byte[10]);

        // The call runs on this thread, so every callback has already been heard when it returns.
        new DownLoadFileUtils().startDownload(server.url("/game.apk").toString(), file, callBack);
        assertEquals(List.of("1024/3000", "2048/3000", "3000/3000", "success"), heard);
        assertEquals(3000, file.length());
    }

    @Test
    public void failsOnAMissingFile() {
        // A 404 gives only "fail", with no progress callbacks before it.
        server.enqueue(new MockResponse().setResponseCode(404));
        new DownLoadFileUtils().startDownload(server.url("/none").toString(), new File(folder.getRoot(), "none"), callBack);
        assertEquals(List.of("fail"), heard);
    }

    @Test
    public void stopCancelsARunningDownload() throws Exception {
        // Throttled to 1024 bytes per 100 ms, so the 100000-byte body is still flowing when the
        // stop comes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100_000]))
                .throttleBody(1024, 100, TimeUnit.MILLISECONDS));
        DownLoadFileUtils utils = new DownLoadFileUtils();
        CountDownLatch read = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        // On the first progress callback, this signals the test and then holds the download thread
        // until stopDownLoad has been called.
        onChunk = () -> {
            read.countDown();
            try {
                stopped.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        // Run on its own thread, because startDownload blocks until the download ends.
        Thread download = new Thread(() -> utils.startDownload(server.url("/big").toString(), new File(folder.getRoot(), "big"), callBack));
        download.start();
        // Waits for the first chunk, so the stop falls between two reads.
        read.await();
        // Stopped between two reads: the read after it ends in an error that is no failure.
        utils.stopDownLoad();
        stopped.countDown();
        // A bounded join, so a download that never ends cannot hang the test.
        download.join(10_000);
        // Exactly one progress call, then cancel, with neither fail nor success.
        assertEquals(List.of("1024/100000", "cancel"), heard);
    }
}
