/*
 * Models the response of an initialisation request as seven nested groups that Gson fills from
 * JSON: sign-in switches, a Customer group of links and texts, an in-game address, UI and login
 * options, security reporting settings, payment identifiers and a voucher flag. Data holds each
 * group as a separate static class. Any group reference stays null when its key is absent, so
 * readers must check each level before reaching a field. Keys come from the SerializedName value
 * where one is given and otherwise from the Java field name as written, so snake_case and
 * camelCase keys sit side by side.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Adds only the data payload; the members inherited from BaseDataV2 are read alongside it from the
 * same JSON object.
 */
public class InitBean extends BaseDataV2 {

    /**
     * Read from the key data; null when the response carries no such key, so getData callers must
     * check it before reaching any group.
     */
    private Data data;
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Six of the seven group fields have no annotation, so with Gson's default naming their keys
     * equal the camelCase field names; only secureConfig is mapped from secure_config.
     */
    public static class Data {
        private AuthConfig authConfig;
        private Customer customer;
        private InGameConfig inGameConfig;
        /**
         * The key must be spelled uiConfig exactly; a server key written as UIConfig or ui_config
         * would leave this field null.
         */
        private UIConfig uiConfig;
        @SerializedName("secure_config")
        private SecureConfig secureConfig;
        private PayConfig payConfig;
        private VoucherConfig voucherConfig;

        /**
         * The getters and setters of Data are listed in a different order from the fields, which
         * does not matter to Gson because it reads the fields directly.
         */
        public AuthConfig getAuthConfig() {
            return authConfig;
        }

        public void setAuthConfig(AuthConfig authConfig) {
            this.authConfig = authConfig;
        }

        public PayConfig getPayConfig() {
            return payConfig;
        }

        public void setPayConfig(PayConfig payConfig) {
            this.payConfig = payConfig;
        }

        public SecureConfig getSecureConfig() {
            return secureConfig;
        }

        public void setSecureConfig(SecureConfig secureConfig) {
            this.secureConfig = secureConfig;
        }

