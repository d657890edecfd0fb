/*
 * Drives ClientFunction's static entry points through a launched AppActivity and checks two
 * outputs: the messages sent back to the game, read from the Cocos2dxJavascriptJavaBridge log tag,
 * and the stats events that reach one shared local StatsServer. launch prepares each test: it
 * points the tracker at that server, drops any reward video held by the AdManager singleton,
 * builds the activity, drains the main looper and clears the log. After that, only messages the
 * test itself causes are counted. Early-closed videos are simulated by reaching into the ad object
 * through reflection, clearing its handler and firing its listener's callbacks by hand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yxxinglin.xzid101274.R;

import org.cocos2dx.javascript.activity.AppActivity;
import org.cocos2dx.javascript.activity.ScratchersActivity;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class ClientFunctionTest {

    // StatsTracker keeps the domain of its first init, so one server serves every test here
    private static StatsServer server;
    /**
     * Set together with the server on the first launch and reused by every later one.
     */
    private static int port;

    /**
     * The server is created lazily on the first call. Nulling rewardVideoAd before setup stops a
     * video left in the singleton by an earlier test from carrying over. Idling and then clearing
     * the log discards launch-time bridge messages.
     */
    private static ActivityController<AppActivity> launch() throws Exception {
        if (server == null) {
            server = new StatsServer();
            port = server.start(0);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("lbstat", Context.MODE_PRIVATE).edit()
                .putString("domain", "localhost:" + port).commit();
        AdManager.Ins().rewardVideoAd = null;
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        ShadowLog.clear();
        return c;
    }

    private static void idle() {
        // Runs only the tasks that are due now; delayed work such as the splash timeout needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns, in order, the bridge messages logged since the last ShadowLog.clear.
     */
    private static List<String> told() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Polls up to 100 times, 100 ms apart, for a report whose collect_type and collect_content
     * both match, and fails after about 10 seconds.
     */
    private static void assertStat(String type, String content) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Map<String, String> r : server.reports()) {
                if (type.equals(r.get("collect_type")) && content.equals(r.get("collect_content"))) return;
            }
            Thread.sleep(100);
        }
        fail("no stats event " + type + "/" + content);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The user closes the loaded video early, skipping it first if asked; the stand-in's full play is withdrawn. */
    private static void closeEarly(Runnable request, boolean skip) throws Exception {
        TTRewardVideoAd ad = field(AdManager.Ins().rewardVideoAd, "mttRewardVideoAd");
        request.run();
        ((Handler) field(ad, "mHandler")).removeCallbacksAndMessages(null);
        TTRewardVideoAd.RewardAdInteractionListener user = field(ad, "mListener");
        user.onAdShow();
        // With skip, onSkippedVideo sits between show and close; neither path fires a reward or
        // completion callback.
        if (skip) user.onSkippedVideo();
        user.onAdClose();
        // Lets work that the callbacks posted to the main thread run before the caller checks
        // messages.
        idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineRewardDialogTellsTheGameAndReplaysTheRewardAfterAVideo() throws Exception {
        AppActivity a = launch().get();
        // Balance 1250 is stored as a float; the notification later shows it as 12.50元, that is
        // 1250 / 100 with two decimals.
        SPUtils.put(a, "ALLBONUS", 1250f);
        ClientFunction.initOffLineDialog("1500", 3);
        idle();
        // The game is told the amount as soon as the call is handled, before the dialog appears.
        assertEquals(Collections.singletonList("speedListener.fuQiCallBack(1500);"), told());
        // the dialog waits for the splash to end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("+1500福气值", text(d, R.id.getGold_tv));
        assertEquals("剩余观看次数:3", text(d, R.id.video_residue_tv));
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("12.50元", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        d.findViewById(R.id.see_vide_iv).performClick();
        idle();
        // Watching the video sends the same fuQiCallBack again, so it appears twice in total.
        assertEquals(2, Collections.frequency(told(), "speedListener.fuQiCallBack(1500);"));
        assertStat("点击", "离线视频按钮");
        d.findViewById(R.id.close_iv).performClick();
        assertFalse(d.isShowing());

        // Amounts this large are shown in 万 with two decimals: 25000 / 10000 = 2.50, giving
        // "+2.50万福气值".
        ClientFunction.initOffLineDialog("25000", 2);
        idle();
        assertEquals("+2.50万福气值", text(ShadowDialog.getLatestDialog(), R.id.getGold_tv));
        // non-numeric gold throws before any dialog work
        assertThrows(NumberFormatException.class, () -> ClientFunction.initOffLineDialog("1.5", 1));
        idle();
        // The latest dialog is still the 25000 one, which shows the failed call created no dialog.
        assertEquals("+2.50万福气值", text(ShadowDialog.getLatestDialog(), R.id.getGold_tv));
    }

    @Test
    public void everyPauseTellsTheGameAndLaterPausesSaveTheOfflineTime() throws Exception {
        ActivityController<AppActivity> c = launch();
        SharedPreferences date = c.get().getSharedPreferences("date", Context.MODE_PRIVATE);
        // The first pause after launch tells the game it is quitting but writes nothing to the
        // "date" preferences.
        c.pause();
        idle();
        assertEquals(Collections.singletonList("speedListener.quitCallBack();"), told());
        assertFalse(date.contains("off"));

        c.resume();
        ClientFunction.setVTimes(4);
        c.pause();
        idle();
        assertEquals(2, told().size());
        // "off" holds the pause time as a millisecond string and must be within 10 seconds of now.
        assertTrue(Math.abs(new Date().getTime() - Long.parseLong(date.getString("off", null))) < 10000);
        // "videtimes" stores the count passed to setVTimes.
        assertEquals(4, date.getInt("videtimes", 0));
    }

    @Test
    public void rewardVideosAnswerTheGameByTypeAndStartViewGoesOnce() throws Exception {
        AppActivity a = launch().get();
        ClientFunction.openVideoAd();
        idle();
        assertEquals("speedListener.videoAdCallBack('complete');", told().get(0));
        assertStat("视频", "其他视频完成");

        // Types map to answers: 2 gives infoDoubleCallBack with the amount, 3 gives
        // videoFreeCallBack and ignores the amount, and 4 gives fuQiCallBack with the amount.
        ClientFunction.openVideoAd(2, 300);
        idle();
        ClientFunction.openVideoAd(3, 0);
        idle();
        ClientFunction.openVideoAd(4, 700);
        idle();
        ClientFunction.openVideoAd();
        idle();
        assertEquals(List.of("speedListener.infoDoubleCallBack(300);", "speedListener.videoFreeCallBack();",
                "speedListener.fuQiCallBack(700);", "speedListener.videoAdCallBack('complete');"), told().subList(1, 5));
        assertStat("视频", "信息流弹窗视频完成");

        // Type 1 opens ScratchersActivity instead of answering the game, passing position 2 and
        // money 20 as extras.
        AdManager.Ins().showRewardVideoAd(1, 2, 20);
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ScratchersActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("POSITION", -1));
        assertEquals(20, i.getIntExtra("MONEY", -1));

        assertSame(AppActivity.minFrameLayout, AppActivity.startView.getParent());
        ClientFunction.removeStartView();
        assertNull(AppActivity.startView.getParent());
    }

    @Test
    public void unfinishedVideosPayNothingAndAFailedLoadStillAnswers() throws Exception {
        launch();
        ClientFunction.openVideoAd();
        idle();
        closeEarly(ClientFunction::openVideoAd, false);
        closeEarly(() -> ClientFunction.openVideoAd(2, 300), true);
        // The two early closes add a single 'errer' message and no reward answer such as
        // infoDoubleCallBack(300).
        assertEquals(List.of("speedListener.videoAdCallBack('complete');", "speedListener.videoAdCallBack('errer');"), told());

        // the reload after this video fails, so the next request finds no video
        String code = AdManager.RewardVideoCode;
        // RewardVideoCode is static and shared, so it is put back right after these two requests.
        AdManager.RewardVideoCode = "";
        // The first request still plays the video already loaded and answers complete; the second
        // finds none and answers errer.
        ClientFunction.openVideoAd();
        idle();
        ClientFunction.openVideoAd();
        idle();
        AdManager.RewardVideoCode = code;
        assertEquals(List.of("speedListener.videoAdCallBack('complete');", "speedListener.videoAdCallBack('errer');"),
                told().subList(2, told().size()));
    }
}
