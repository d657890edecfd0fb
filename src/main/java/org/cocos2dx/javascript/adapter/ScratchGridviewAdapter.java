/*
 * Backs a grid whose cells each show one integer from the given list as text, in list order. The
 * item id is simply the position.
 */
package org.cocos2dx.javascript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import java.util.List;

/**
 * 刮刮卡涂层下的图案格子，每格显示图案编号(1~81)
 */
public class ScratchGridviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Integer> urlpos;

    public ScratchGridviewAdapter(Context context, List<Integer> urlpos) {
        this.mContext = context;
        this.urlpos = urlpos;
    }

    @Override
    public int getCount() {
        return urlpos.size();
    }

    @Override
    public Object getItem(int position) {
        return urlpos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_cell;
        if (convertView == null) {
            // Inflated only when no recycled view is offered. A reused view has its text
            // overwritten below, so no old number stays on screen.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scratch_cell, parent, false);
        }
        tv_cell = convertView.findViewById(R.id.tv_scratch_cell);
        // String concatenation turns the Integer into text, e.g. 7 shows as "7".
        tv_cell.setText("" + urlpos.get(position));
        return convertView;
    }
}
