/*
 * Checks that the toMakeMoney call starts MakeMoneyActivity, and that its list has a divider
 * decoration, one header row and fourteen rows that each show the price 2.5元.
 */
package org.cocos2dx.javascript.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import org.cocos2dx.javascript.ClientFunction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeMoneyActivityTest {
    @Test
    public void toMakeMoneyShowsHeaderThenPriceRows() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ClientFunction.toMakeMoney();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeMoneyActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started intents, so the recorded one is replayed into a new
        // activity here.
        MakeMoneyActivity act = Robolectric.buildActivity(MakeMoneyActivity.class, intent).setup().get();
        RecyclerView rv = act.findViewById(R.id.recycler_view);
        assertTrue(rv.getItemDecorationAt(0) instanceof DividerItemDecoration);
        // The 4000-pixel height gives room to bind all 15 rows; a shorter list would create views
        // only for the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        assertEquals(15, rv.getChildCount());
        // Row 0 has no tv_price view, which marks it as the header rather than a price row.
        assertNull(rv.getChildAt(0).findViewById(R.id.tv_price));
        for (int i = 1; i < 15; i++) {
            TextView price = rv.getChildAt(i).findViewById(R.id.tv_price);
            assertEquals("2.5元", price.getText().toString());
        }
    }
}
