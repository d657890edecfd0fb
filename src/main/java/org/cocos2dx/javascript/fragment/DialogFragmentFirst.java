/*
 * Plain Dialog built entirely in its constructor: no title, a fixed layout, and one close button
 * that calls the optional listener and then dismisses.
 */
package org.cocos2dx.javascript.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

/**
 * 第一次进入刮刮乐时的引导弹窗
 */
public class DialogFragmentFirst extends Dialog {

    private TextView tv_close;
    private CloseActivityListener closeActivityListener;

    public interface CloseActivityListener {
        void CloseActivityListener();
    }

    public DialogFragmentFirst(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scratch_first);
        // Only touches outside the dialog are blocked. The back key still cancels it, and that
        // path skips the listener.
        setCanceledOnTouchOutside(false);
        tv_close = findViewById(R.id.tv_first_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeActivityListener != null)
                    closeActivityListener.CloseActivityListener();
                dismiss();
            }
        });
    }

    public void setCloseActivityListener(CloseActivityListener listener) {
        this.closeActivityListener = listener;
    }
}
