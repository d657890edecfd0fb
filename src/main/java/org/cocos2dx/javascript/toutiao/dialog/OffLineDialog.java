/*
 * Dialog that shows a fortune-value reward and the remaining number of video views. Taps on its
 * close and watch-video images are forwarded to a listener set through
 * setOnClickOffDialogListener. The gold string is parsed as a float and formatted by
 * TToast.getFormatFortune each time the text is refreshed, once at construction and again on every
 * show. Outside touches do not cancel it, and the close image does not dismiss it by itself; the
 * listener decides.
 */
package org.cocos2dx.javascript.toutiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import org.cocos2dx.javascript.utils.TToast;

public class OffLineDialog extends Dialog {
    public interface OnClickOffDialogListener {
        void onCloseClick();

        void onVideoClick();
    }

    private Context mContext;
    View view;
    private ImageView closeBtn, seeVideoIv;
    private TextView getGoldTv, residueTv;
    private String goldStr, residueStr;

    public OffLineDialog(Context context, String gold, String residueCount) {
        super(context);
        mContext = context;
        goldStr = gold;
        residueStr = residueCount;
        view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_offline, null);
        // Must come before initView, because findViewById searches this content view.
        setContentView(view);

        //去掉dialog标签内的背景色
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // initView has to run first, since refreshView and initEvent dereference the views it
        // finds.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, both taps do nothing.
                if (onClickOffDialogListener != null) {
                    onClickOffDialogListener.onCloseClick();
                }
            }
        });

        seeVideoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOffDialogListener != null) {
                    onClickOffDialogListener.onVideoClick();
                }
            }
        });
    }

    private void refreshView() {
        getGoldTv.setText("");
        Log.d("xxxxxxxx 1 ", goldStr);
        // Float.valueOf throws on a null or non-numeric gold string, and that would abort the
        // constructor.
        String floatFortune = TToast.getFormatFortune(Float.valueOf(goldStr));
        Log.d("xxxxxxxx 2 ", floatFortune);
        getGoldTv.setText("+"+floatFortune+"福气值");

        residueTv.setText("");
        // The count is shown exactly as passed, without parsing.
        residueTv.setText("剩余观看次数:" + residueStr);
    }

    @Override
    public void show() {
        super.show();
        // Refreshes after showing. Both strings are fixed at construction, so the same values are
        // rendered again.
        refreshView();
    }

    private void initView() {
        closeBtn = findViewById(R.id.close_iv);
        getGoldTv = findViewById(R.id.getGold_tv);
        seeVideoIv = findViewById(R.id.see_vide_iv);
        residueTv = findViewById(R.id.video_residue_tv);
    }


    /**
     * Public, so it can also be assigned directly; the setter returns this for chaining.
     */
    public OnClickOffDialogListener onClickOffDialogListener;

    public OffLineDialog setOnClickOffDialogListener(OnClickOffDialogListener onClickOffDialogListener) {
        this.onClickOffDialogListener = onClickOffDialogListener;
        return this;
    }
}
