/*
 * Feeds a RecyclerView from a list of strings: each entry equal to "top" becomes a header row from
 * item_make_money_top, and every other entry becomes a price row. The view type chosen in
 * getItemViewType decides which holder onCreateViewHolder builds. onBindViewHolder fills only the
 * price holders.
 */
package org.cocos2dx.javascript.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import java.util.List;

/**
 * Earn-money list: the entry "top" is the header row, every other entry a row showing that price in yuan.
 */
public class MakeMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_PRICE = 1;

    private Context mContext;
    private List<String> mPriceList;

    public MakeMoneyAdapter(Context context, List<String> priceList) {
        mContext = context;
        // The list is kept by reference, so changes to it show only after the caller notifies the
        // adapter.
        mPriceList = priceList;
    }

    @Override
    public int getItemViewType(int position) {
        // Matched by value anywhere in the list, so several "top" entries give several header
        // rows.
        return "top".equals(mPriceList.get(position)) ? TYPE_TOP : TYPE_PRICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new TopHolder(LayoutInflater.from(mContext).inflate(R.layout.item_make_money_top, parent, false));
        }
        return new PriceHolder(LayoutInflater.from(mContext).inflate(R.layout.item_make_money, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows carry no data. A price entry "10" shows as 10元.
        if (holder instanceof PriceHolder) {
            ((PriceHolder) holder).tv_price.setText(mPriceList.get(position) + "元");
        }
    }

    @Override
    public int getItemCount() {
        return mPriceList.size();
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        TopHolder(View itemView) {
            super(itemView);
        }
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        TextView tv_price;

        PriceHolder(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
