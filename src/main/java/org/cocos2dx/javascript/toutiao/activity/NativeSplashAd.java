/*
 * Requests a splash ad with a 3000 ms timeout and hands its view to the host through a
 * SplashCallBack. setSplashAdCallBackListener has to be called before loadSplashAd, because the
 * error, timeout, skip and time-over paths call startSplashListener directly. Each of those paths
 * calls onEnd before onCleanSplash, and a skip also shows the rewarded video through AdManager.
 * The ad code is AdManager.NativeSplashCode as it stands when the load starts.
 */
package org.cocos2dx.javascript.toutiao.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.c.stats.StatsTracker;

import org.cocos2dx.javascript.activity.AppActivity;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;

/**
 * Loads a full-screen splash ad and reports every outcome to startSplashListener with a type code
 * stored in AppActivity.loadSplashType.
 */
public class NativeSplashAd {
    private TTAdNative mTTAdNative;
  private   Context mContext;
    private View view;
    public   NativeSplashAd startSplashAd;
    /**
     * Passed to loadSplashAd as its timeout argument, in milliseconds.
     */
    private static final int AD_TIME_OUT = 3000;
    public AdManager.SplashCallBack startSplashListener;
    public NativeSplashAd(Context  context){
        mContext = context;

    }
    /**
     * splashContainer is not used during loading. The view reaches the host only through
     * onLoadSplash.
     */
    public void loadSplashAd(RelativeLayout  splashContainer) {
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        if(startSplashAd==null){
            startSplashAd = new NativeSplashAd(mContext);
        }
        // A new TTAdNative is created from mContext on every load.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        loadStartSplashAd(AdManager.NativeSplashCode);
    }

    private void loadStartSplashAd(String adCode) {

        // Requests a 1080 by 1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("xxxxx", "开屏广告请求失败");
                AppActivity.loadSplashType = 1;
                startSplashListener.onEnd(AppActivity.loadSplashType);
                startSplashListener.onCleanSplash(view);
            }

            @Override
            public void onTimeout() {
                Log.d("xxxxx", "开屏广告请求超时");
                AppActivity.loadSplashType = 2;
                startSplashListener.onEnd(AppActivity.loadSplashType);
                startSplashListener.onCleanSplash(view);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {

                Log.d("xxxxx", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                view = ad.getSplashView();
               // The view is stored even when no listener is set, so clear and onCleanSplash can
               // still refer to it.
               if(view!=null && startSplashListener !=null){
                   startSplashListener.onLoadSplash(view);
               }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("xxxx", "onAdClicked" );
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("xxxx", "onAdShow" );
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("xxxx", "onAdSkip" );
                        // After onEnd, a stats event is reported and the rewarded video is shown
                        // before cleanup. showRewardVideoAd does nothing if no RewardVideoAd has
                        // been created yet.
                        AppActivity.loadSplashType = 3;
                        startSplashListener.onEnd(AppActivity.loadSplashType);
                        StatsTracker.reportEvent("点击","开屏跳过按钮");

                        AdManager.Ins().showRewardVideoAd();
                        startSplashListener.onCleanSplash(view);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("xxxx", "onAdTimeOver" );
                        AppActivity.loadSplashType = 4;
                        startSplashListener.onEnd(AppActivity.loadSplashType);
                        startSplashListener.onCleanSplash(view);
                    }
                });
          }
        }, AD_TIME_OUT);

    }
    /**
     * Passes the stored view as is, while clear returns early when no splash view was obtained.
     */
    public void clearView(RelativeLayout  splashContainer){
        splashContainer.removeView(view);
    }

    public void  clear(RelativeLayout  splashContainer){
        if(view==null){
           return;
        }else{
              splashContainer.removeView(view);
        }
    }

    public void setSplashAdCallBackListener(AdManager.SplashCallBack listener){
        startSplashListener = listener;
    }
}
