/*
 * Support-library dialog fragment that shows a prize amount read from its arguments and closes
 * only through its close button. newInstance stores the amount under "bonus". The close click
 * first calls the optional CloseActivityListener, then dismisses.
 */
package org.cocos2dx.javascript.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

/**
 * 刮完后显示刮中的奖金(元)
 */
public class DialogFragmentBonus extends DialogFragment {

    private CloseActivityListener closeActivityListener;

    public interface CloseActivityListener {
        void CloseActivityListener();
    }

    /**
     * The amount is passed as text and shown with 元 appended, e.g. "5" shows as 5元.
     */
    public static DialogFragmentBonus newInstance(String bonus) {
        DialogFragmentBonus fragment = new DialogFragmentBonus();
        Bundle args = new Bundle();
        args.putString("bonus", bonus);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCloseActivityListener(CloseActivityListener listener) {
        this.closeActivityListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Done in onCreateView, before the dialog is shown, because a window feature can only be
        // requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 只能点按钮关闭，关闭后才回到列表
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_scratch_bonus, container, false);
        TextView tv_bonus = view.findViewById(R.id.tv_bonus_money);
        tv_bonus.setText(getArguments().getString("bonus") + "元");
        view.findViewById(R.id.tv_bonus_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still attached.
                if (closeActivityListener != null)
                    closeActivityListener.CloseActivityListener();
                dismiss();
            }
        });
        return view;
    }
}
