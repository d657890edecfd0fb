/*
 * Checks getFormatFortune: below 10000 the whole part is kept, not rounded (9999.6 gives 9999);
 * from 10000 two decimals of 万, from 100000000 two of 亿, rounded (1234567890 gives 12.35亿).
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TToastTest {

    @Test
    public void fortuneIsWholeBelowTenThousandThenWanThenYi() {
        assertEquals("9999", TToast.getFormatFortune(9999.6f));
        assertEquals("1.00万", TToast.getFormatFortune(10000));
        assertEquals("9999.00万", TToast.getFormatFortune(99990000));
        assertEquals("1.00亿", TToast.getFormatFortune(100000000));
        assertEquals("12.35亿", TToast.getFormatFortune(1234567890));
    }
}
