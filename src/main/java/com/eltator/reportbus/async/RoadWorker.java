/*
 * Runs a dedicated looper thread that receives reporting commands as Handler messages and turns
 * them into background tasks. Callers post commands through deliverMessage, which only works once
 * start() has run onLooperPrepared and created the handler. handleMessage then does one of three
 * things: it sends a report map at once, batches maps in the passengers queue until a delayed
 * flush, or drives a heartbeat loop that reschedules itself. The heartbeat state in heart is built
 * on the looper thread and marked as acknowledged through the onHeartArrived observer callback.
 */
package com.eltator.reportbus.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.eltator.reportbus.ActionParam;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.async.task.OnLineTask;
import com.eltator.reportbus.async.task.PullTask;
import com.eltator.reportbus.async.task.PushTask;
import com.eltator.reportbus.async.task.SoleTask;
import com.eltator.reportbus.pojo.Heart;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行打点任务的工作者
 */
public final class RoadWorker extends HandlerThread implements Handler.Callback, IReportObserver {
    /**
     * One counter handed to every SoleTask, PullTask and PushTask created here, so they all share
     * the same value.
     */
    private final AtomicInteger overloadNumbers;
    /**
     * 内存中缓存数据
     */
    private final ConcurrentLinkedQueue<HashMap<String, String>> passengers;
    /**
     * 是否将打点数据保存在内存中
     */
    private volatile boolean onMemoryCache = false;
    /**
     * Bound to this thread's looper and null until onLooperPrepared runs; before then
     * deliverMessage and removePushMessage do nothing.
     */
    private Handler worker;

    private BusDriver driver;

    /**
     * Current heartbeat session: created lazily on the first MSG_ONLINE and cleared by
     * MSG_OFFLINE. It is volatile because onHeartArrived also reads and updates it.
     */
    private volatile Heart heart;

    /**
     * Throws unconditionally, so the driver constructor is the only way to build a worker.
     */
    private RoadWorker() {
        super("RoadWorker");
        throw new RuntimeException("no more RoadWorker's constructor!");
    }

    public RoadWorker(BusDriver driver) {
        super("RoadWorker");
        this.driver = driver;
        passengers = new ConcurrentLinkedQueue<>();
        overloadNumbers = new AtomicInteger(0);
    }

    /**
     * Hashes uuid, oaid, user_id and the time, joined with no separator. A missing key appends the
     * text null, so the token still changes with the time alone.
     */
    private String getHeartToken(HashMap<String, String> clone, long currentTime) {
        StringBuilder builder = new StringBuilder();
        builder.append(clone.get("uuid")).append(clone.get("oaid")).append(clone.get("user_id")).append(currentTime);
        return MilitaryBox.getMD5String(builder.toString());
    }

    /**
     * 分发指令
     */
    public void deliverMessage(int cmd, long delayMills, HashMap<String, String> data) {
        // Commands are dropped with a log line until the Inspector reports that it is initialized.
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        if (worker != null) {
            // ONLINE and PUSH replace any pending copy instead of joining it, so at most one of
            // each waits in the queue.
            if (cmd == RenderHorn.MSG_ONLINE || cmd == RenderHorn.MSG_PUSH)
                worker.removeMessages(cmd);
            Message message = Message.obtain();
            message.what = cmd;
            message.obj = data;
            // The delay is in milliseconds; the map travels in obj and is read back by
            // handleMessage.
            worker.sendMessageDelayed(message, delayMills);
        }
    }

