/*
 * Shows a native express ad in a PopupWindow anchored at the bottom of a given ViewGroup. The
 * constructor inflates xinxi_popuplayout into the popup only when the Activity is an AppActivity.
 * loadExpressAd needs that path, because it uses mExpressContainer. A load requests one ad through
 * the shared AdManager.mTTAdNative, destroys any previous ad, binds the listeners and renders. On
 * render success the popup is shown and the view is added to its container. Choosing a dislike
 * reason empties the container, and clear destroys the ad and dismisses the popup.
 */
package org.cocos2dx.javascript.toutiao.activity;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yxxinglin.xzid101274.R;

import java.util.List;

import org.cocos2dx.javascript.activity.AppActivity;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;
import org.cocos2dx.javascript.toutiao.dialog.DislikeDialog;
import org.cocos2dx.javascript.utils.TToast;

public class NativeExpressAdLayout {
    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    private Activity mContext;
    /**
     * Express size sent to the SDK: 320 wide, height 0.
     */
    private int mAdWidth = 320;
    private int mAdHeight = 0;
    private TTNativeExpressAd mTTAd;
    private boolean mHasShowDownloadActive = false;

    private long startTime = 0;

    /**
     * The popup is positioned relative to this parent by showAtLocation.
     */
    private  ViewGroup viewGroup;

    public NativeExpressAdLayout(Activity activity,ViewGroup viewGroup) {
        this.mContext = activity;
        this.viewGroup =viewGroup;
        // Only an AppActivity gets the popup and the container. Any other Activity just logs,
        // leaving both fields null.
        if (mContext instanceof AppActivity) {
                View root = LayoutInflater.from(mContext).inflate(R.layout.xinxi_popuplayout, null);
                mExpressContainer = root.findViewById(R.id.fl_content2);
                popWnd = new PopupWindow(mContext);
                popWnd.setContentView(root);
                TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        } else {
          Log.d("NativeExpressAdLayout", "NativeExpressAdLayout: 失败----------------------------");

        }
    }


    public void loadExpressAd(String codeId) {

        // Emptied before requesting, so the last ad's view does not linger while the new one
        // loads.
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mAdWidth,mAdHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        // mTTAdNative exists only after AdManager.firstLauncher has run.
        AdManager.Ins().mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Runs while mTTAd still refers to the previous ad, so that ad is destroyed and
                // its popup dismissed before the new one is stored.
                clear();
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }

    private void bindAdListener(TTNativeExpressAd ad) {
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

                if(view==null){
                    Log.d("渲染成功", "onRende rSuccess: null");
                }else{


                    Log.d("渲染成功", "onRenderSuccess: " + view.getWidth()+"/"+view.getHeight());
                }

                // The popup is shown on every successful render. fl_content2 in its content is the
                // same FrameLayout held as mExpressContainer, so the removeAllViews calls
                // elsewhere clear this view.
                popWnd.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);

                View contentView = popWnd.getContentView();
                FrameLayout fl_content = contentView.findViewById(R.id.fl_content2);
                fl_content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Shown when the SDK reports that the download is idle.
                TToast.show(mContext, "点击开始下载", Toast.LENGTH_LONG);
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

    PopupWindow popWnd;

    /**
     * When customStyle is true, a DislikeDialog is built from the ad's filter words, and nothing
     * is set if there are none. When false, which is the only value passed here, the SDK dislike
     * callback is bound to mContext. In both cases a chosen reason empties mExpressContainer, but
     * the popup stays shown.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();

                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();

            }

            @Override
            public void onCancel() {
            }
        });
    }
    /**
     * The popup is dismissed only when an ad has been loaded. popWnd exists only on the
     * AppActivity path.
     */
    public void clear(){
        if(mTTAd!=null){
            mTTAd.destroy();
            popWnd.dismiss();
        }
    }
}
