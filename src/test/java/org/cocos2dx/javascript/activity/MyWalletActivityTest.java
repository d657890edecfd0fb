/*
 * Checks that MyWalletActivity starts with an empty WalletRclAdapter, builds one row per record
 * once setData supplies a list, appends 元 to each money value, and finishes when its back button
 * is clicked.
 */
package org.cocos2dx.javascript.activity;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import java.util.ArrayList;

import org.cocos2dx.javascript.view.BigFarmRecordInfo;
import org.cocos2dx.javascript.view.WalletRclAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    @Test
    public void opensEmptyShowsOneRowPerRecordAndBackCloses() {
        MyWalletActivity act = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rcl);
        assertEquals(0, rv.getAdapter().getItemCount());

        ArrayList<BigFarmRecordInfo> records = new ArrayList<>();
        // The first constructor argument shows as the row title and the third as the money, as the
        // checks below confirm.
        records.add(new BigFarmRecordInfo("a", "1", "10"));
        records.add(new BigFarmRecordInfo("b", "2", "2.5"));
        ((WalletRclAdapter) rv.getAdapter()).setData(records);
        // Measuring and laying out forces the list to create child views; 800 pixels fits both
        // rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals(2, rv.getChildCount());
        View row = rv.getChildAt(1);
        assertEquals("b", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The money text is kept as given: "2.5" becomes "2.5元", not "2.50元".
        assertEquals("2.5元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

        act.findViewById(R.id.ibtn_back).performClick();
        assertTrue(act.isFinishing());
    }
}