        public Customer getCustomer() {
            return customer;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        public UIConfig getUiConfig() {
            return uiConfig;
        }

        public void setUiConfig(UIConfig uiConfig) {
            this.uiConfig = uiConfig;
        }

        public InGameConfig getInGameConfig() {
            return inGameConfig;
        }

        public void setInGameConfig(InGameConfig inGameConfig) {
            this.inGameConfig = inGameConfig;
        }

        public VoucherConfig getVoucherConfig() {
            return voucherConfig;
        }

        public void setVoucherConfig(VoucherConfig voucherConfig) {
            this.voucherConfig = voucherConfig;
        }

        /**
         * The link and text fields are strings. gzh_url and follow_tips keep underscores in their
         * Java names, so default naming matches those keys without annotations, while onkf_unread,
         * game_url and download_url are mapped to camelCase fields through SerializedName.
         */
        public static class Customer {
            /**
             * These short field names are also the JSON keys, matched character for character.
             */
            private String onkf;
            private String kft;
            private String pyq;
            private String gzh;
            private String pyqn;
            private String gzh_url;
            private String follow_tips;
            /**
             * An int counter. A JSON value here that is not a number makes parsing of the whole
             * response fail, not just this field.
             */
            @SerializedName("onkf_unread")
            private int onkfUnread;
            @SerializedName("game_url")
            private String gameUrl;
            @SerializedName("download_url")
            private String downloadUrl;

            public String getOnkf() {
                return onkf;
            }

            public void setOnkf(String onkf) {
                this.onkf = onkf;
            }

            public String getKft() {
                return kft;
            }

            public void setKft(String kft) {
                this.kft = kft;
            }

            public String getPyq() {
                return pyq;
            }

            public void setPyq(String pyq) {
                this.pyq = pyq;
            }

            /**
             * The accessors for gzh and gzh_url are interleaved: getGzh_url reads gzh_url, setGzh
             * writes gzh, and getGzh further down reads gzh. Check which field each one touches
             * before editing.
             */
            public String getGzh_url() {
                return gzh_url;
            }

            public void setGzh(String gzh) {
                this.gzh = gzh;
            }

            public String getPyqn() {
                return pyqn;
            }

            public void setPyqn(String pyqn) {
                this.pyqn = pyqn;
            }

            /**
             * Writes gzh_url, the field that getGzh_url above returns.
             */
            public void setGzh_url(String gzh_url) {
                this.gzh_url = gzh_url;
            }

            public String getGzh() {
                return gzh;
            }

            public String getFollow_tips() {
                return follow_tips;
            }

            public void setFollow_tips(String follow_tips) {
                this.follow_tips = follow_tips;
            }

            public int getOnkfUnread() {
                return onkfUnread;
            }

            public void setOnkfUnread(int onkfUnread) {
                this.onkfUnread = onkfUnread;
            }

            public String getGameUrl() {
                return gameUrl;
            }

            public void setGameUrl(String gameUrl) {
                this.gameUrl = gameUrl;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }
        }

        /**
         * Settings for security reporting. platformLogDomain is null and the two counts stay 0
         * when their keys are missing.
         */
        public static class SecureConfig {
            /**
             * platformlog_domain 客户端安全数据上报的域名地址,仅需提供安全部分相关的接口域名
             * edun_check_time编辑器检测距离时间s
             * edun_max_error_times 编辑器检测错误次数
             */
            @SerializedName("platformlog_domain")
            private String platformLogDomain;
            /**
             * The comment above gives this in seconds and nothing here converts it; an API that
             * takes milliseconds needs it multiplied by 1000, so 30 becomes 30000.
             */
            @SerializedName("edun_check_time")
            private int edunCheckTime;
            /**
             * An int error limit, 0 when absent; the class does not enforce it or count errors
             * itself.
             */
            @SerializedName("edun_max_error_times")
            private int edunMaxErrorTimes;

            public String getPlatformLogDomain() {
                return platformLogDomain;
            }

            public void setPlatformLogDomain(String platformLogDomain) {
                this.platformLogDomain = platformLogDomain;
            }

            public int getEdunCheckTime() {
                return edunCheckTime;
            }

            public void setEdunCheckTime(int edunCheckTime) {
                this.edunCheckTime = edunCheckTime;
            }

            public int getEdunMaxErrorTimes() {
                return edunMaxErrorTimes;
            }

            public void setEdunMaxErrorTimes(int edunMaxErrorTimes) {
                this.edunMaxErrorTimes = edunMaxErrorTimes;
            }
        }

        /**
         * 游戏内仓库跳转配置
         */
        public static class InGameConfig {
            /**
             * 游戏内仓库跳转地址
             */
            private String url;

            /**
             * Returns the address exactly as received, or null when absent; its form is not
             * validated here.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * 登录注册跳过配置参数
         */
        public static class AuthConfig {
            /**
             * All five switches map from keys spelled as the field names. Their numeric codes are
             * not interpreted in this class, and each reads 0 when the server omits it.
             */
            private int mainSwitch;
            private int login;
            private int reg;
            private int pay;
            private int skip;

            public int getMainSwitch() {
                return mainSwitch;
            }

            public void setMainSwitch(int mainSwitch) {
                this.mainSwitch = mainSwitch;
            }

            public int getLogin() {
                return login;
            }

            public void setLogin(int login) {
                this.login = login;
            }

            public int getReg() {
                return reg;
            }

            public void setReg(int reg) {
                this.reg = reg;
            }

            public int getPay() {
                return pay;
            }

            public void setPay(int pay) {
                this.pay = pay;
            }

            public int getSkip() {
                return skip;
            }

            public void setSkip(int skip) {
                this.skip = skip;
            }
        }

        /**
         * 泰趣/乐游支付
         */
        public static class PayConfig {
            /**
             * Two families of keys: the ly_tq_ group carries a switch, a pay id, an app id and a
             * client secret, while the tq_ group carries only an app id and a client secret.
             * close_tq is a separate int flag.
             */
            @SerializedName(value = "ly_tq_switch") // 用该字段接收服务器返回的真实字段
            private int lyTqSwitch;
            /**
             * An int, so a pay id sent as a quoted number still parses, but a non-numeric string
             * fails the whole response.
             */
            @SerializedName(value = "ly_tq_pay_id") // 用该字段接收服务器返回的真实字段
            private int lyTqPayId;
            @SerializedName(value = "ly_tq_app_id") // 用该字段接收服务器返回的真实字段
            private String lyTqAppId;
            @SerializedName(value = "ly_tq_client_secret") // 用该字段接收服务器返回的真实字段
            private String lyTqClientSecret;

            /**
             * The tq_ values are separate fields from the ly_tq_ ones, so getTqAppId and
             * getLyTqAppId return different data even when the server sends the same string to
             * both.
             */
            @SerializedName(value = "tq_app_id") // 用该字段接收服务器返回的真实字段
            private String tqAppId;
            @SerializedName(value = "tq_client_secret") // 用该字段接收服务器返回的真实字段
            private String tqClientSecret;
            /**
             * 0 when the key is absent, which callers cannot tell apart from an explicit 0.
             */
            @SerializedName(value = "close_tq") // 用该字段接收服务器返回的真实字段
            private int closeTq;

            public int getLyTqSwitch() {
                return lyTqSwitch;
            }

            public void setLyTqSwitch(int lyTqSwitch) {
                this.lyTqSwitch = lyTqSwitch;
            }

            public int getLyTqPayId() {
                return lyTqPayId;
            }

            public void setLyTqPayId(int lyTqPayId) {
                this.lyTqPayId = lyTqPayId;
            }

            public String getLyTqAppId() {
                return lyTqAppId;
            }

            public void setLyTqAppId(String lyTqAppId) {
                this.lyTqAppId = lyTqAppId;
            }

            public String getLyTqClientSecret() {
                return lyTqClientSecret;
            }

            public void setLyTqClientSecret(String lyTqClientSecret) {
                this.lyTqClientSecret = lyTqClientSecret;
            }

            public String getTqAppId() {
                return tqAppId;
            }

            public void setTqAppId(String tqAppId) {
                this.tqAppId = tqAppId;
            }

            public String getTqClientSecret() {
                return tqClientSecret;
            }

            public void setTqClientSecret(String tqClientSecret) {
                this.tqClientSecret = tqClientSecret;
            }

            public int getCloseTq() {
                return closeTq;
            }

            public void setCloseTq(int closeTq) {
                this.closeTq = closeTq;
            }
        }


        /**
         * UI界面的配置参数
         */
        public static class UIConfig {
            /**
             * Annotated fields in this group use snake_case keys, while the unannotated ones
             * below, from check to passportCheck, regHidden and onceLoginData, use camelCase keys
             * equal to their names.
             */
            @SerializedName(value = "mix_sdk_url") // 用该字段接收服务器返回的真实字段
            private String mixSdkUrl;
            @SerializedName(value = "show_buoy") // 用该字段接收服务器返回的真实字段
            private int showBuoy;
            @SerializedName(value = "recharge_record_display_switch") // 用该字段接收服务器返回的真实字段
            private int rechargeRecordDisplaySwitch;
            @SerializedName(value = "prepaid_url") // 用该字段接收服务器返回的真实字段
            private String prepaidUrl;//预付跳转链接
            /**
             * An int flag stored next to mixSdkUrl. The class does not tie the two together, so a
             * caller may see a URL while the flag is 0, or the other way round.
             */
            @SerializedName(value = "use_mix_sdk") // 用该字段接收服务器返回的真实字段
            private int useMixSdk;
            /**
             * These are plain ints with no unit fixed here. Because they are ints, a fractional
             * value such as 1.5 from the server makes parsing fail.
             */
            private int check;//关闭弹框
            private int checkUp;//关闭隐私策略弹窗
            private int extTime;//设置出现最近游戏时间
            private int extTimeCheck;//自动登录延时时间
            private int scanSwitch;//账号列表扫一扫开关
            private String passportCheckStr;//游客登录提示
            /**
             * Accepts any string. LoginType below holds string codes of the same kind, but this
             * field is not checked against them.
             */
            @SerializedName("default_login_type")
            private String defaultLoginType;//登录首页展示登录类型

            /**
             * The SerializedName value equals the field name, so the key stays switchWxLogin even
             * if the Java field is renamed. The same holds for the next two switches.
             */
            @SerializedName(value = "switchWxLogin") // 用该字段接收服务器返回的真实字段
            private int switchWxLogin;//微信登录开关
            @SerializedName(value = "switchDyLogin") // 用该字段接收服务器返回的真实字段
            private int switchDyLogin;//抖音登录开关
            @SerializedName(value = "switchTaptap") // 用该字段接收服务器返回的真实字段
            private int switchTaptap;//taptap登录开关

            /**
             * An int count that is 0 when absent; this class keeps no record of how many times it
             * has been used.
             */
            private int passportCheck;//游客登录限制次数
            @SerializedName(value = "user_privacy_url") // 用该字段接收服务器返回的真实字段
            private String userPrivacyUrl;
            private int regHidden;//是否隐藏注册按钮
            @SerializedName(value = "only_account_pwd_login") //表示登录界面只展示账号+密码登录方式（0或1，0为不开启，1为开启）
            private int onlyAccountPwdLogin;
            /**
             * The three wm_tl_migrate keys arrive as a flag, a text and a URL. Each is stored on
             * its own with no check that the text and URL exist when the flag is set.
             */
            @SerializedName(value = "wm_tl_migrate") // 用该字段接收服务器返回的真实字段
            private int wmTlMigrate;
            @SerializedName(value = "wm_tl_migrate_text") // 用该字段接收服务器返回的真实字段
            private String wmTlMigrateText;
            @SerializedName(value = "wm_tl_migrate_url") // 用该字段接收服务器返回的真实字段
            private String wmTlMigrateUrl;

            /**
             * A nested object read from the key onceLoginData. It is null when absent, so
             * getOnceLoginData callers must check before reading the status or app values.
             */
            private OnceLoginData onceLoginData;

            public OnceLoginData getOnceLoginData() {
                return onceLoginData;
            }

            public void setOnceLoginData(OnceLoginData onceLoginData) {
                this.onceLoginData = onceLoginData;
            }

            public String getMixSdkUrl() {
                return mixSdkUrl;
            }

            public void setMixSdkUrl(String mixSdkUrl) {
                this.mixSdkUrl = mixSdkUrl;
            }

            public int getShowBuoy() {
                return showBuoy;
            }

            public void setShowBuoy(int showBuoy) {
                this.showBuoy = showBuoy;
            }

            /**
             * 获取充值记录表显示开关
             */
            public int getRechargeRecordDisplaySwitch() {
                return rechargeRecordDisplaySwitch;
            }

            public void setRechargeRecordDisplaySwitch(int rechargeRecordDisplaySwitch) {
                this.rechargeRecordDisplaySwitch = rechargeRecordDisplaySwitch;
            }

            /**
             * 获取复制预付链接
             */
            public String getPrepaidUrl() {
                return prepaidUrl;
            }

            public void setPrepaidUrl(String prepaidUrl) {
                this.prepaidUrl = prepaidUrl;
            }

            public int getUseMixSdk() {
                return useMixSdk;
            }

            public void setUseMixSdk(int useMixSdk) {
                this.useMixSdk = useMixSdk;
            }

            public int getExtTime() {
                return extTime;
            }

            public void setExtTime(int extTime) {
                this.extTime = extTime;
            }

            public int getCheck() {
                return check;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public int getCheckUp() {
                return checkUp;
            }

            public void setCheckUp(int checkUp) {
                this.checkUp = checkUp;
            }

            public int getExtTimeCheck() {
                return extTimeCheck;
            }

            public void setExtTimeCheck(int extTimeCheck) {
                this.extTimeCheck = extTimeCheck;
            }

            public int getScanSwitch() {
                return scanSwitch;
            }

            public void setScanSwitch(int scanSwitch) {
                this.scanSwitch = scanSwitch;
            }

            public String getPassportCheckStr() {
                return passportCheckStr;
            }

            public void setPassportCheckStr(String passportCheckStr) {
                this.passportCheckStr = passportCheckStr;
            }

            public String getDefaultLoginType() {
                return defaultLoginType;
            }

            public void setDefaultLoginType(String defaultLoginType) {
                this.defaultLoginType = defaultLoginType;
            }

            public int getPassportCheck() {
                return passportCheck;
            }

            public void setPassportCheck(int passportCheck) {
                this.passportCheck = passportCheck;
            }

            public String getUserPrivacyUrl() {
                return userPrivacyUrl;
            }

            public void setUserPrivacyUrl(String userPrivacyUrl) {
                this.userPrivacyUrl = userPrivacyUrl;
            }

            public int getSwitchWxLogin() {
                return switchWxLogin;
            }

            public void setSwitchWxLogin(int switchWxLogin) {
                this.switchWxLogin = switchWxLogin;
            }

            public int getSwitchDyLogin() {
                return switchDyLogin;
            }

            public void setSwitchDyLogin(int switchDyLogin) {
                this.switchDyLogin = switchDyLogin;
            }

            public int getSwitchTaptap() {
                return switchTaptap;
            }

            public void setSwitchTaptap(int switchTaptap) {
                this.switchTaptap = switchTaptap;
            }

            public int getRegHidden() {
                return regHidden;
            }

            public void setRegHidden(int regHidden) {
                this.regHidden = regHidden;
            }

            public int getOnlyAccountPwdLogin() {
                return onlyAccountPwdLogin;
            }

            public void setOnlyAccountPwdLogin(int onlyAccountPwdLogin) {
                this.onlyAccountPwdLogin = onlyAccountPwdLogin;
            }

            public int getWmTlMigrate() {
                return wmTlMigrate;
            }

            public void setWmTlMigrate(int wmTlMigrate) {
                this.wmTlMigrate = wmTlMigrate;
            }

            public String getWmTlMigrateText() {
                return wmTlMigrateText;
            }

            public void setWmTlMigrateText(String wmTlMigrateText) {
                this.wmTlMigrateText = wmTlMigrateText;
            }

            public String getWmTlMigrateUrl() {
                return wmTlMigrateUrl;
            }

            public void setWmTlMigrateUrl(String wmTlMigrateUrl) {
                this.wmTlMigrateUrl = wmTlMigrateUrl;
            }

            /**
             * An int status plus appid and appkey strings, mapped from keys equal to the field
             * names; the strings are returned exactly as received.
             */
            public static class OnceLoginData {
                private int onceLoginStatus;
                private String onceLoginAppid;
                private String onceLoginAppkey;

                public int getOnceLoginStatus() {
                    return onceLoginStatus;
                }

                public void setOnceLoginStatus(int onceLoginStatus) {
                    this.onceLoginStatus = onceLoginStatus;
                }

                public String getOnceLoginAppid() {
                    return onceLoginAppid;
                }

                public void setOnceLoginAppid(String onceLoginAppid) {
                    this.onceLoginAppid = onceLoginAppid;
                }

                public String getOnceLoginAppkey() {
                    return onceLoginAppkey;
                }

                public void setOnceLoginAppkey(String onceLoginAppkey) {
                    this.onceLoginAppkey = onceLoginAppkey;
                }
            }

            /**
             * String constants for login type codes, such as phone and user. They are compile-time
             * constants, so their values are copied into the code that uses them, and changing one
             * requires that code to be recompiled.
             */
            public static class LoginType {
                public static final String Phone = "phone";
                public static final String Account = "user";
                public static final String WeChat = "wx";
                public static final String Douyin = "dy";

            }

        }

        /**
         * Its single int comes from the key use_voucher, which the underscore field name matches
         * directly, and it is 0 when the key is absent.
         */
        public static class VoucherConfig {
            /**
             * - use_voucher 是否使用代金券
             */
            private int use_voucher;

            /**
             * The accessors keep the underscore spelling, so code calls getUse_voucher and
             * setUse_voucher, not camelCase names.
             */
            public int getUse_voucher() {
                return use_voucher;
            }

            public void setUse_voucher(int use_voucher) {
                this.use_voucher = use_voucher;
            }
        }
    }

}
