/*
 * Hosts the Cocos2d-x game view and connects it to the SDK wrapper, the ad manager, analytics and
 * the JavaScript bridge. When the activity is the task root, onCreate lays a start view over the
 * shared frame layout and loads a splash ad. The ad's callbacks (onLoadSplash, onSec,
 * onCleanSplash) add, replace or remove views in that same layout. An offline-earnings dialog
 * requested through initOffLineDialog is shown at once if the splash has ended; otherwise it is
 * parked and later delivered through mHandler by onCleanSplash. Lifecycle callbacks are forwarded
 * to SDKWrapper, and each pause after the first stores a timestamp and a video count in the "date"
 * preferences.
 */
package org.cocos2dx.javascript.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.c.stats.StatsTracker;
import com.umeng.analytics.MobclickAgent;
import com.yxxinglin.xzid101274.R;

import java.util.Date;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.activity.NativeExpressAdLayout;
import org.cocos2dx.javascript.toutiao.activity.NativeSplashAd;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;
import org.cocos2dx.javascript.toutiao.dialog.OffLineDialog;
import org.cocos2dx.javascript.utils.SPUtils;
import org.cocos2dx.javascript.utils.StepNotify;
import org.cocos2dx.javascript.utils.Utils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity implements AdManager.AdLoadCallBack, AdManager.SplashCallBack {

    public Context mContext;
    /**
     * Stays 0 until the first onPause raises it to 1, and it never changes after that; from then
     * on each onPause saves the offline timestamp.
     */
    int lockOffline = 0;
    private FrameLayout mExpressContainer;
    public NativeExpressAdLayout nativeExpressAdLayout;
    /**
     * Static alias of the base activity's mFrameLayout, set in onCreate; the start view and every
     * splash view are added to and removed from it.
     */
    public static RelativeLayout minFrameLayout;
    /**
     * Set to true only in onCleanSplash. Until then, the offline dialog waits in offLineMsg and
     * onCleanSplash sends it to mHandler.
     */
    private boolean isOver = false;//启动页面是否已经结束广告
    /**
     * Offline-dialog message built while the splash is still running; onCleanSplash clears it to
     * null once it has been sent.
     */
    private Message offLineMsg;
    public static int loadSplashType;
    /**
     * Inflated in onCreate and stretched to fill minFrameLayout; onSec's removeAllViews also takes
     * it off the screen.
     */
    public static FrameLayout startView;

    /**
     * Built with the looper of the thread that constructs the activity, which is the main thread,
     * so handleMessage runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 291 is handled: the parked offline message that onCleanSplash sends, whose
            // bundle keys are the ones initOffLineDialog wrote.
            if (msg.what == 291) {
                String gold=msg.getData().getString("offline_gold");
                int times=msg.getData().getInt("offline_times");
                showOffLineWindow(gold,times);

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minFrameLayout = mFrameLayout;
        mContext = this;
        // When another activity is already the task root, the base setup has run but SDK init,
        // ads, the start view, stats and the splash are all skipped.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        AdManager.Ins().firstLauncher(this);
        AdManager.Ins().initAd(this);
        hideNavigationBar();

        // Inflated with a null parent, so the MATCH_PARENT params passed to addView set its size.
        startView = (FrameLayout) getLayoutInflater().inflate(R.layout.start_view, null);
        FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        minFrameLayout.addView(startView, layoutP);

        // Tracker settings come from manifest meta-data keys; the startup and active events are
        // reported right after init.
        StatsTracker.init(this, Utils.getMetaData(this, "LBSW_APPID"), Utils.getMetaData(this, "LBSW_ALIAS"),
                Utils.getMetaData(this, "LBSW_FROM"), Utils.getMetaData(this, "LBSW_DOMAIN"));
        StatsTracker.reportStartup();
        StatsTracker.reportActive();
        // This activity is the splash listener, so the ad's views come back through onLoadSplash,
        // onSec and onCleanSplash.
        NativeSplashAd nativeSplashAd = new NativeSplashAd(this);
        nativeSplashAd.setSplashAdCallBackListener(this);
        nativeSplashAd.loadSplashAd(minFrameLayout);

        // Resets the stored "TYPEPOS" value to 0 on each launch as task root.
        SPUtils.put(this, "TYPEPOS", 0);
    }

    /**
     * 创建 GL 视图
     *
     * @return
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        ClientFunction.setActivity(this);
        return glSurfaceView;
    }


    /**
     * 跳转 个人中心
     *
     * @param jsonStr
     */
    public void toUserCenter(String jsonStr) {
       // Passes the JSON string on unchanged under the "jsonStr" extra.
       Intent intent = new Intent(AppActivity.this, UserCenterActivity.class);
       intent.putExtra("jsonStr" ,jsonStr);
        startActivity(intent);
    }

    /**
     * 跳转 刮刮卡
     */
    public void toScratchers() {
        Intent intent = new Intent(AppActivity.this, ScratchListActivity.class);
        startActivity(intent);
    }


    /**
     * 跳转 提现兑换
     */
    public void toConver() {
        Intent intent = new Intent(AppActivity.this, ConverActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转 赚钱页
     */
    public void toMakeMoney() {
        Intent intent = new Intent(AppActivity.this, MakeMoneyActivity.class);
        startActivity(intent);
    }

    public void initOffLineDialog(final String gold,final int times) {
        // The gold amount is reported before any UI work; Integer.valueOf throws
        // NumberFormatException if gold is not a plain integer string, and in that case no dialog
        // is shown or parked.
        ClientFunction.sendFuQiCallBack(Integer.valueOf(gold));
        // The isOver check and any dialog creation run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOver) {
                    showOffLineWindow(gold,times);
                }
                else {
                    // This branch runs when the splash has not ended. The message is kept until
                    // onCleanSplash sends it, so the dialog shows after the splash.
                    Message msg=new Message();
                    msg.what=291;
                    Bundle bundle=new Bundle();
                    bundle.putString("offline_gold",gold);
                    bundle.putInt("offline_times",times);
                    msg.setData(bundle);
                    // Only one request is kept: a second call before the splash ends replaces the
                    // first.
                    offLineMsg = msg;
                }
            }
        });
    }

    public void showOffLineWindow(final String gold,int times){
        // The times count is turned into a string for the dialog.
        final OffLineDialog dialog = new OffLineDialog(this, gold, "" + times);
        dialog.setOnClickOffDialogListener(new OffLineDialog.OnClickOffDialogListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }

            @Override
            public void onVideoClick() {
                StatsTracker.reportEvent("点击", "离线视频按钮");
                // The gold string is parsed again here, so it must still be an integer string.
                AdManager.Ins().showRewardVideoAd(5,Integer.valueOf(gold));
            }
        }).show();


        // Reads the stored "ALLBONUS" float, which is 0 when absent, and passes it to StepNotify
        // after the dialog is shown.
        float allbonus = (float) SPUtils.get(mContext, "ALLBONUS", 0f);
        StepNotify.notify(mContext, allbonus);


    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        // The script call is queued on the GL thread, where the Cocos2d-x JavaScript engine runs.
        runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("speedListener.quitCallBack();");
            }
        });
        MobclickAgent.onPause(this);

        // The first pause only arms the counter; from the second pause on, the offline time is
        // saved.
        if (lockOffline == 0) {
            lockOffline++;
        }else {
            setOffLineDate();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if a layout was assigned; the field may still be null.
        if (nativeExpressAdLayout != null)
            nativeExpressAdLayout.clear();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        // SDK start and the ad permission request happen before the base onStart.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        super.onStart();
    }

    private void setOffLineDate() {
        Date date = new Date();
        // Stores the current epoch milliseconds as a string under "off" and ClientFunction.vTimes
        // under "videtimes"; commit writes synchronously.
        SharedPreferences pref = getSharedPreferences("date", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("off", date.getTime() + "");
        editor.putInt("videtimes", ClientFunction.vTimes);
        editor.commit();
    }

    @Override
    public void onSec(View view) {
        // Removes every child, the start view included, before showing the given view alone.
        minFrameLayout.removeAllViews();
        minFrameLayout.addView(view);
    }

    @Override
    public void onLoadSplash(View view) {
        // Adds the splash view on top of the existing children without removing any of them.
        minFrameLayout.addView(view);
    }

    @Override
    public void onCleanSplash(View view) {
        // A null view is allowed; the splash still counts as over and any parked dialog is still
        // sent.
        if (view != null)
            minFrameLayout.removeView(view);
        isOver = true;
        if (offLineMsg != null) {
            mHandler.sendMessage(offLineMsg);
            offLineMsg = null;
        }
    }

    @Override
    public void onEnd(int load) {

    }

    private void hideNavigationBar() {
        // Before API 19, only the navigation bar is hidden. From API 19, immersive full screen
        // hides both the navigation bar and the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE without STICKY: a user swipe brings the bars back and clears these flags,
            // and nothing in this class sets them again.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
