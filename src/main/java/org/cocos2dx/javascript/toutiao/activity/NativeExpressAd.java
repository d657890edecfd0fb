/*
 * Loads one native express ad for a slot and forwards the rendered view to AdManager.
 * loadExpressAd records the slot's ReceivedCode and requests a single ad. When the ad arrives, it
 * binds the listeners and calls render. Only onRenderSuccess passes the view on, through
 * AdManager.Ins().loadReceivedView with the recorded code. Load errors, empty results and render
 * failures are only logged or dropped, so in those cases the slot gets nothing.
 */
package org.cocos2dx.javascript.toutiao.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;

public class NativeExpressAd {

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private boolean mHasShowDownloadActive = false;

    private long startTime = 0;
    /**
     * This field is read inside the async render callback. A later loadExpressAd on the same
     * object therefore changes which slot an earlier ad's view is routed to.
     */
    public AdManager.ReceivedCode receivedCode ;

    public void loadExpressAd(String codeId, int adWidth, int adHeight, AdManager.ReceivedCode code, Context context) {
        this.receivedCode = code;
        // A new TTAdNative is created from the given context on every load.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

        // Requests exactly one ad at adWidth by adHeight. The image size is fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("NativeExpressAd", "onError: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list ends the load here, and AdManager never receives a view
                // for it.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // startTime is taken just before render, so both render logs print the render
                // duration in milliseconds.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }

    public void bindAdListener(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));

                //数据加载成功
                AdManager.Ins().loadReceivedView(receivedCode,view);
            }
        });
        // A download listener is attached only for download-type ads. Its only effect is to set
        // mHasShowDownloadActive once a download becomes active.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
   /**
    * Destroys only the most recently loaded ad. Before the first load it does nothing.
    */
   public void clear(){
        if(mTTAd!=null){
            mTTAd.destroy();
        }
    }
}
