/*
 * Bridges the game's scripts and the Android side through static methods. Calls from the scripts
 * are posted to AppActivity's UI thread, where they open pages, show ad views or play reward
 * videos through AdManager. The send methods go the other way: each builds a call on the script
 * object speedListener and evaluates it on the GL thread. Every method reads the static mActivity,
 * so setActivity must run before any of them. vTimes and videoTag are plain public statics that
 * any class may read or write.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.activity.AppActivity;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.activity.NativeExpressAdLayout;
import org.cocos2dx.javascript.toutiao.dialog.PopupBannerView;
import org.cocos2dx.javascript.toutiao.dialog.PopupBigGoldView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Static methods the game's scripts call. Screen work runs on the UI thread; answers to the
 * scripts are evaluated on the GL thread.
 */
public class ClientFunction {

    /**
     * Set by setActivity. Every other method dereferences it, so a call made before that throws
     * NullPointerException.
     */
    private static AppActivity mActivity;
    public static int vTimes = 0;          // 剩余视频次数，退出时保存
    public static int videoTag = 0;        // 大金币弹窗关闭次数

    public static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

    public static void setVTimes(int times) {
        vTimes = times;
    }

    /**
     * 跳转 个人中心
     */
    public static void toUserCenter(final String jsonStr) {
        // Posting keeps the view work on the UI thread even when the script calls from the GL
        // thread. The method returns before the page opens, and jsonStr is passed through
        // unchanged.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.toUserCenter(jsonStr);
            }
        });
    }

    /**
     * 跳转 刮刮卡
     */
    public static void toScratchers() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.toScratchers();
            }
        });
    }

    /**
     * 跳转 提现兑换
     */
    public static void toConver() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.toConver();
            }
        });
    }

    /**
     * 跳转 赚钱页
     */
    public static void toMakeMoney() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.toMakeMoney();
            }
        });
    }

    /**
     * 离线收益弹窗; AppActivity posts the dialog work to the UI thread itself.
     */
    public static void initOffLineDialog(String gold, int times) {
        mActivity.initOffLineDialog(gold, times);
    }

    /**
     * 普通激励视频，关闭后回调 videoAdCallBack
     */
    public static void openVideoAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.Ins().showRewardVideoAd();
            }
        });
    }

    /**
     * 带类型的激励视频
     *
     * @param type   2信息流翻倍，3升级，4福气信息流，5福气，其他为普通视频
     * @param amount 奖励数量
     */
    public static void openVideoAd(final int type, final int amount) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.Ins().showRewardVideoAd(type, amount);
            }
        });
    }

    /**
     * 领取大金币弹窗
     */
    public static void showBigGold(final int type, final int amount, final int gold) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new popup is built and shown on each call, so two calls put two popups on
                // minFrameLayout.
                PopupBigGoldView popupBigGoldView = new PopupBigGoldView(mActivity, type, amount, gold);
                popupBigGoldView.show(AppActivity.minFrameLayout);
            }
        });
    }

    /**
     * 底部banner
     */
    public static void showBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also built anew on each call rather than reused.
                PopupBannerView popupBannerView = new PopupBannerView(mActivity);
                popupBannerView.show(AppActivity.minFrameLayout);
            }
        });
    }

    /**
     * 底部信息流广告
     */
    public static void showXinxiAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad layout is created once and kept on the activity, so later calls only load
                // another ad into the same layout.
                if (mActivity.nativeExpressAdLayout == null) {
                    mActivity.nativeExpressAdLayout = new NativeExpressAdLayout(mActivity, AppActivity.minFrameLayout);
                }
                mActivity.nativeExpressAdLayout.loadExpressAd(AdManager.NativeExpressBigGoldCode);
            }
        });
    }

    /**
     * 游戏首个场景加载完成后移除启动页
     */
    public static void removeStartView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.minFrameLayout.removeView(AppActivity.startView);
            }
        });
    }

    public static void sendFuQiCallBack(int num) {
        // The number is spliced into the script text, e.g. 30 gives
        // speedListener.fuQiCallBack(30);.
        evalOnGLThread("speedListener.fuQiCallBack(" + num + ");");
    }

    public static void sendDeltCallBack(int num) {
        evalOnGLThread("speedListener.deltCallBack(" + num + ");");
    }

    public static void sendInfoDoubleCallBack(int num) {
        evalOnGLThread("speedListener.infoDoubleCallBack(" + num + ");");
    }

    public static void sendVideoFreeCallBack() {
        evalOnGLThread("speedListener.videoFreeCallBack();");
    }

    public static void sendVideoAdCallBack(String status) {
        // status is placed inside a single-quoted script string, so it must hold no single quote
        // or backslash. For example, "ok" gives speedListener.videoAdCallBack('ok');.
        evalOnGLThread("speedListener.videoAdCallBack('" + status + "');");
    }

    // JS 只能在引擎线程执行
    private static void evalOnGLThread(final String js) {
        // Posted rather than run directly, because the caller may be the UI thread or an ad
        // callback thread. Evaluation happens later, after this method has returned.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
