/*
 * Dialog fragment that shows three fixed rule lines, placing the prize text from its "money"
 * argument into the second line. It closes on its close button.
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
 * 刮刮卡规则说明，带出本卡最高奖金
 */
public class DialogFragmentHelp extends DialogFragment {

    public static DialogFragmentHelp newInstance(String money) {
        DialogFragmentHelp fragment = new DialogFragmentHelp();
        Bundle args = new Bundle();
        // Stored in the arguments bundle so the value can be read back in onCreateView. The text
        // is used as given, e.g. "50" reads 本卡最高奖50元.
        args.putString("money", money);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_scratch_help, container, false);
        TextView tv_rule = view.findViewById(R.id.tv_help_rule);
        tv_rule.setText("1. 用手指刮开涂层，刮开一半以上即可开奖\n"
                + "2. 本卡最高奖" + getArguments().getString("money") + "元\n"
                + "3. 奖金自动计入余额，可在提现页提现");
        view.findViewById(R.id.tv_help_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; no listener is told.
                dismiss();
            }
        });
        return view;
    }
}
