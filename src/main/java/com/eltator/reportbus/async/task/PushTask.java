/*
 * Uploads one batch of stored reports and deletes them once the server accepts it. run reads up to
 * getUploadNumbers rows, turns them into a JSON array, signs a copy of the parameter map and posts
 * it to the trace URL. A reply with http_code 200 deletes exactly the uploaded ids and resets the
 * overload counter. Any other reply leaves the rows for a later push.
 */
package com.eltator.reportbus.async.task;

import android.text.TextUtils;

import com.eltator.reportbus.ActionParam;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.async.net.HttpServer;
import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送任务
 */
public class PushTask implements Runnable {
    private HashMap<String, String> hashMap;

    /***
     * 超载次数
     */
    private AtomicInteger overloadNumbers;

    public PushTask(AtomicInteger overloadNumbers, HashMap<String, String> hashMap) {
        this.overloadNumbers = overloadNumbers;
        this.hashMap = hashMap;
    }

    @Override
    public void run() {
        if (!MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
            Logger.d("NetWork is not Available!");
            return;
        }
        ReportDao dao = (ReportDao) DaoFactory.getDao(Inspector.getInspector().getApplication(), ReportDao.class);
        // The second argument caps the batch at the driver's upload count.
        List<Report> reportList = dao.selectWithArgs(new String[]{"0",
                String.valueOf(Inspector.getInspector().getDriver().getUploadNumbers())});
        int size;
        if (reportList == null || (size = reportList.size()) == 0) {
            // With nothing to upload, pending push messages are cleared and nothing is posted.
            Inspector.getInspector().getRoadWorker().removePushMessage();
            return;
        }

        Logger.d("PushTask begin");

        JSONArray jsonArray = new JSONArray();

        StringBuilder ids = new StringBuilder();
        Report report;
        JSONObject jsonObject;
        String additionalParameters;

        for (int i = 0; i < size; i++) {
            report = reportList.get(i);
            try {
                jsonObject = new JSONObject();
                jsonObject.put("click_id", report.getClickId());
                jsonObject.put("click_time", report.getClickTime());
                jsonObject.put("user_id", report.getUserId());
                jsonObject.put("user_name", report.getUserName());
                jsonObject.put("click_type", report.getTrace());

                additionalParameters = report.getAdditionalParameters();

                if (!TextUtils.isEmpty(additionalParameters)) {
                    jsonObject.put("additional_parameters", additionalParameters);
                }

                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Ids are joined with commas for the IN clause below; for example, rows 4, 7 and 9
            // give "4,7,9".
            ids.append(String.valueOf(report.getId()));

            if (i != size - 1)
                ids.append(",");
        }

        HashMap<String, String> headMap = null;

        // HashMap.clone is a shallow copy, so removing app_key and adding time, sign and data
        // leave the given map unchanged.
        hashMap = (HashMap<String, String>) hashMap.clone();

        String appKey = hashMap.get("app_key"); // sign
        hashMap.remove("app_key");

        // 添加sign
        long time = ActionParam.Value.getCurrentTime();
        // The sign is the MD5 of the app key directly followed by the time; for example, key k and
        // time 1700 hash "k1700". The key itself is not sent.
        String sign = MilitaryBox.getMD5String(appKey + time);
        hashMap.put("time", String.valueOf(time));
        hashMap.put("sign", sign);

        hashMap.put("data", jsonArray.toString());
        // 添加剩余内存
        hashMap.put("remain_memory", DeviceParam.getRemainMemory());

        String result = HttpServer.post(Inspector.getInspector().getDriver().getUrlConfig().getTraceUrl(), headMap, hashMap);

        if (!TextUtils.isEmpty(result)) {

            try {
                // A failure from HttpServer.post has no http_code, which optInt reads as 0, so the
                // rows stay for the next push.
                if (new JSONObject(result).optInt("http_code") == 200) {
                    dao.delete(" id IN (" + ids.toString() + ")", null);
                    overloadNumbers.set(0);
                }
            } catch (JSONException e) {
                Logger.d(e.getMessage());
            }

            // Observers get the reply whether or not the upload succeeded.
            ReportBus.getBusObserver().onDataArrived(result);
        }

        hashMap = null;

        Logger.d("PushTask end");
    }

}
