/*
 * Earn screen that shows a fixed list of price strings in a vertical RecyclerView. onCreate builds
 * the list, then hands it to MakeMoneyAdapter with a linear layout manager and divider lines. The
 * list is the marker "top" followed by fourteen "2.5" entries; how each entry is drawn is up to
 * the adapter.
 */
package org.cocos2dx.javascript.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;

import com.yxxinglin.xzid101274.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.adapter.MakeMoneyAdapter;

public class MakeMoneyActivity extends Activity {
    private RecyclerView mRecyclerView;
    private List<String> mPriceList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money);

        mRecyclerView = findViewById(R.id.recycler_view);
        // 初始化数据
        initData();

        // 初始化RecyclerView
        initRecyclerView();
    }

    private void initData() {
        mPriceList = new ArrayList<>();
        // A non-numeric first entry, "top", comes before the fourteen price strings.
        mPriceList.add("top");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
        mPriceList.add("2.5");
    }

    private void initRecyclerView() {
        // 创建线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // 为RecyclerView设置线性布局管理器
        mRecyclerView.setLayoutManager(linearLayoutManager);


        // 创建Adapter类实例
        MakeMoneyAdapter adapter = new MakeMoneyAdapter(this, mPriceList);

        // 为RecyclerView设置Adapter
        mRecyclerView.setAdapter(adapter);

        // 添加分隔线，也可不添加
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }
}
