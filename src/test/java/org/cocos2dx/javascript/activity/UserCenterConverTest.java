/*
 * Exercises the user centre and the withdrawal screen, both opened from the game. The user-centre
 * tests feed toUserCenter a JSON string or an invalid one, then check the shown code, coins and
 * avatar, the ad, copy, wallet, withdraw and settings taps, and closing. The withdrawal tests open
 * ConverActivity through toConver with a chosen balance. They check account and amount validation,
 * the one-time new-user amount, the balance each amount needs, and the deduction sent to the game.
 * The helpers act on the activity held in a: they click by id and read text, drawable resource ids
 * and bridge log messages.
 */
package org.cocos2dx.javascript.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.dialog.ShowTagDialog;
import org.cocos2dx.javascript.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterConverTest {
    /**
     * Set by openConver or directly by a test before any helper is used.
     */
    private Activity a;
    /**
     * Kept so a test can pause and resume the withdrawal screen after changing ALLBONUS, letting
     * it show the new balance.
     */
    private ActivityController<ConverActivity> ctl;

    private void tap(int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int head() {
        // Reads which resource the avatar drawable was created from through Robolectric's drawable
        // shadow.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_userhead)).getDrawable()).getCreatedFromResId();
    }

    private int bg(int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static boolean told(String js) {
        // Idles first so that bridge calls posted to the main thread are logged before the search.
        idle();
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").toString().contains(js);
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private void openConver(float bonus) {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        SPUtils.put(app, "ALLBONUS", bonus);
        ClientFunction.toConver();
        ctl = Robolectric.buildActivity(ConverActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        a = ctl.get();
        ((EditText) a.findViewById(R.id.edit_wechat)).setText("wx123");
    }

    @Test
    public void gameOpensUserCentre() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        // totalnum 25000 is shown as is and as 25000 / 10000 = 2.50; userIcon 2 selects
        // user_head2.
        ClientFunction.toUserCenter("{\"totalnum\":25000,\"userCode\":123456,\"userIcon\":2,\"bigGoldRecords\":\"[]\"}");
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        a = uc;
        assertEquals("邀请码: 123456", text(R.id.tv_yaoqingma));
        assertEquals("25000", text(R.id.tv_pigcoin));
        assertEquals("2.50", text(R.id.tv_hongbaoquan));
        assertEquals(R.mipmap.user_head2, head());
        assertEquals(View.VISIBLE, uc.fl_ad_parent.getVisibility());
        assertEquals(1, uc.frameLayoutAd.getChildCount());

        tap(R.id.tv_cope);
        assertEquals("123456", uc.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("邀请码已粘贴至粘贴板", toast());
        tap(R.id.iv_qianbao);
        assertEquals("功能暂未开启", toast());
        tap(R.id.iv_tixian);
        assertEquals(ConverActivity.class.getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_setting);
        // Settings plays a reward video whose completion is sent to the game.
        assertTrue(told("speedListener.videoAdCallBack('complete');"));

        tap(R.id.btn_back);
        // Back does not finish at once; the test covers the delay with a 500 ms real sleep
        // followed by idling.
        assertFalse(uc.isFinishing());
        Thread.sleep(500);
        idle();
        assertTrue(uc.isFinishing());
        assertNotNull(AdManager.Ins().userCenterViewAd);
    }

    @Test
    public void badJsonKeepsZerosAndBackKeyClearsAd() {
        // Invalid JSON leaves the invite code at 0 and selects user_head3.
        a = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("jsonStr", "{")).setup().get();
        assertEquals("邀请码: 0", text(R.id.tv_yaoqingma));
        assertEquals(R.mipmap.user_head3, head());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The back key finishes the screen and clears the user-centre ad listener.
        assertNull(AdManager.Ins().userCenterXinxiListener);
    }

    @Test
    public void newUserWithdrawsTenYuanOnce() {
        // A balance of 1250 is shown as 12.50元 and in the notification.
        openConver(1250f);
        assertEquals("12.50元", text(R.id.txt_coin));
        assertTrue(a.getSystemService(NotificationManager.class).getActiveNotifications()[0]
                .getNotification().extras.toString().contains("12.50"));
        EditText account = a.findViewById(R.id.edit_wechat);
        // An account of a single space is refused like an empty one.
        account.setText(" ");
        tap(R.id.tix_iv);
        assertEquals("请输入提现账号", toast());
        account.setText("wx123");
        tap(R.id.tix_iv);
        assertEquals("请选择提现金额", toast());
        tap(R.id.chose_two_lay);
        // Choosing an amount gives it a selected background (chosefr, or chosefr_new for amount
        // one) and puts the previous choice back to ptpar.
        assertEquals(R.mipmap.chosefr, bg(R.id.chose_two_lay));
        tap(R.id.chose_one_lay);
        assertEquals(R.mipmap.chosefr_new, bg(R.id.chose_one_lay));
        assertEquals(R.mipmap.ptpar, bg(R.id.chose_two_lay));

        // Amount one takes 1000: 1250 - 1000 = 250, shown as 2.50元. The game is told
        // deltCallBack(1000) and NEWUSER becomes false.
        tap(R.id.tix_iv);
        assertEquals("提现订单已提交，请耐心等待", toast());
        assertEquals("2.50元", text(R.id.txt_coin));
        assertTrue(told("speedListener.deltCallBack(1000);"));
        assertFalse((Boolean) SPUtils.get(a, "NEWUSER", true));
        tap(R.id.tix_iv);
        assertEquals("此为新人专享，仅限一次", toast());
    }

    @Test
    public void amountsNeedTheirBalanceAndEndNewUserOffer() {
        openConver(0f);
        // Amounts two to six need balances of 2000, 3000, 5000, 8000 and 10000.
        int[] ids = {R.id.chose_two_lay, R.id.chose_three_lay, R.id.chose_four_lay, R.id.chose_five_lay,
                R.id.chose_six_lay}, need = {2000, 3000, 5000, 8000, 10000};
        Dialog last = null;
        for (int i = 0; i < 5; i++) {
            // One below the need opens a new ShowTagDialog instead of withdrawing.
            SPUtils.put(a, "ALLBONUS", need[i] - 1f);
            ctl.pause().resume();
            tap(ids[i], R.id.tix_iv);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d != last && d instanceof ShowTagDialog && d.isShowing());
            d.findViewById(R.id.tv_close).performClick();
            assertFalse(d.isShowing());
            last = d;

            // Exactly the need withdraws everything, leaving 0.00元.
            SPUtils.put(a, "ALLBONUS", (float) need[i]);
            ctl.pause().resume();
            tap(R.id.tix_iv);
            assertEquals("0.00元", text(R.id.txt_coin));
            assertTrue(told("speedListener.deltCallBack(" + need[i] + ");"));
        }
        ShadowToast.reset();
        // With a zero balance, amount seven shows neither a toast nor a new dialog.
        tap(R.id.chose_seven_lay, R.id.tix_iv);
        assertEquals(0, ShadowToast.shownToastCount());
        assertSame(last, ShadowDialog.getLatestDialog());
        // After the other withdrawals, the new-user amount is refused too.
        tap(R.id.chose_one_lay, R.id.tix_iv);
        assertEquals("此为新人专享，仅限一次", toast());
    }
}
