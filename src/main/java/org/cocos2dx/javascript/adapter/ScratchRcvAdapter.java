/*
 * Shows one scratch card per entry of urls, using the list's size as the item count; the entries'
 * contents are not read here. Each card's top prize is taken from moneys by position. A click
 * hands the position and that prize to the single listener set through setOnItemClickListener.
 */
package org.cocos2dx.javascript.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yxxinglin.xzid101274.R;

import java.util.List;

/**
 * 刮刮卡列表，每个url一张卡片，最高奖金按位置循环取自moneys
 */
public class ScratchRcvAdapter extends RecyclerView.Adapter<ScratchRcvAdapter.ViewHolder> {

    private Context mContext;
    private List<String> urls;
    /**
     * Cycled by position modulo 8, so card 8 repeats card 0's prize.
     */
    private int[] moneys = {20, 10, 50, 5, 100, 30, 8, 15};
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onClick(int position, int money);
    }

    public ScratchRcvAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.urls = urls;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scratch_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For example, position 9 gives 9 % 8 = 1 and a prize of 10.
        final int money = moneys[position % moneys.length];
        // 卡面图片暂用占位图
        holder.iv_card.setImageResource(R.mipmap.scratch_card);
        holder.tv_prize.setText("最高奖¥" + money + "元");
        // position and money are the values captured at bind time. A new click listener replaces
        // the old one each time the holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position, money);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_card;
        TextView tv_prize;

        ViewHolder(View itemView) {
            super(itemView);
            iv_card = itemView.findViewById(R.id.iv_scratch_card);
            tv_prize = itemView.findViewById(R.id.tv_scratch_prize);
        }
    }
}
