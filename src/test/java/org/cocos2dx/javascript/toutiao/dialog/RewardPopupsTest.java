/*
 * Robolectric tests that call ClientFunction's popup entry points on a running AppActivity and
 * check the PopupWindow each one shows at the bottom of the screen: texts, icon, countdown,
 * back-key handling, stored balance, scripts sent to the game and ad views. Each test makes a
 * call, drains the main looper with idle so posted work and ad callbacks run, then inspects the
 * latest popup. The told helper reads the log that the script-bridge stub writes, which is how a
 * test sees what the game was told.
 */
package org.cocos2dx.javascript.toutiao.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.activity.AppActivity;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.utils.SPUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardPopupsTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through creation to resumed, and idle then runs whatever
        // launch posted to the main looper.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks due on the main looper; popup updates and ad load or render answers only
        // happen here, so every action is followed by idle before views are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow shownAtBottom() {
        // Takes the popup shown most recently, so each test reads it right after the call that
        // showed it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams();
        // Masking keeps only the vertical part of the window gravity, so BOTTOM combined with any
        // horizontal gravity passes.
        assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        return p;
    }

    private static <T extends View> T find(PopupWindow p, int id) {
        return p.getContentView().findViewById(id);
    }

    private static String text(PopupWindow p, int id) {
        return ((TextView) find(p, id)).getText().toString();
    }

    private static boolean told(String js) {
        // Exact string match against each logged script, so spacing and the trailing semicolon
        // must agree.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().anyMatch(l -> l.msg.equals(js));
    }

    @Test
    public void bigGoldPaysHundredthsCountsDownDoublesByVideoAndReloadsAdOnClose() throws Exception {
        // The balance is seeded at 500 so the credit can be measured: type 1 with 80 shows 0.8
        // yuan (80 / 100) while the stored total becomes 580, i.e. the raw 80 is added.
        SPUtils.put(activity, "ALLBONUS", 500f);
        // Read before the popup so the close step can check it rose by exactly one.
        int tag = ClientFunction.videoTag;
        ClientFunction.showBigGold(1, 80, 25000);
        idle();
        PopupWindow p = shownAtBottom();
        assertEquals("0.8", text(p, R.id.tv_biggold_num));
        assertEquals("元", text(p, R.id.tv_danwei));
        assertEquals("25000", text(p, R.id.tv_bottom_gold));
        // 25000 gold is shown as ≈2.5, i.e. divided by 10000.
        assertEquals("≈2.5", text(p, R.id.tv_bottom_money));
        assertEquals(R.mipmap.goldicon, shadowOf(((ImageView) find(p, R.id.iv_title_top)).getDrawable()).getCreatedFromResId());
        assertEquals(580f, (float) SPUtils.get(activity, "ALLBONUS", 0f), 0f);
        ViewGroup ad = find(p, R.id.fl_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Kept so the close step can prove a new ad view replaced this one.
        View adView = ad.getChildAt(0);

        View close = find(p, R.id.iv_close);
        assertEquals("3", text(p, R.id.tv_count_down));
        // A back press, sent as down then up, while the count runs must be swallowed with a toast
        // and leave the popup showing.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            p.getContentView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idle();
        assertEquals("返回拦截", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isShowing());
        // The countdown moves with real time here, so the test sleeps; the first wait is 1.5 s to
        // leave margin before the tick is read.
        Thread.sleep(1500);
        idle();
        assertEquals("2", text(p, R.id.tv_count_down));
        Thread.sleep(1000);
        idle();
        assertEquals("1", text(p, R.id.tv_count_down));
        // The close button stays hidden until the count has run out.
        assertEquals(View.GONE, close.getVisibility());
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, find(p, R.id.tv_count_down).getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());

        find(p, R.id.tv_fanbei).performClick();
        idle();
        // For type 1, doubling sends infoDoubleCallBack with the raw amount 80, not the 0.8 shown.
        assertTrue(told("speedListener.infoDoubleCallBack(80);"));

        close.performClick();
        idle();
        assertFalse(p.isShowing());
        // Closing dismisses the popup, raises videoTag by one, empties the ad slot and leaves a
        // newly loaded pig-gold ad ready.
        assertEquals(tag + 1, ClientFunction.videoTag);
        assertEquals(0, ad.getChildCount());
        assertTrue(AdManager.Ins().isPigGoldViewAdSet);
        assertNotSame(adView, AdManager.Ins().pigGoldViewAd);
    }

    @Test
    public void fortuneTypesKeepBalanceAndAskForFuQiVideo() {
        // Seeded again to show that fortune types leave the balance at 500.
        SPUtils.put(activity, "ALLBONUS", 500f);
        ClientFunction.showBigGold(2, 300, 25000);
        idle();
        PopupWindow p = shownAtBottom();
        // Type 2 shows the raw amount with the 福气 unit instead of dividing by 100.
        assertEquals("300", text(p, R.id.tv_biggold_num));
        assertEquals("福气", text(p, R.id.tv_danwei));
        find(p, R.id.tv_fanbei).performClick();
        idle();
        assertTrue(told("speedListener.fuQiCallBack(300);"));
        assertEquals(500f, (float) SPUtils.get(activity, "ALLBONUS", 0f), 0f);
        // Closed before the next popup so only one is on screen.
        p.dismiss();

        ClientFunction.showBigGold(4, 25000, 0);
        idle();
        p = shownAtBottom();
        // Type 4 with 25000 shows the amount as 2.50万 and hides the number row.
        assertEquals("看视频+2.50万福气值", text(p, R.id.gongxi_tv));
        assertEquals("看视频领福气值", text(p, R.id.tv_fanbei));
        assertEquals(View.INVISIBLE, find(p, R.id.ll_textnum).getVisibility());
        find(p, R.id.tv_fanbei).performClick();
        idle();
        assertTrue(told("speedListener.fuQiCallBack(25000);"));
        p.dismiss();
    }

    @Test
    public void bannerShowsAdInBottomPopupAndDismissDestroysIt() {
        ClientFunction.showBanner();
        idle();
        PopupWindow p = shownAtBottom();
        float density = activity.getResources().getDisplayMetrics().density;
        // 350 × 88 dp rounded to pixels: at density 1.0 that is 350 × 88, at 2.0 it is 700 × 176.
        assertEquals((int) (350 * density + 0.5f), p.getWidth());
        assertEquals((int) (88 * density + 0.5f), p.getHeight());
        ViewGroup content = find(p, R.id.fl_banner_content);
        // One child means the ad loaded and rendered during idle.
        assertEquals(1, content.getChildCount());
        p.dismiss();
        // No idle is needed here: dismissing removes the ad view at once.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void xinxiAdLoadsIntoBottomPopup() {
        ClientFunction.showXinxiAd();
        idle();
        PopupWindow p = shownAtBottom();
        // One child shows the loaded ad view was placed in the popup.
        assertEquals(1, ((ViewGroup) find(p, R.id.fl_content2)).getChildCount());
    }
}
