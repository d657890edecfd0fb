// Stand-in for the ad SDK (no ad service).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Once the listener is set the splash shows, its time is over 3 s later; a click skips it instead. */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mView;
    private AdInteractionListener mListener;
    private final Runnable mTimeOver = () -> end().onAdTimeOver();

    TTSplashAd(Context context) {
        mView = TTNativeExpressAd.placeholder(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mHandler.removeCallbacks(mTimeOver);
                mHandler.post(end()::onAdSkip);
            }
        });
    }

    // The splash ends only once.
    private AdInteractionListener end() {
        AdInteractionListener listener = mListener;
        mListener = null;
        return listener;
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
        mHandler.post(() -> listener.onAdShow(mView, TTNativeExpressAd.INTERACTION_TYPE));
        mHandler.postDelayed(mTimeOver, 3000);
    }
}
