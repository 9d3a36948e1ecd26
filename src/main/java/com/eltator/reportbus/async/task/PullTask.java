/*
 * Moves click events from memory into the SQLite report table and schedules the batch upload. A
 * task wraps either one event map or a failure queue, which run drains completely. Each map
 * becomes a Report stored as not sent right away. After a successful insert, the overload counter
 * grows by the number of rows, and that decides whether MSG_PUSH goes out at once or after the
 * driver's interval.
 */
package com.eltator.reportbus.async.task;

import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.async.RoadWorker;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 打捞队列的报告数据
 */
public class PullTask implements Runnable {

    /***
     * 超载次数
     */
    private AtomicInteger overloadNumbers;

    /***
     * 点击事件的数据
     */
    private HashMap<String, String> passenger;

    /***
     * 失败队列
     */
    private ConcurrentLinkedQueue<HashMap<String, String>> passengers;

    /**
     * 点击事件的第一个构造参数
     *
     * @param overloadNumbers 超载次数
     * @param passenger       点击事件的数据
     */
    public PullTask(AtomicInteger overloadNumbers, HashMap<String, String> passenger) {
        this.overloadNumbers = overloadNumbers;
        this.passenger = passenger;

    }

    /**
     * 失败事件的第二个构造参数
     *
     * @param overloadNumbers 超载次数
     * @param passengers      失败队列
     */
    public PullTask(AtomicInteger overloadNumbers, ConcurrentLinkedQueue<HashMap<String, String>> passengers) {
        this.overloadNumbers = overloadNumbers;
        this.passengers = passengers;

    }


    @Override
    public void run() {
        Logger.d("PullTask begin");
        // 取出接待室的用户
        List<HashMap<String, String>> passengers = new ArrayList<>(2);
        if (this.passenger != null) {
            passengers.add(this.passenger);
        }
        if (this.passengers != null) {
            // Polls the queue until it is empty; events queued after that wait for a later task.
            while (!this.passengers.isEmpty()) {
                passengers.add(this.passengers.poll());
            }
        }


        // 请求发车数据
        List<Report> reportList = new ArrayList<>(passengers.size());

        for (int i = 0; i < passengers.size(); i++) {
            Report report = new Report();
            HashMap<String, String> passenger = passengers.get(i);
            report.setUserId(passenger.get("user_id"));
            report.setUserName(passenger.get("user_name"));
            report.setTrace(passenger.get("trace"));
            report.setClickId(passenger.get("click_id"));
            // click_time must be a decimal number. A missing or malformed value throws
            // NumberFormatException and ends run before anything is stored.
            report.setClickTime(Long.valueOf(passenger.get("click_time")));
            report.setAdditionalParameters(passenger.get("additional_parameters"));
            // Rows are stored with the flag cleared, the same state SoleTask gives rows it did not
            // send at once.
            report.setRightNow(false);

            reportList.add(report);
        }

        // 存入SQLite
        ReportDao dao =
                (ReportDao) DaoFactory.getDao(Inspector.getInspector().getApplication(), ReportDao.class);
        if (dao.insert(reportList)) {
            int num = overloadNumbers.get();
            // For example, a count of 3, two new rows and a threshold of 5 give 5, so MSG_PUSH is
            // delivered at once and the counter returns to 0.
            overloadNumbers.set(num + reportList.size());

            // At the threshold, MSG_PUSH is delivered at once and the counter restarts at 0.
            // Below it, MSG_PUSH is delivered after getInternalTime.
            if (overloadNumbers.get() >= Inspector.getInspector().getDriver().getOverloadNumbers()) {

                Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_PUSH, null);
                overloadNumbers.set(0);
            } else {
                Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_PUSH,
                        Inspector.getInspector().getDriver().getInternalTime(), null);
            }
        } else {
            // On a failed insert the counter is untouched, no push is scheduled and the drained
            // events are not requeued.
            Logger.e("PullTask ReportDao.insert(List<T> ts) return false");
        }

        Logger.d("PullTask end");
    }
}
