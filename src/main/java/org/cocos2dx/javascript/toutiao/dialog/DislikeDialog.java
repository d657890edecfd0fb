/*
 * SDK dislike dialog that lists the name of each given FilterWord. On a tap, it passes the
 * matching FilterWord to the optional OnDislikeItemClick and closes. The names list is built in
 * the same order as mList, which lets a tapped position index straight back into mList.
 */
package org.cocos2dx.javascript.toutiao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.yxxinglin.xzid101274.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义不感兴趣弹窗，列出广告的过滤词
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context);
        mList = list;
        // Content is set before findViewById, which would otherwise find no list view.
        setContentView(R.layout.dialog_dislike);

        List<String> names = new ArrayList<>();
        for (FilterWord word : mList) {
            names.add(word.getName());
        }
        ListView listView = findViewById(R.id.lv_dislike);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, the tap still closes the dialog.
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(mList.get(position));
                }
                dismiss();
            }
        });
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
