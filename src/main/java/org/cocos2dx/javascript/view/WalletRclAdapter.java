/*
 * Feeds a RecyclerView with wallet records. setData swaps in a list and asks for a full rebind.
 * Each row is inflated from one layout, and onBindViewHolder copies a record's title, time and
 * money into that row's three text views.
 */
package org.cocos2dx.javascript.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import java.util.ArrayList;

/**
 * Wallet record list: one row per record.
 */
public class WalletRclAdapter extends RecyclerView.Adapter<WalletRclAdapter.ViewHolder> {
    private ArrayList<BigFarmRecordInfo> datas = new ArrayList<>();

    public void setData(ArrayList<BigFarmRecordInfo> datas) {
        // Keeps a reference to the caller's list rather than a copy, so later edits to that list
        // show up only after another notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BigFarmRecordInfo info = datas.get(position);
        holder.tv_title.setText(info.getTitle());
        holder.tv_time.setText(info.getTime());
        // The money string is shown as given with 元 appended, so "2.5" becomes "2.5元" with no
        // rounding or padding.
        holder.tv_money.setText(info.getMoney() + "元");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
