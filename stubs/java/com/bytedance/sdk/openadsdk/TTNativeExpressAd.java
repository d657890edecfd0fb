// Stand-in for the ad SDK (no ad service).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/** Renders as a coloured box with the word 广告, of the slot's accepted size (height 0: 80 dp). */
public class TTNativeExpressAd {
    static final int INTERACTION_TYPE = 2; // opens a page, not a download

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final AdSlot mSlot;
    private View mView;
    private ExpressAdInteractionListener mListener;
    private TTDislikeDialogAbstract mDislikeDialog;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    static TextView placeholder(Context context, int width, int height) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFE07B39);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setMinimumWidth(Math.max(width, 0));
        view.setMinimumHeight(Math.max(height, 0));
        return view;
    }

    /**
     * Always succeeds with a placeholder, reusing the same view on later calls; the SDK renders
     * the ad's own content and can call onRenderFail.
     */
    public void render() {
        float width = mSlot.expressWidth;
        float height = mSlot.expressHeight > 0 ? mSlot.expressHeight : 80;
        mHandler.post(() -> {
            if (mView == null) {
                float density = mContext.getResources().getDisplayMetrics().density;
                mView = placeholder(mContext, (int) (width * density), (int) (height * density));
            }
            mListener.onRenderSuccess(mView, width, height);
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The listener is ignored, so no download progress is ever reported, unlike the SDK for
     * download ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("看过了"));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        mDislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }
}
