/*
 * Checks what AppActivity builds at launch. minFrameLayout holds the game surface, the start view
 * and a splash view, and the user-center and pig-gold view ads are prepared. The splash then
 * leaves on a timeout or on a click. A failed splash load, or an activity that is not its task's
 * root, still starts. launch writes a single stats server's port into the "lbstat" domain only
 * once, then builds and idles the activity. Tests read the static minFrameLayout, startView and
 * loadSplashType fields after each launch.
 */
package org.cocos2dx.javascript.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.utils.SPUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    // StatsTracker keeps the domain of its first start, so one stats server serves every launch here
    private static StatsServer stats;

    private AppActivity launch() throws Exception {
        if (stats == null) {
            stats = new StatsServer();
            RuntimeEnvironment.getApplication().getSharedPreferences("lbstat", Context.MODE_PRIVATE).edit()
                    .putString("domain", "localhost:" + stats.start(0)).commit();
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the launch work posted to the main thread; the splash timeout stays pending until
        // idleFor advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Checking for exactly three children first makes a missing splash fail here rather than
     * return the wrong view; index 2 comes after the game surface and the start view.
     */
    private View splashView() {
        assertEquals(3, AppActivity.minFrameLayout.getChildCount());
        return AppActivity.minFrameLayout.getChildAt(2);
    }

    @Test
    public void launchShowsGameStartViewAdsAndSplashThatTimesOut() throws Exception {
        // TYPEPOS is set to 3 before launch so the check below shows that launch resets it to 0.
        SPUtils.put(RuntimeEnvironment.getApplication(), "TYPEPOS", 3);
        AppActivity activity = launch();

        assertTrue(AppActivity.minFrameLayout.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(AppActivity.minFrameLayout, AppActivity.startView.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, AppActivity.startView.getLayoutParams().height);
        AdManager ads = AdManager.Ins();
        assertTrue(ads.isUserCenterViewAdSet && ads.userCenterViewAd != null);
        assertTrue(ads.isPigGoldViewAdSet && ads.pigGoldViewAd != null);
        assertEquals(0, SPUtils.get(activity, "TYPEPOS", -1));
        ClientFunction.toConver();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConverActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View splash = splashView();
        // Four seconds of fake time pass the splash timeout, which removes the splash, sets
        // loadSplashType to 4 and sets isOver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(splash.getParent());
        assertEquals(4, AppActivity.loadSplashType);
        // isOver is private, so it is read by reflection.
        java.lang.reflect.Field isOver = AppActivity.class.getDeclaredField("isOver");
        isOver.setAccessible(true);
        assertTrue(isOver.getBoolean(activity));
    }

    @Test
    public void clickOnSplashSkipsItAndPlaysTheLoadedRewardVideo() throws Exception {
        launch();
        View splash = splashView();
        ShadowLog.clear();
        // A click sets loadSplashType to 3, removes the splash and plays the loaded reward video,
        // whose completion is sent to the game.
        splash.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, AppActivity.loadSplashType);
        assertNull(splash.getParent());
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .anyMatch(log -> log.msg.equals("speedListener.videoAdCallBack('complete');")));
        // The click's stats event arrives asynchronously, so this polls for up to about 10 seconds
        // before the final assertion.
        for (int i = 0; i < 100 && stats.reports().stream().noneMatch(r -> "开屏跳过按钮".equals(r.get("collect_content"))); i++) {
            Thread.sleep(100);
        }
        assertTrue(stats.reports().stream().anyMatch(r -> "点击".equals(r.get("collect_type"))
                && "开屏跳过按钮".equals(r.get("collect_content"))));
    }

    @Test
    public void failedSplashLoadOrNonRootTaskStillStarts() throws Exception {
        String code = AdManager.NativeSplashCode;
        // An empty native splash code makes the splash load fail, leaving loadSplashType at 1. The
        // static code is restored right after launch so later tests use the real one.
        AdManager.NativeSplashCode = "";
        launch();
        AdManager.NativeSplashCode = code;
        assertEquals(1, AppActivity.loadSplashType);

        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // An activity that is not its task's root ends with only one child in minFrameLayout.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        assertEquals(1, AppActivity.minFrameLayout.getChildCount());
    }
}
