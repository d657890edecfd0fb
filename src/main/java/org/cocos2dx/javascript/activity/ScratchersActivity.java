/*
 * Runs one scratch card: a ScratchersView covers a grid of nine random images, and when scratching
 * completes the card awards a bonus, adds it to the stored balance and shows a bonus dialog.
 * getData reads POSITION and MONEY from the launching intent before initView and initData run,
 * because initData formats the money text. The balance ALLBONUS and the finished-card counter
 * TYPEPOS are read in onCreate, updated on completion and written back through SPUtils for
 * ScratchListActivity to read. The back key and the back button only show a toast, so the screen
 * ends through closeActivity, which returns result code 1001 and the card position to the list.
 */
package org.cocos2dx.javascript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import com.yxxinglin.xzid101274.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.adapter.ScratchGridviewAdapter;
import org.cocos2dx.javascript.fragment.DialogFragmentBonus;
import org.cocos2dx.javascript.fragment.DialogFragmentHelp;
import org.cocos2dx.javascript.utils.SPUtils;
import org.cocos2dx.javascript.view.ScratchersView;

public class ScratchersActivity extends FragmentActivity implements View.OnClickListener {
    DecimalFormat df;
    private GridView gridView;
    private RelativeLayout rl_back;
    private RelativeLayout rl_help;
    private ScratchersView scratch_view;
    private TextView tv_money;
    private TextView tv_bonus;
    private int position;
    private FrameLayout mExpressContainer;
    private String money;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Awards picked while the balance is at or below 500 hundredths; fbonus below is used above
     * that.
     */
    private float[] fbonus1 = {1f, 0.8f, 0.5f};
    private float[] fbonus = {0.02f, 0.08f, 0.05f};
    private List<Integer> urlpos = new ArrayList<>();
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private float all_bonus;
    private int typePos;
    private float bonus;
    private boolean mHasShowDownloadActive = false;
    private boolean isOne = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratchers);
        df = new DecimalFormat("#0.00");
        isOne = (boolean) SPUtils.get(this, "ISONE", true);
        all_bonus = (float) SPUtils.get(this, "ALLBONUS", 0f);
        typePos = (int) SPUtils.get(this, "TYPEPOS", 0);
        getData();
        initView();
        initData();
    }

    private void initData() {
        // The first card ever shows a fixed prize text and clears ISONE, so later cards show the
        // MONEY value from the intent.
        if (isOne) {
            tv_bonus.setText("奖¥2元");
            SPUtils.put(this, "ISONE", false);
        } else
            tv_bonus.setText("奖¥" + df.format(Float.valueOf(money)) + "元");
        tv_money.setText(df.format(all_bonus / 100f) + "元");
        Random random = new Random();
        // nextInt(81) gives 0 to 80; each of nine steps adds 5 and wraps past 81 by subtracting
        // 81, so values stay in 1 to 81. Example: a start of 73 gives 78, 2, 7, 12, 17, 22, 27,
        // 32, 37. The nine steps add up to 45, fewer than 81, so the values never repeat.
        int condition = random.nextInt(81);
        for (int i = 0; i < 9; i++) {
            condition += 5;
            if (condition > 81) {
                condition = condition - 81;
            }
            urlpos.add(condition);
        }

        ScratchGridviewAdapter adapter = new ScratchGridviewAdapter(this, urlpos);
        gridView.setAdapter(adapter);
    }


    private void getData() {
        position = getIntent().getIntExtra("POSITION", 1);
        // Defaults apply when the list screen passed no value: position 1, money 20.
        int m = getIntent().getIntExtra("MONEY", 20);
        money = "" + m;
    }

    private void initView() {
        scratch_view = findViewById(R.id.scratch_view);
        gridView = findViewById(R.id.gridView);
        rl_back = findViewById(R.id.rl_back);
        rl_help = findViewById(R.id.rl_help);
        tv_money = findViewById(R.id.tv_money);
        tv_bonus = findViewById(R.id.tv_bonus);
        mExpressContainer = findViewById(R.id.express_container);
        rl_help.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);

        rl_back.setOnClickListener(this);
        rl_help.setOnClickListener(this);


        scratch_view.setOnScratchListener(new ScratchersView.OnScratchListener() {
            @Override
            public void onScratch() {
            }
        });

        scratch_view.setOnCompleteListener(new ScratchersView.OnCompleteListener() {
            @Override
            public void complete() {
                scratch_view.setVisibility(View.GONE);
                MobclickAgent.onEvent(ScratchersActivity.this, "scratchEnd");
                float bonus;
                // Math.random()*2 truncates to 0 or 1, so the pick comes from the first two
                // entries. Later overrides win in order: the first card forces 1, and a balance
                // above 1000 forces 0.01 even on the first card. Example: a balance of 150 picks 1
                // or 0.8; with 0.8 the balance becomes 230, shown as "2.30".
                if (all_bonus <= 500f)
                    bonus = fbonus1[(int) (Math.random() * 2)];
                else
                    bonus = fbonus[(int) (Math.random() * 2)];
                if (isOne)
                    bonus = 1f;
                if (all_bonus > 1000f)
                    bonus = 0.01f;
                all_bonus = all_bonus + bonus * 100f;
                tv_money.setText(df.format(all_bonus / 100f) + "元");
                SPUtils.put(ScratchersActivity.this, "ALLBONUS", all_bonus);

                // Passes the award in hundredths, e.g. 80 for 0.8.
                ClientFunction.sendInfoDoubleCallBack((int) (bonus * 100f));

                DialogFragmentBonus bonusDialog = DialogFragmentBonus.newInstance(bonus + "");
                bonusDialog.setCloseActivityListener(new DialogFragmentBonus.CloseActivityListener() {
                    @Override
                    public void CloseActivityListener() {


                        // Both branches close the screen; TYPEPOS then grows by one per finished
                        // card, and ScratchListActivity compares it with 2 to send later taps to a
                        // reward video.
                        if(typePos>=2){
                            closeActivity();
                        }
                        else {
                            closeActivity();
                        }

                        typePos = typePos + 1;
                        SPUtils.put(ScratchersActivity.this, "TYPEPOS", typePos);
                    }
                });
                bonusDialog.show(getSupportFragmentManager(), "bonus");
            }
        });

    }

    private void closeActivity() {
        Intent it = new Intent();
        it.putExtra("POSITION", position);
        // Result code 1001 with POSITION is what ScratchListActivity.onActivityResult checks
        // before it removes the card.
        setResult(1001, it);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                Toast.makeText(this, "还有卡片没有刮完", Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_help:
                DialogFragmentHelp helpDialog = DialogFragmentHelp.newInstance(money);
                helpDialog.show(getSupportFragmentManager(), "help");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Toast.makeText(this, "还有卡片没有刮完", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        return false; //默认返回 false
    }
}
