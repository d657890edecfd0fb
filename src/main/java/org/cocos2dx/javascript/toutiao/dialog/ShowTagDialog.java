/*
 * Untitled dialog with a transparent window background. Its only action, the tv_close view,
 * dismisses it.
 */
package org.cocos2dx.javascript.toutiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.yxxinglin.xzid101274.R;

/**
 * Tells the user the balance is too low for the chosen withdrawal amount.
 */
public class ShowTagDialog extends Dialog {

    public ShowTagDialog(Context context) {
        super(context);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_tag);

        //去掉dialog标签内的背景色
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
