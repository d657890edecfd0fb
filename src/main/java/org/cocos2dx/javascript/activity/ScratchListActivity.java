/*
 * Shows a scrolling list of scratch cards, a rotating banner of sample win messages and the
 * running balance. Each card tap goes either to a reward video through AdManager or to
 * ScratchersActivity. The balance (ALLBONUS), the count of finished cards (TYPEPOS) and the
 * first-run flag (ISONE) live in SPUtils and are written by ScratchersActivity, so this screen
 * rereads them in onResume and on every tap rather than caching them. A background thread posts a
 * message every four seconds to the main-thread handler, which advances the banner until onDestroy
 * sets the destroyed flag. When ScratchersActivity returns result code 1001, the played card is
 * removed from the list.
 */
package org.cocos2dx.javascript.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.c.stats.StatsTracker;
import com.umeng.analytics.MobclickAgent;
import com.yxxinglin.xzid101274.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.adapter.ScratchRcvAdapter;
import org.cocos2dx.javascript.fragment.DialogFragmentFirst;
import org.cocos2dx.javascript.fragment.DialogFragmentSecond;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.utils.Constant;
import org.cocos2dx.javascript.utils.SPUtils;

public class ScratchListActivity extends Activity {

    DecimalFormat df;
    private RecyclerView recycler_view;
    private TextSwitcher text_switcher;
    private RelativeLayout rl_back;
    private List<String> urls = new ArrayList<>();
    private ScratchRcvAdapter adapter;
    private String[] txts;
    private int index = 0;
    private TextView tv_money;
    private float all_bonus;
    private float bonus;
    private int pos;
    private int mon;
    private boolean isOne = true;
    private boolean isSecond = true;
    private volatile boolean destroyed = false;
    /**
     * Built with no Looper argument in a field initializer, so it binds to the thread that creates
     * the activity, the main thread, and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // index is bumped before the lookup, so with three texts the banner shows
                    // entries 1, 2, 0, 1, and so on; the reset when index reaches 3 keeps the
                    // counter from growing past the array length.
                    index++;
                    text_switcher.setText(txts[index % txts.length]);
                    if (index == txts.length)
                        index = 0;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_acratch_list);
        df = new DecimalFormat("#0.00");
        // ScratchersActivity writes ISONE as false after the first card is played, so the intro
        // dialog below appears only until a card has been scratched.
        isOne = (boolean) SPUtils.get(this, "ISONE", true);
        isSecond = (boolean) SPUtils.get(this, Constant.isSecond, true);
        initView();
        initData();
        if (isOne)
            showDialog();
    }

    /**
     * Wires the second dialog so that closing it starts a reward video for the last tapped card,
     * using pos and mon as set by the item click handler.
     */
    private void showSecondDialog() {
        Log.d("xxxxxxx ", "showSecondDialog");
        DialogFragmentSecond dialog_second = new DialogFragmentSecond(this);

        dialog_second.setDownActivityListener(new DialogFragmentSecond.DownActivityListener() {
            @Override
            public void DownActivityListener() {
            }
        });
        dialog_second.setCloseActivityListener(new DialogFragmentFirst.CloseActivityListener() {
            @Override
            public void CloseActivityListener() {
                AdManager.Ins().showRewardVideoAd(1, pos, mon);
            }
        });

    }

