/*
 * Plain Dialog with two buttons, built in the constructor. The download button calls the optional
 * DownActivityListener, the close button calls the optional CloseActivityListener borrowed from
 * DialogFragmentFirst, and each then dismisses. Listeners can be set at any time before a click,
 * because the click handlers read the fields when pressed.
 */
package org.cocos2dx.javascript.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

/**
 * 下载引导弹窗：下载按钮和关闭按钮
 */
public class DialogFragmentSecond extends Dialog {

    private TextView tv_down, tv_close;
    private DownActivityListener downActivityListener;
    /**
     * Reuses DialogFragmentFirst's interface, so one implementation can serve both dialogs.
     */
    private DialogFragmentFirst.CloseActivityListener closeActivityListener;

    public interface DownActivityListener {
        void DownActivityListener();
    }

    public DialogFragmentSecond(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scratch_second);
        // Outside touches do nothing, but the back key still cancels the dialog without calling
        // either listener.
        setCanceledOnTouchOutside(false);
        tv_down = findViewById(R.id.tv_second_down);
        tv_close = findViewById(R.id.tv_second_close);
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downActivityListener != null)
                    downActivityListener.DownActivityListener();
                dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeActivityListener != null)
                    closeActivityListener.CloseActivityListener();
                dismiss();
            }
        });
    }

    public void setDownActivityListener(DownActivityListener listener) {
        this.downActivityListener = listener;
    }

    public void setCloseActivityListener(DialogFragmentFirst.CloseActivityListener listener) {
        this.closeActivityListener = listener;
    }
}
