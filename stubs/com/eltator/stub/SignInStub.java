package com.eltator.stub;

import android.content.Context;

import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.Random;

/**
 * Stand-in for the SDK's account service and its sign-in screens, which are not rebuilt here:
 * every sign-in is the device's guest account, made on the first one and kept in the SDK's
 * stored values.
 */
public class SignInStub {

    private static final String GUEST_UID = "stub_guest_uid";

    public static TwBaseInfo.SessionObj signIn(Context context) {
        String uid = (String) SPUtils.get(context, GUEST_UID, "");
        if (uid.isEmpty()) {
            uid = String.valueOf(100000 + new Random().nextInt(900000));
            SPUtils.put(context, GUEST_UID, uid);
        }
        return new TwBaseInfo.SessionObj(uid, "guest" + uid);
    }
}
