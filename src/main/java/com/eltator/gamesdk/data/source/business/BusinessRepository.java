/*
 * Uploads box-symbol props to the business server and hands the outcome to a callback. The request
 * runs on the shared single-thread NosExecutor, so it queues behind report tasks. The result is
 * posted to the main looper, where the callback fires once: onSuccess for code SUCCESS, otherwise
 * onDataNotAvailable.
 */
package com.eltator.gamesdk.data.source.business;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.okhttp3.OkHttpEncryptManger;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.reportbus.async.NosExecutor;
import com.eltator.reportbus.util.MilitaryBox;

import java.util.HashMap;

/**
 * The SDK's calls to its business server. Each runs off the main thread and calls back on it.
 */
public class BusinessRepository {

    private static final BusinessRepository INSTANCE = new BusinessRepository();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BusinessRepository provide() {
        return INSTANCE;
    }

    public void uploadCloudBoxSymbol(final String props, final Contract.CloudBoxSymbolBack callback) {
        NosExecutor.getNOSExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", TwBaseInfo.gAppId);
                params.put("props", props);
                BoxSymbolBean bean = null;
                String error;
                try {
                    // Any exception here, such as a timeout or a status outside 2xx, becomes the
                    // error text and leaves bean null.
                    String reply = OkHttpEncryptManger.getInstance()
                            .syncExecute(BaseService.BOX_SYMBOL(), OkHttpManger.PostMethod, MilitaryBox.getParams(params));
                    bean = JsonUtils.fromJson(reply, BoxSymbolBean.class);
                    // A reply that can't be parsed leaves bean null, and error then carries the
                    // raw reply text.
                    error = bean == null ? "unreadable reply: " + reply : bean.getErrorMessage();
                } catch (Exception e) {
                    error = e.toString();
                }
                final BoxSymbolBean result = bean;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a reply with code 0 reaches onSuccess; code 1003 gives
                        // onDataNotAvailable(1003, server message, request id); a reply without a
                        // code keeps the default -1 and fails; a network failure gives (-1,
                        // exception text, null).
                        if (result != null && result.getCode() == BaseDataV2.SUCCESS) {
                            callback.onSuccess(result);
                        } else if (result != null) {
                            callback.onDataNotAvailable(result.getCode(), message, result.getRequestId());
                        } else {
                            callback.onDataNotAvailable(-1, message, null);
                        }
                    }
                });
            }
        });
    }
}
