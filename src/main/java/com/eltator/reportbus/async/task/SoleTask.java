/*
 * Stores one click event and tries to send it at once. The event is inserted as a row flagged for
 * immediate sending and counted against the overload threshold. Reaching the threshold clears the
 * flag and triggers MSG_PUSH instead of sending. Otherwise, with a network, the event is posted
 * alone: a reply with http_code 200 deletes the row, and any other reply clears its flag so it
 * waits in the table.
 */
package com.eltator.reportbus.async.task;

import android.text.TextUtils;

import com.eltator.reportbus.ActionParam;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.RoadWorker;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.async.net.HttpServer;
import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前台上报任务
 */
public class SoleTask implements Runnable {
    private HashMap<String, String> hashMap;
    private AtomicInteger overloadNumbers;

    public SoleTask(AtomicInteger overloadNumbers, HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        this.overloadNumbers = overloadNumbers;
    }

    /***
     * 更新上报状态
     *
     * @param dao      表dao
     * @param rowId    行id
     * @param report 上报的数据
     */
    private void updateReportState(ReportDao dao, long rowId, Report report) {
        // Clearing the flag leaves the row in the same state as rows stored by PullTask.
        report.setRightNow(false);
        dao.update(report, "id= ?", new String[]{String.valueOf(rowId)});
    }

    @Override
    public void run() {
        // Nothing is stored before initialization, so events arriving earlier are dropped.
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }

        Logger.d("SoleTask begin");
        ReportDao dao =
                (ReportDao) DaoFactory.getDao(Inspector.getInspector().getApplication(), ReportDao.class);
        Report report = new Report();
        String userId = hashMap.get("user_id");
        report.setUserId(userId);
        String userName = hashMap.get("user_name");
        report.setUserName(userName);
        String trace = hashMap.get("trace");
        report.setTrace(trace);
        String clickId = hashMap.get("click_id");
        report.setClickId(clickId);
        // click_time must be a decimal number; otherwise NumberFormatException ends run before the
        // insert.
        Long clickTime = Long.valueOf(hashMap.get("click_time"));
        report.setClickTime(clickTime);
        String additionalParameters = hashMap.get("additional_parameters");
        report.setAdditionalParameters(additionalParameters);
        report.setRightNow(true);

        // 先插入数据库
        long rowId = dao.insert(report);

        // Inserting first keeps the event stored even if the send below fails. A rowId of -1 means
        // the insert failed, and nothing else is attempted.
        if (rowId != -1) {
            // Every stored event counts toward the threshold. Reaching it hands this row to the
            // batch path via MSG_PUSH and skips the immediate send.
            if (overloadNumbers.incrementAndGet() >=
                    Inspector.getInspector().getDriver().getOverloadNumbers()) {
                // 超载
                updateReportState(dao, rowId, report);

                // With a threshold of 5 and a count of 4, incrementAndGet returns 5. This row is
                // then flagged for the batch path, the push is delivered at once and the count
                // restarts at 0.
                Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_PUSH, null);
                overloadNumbers.set(0);
            } else if (MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
                long time;
                JSONArray array = new JSONArray();

                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("click_id", clickId);
                    jsonObject.put("click_time", clickTime);
                    jsonObject.put("user_id", userId);
                    jsonObject.put("user_name", userName);
                    jsonObject.put("click_type", trace);

                    if (!TextUtils.isEmpty(additionalParameters)) {
                        jsonObject.put("additional_parameters", additionalParameters);
                    }

                    array.put(jsonObject);
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                HashMap<String, String> headMap = null;

                // Unlike PushTask, this edits the caller's map directly: app_key is removed, and
                // time, sign, data and remain_memory are added to it.
                String appKey = hashMap.get("app_key"); // sign
                hashMap.remove("app_key");

                // 添加sign
                time = ActionParam.Value.getCurrentTime();
                // Signing works as in PushTask: the MD5 of the app key followed by the time, here
                // for a one-element data array.
                String sign = MilitaryBox.getMD5String(appKey + time);
                hashMap.put("time", String.valueOf(time));
                hashMap.put("sign", sign);
                hashMap.put("data", array.toString());
                // 添加剩余内存
                hashMap.put("remain_memory", DeviceParam.getRemainMemory());

                String result = HttpServer.post(Inspector.getInspector().getDriver().getUrlConfig().getTraceUrl(), headMap, hashMap);


                if (!TextUtils.isEmpty(result)) {
                    try {
                        if (new JSONObject(result).optInt("http_code") == 200) {
                            dao.delete("id= ?", new String[]{String.valueOf(rowId)});
                        } else {
                            updateReportState(dao, rowId, report);
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON is treated like a rejected one, so the row
                        // stays with its flag cleared.
                        updateReportState(dao, rowId, report);
                        Logger.d(e.getMessage());
                    }

                    ReportBus.getBusObserver().onDataArrived(result);
                }
            } else {
                // Without a network, the row stays stored with its immediate flag set, and the
                // counter has already been increased.
                Logger.d("NetWork is not Available!");
            }
        } else {
            Logger.e("SoleTask ReportDao.insert(T t) return -1");
        }

        hashMap = null;

        Logger.d("SoleTask end");
    }
}
