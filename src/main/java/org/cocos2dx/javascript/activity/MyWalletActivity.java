/*
 * Wallet screen with a back button and a vertical RecyclerView backed by WalletRclAdapter.
 * initData gives the adapter an empty list of BigFarmRecordInfo, so no rows are drawn.
 */
package org.cocos2dx.javascript.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.yxxinglin.xzid101274.R;

import java.util.ArrayList;

import org.cocos2dx.javascript.view.BigFarmRecordInfo;
import org.cocos2dx.javascript.view.WalletRclAdapter;

public class MyWalletActivity extends Activity implements View.OnClickListener {
    private ImageButton backIBtn;
    private RecyclerView mRecyclerView;
    private WalletRclAdapter walletRclAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        backIBtn = findViewById(R.id.ibtn_back);
        mRecyclerView = findViewById(R.id.rcl);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before initData so that setData has a target.
        walletRclAdapter = new WalletRclAdapter();
        mRecyclerView.setAdapter(walletRclAdapter);
        initData();

        backIBtn.setOnClickListener(this);

    }

    private void initData() {
        ArrayList<BigFarmRecordInfo> datas = new ArrayList<>();
        walletRclAdapter.setData(datas);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it finishes the activity.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
        }
    }
}