    /**
     * Hands a fixed APK address to whatever app handles ACTION_VIEW for it.
     */
    private void downApk() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://apk.content.example/app/app_2702.apk");
        intent.setData(content_url);
        startActivity(intent);
    }

    private void showDialog() {
        Log.d("xxxxxxx ", "showDialog");

        DialogFragmentFirst dialog_first = new DialogFragmentFirst(this);
        dialog_first.setCloseActivityListener(new DialogFragmentFirst.CloseActivityListener() {
            @Override
            public void CloseActivityListener() {
            }
        });

        dialog_first.show();

    }

    private void initData() {
        // ALLBONUS is stored in hundredths of the displayed amount; a stored 230 shows as "2.30".
        all_bonus = (float) SPUtils.get(this, "ALLBONUS", 0f);
        tv_money.setText(df.format(all_bonus / 100f) + "元");
        text_switcher.setInAnimation(this, R.anim.tt_dislike_animation_show);
        text_switcher.setOutAnimation(this, R.anim.tt_dislike_animation_dismiss);

        txts = new String[]{"130****0001刮中0.6元",
                "130****0002刮中0.15元",
                "130****0003刮中0.05元"};

        // The factory must be set before the handler's first setText call, because TextSwitcher
        // needs its two child views to exist; each one is a white, 22sp, vertically centred
        // TextView.
        text_switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(ScratchListActivity.this);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(22);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(lp);
                return textView;
            }
        });

        // The loop continues while index is below txts.length. The handler resets index to 0 when
        // it reaches the length, so the banner keeps rotating until the screen is destroyed. The
        // lock here is on the Thread object itself.
        new Thread() {

            @Override
            public void run() {
                while (index < txts.length && !destroyed) {
                    synchronized (this) {
                        // Sleeping before sending means the first rotation happens four seconds
                        // after the screen opens.
                        SystemClock.sleep(4000);

                        mHandler.sendEmptyMessage(1001);
                    }
                }
            }
        }.start();

        // Builds 32 image addresses numbered 1 to 32; a card's list index equals its number minus
        // one until a card is removed.
        for (int i = 0; i < 32; i++) {
            urls.add("https://config.content.example/scratch/" + (i + 1) + ".jpg");
        }
        adapter = new ScratchRcvAdapter(this, urls);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new ScratchRcvAdapter.onItemClickListener() {
            @Override
            public void onClick(int position, int money) {
                MobclickAgent.onEvent(ScratchListActivity.this, "scratch");
                pos = position;
                mon = money;
                // Both values are read fresh because ScratchersActivity updates them after each
                // finished card. Example: after two completed cards TYPEPOS is 2, so the tap goes
                // to the reward video; with TYPEPOS 1 and ALLBONUS 500 it opens the scratch screen
                // instead.
                int typePos = (int) SPUtils.get(ScratchListActivity.this, "TYPEPOS", 0);
                float allBonus = (float) SPUtils.get(ScratchListActivity.this, "ALLBONUS", 0f);
                if (typePos >=2 ||allBonus>=1000) {
                    StatsTracker.reportEvent("视频","刮刮乐视频点击");
                    AdManager.Ins().showRewardVideoAd(1, pos, mon);
                } else {
                    skipActivity();
                }
                // Reported on both branches, after the route has been chosen.
                StatsTracker.reportEvent("点击","刮刮乐点击");
            }
        });
    }

    private void skipActivity() {
        Intent it = new Intent(ScratchListActivity.this, ScratchersActivity.class);
        it.putExtra("POSITION", pos);
        it.putExtra("MONEY", mon);
        // onActivityResult does not check this request code; it checks only the result code.
        startActivityForResult(it, 1001);
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        text_switcher = findViewById(R.id.text_switcher);
        rl_back = findViewById(R.id.rl_back);
        tv_money = findViewById(R.id.tv_money);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsTracker.reportEvent("点击","刮刮乐列表后退点击");
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ScratchersActivity.closeActivity sets result code 1001 together with a POSITION extra,
        // so data is present on this path; any other result code leaves the list unchanged.
        if (resultCode == 1001) {
            pos = data.getIntExtra("POSITION", 0);
            removeList(pos);
        }
    }

    /**
     * pos must be a current index into urls, or remove throws IndexOutOfBoundsException; removing
     * shifts every later card up by one.
     */
    private void removeList(int pos) {
        urls.remove(pos);
        adapter.notifyItemRemoved(pos);
        //通知改变那块区域不都移出去了后面的还是原来的位置
        adapter.notifyItemRangeChanged(pos, urls.size());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rereads the balance each time the screen returns to the front, picking up what
        // ScratchersActivity added.
        all_bonus = (float) SPUtils.get(this, "ALLBONUS", 0f);
        tv_money.setText(df.format(all_bonus / 100f) + "元");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner thread sees this at its next loop check, up to four seconds later, and stops.
        destroyed = true;
    }
}
