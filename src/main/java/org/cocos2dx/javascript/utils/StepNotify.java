/*
 * Posts or updates a low-importance notification that shows a balance in yuan, given in fen.
 */
package org.cocos2dx.javascript.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.text.DecimalFormat;

/**
 * 通知栏显示当前余额
 */
public class StepNotify {

    /**
     * A fixed id, so each call replaces the previous notification instead of adding one.
     */
    private static final int NOTIFY_ID = 1001;
    private static final String CHANNEL_ID = "balance";

    /**
     * @param allBonus 余额，单位为分
     */
    public static void notify(Context context, float allBonus) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0 on. Creating one that already exists has no
            // effect, so this can run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "余额", NotificationManager.IMPORTANCE_LOW));
        }
        // Float division, then two decimals: 1234 gives 12.34元 and 5 gives 0.05元.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("我的余额")
                .setContentText(new DecimalFormat("#0.00").format(allBonus / 100) + "元");
        manager.notify(NOTIFY_ID, builder.build());
    }
}
