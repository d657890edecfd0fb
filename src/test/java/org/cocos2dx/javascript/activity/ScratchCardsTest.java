/*
 * Covers the scratch-card screens. The card list opened from the game has a rotating winner
 * banner, card clicks and result handling. A single card shows its prize, refuses to close early,
 * opens help and pays when scratched, and its prize range depends on the balance. A custom
 * SystemClock shadow makes the list's banner thread block in sleep until tick releases a permit,
 * so each banner change happens only when a test asks for it. card stores the first-card flag and
 * the balance before building ScratchersActivity with position 3 and money 20.
 */
package org.cocos2dx.javascript.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.yxxinglin.xzid101274.R;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.fragment.DialogFragmentFirst;
import org.cocos2dx.javascript.utils.SPUtils;
import org.cocos2dx.javascript.view.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScratchCardsTest.Tick.class)
public class ScratchCardsTest {

    /**
     * Each permit lets one blocked banner sleep return.
     */
    static final Semaphore TICKS = new Semaphore(0);
    /**
     * Counts banner sleeps begun. It is volatile because the banner thread writes it while the
     * test thread spins reading it.
     */
    static volatile int sleeps;

    /** The banner thread sleeps until the test ticks (the paused clock would let it spin). */
    @Implements(SystemClock.class)
    public static class Tick extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // Only threads whose class name contains ScratchList are held; every other sleep keeps
            // the paused clock's behaviour.
            if (Thread.currentThread().getClass().getName().contains("ScratchList")) {
                // Counting before acquire lets tick see that the thread has looped back into its
                // next sleep.
                sleeps++;
                TICKS.acquireUninterruptibly();
            } else ShadowPausedSystemClock.sleep(ms);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static AppActivity game() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * ISONE and ALLBONUS are written before setup because the card reads them when it is created;
     * compare the first-card and later-card texts below.
     */
    static ScratchersActivity card(AppActivity game, boolean isOne, float balance) {
        SPUtils.put(game, "ISONE", isOne);
        SPUtils.put(game, "ALLBONUS", balance);
        return Robolectric.buildActivity(ScratchersActivity.class,
                new Intent().putExtra("POSITION", 3).putExtra("MONEY", 20)).setup().get();
    }

    /**
     * Releases one sleep, waits until the banner thread has entered its next sleep (so that step's
     * update has been posted), and then runs the main looper to apply the update to the banner.
     */
    static void tick() {
        int n = sleeps;
        TICKS.release();
        while (sleeps == n) Thread.yield();
        idle();
    }

