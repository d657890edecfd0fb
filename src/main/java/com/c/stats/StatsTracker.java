/*
 * Collects app and device identifiers once, then sends usage reports as HTTP GET requests to a
 * configurable host. init fills the shared static fields and prefers values stored in the "lbstat"
 * preferences file over the passed defaults. init must run before any report method, because until
 * then those fields are null and would be sent as the text "null". Each report calls buildParams
 * to add a timestamp, a random value and an MD5 token, then scramble encodes the whole query into
 * the single sc parameter; responses are ignored.
 */
package com.c.stats;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.c.stats.net.HttpHelper;
import com.c.stats.net.PrefsHelper;
import com.c.stats.net.StringUtils;

import java.util.UUID;

/**
 * 应用数据统计器
 */
public class StatsTracker {

    private static String domain;

    private static String appId;
    private static String alias;
    private static String appVersion;
    private static String source;
    private static String deviceId;

    private static Context appContext;

    private static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * 初始化
     * @param context 上下文
     * @param defaultAppId 默认应用Id
     * @param defaultAlias 默认应用别名
     * @param defaultFrom 默认渠道来源ID
     * @param defaultDomain 默认数据上传域名
     */
    public static void init(Context context, String defaultAppId, String defaultAlias, String defaultFrom, String defaultDomain) {
        // A second call returns here, so the first context and values stay in place even if later
        // calls pass different defaults.
        if (isInitialized()) return;

        // Holding the application context in this static field does not keep a caller's Activity
        // alive; it also marks the tracker as initialized.
        appContext = context.getApplicationContext();

        // The stored value wins; isEmpty treats null, "" and the text "null" as missing, so each
        // of those falls back to the default.
        appId = PrefsHelper.getString(context, "lbstat", "appid");
        if (StringUtils.isEmpty(appId)) {
            appId = defaultAppId;
        }

        alias = PrefsHelper.getString(context, "lbstat", "alias");
        if (StringUtils.isEmpty(alias)) {
            alias = defaultAlias;
        }

        source = PrefsHelper.getString(context, "lbstat", "from");
        if (StringUtils.isEmpty(source)) {
            source = defaultFrom;
        }

        domain = PrefsHelper.getString(context, "lbstat", "domain");
        if (StringUtils.isEmpty(domain)) {
            domain = defaultDomain;
        }

        appVersion = StringUtils.getAppVersion(context);

        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty or equals this one fixed value, the hardware serial is used
        // instead.
        if (StringUtils.isEmpty(deviceId) || deviceId.equals("9774d56d682e549c")) {
            deviceId = Build.SERIAL;
        }
    }

    /**
     * 上报启动数据
     */
    public static void reportStartup() {
        HttpHelper.getAsync("http://" + domain + "/count.do?sc="
                + scramble(buildParams("startup")), new HttpHelper.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 上报活跃数据
     */
    public static void reportActive() {
        HttpHelper.getAsync("http://" + domain + "/count.do?sc="
                + scramble(buildParams("active")), new HttpHelper.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public static void reportEvent(String collect_type, String collect_content) {
        // The event fields are URL-encoded before joining, so an '&' or '=' inside them cannot
        // split the query; the whole string is then encoded again by scramble.
        HttpHelper.getAsync("http://" + domain + "/count.do?sc="
                        + scramble(buildParams("collect")
                        + "&collect_type=" + StringUtils.urlEncode(collect_type)
                        + "&collect_content=" + StringUtils.urlEncode(collect_content)),
                new HttpHelper.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    private static String buildParams(String stats_type) {
        // Seconds since the epoch, e.g. 12345678 ms gives 12345.
        long time = System.currentTimeMillis()/1000;
        String rnd = UUID.randomUUID().toString();
        // The token is computed from the same time and rnd that go into the query, so the two
        // always match within one request.
        String token = computeToken(time, rnd);
        String params = "app=" + appId
                + "&alias=" + alias
                + "&version=" + appVersion
                + "&from=" + source
                + "&sn=" + deviceId
                + "&time=" + time
                + "&rnd=" + rnd
                + "&token=" + token
                + "&type=" + stats_type;
        return params;
    }

    private static String computeToken(long time, String rnd) {
        // Values are joined with no separators in the same order as the query, followed by a fixed
        // suffix, then hashed to 32 lowercase hex characters.
        String appKey = appId
                + alias
                + appVersion
                + source
                + deviceId
                + time
                + rnd
                + "TOKEN_SALT_PLACEHOLDER";
        return StringUtils.md5(appKey);
    }

    /**
     * Base64编码后头尾颠倒，再将字符逐个移位，最后进行URL编码
     */
    private static String scramble(String input) {
        // Example: "ab" Base64-encodes to "YWI=", which reversed is "=IWY".
        char[] codes = StringUtils.reverse(StringUtils.base64Encode(input)).toCharArray();
        // Each character moves one step forward, with Z, z and 9 wrapping to a, 0 and A, and '='
        // kept; continuing the example, "=IWY" becomes "=JXZ".
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == 'Z') {
                codes[i] = 'a';
            } else if (codes[i] == 'z') {
                codes[i] = '0';
            } else if (codes[i] == '9') {
                codes[i] = 'A';
            } else if (codes[i] == '=') {
                // ignore
            } else {
                codes[i] += 1;
            }
        }
        // Base64 '+' and '/' shift to ',' and '0', and '=' is kept, so URL encoding is still
        // needed; "=JXZ" is sent as "%3DJXZ".
        return StringUtils.urlEncode(new String(codes));
    }

}
