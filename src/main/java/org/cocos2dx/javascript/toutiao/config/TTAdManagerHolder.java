/*
 * Starts the ad SDK with AdManager.APPID_AD and the app's label as its name. The sInit flag
 * ensures only the first init call configures the SDK. get returns the SDK's ad manager.
 */
package org.cocos2dx.javascript.toutiao.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.cocos2dx.javascript.toutiao.AdManager;

/**
 * Starts the ad SDK once and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(AdManager.APPID_AD)
                    .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                    .build());
            // Set only after init returns, so an init that throws leaves the flag false and a
            // later call tries again.
            sInit = true;
        }
    }
}
