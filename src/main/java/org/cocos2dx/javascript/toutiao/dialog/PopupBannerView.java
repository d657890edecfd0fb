/*
 * Popup anchored at the bottom of a parent view that requests one banner express ad from the
 * shared AdManager loader as soon as it is constructed. When the ad renders, its view is placed
 * into the popup's frame. Loading and rendering arrive through asynchronous SDK callbacks, so the
 * popup can be shown empty and fill in later. It stays empty after a load error, an empty result
 * or a render failure. Dismissing destroys the loaded ad. A download listener is attached only to
 * download-type ads.
 */
package org.cocos2dx.javascript.toutiao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yxxinglin.xzid101274.R;

import java.util.List;

import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;

public class PopupBannerView extends PopupWindow implements PopupWindow.OnDismissListener {
    private FrameLayout fl_banner_content;
    public Context context;
    private TTNativeExpressAd mTTAd;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;

    public PopupBannerView(Context context) {
        super(context);
        this.context = context;
        //设置PopupWindow的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.popup_banner, null , false);
        setContentView(view);
        fl_banner_content = view.findViewById(R.id.fl_banner_content);
        // The popup is its own dismiss listener so that onDismiss can release the ad.
        setOnDismissListener(this);
        // Permissions are requested before the load starts in the next step.
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        loadExpressAd(AdManager.BannerCode);
    }

    public void show(ViewGroup parent){
        // 350x88 dp converted for the screen density. The 350 width matches the accepted express
        // width in loadExpressAd. At density 3 the popup is 1050 by 264 px.
        int width = dp2px(context, 350);
        int height = dp2px(context, 88);
        setWidth(width);
        setHeight(height);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 350 dp at
        // density 2.75 is 962.5 + 0.5, which gives 963.
        return (int)(dpValue * scale + 0.5f);
    }

    private void loadExpressAd(String codeId) {
        // Clears any earlier banner before a new request.
        fl_banner_content.removeAllViews();
        Log.d("popup", "loadExpressAd: 1");
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350f, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
         Log.d("popup", "loadExpressAd: 2");
        //请求banner模板广告
        AdManager.Ins().mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // On failure the frame is left empty and mTTAd keeps its previous value.
                fl_banner_content.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result returns without storing an ad, so onDismiss has nothing
                // to destroy.
                if (ads == null || ads.size() == 0){
                    return;
                }
                Log.d("popup", "loadExpressAd: 3");
                mTTAd = ads.get(0);
                // The listener is bound before render so the render callbacks reach it.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The outcome arrives in onRenderSuccess or onRenderFail.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        Log.d("popup", "loadExpressAd: 4");
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("popup", "loadExpressAd: 5");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                fl_banner_content.removeAllViews();
                // Replaces the frame's content with the rendered ad view.
                fl_banner_content.addView(view);
            }
        });
        //仅下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Flips to true on the first download progress callback and stays true.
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
    @Override
    public void onDismiss() {
        if (mTTAd != null) {
            // mTTAd is null if no ad was ever loaded.
            mTTAd.destroy();
        }
    }
}
