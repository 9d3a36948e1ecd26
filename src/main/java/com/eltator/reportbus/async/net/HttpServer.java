/*
 * Sends report requests and turns most outcomes into a JSON string. post hands the map, encoded by
 * MilitaryBox.getParams, to OkHttpEncryptManger and adds http_code 200 to the parsed reply. get
 * logs the data entry and calls access, which drives HttpURLConnection directly and sends no body.
 * In both paths an exception yields an object holding only a message, so callers test
 * optInt("http_code") == 200 for success.
 */
package com.eltator.reportbus.async.net;

import android.text.TextUtils;

import com.eltator.gamesdk.okhttp3.OkHttpEncryptManger;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 网络请求
 */
public final class HttpServer {
    /**
     * GET and POST are indexes into methods; any other value throws at that lookup and ends in the
     * message result.
     */
    private static int GET = 0;
    private static int POST = 1;
    private static String[] methods = {"GET", "POST"};

    /***
     * 发送请求
     *
     * @param requestMethod 请求方式
     * @param urlStr        url
     * @param headMap       请求头部
     * @param content       请求内容
     * @return 结果
     */
    private static String access(int requestMethod, String urlStr, HashMap<String, String> headMap,
                                 byte[] content) {
        BufferedReader reader = null;
        DataOutputStream dos = null;
        String result = null;

        if (Logger.DEBUG) { // 只有在debug的情况，才执行
            Logger.d("http: " + urlStr);

            if (headMap != null) { // 打印出请求头部
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
                        Logger.d("http header key:" + entry.getKey() + " value:" + entry.getValue());
                }
            }

            if (content != null) { // 打印出请求内容
                Logger.d("http content length:" + content.length);
            }
        }

        try {
            URL url = new URL(urlStr);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // 接入实体返回给服务器，需要设置DoOutput为true
            if (requestMethod == GET) {
                connection.setDoOutput(false);
            } else if (requestMethod == POST) {
                connection.setDoOutput(true);
                // This is set before the caller's headers, which are added with
                // addRequestProperty, so a caller's Content-Type adds a second value rather than
                // replacing this one.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// post方式加入的头部
            }
            connection.setRequestMethod(methods[requestMethod]);

            // 添加头部信息
            if (headMap != null && !headMap.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator = headMap.entrySet().iterator();
                Map.Entry<String, String> item;
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (!TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue()))
                        connection.addRequestProperty(item.getKey(), item.getValue());
                    else
                        Logger.d("the key and value of http headers should not be empty");
                }
            }

            // This is set after the caller's headers, so it replaces any Accept-Encoding they
            // passed. Because gzip is asked for by hand, the body is decoded below when the server
            // reports that encoding.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // 接入实体
            if (content != null && content.length > 0) {
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(content);
                dos.flush();
                dos.close();
            }

            int code = connection.getResponseCode();

            InputStream in;

            // Any status but 200 yields only the code, for example {"http_code":404}, and the body
            // is not read.
            if (code == 200) {
                // Bodies of 10 * 1024 = 10240 bytes or more are not read, and result stays null. A
                // length the server does not declare is -1, so that body is read.
                if (connection.getContentLength() < 10 * 1024) {
                    in = connection.getInputStream();

                    if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
                        reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in)));
                    else
                        reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder body = new StringBuilder(in.available());
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so each line gets a newline back, which
                        // JSON parsing ignores.
                        body.append(line).append("\n");
                    }

                    // The body must be a JSON object, else the exception is caught below. For
                    // example, a body {"ret":0} becomes {"ret":0,"http_code":200}.
                    JSONObject root = new JSONObject(body.toString());
                    root.put("http_code", code);

                    result = root.toString();
                } else
                    Logger.d("The data size of http response is more than 10m\n");

            } else
                result = new JSONObject().put("http_code", code).toString();
        } catch (Throwable throwable) {
            try {
                // A Throwable without a message gives a null value, which org.json's put drops, so
                // the result is then "{}".
                result = new JSONObject().put("message", throwable.getMessage()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            if (dos != null) { // 关闭流
                try {
                    dos.close();
                } catch (IOException unused) {
                }
            }

            if (reader != null) { // 关闭流
                try {
                    reader.close();
                } catch (IOException unused) {
                }
            }
        }

        Logger.d("http response: " + result);

        return result;
    }

    /***
     * GET请求
     *
     * @param urlStr  url
     * @param headMap 请求头部
     * @param map     请求内容
     * @return 结果
     */
    public static String get(String urlStr, HashMap<String, String> headMap, HashMap<String, String> map) {
        // map must be non-null. Only its data entry is logged and nothing from it is sent, so
        // parameters must already be in urlStr.
        Logger.d("http report data: " + map.get("data"));

        return access(GET, urlStr, headMap, null);
    }

    /***
     * POST请求
     *
     * @param urlStr  url
     * @param headMap 请求头部
     * @param map     请求内容
     * @return 结果
     */
    public static String post(String urlStr, HashMap<String, String> headMap, HashMap<String, String> map) {
        String result = null;

        try {
            Logger.d("http: " + urlStr);
            // headMap is not used here. The body comes from MilitaryBox.getParams(map), and the
            // reply must parse as a JSON object.
            result = OkHttpEncryptManger.getInstance()
                    .syncExecute(urlStr, OkHttpManger.PostMethod, MilitaryBox.getParams(map));
            Logger.d("result = " + result);
            JSONObject jsonObject = new JSONObject(result);
            // http_code is set to 200 whenever syncExecute returns parseable JSON.
            jsonObject.put("http_code", 200);
            result = jsonObject.toString();

        } catch (Exception e) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The full stack trace becomes the message value. The result has no http_code, so
                // callers treat it as a failure.
                e.printStackTrace(new PrintStream(baos));

                result = baos.toString();
                result = new JSONObject().put("message", result).toString();
                Logger.e(result);
            } catch (Exception excp) {
            }
        }

        Logger.d("http report data: " + map.get("data"));
        Logger.d("http response: " + result);

        return result;
    }
}
