/*
 * Toast wrapper, plus a formatter that shortens large fortune values with 万 or 亿.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.widget.Toast;

public class TToast {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * 福气值显示: 万以下取整, 万以上 x.xx万, 亿以上 x.xx亿
     */
    public static String getFormatFortune(float fortune) {
        // For example, 123456 gives 12.35万, 150000000 gives 1.50亿, and 9999.9 truncates to 9999.
        if (fortune >= 100000000) {
            return String.format("%.2f亿", fortune / 100000000);
        } else if (fortune >= 10000) {
            return String.format("%.2f万", fortune / 10000);
        }
        return String.valueOf((int) fortune);
    }
}