    @Test
    public void cardListFromTheGame() throws Exception {
        AppActivity game = game();
        // A balance of 150 is shown on the list as 1.50元, the stored value divided by 100.
        SPUtils.put(game, "ALLBONUS", 150f);
        ClientFunction.toScratchers();
        idle();
        var screen = Robolectric.buildActivity(ScratchListActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        ScratchListActivity list = screen.get();
        assertEquals("1.50元", text(list.findViewById(R.id.tv_money)));
        // Creating the list also opens DialogFragmentFirst.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFragmentFirst);

        TextSwitcher banner = list.findViewById(R.id.text_switcher);
        tick();
        assertEquals("130****0002刮中0.15元", text(banner.getCurrentView()));
        tick();
        tick();
        assertEquals("130****0001刮中0.6元", text(banner.getCurrentView()));

        RecyclerView cards = list.findViewById(R.id.recycler_view);
        View third = cards.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("最高奖¥50元", text(third.findViewById(R.id.tv_scratch_prize)));
        third.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("POSITION", -1));
        assertEquals(50, open.getIntExtra("MONEY", -1));

        // From 10.00元 on, the reward video plays first and the card opens after it.
        SPUtils.put(list, "ALLBONUS", 1000f);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Nothing starts at once; after idling, the card opened once the video finishes is
        // recorded on the game activity and carries money 20 for position 0.
        assertNull(shadowOf(list).getNextStartedActivity());
        idle();
        assertEquals(20, shadowOf(game).getNextStartedActivity().getIntExtra("MONEY", -1));

        // The intent that opened position 2 serves as the request, answered with result code 1001.
        shadowOf(list).receiveResult(open, 1001, new Intent().putExtra("POSITION", 2));
        assertEquals(31, cards.getAdapter().getItemCount());
        list.findViewById(R.id.rl_back).performClick();
        assertTrue(list.isFinishing());

        // Once the screen is destroyed, the banner thread ends after its current sleep.
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().contains("ScratchList")).findFirst().get();
        screen.destroy();
        // One permit lets the current sleep return so the thread can see the destroyed screen and
        // end; the loop then waits up to about 5 seconds for it.
        TICKS.release();
        for (int i = 0; i < 50 && thread.isAlive(); i++) Thread.sleep(100);
        assertFalse(thread.isAlive());
    }

    @Test
    public void scratchingACard() {
        AppActivity game = game();
        // A first card (ISONE true) shows a fixed 奖¥2元 and clears the flag, so the next card is
        // not a first card.
        assertEquals("奖¥2元", text(card(game, true, 300f).findViewById(R.id.tv_bonus)));
        assertFalse((boolean) SPUtils.get(game, "ISONE", true));

        var a = card(game, false, 300f);
        // Later cards show the MONEY extra 20 with two decimals, and a balance of 300 as 3.00元.
        assertEquals("奖¥20.00元", text(a.findViewById(R.id.tv_bonus)));
        assertEquals("3.00元", text(a.findViewById(R.id.tv_money)));
        assertEquals(9, ((GridView) a.findViewById(R.id.gridView)).getChildCount());

        a.findViewById(R.id.rl_back).performClick();
        // Both the back button and the back key are refused with a toast while the card is
        // unscratched.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("还有卡片没有刮完", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.rl_help).performClick();
        idle();
        View help = a.getSupportFragmentManager().findFragmentByTag("help").getView();
        assertTrue(text(help.findViewById(R.id.tv_help_rule)).contains("最高奖20元"));

        ScratchersView cover = a.findViewById(R.id.scratch_view);
        // Scratching half the cover hides it and pays the prize, which is measured as the change
        // in ALLBONUS.
        ScratchersViewTest.scratch(cover, .5f);
        idle();
        assertEquals(View.GONE, cover.getVisibility());
        int won = Math.round((float) SPUtils.get(a, "ALLBONUS", 0f) - 300f);
        assertTrue(won == 100 || won == 80);
        var told = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        assertEquals("speedListener.infoDoubleCallBack(" + won + ");", told.get(told.size() - 1).msg);
        View bonus = a.getSupportFragmentManager().findFragmentByTag("bonus").getView();
        // Float division decides the text: a win of 100 shows 1.0元 and a win of 80 shows 0.8元.
        assertEquals((won / 100f) + "元", text(bonus.findViewById(R.id.tv_bonus_money)));
        bonus.findViewById(R.id.tv_bonus_close).performClick();
        // Closing the bonus returns result 1001 with this card's POSITION 3 and leaves TYPEPOS at
        // 1.
        assertEquals(1001, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("POSITION", -1));
        assertEquals(1, (int) SPUtils.get(a, "TYPEPOS", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void prizeFollowsTheBalance() {
        AppActivity game = game();
        // Each row is the first-card flag, the starting balance, then the allowed wins. A first
        // card at 0 wins 100. Balance 500 wins 100 or 80, and 501 wins 2 or 8. A first card at
        // 1001 wins 1.
        Object[][] cases = {{true, 0f, 100}, {false, 500f, 100, 80}, {false, 501f, 2, 8}, {true, 1001f, 1}};
        for (Object[] c : cases) {
            var a = card(game, (boolean) c[0], (float) c[1]);
            ScratchersViewTest.scratch(a.findViewById(R.id.scratch_view), .5f);
            // Math.round absorbs float error in the balance difference.
            int won = Math.round((float) SPUtils.get(a, "ALLBONUS", 0f) - (float) c[1]);
            assertTrue(Arrays.asList(c).subList(2, c.length).contains(won));
        }
    }
}
