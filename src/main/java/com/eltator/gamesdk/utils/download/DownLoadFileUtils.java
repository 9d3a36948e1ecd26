/*
 * Downloads a URL with HTTP GET into a file on the calling thread, streaming the body in 1024-byte
 * chunks and reporting progress, success or failure through a DownLoadFileCallBack. The connection
 * and callback are kept in fields so that stopDownLoad, called from another thread, can set the
 * cancel flag and disconnect that same connection, which ends the blocked read.
 */
package com.eltator.gamesdk.utils.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

    private int mFileLength;
    private DownLoadFileCallBack mCallBack;
    private HttpURLConnection mConn;
    /**
     * Volatile so that a cancel set by another thread is seen by the read loop and the catch
     * block.
     */
    private volatile boolean mCanceled;

    public void startDownload(String downLoadUrl, File mSaveFile, DownLoadFileCallBack callBack) {
        this.mCallBack = callBack;
        this.mCanceled = false;
        URL myFileUrl;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            myFileUrl = new URL(downLoadUrl);
            mConn = (HttpURLConnection) myFileUrl.openConnection();
            mConn.setRequestMethod("GET");

            byte[] mBytes = new byte[1024];
            int mBufferLength = 0;

            int mLengthSum = 0;
            File mParent = mSaveFile.getParentFile();
            if (!mParent.exists()) {
                mParent.mkdirs();
            }
            // The stream below opens in append mode, so an old file is removed first to start from
            // empty.
            if (mSaveFile.exists()) {
                mSaveFile.delete();
            }
            mConn.connect();
            int mResponseCode = mConn.getResponseCode();
            // Only 200 and 206 are read; any other code reports failure at once.
            if ((mResponseCode == HttpURLConnection.HTTP_OK) || (mResponseCode == HttpURLConnection.HTTP_PARTIAL)) {
                inputStream = new BufferedInputStream(mConn.getInputStream());
                // Is -1 when the server sends no length, and is passed to downLoading unchanged.
                mFileLength = mConn.getContentLength();
                outputStream = new FileOutputStream(mSaveFile, true);
                while ((mBufferLength = inputStream.read(mBytes)) != -1) {
                    outputStream.write(mBytes, 0, mBufferLength);
                    mLengthSum += mBufferLength;
                    // Called after each read with the running total; with full 1024-byte reads, a
                    // 2500-byte body reports 1024, 2048, then 2500.
                    this.mCallBack.downLoading(mFileLength, mLengthSum);

                }
                outputStream.flush();
                if (!mCanceled) {
                    this.mCallBack.downLoadSuccess();
                }

            } else {
                this.mCallBack.downLoadFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a cancel, an exception caused by the disconnect is not reported as a failure.
            if (!mCanceled) {
                this.mCallBack.downLoadFail();
            }
        } finally {
            if (mConn != null) {
                mConn = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopDownLoad() {
        // Meant to be called from another thread while startDownload is blocked reading; mCallBack
        // is only set by startDownload, which then reports neither success nor failure.
        this.mCanceled = true;
        // Read into a local because the download thread may null the field at the same time.
        HttpURLConnection mConn = this.mConn;
        if (mConn != null) {
            mConn.disconnect();
        }
        this.mCallBack.downLoadCancel();
    }

    public interface DownLoadFileCallBack {
        void downLoading(int filelength, int downLoadlength);

        void downLoadSuccess();

        void downLoadFail();

        void downLoadCancel();
    }
}