    /**
     * 分发指令
     */
    public void deliverMessage(int cmd, HashMap<String, String> data) {
        if (!Inspector.getInspector().isInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        if (worker != null) {
            if (cmd == RenderHorn.MSG_ONLINE || cmd == RenderHorn.MSG_PUSH)
                worker.removeMessages(cmd);
            Message message = Message.obtain(worker);
            message.what = cmd;
            message.obj = data;
            message.sendToTarget();
        }
    }

    /**
     * 移除掉上次未结束的任务
     */
    public void removePushMessage() {
        if (worker != null)
            worker.removeMessages(RenderHorn.MSG_PUSH);
    }

    /**
     * Runs on the worker thread, so the branches never race each other over passengers,
     * onMemoryCache or heart. Every message is reported as handled by returning true.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RenderHorn.MSG_RIGHT_NOW:
                Logger.d("MSG_RIGHT_NOW");
                // A null map means there is nothing to send.
                if (msg.obj == null) {
                    break;
                }
                // 直接发送
                NosExecutor.getNOSExecutor().execute(new SoleTask(overloadNumbers, (HashMap<String, String>) (msg.obj)));
                break;
            case RenderHorn.MSG_INTERVAL:// 进入缓存
                if (msg.obj != null) {
                    Logger.d("MSG_INTERVAL");
                    // With memory caching skipped, each map goes straight into its own PullTask
                    // instead of waiting for a batch.
                    if (driver.skipMemoryCache()) {
                        NosExecutor.getNOSExecutor().execute(new PullTask(overloadNumbers, (HashMap<String, String>) (msg.obj)));
                        break;
                    }
                    // Only the first map of a window schedules the flush; later maps join the
                    // queue until MSG_INTERVAL_CACHE fires getMemoryCacheTime milliseconds later.
                    passengers.offer((HashMap<String, String>) (msg.obj));
                    if (!onMemoryCache) // 减少重复发消息
                        worker.sendEmptyMessageDelayed(RenderHorn.MSG_INTERVAL_CACHE, driver.getMemoryCacheTime());
                    onMemoryCache = true;
                }
                break;
            case RenderHorn.MSG_INTERVAL_CACHE:// 缓存时间已到
                Logger.d("MSG_INTERVAL_CACHE");
                // The queue object itself is handed to PullTask. Clearing the flag lets the next
                // MSG_INTERVAL open a new window.
                NosExecutor.getNOSExecutor().execute(new PullTask(overloadNumbers, passengers));
                onMemoryCache = false;
                break;
            case RenderHorn.MSG_PUSH:// 上报一下事件
                Logger.d("MSG_PUSH");
                // Skipped without a log when game params are not set. The first PUSH is posted 10
                // seconds after the looper starts.
                if (ReportBus.getGameParam() != null && ReportBus.getGameParam().getGameParams() != null)
                    NosExecutor.getNOSExecutor().execute(new PushTask(overloadNumbers, ReportBus.getGameParam().getGameParams()));
                break;
            case RenderHorn.MSG_ONLINE:// 间歇报活跃
                HashMap<String, String> gameParams;
                // The loop is rescheduled only while game params exist; when they are null it
                // stops until ONLINE is posted again.
                if (ReportBus.getGameParam() != null && (gameParams = ReportBus.getGameParam().getGameParams()) != null) {
                    final Message message = Message.obtain();
                    message.what = RenderHorn.MSG_ONLINE;
                    // When sessions are skipped, the loop keeps ticking with an empty message, so
                    // heartbeats resume once skipSession turns false.
                    if (!driver.skipSession()) {
                        long currentTime = ActionParam.Value.getCurrentTime();
                        Logger.d("MSG_ONLINE :" + currentTime);
                        // 如果包含有登出数据就不需要克隆，如果不包含克隆一份自己发送
                        HashMap<String, String> clone = msg.obj != null ? (HashMap<String, String>) (msg.obj) : (HashMap<String, String>) gameParams.clone();
                        // 清空掉传递的obj保证该对象不会重复发送
                        msg.obj = null;

                        if (heart == null) {
                            heart = new Heart();
                            heart.setHeartToken(getHeartToken(clone, currentTime));
                            heart.setStartTime(currentTime);
                        }
                        // 大于这个值说明这注册时间没有心跳上报
                        if (heart.getHeartTimeLast() != 0 && (currentTime - heart.getHeartTimeLast()) > 5 * 60) {
                            heart.setHeartToken(getHeartToken(clone, currentTime));
                            heart.setStartTime(currentTime);
                        }
                        heart.setHeartTime(currentTime);
                        // Session time is in milliseconds, so 60000 gives an hSec of 60.
                        heart.setHeartSec(driver.getSessionTime() / 1000);

                        clone.put("hToken", heart.getHeartToken());
                        clone.put("sTime", String.valueOf(heart.getStartTime()));
                        clone.put("hSec", String.valueOf(heart.getHeartSec()));
                        clone.put("hTime", String.valueOf(heart.getHeartTime()));

                        // The next tick carries a copy of this map, so it reuses these values
                        // instead of cloning game params again; its heartbeat fields are
                        // overwritten then.
                        message.obj = clone.clone();
                        worker.sendMessageDelayed(message, driver.getSessionTime()); // 下一个心跳
                        // Runs synchronously on this thread with this worker as observer, so it
                        // finishes before the next message is handled.
                        new OnLineTask(clone, this, currentTime).run(); // 心跳上报
                        break;
                    } else {
                        message.obj = null;// 不需要重新生成心跳
                        worker.sendMessageDelayed(message, driver.getSessionTime());
                    }
                } else {
                    Logger.e("MSG_ONLINE : GameParams are null");
                }
                break;
            case RenderHorn.MSG_OFFLINE:
                // Ends the session: the next MSG_ONLINE builds a fresh heart, and removing pending
                // ONLINE messages stops the loop until ONLINE is posted again.
                heart = null;
                ReportBus.setUserUniqueId(null, null); // 清空当前心跳数据
                worker.removeMessages(RenderHorn.MSG_ONLINE);
                Logger.i("heart stop!");
                break;
        }
        return true;
    }

    @Override
    public void onHeartArrived(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Only a response with http_code 200 and ret 1 counts as acknowledged, and that time
            // feeds the 300 gap check in MSG_ONLINE. Malformed JSON is printed and ignored.
            if (object.optInt("http_code") == 200 && object.optInt("ret") == 1 && heart != null) {
                heart.setHeartTimeLast(ActionParam.Value.getCurrentTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataArrived(String result) {

    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The guard keeps a single handler and a single initial PUSH.
        if (worker == null) {
            worker = new Handler(getLooper(), RoadWorker.this);
            worker.sendEmptyMessageDelayed(RenderHorn.MSG_PUSH, TimeUnit.SECONDS.toMillis(10));
        }
        Logger.d("RoadWorker onLooperPrepared!");
    }

    /**
     * Both quit methods return false without calling the base versions, so the looper is not
     * stopped through them.
     */
    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    /**
     * Codes carried in Message.what; each case in handleMessage matches one of these values.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderHorn {
        int MSG_RIGHT_NOW = 0x100;
        int MSG_INTERVAL = 0x101;// 进入缓存
        int MSG_INTERVAL_CACHE = 0x102;// 缓存时间已到
        int MSG_PUSH = 0x103;
        int MSG_ONLINE = 0x104;
        int MSG_OFFLINE = 0x105;
    }
}
