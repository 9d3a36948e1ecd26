package com.eltator.gamesdk.status;

/**
 * The game's settings and the signed-in session, shared by the SDK's parts.
 */
public class TwBaseInfo {

    public static String gAppId;
    public static String gAppKey;
    public static String gOAId;
    /**
     * The logged-in session; empty while nobody is logged in.
     */
    public static volatile SessionObj gSessionObj = new SessionObj(null, null);

    public static class SessionObj {
        private final String uid;
        private final String uname;

        public SessionObj(String uid, String uname) {
            this.uid = uid;
            this.uname = uname;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }
    }
}
