/*
 * Downloads an image over HTTP in one of two ways: the first overload streams the raw bytes into a
 * file, and the second decodes them into a Bitmap scaled down to suit an ImageView. Both catch any
 * exception inside their try block, print its stack trace and report failure as false or null
 * instead of throwing, so callers must test the result.
 */
package com.eltator.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {


    /**
     * Returns true only after every byte up to end of stream has been written and flushed. Opening
     * imgFile with FileOutputStream creates the file, or truncates it if it already exists.
     */
    public static boolean downloadImgByUrl(String imgUrl, File imgFile) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            os = new FileOutputStream(imgFile);
            byte[] buf = new byte[512];
            int len = 0;
            // A read may fill fewer than 512 bytes, so only the first len bytes are written; -1
            // marks end of stream.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            return true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Each close has its own try, so a failure while closing the input still lets the
            // output close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * 根据图片的url路径获得Bitmap对象
     */
    public static Bitmap downloadImgByUrl(String imgUrl, ImageView imageView) {
        InputStream is = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(conn.getInputStream());
            // The bounds pass below reads from the stream. The mark lets reset rewind it, so the
            // full decode starts again from the first byte, however much the bounds pass read.
            is.mark(Integer.MAX_VALUE);
            // 获取imageview想要显示的宽和高
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds on, this call decodes no pixels and fills only outWidth and
            // outHeight in options, which the sample-size step then receives.
            BitmapFactory.decodeStream(is, null, options);
            ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageView);
            // BitmapFactory divides both sides by inSampleSize, so a 1000x800 source with a value
            // of 2 decodes to 500x400. Setting inJustDecodeBounds back to false on the next line
            // is required, or the second decode would again return no bitmap.
            options.inSampleSize = ImageSizeUtil.calculateInSampleSize(options, imageViewSize.width, imageViewSize.height);
            options.inJustDecodeBounds = false;
            is.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }
}
