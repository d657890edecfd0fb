/*
 * Robolectric test that a ScratchersView calls its completion listener exactly once, when
 * synthetic strokes have cleared at least half its cover.
 */
package org.cocos2dx.javascript.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchersViewTest {

    /** Full-width strokes, one per 1/20 of the height, over the top share of the cover. */
    public static void scratch(ScratchersView v, float share) {
        // share × 20 strokes, each in the middle of a strip 1/20 of the height: on a 300 px view,
        // 0.4 gives 8 strokes at y = 7.5, 22.5, … 112.5.
        for (int i = 0; i < share * 20; i++) {
            float y = (i + .5f) * v.getHeight() / 20;
            // ACTION_DOWN is 0, so each stroke goes down at x 0 and moves and lifts at the right
            // edge.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 0 : v.getWidth() - 1, y, 0));
        }
    }

    @Test
    public void completesOnceWhenHalfIsCleared() {
        ScratchersView v = new ScratchersView(RuntimeEnvironment.getApplication());
        // Laying out without a window gives the view a 300 × 300 size, which scratch reads.
        v.layout(0, 0, 300, 300);
        // A one-slot array lets the lambda count calls.
        int[] n = new int[1];
        v.setOnCompleteListener(() -> n[0]++);
        scratch(v, .4f);
        assertEquals(0, n[0]);
        // 40% fires nothing; the top half (which repeats the first 8 strips) fires once, and
        // scratching all of it adds no second call.
        scratch(v, .5f);
        assertEquals(1, n[0]);
        scratch(v, 1);
        assertEquals(1, n[0]);
    }
}
