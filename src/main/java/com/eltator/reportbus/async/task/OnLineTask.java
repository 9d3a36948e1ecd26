/*
 * Sends one heartbeat signed over the sorted parameters plus the global app key. It then passes
 * the reply, whether success or error object, to the bus-wide observer and to the task's own
 * observer.
 */
package com.eltator.reportbus.async.task;

import android.text.TextUtils;

import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.net.HttpServer;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线时长上报
 */
public class OnLineTask implements Runnable {
    private HashMap<String, String> hashMap;
    private IReportObserver observer;
    private long time;

    public OnLineTask(HashMap<String, String> hashMap, IReportObserver observer, long time) {
        this.hashMap = hashMap;
        this.observer = observer;
        this.time = time;
    }

    /**
     * 生成sign
     *
     * @param checkmap params参数
     * @return sign
     */
    private String appendSign(HashMap<String, String> checkmap) {
        // Sorting by key makes the signed string independent of HashMap order; entries with an
        // empty value are skipped.
        List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>(checkmap.entrySet());
        Collections.sort(params, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {

            if (!TextUtils.isEmpty(params.get(i).getValue())) {
                // A HashMap entry prints as key=value, so {time=5, a=1, b=} gives a=1&time=5 once
                // the trailing & is removed. The app key is then appended directly before hashing.
                sb.append(params.get(i));
                sb.append("&");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        // 日志中不带appKey
        LogUtil.e("eltator", "原串 sign = " + sb.toString());
        sb.append(TwBaseInfo.gAppKey);
        String sign = MD5.getNativeMD5String(sb.toString()).toLowerCase();
        LogUtil.e("eltator", "签名 sign = " + sign);
        return sign;
    }

    @Override
    public void run() {
        if (!MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
            Logger.d("NetWork is not Available!");
            return;
        }
        HashMap<String, String> headMap = null;

        // app_key is neither sent nor signed here; signing uses TwBaseInfo.gAppKey instead.
        hashMap.remove("app_key");

        // 重新设置参数
        hashMap.put("time", String.valueOf(time));
        // time is added first so the sign covers it. sign is added afterwards, so it is not part
        // of its own input.
        String sign = appendSign(hashMap);
        hashMap.put("sign", sign);

        String result = HttpServer.post
                (Inspector.getInspector().getDriver().getUrlConfig().getHeartUrl(), headMap, hashMap);
        ReportBus.getBusObserver().onHeartArrived(result);
        observer.onHeartArrived(result);

        // The task keeps no reference to the map once it is sent, so each instance handles a
        // single heartbeat.
        hashMap = null;

        Logger.d("OnLineTask");
    }

}
