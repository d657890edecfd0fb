/*
 * Shows the user's profile from a JSON string passed as the jsonStr extra: invite code, coin
 * total, a value derived from it and one of three avatars. The activity registers itself with
 * AdManager as the user-center callback, and AdManager hands over a native ad view through onSec,
 * which places it in fl_ad. Leaving by the back button or the back key first asks AdManager to
 * clear that ad; the button then waits 200 ms on a worker thread and finishes through a
 * main-looper handler. The other buttons open ConverActivity, start a reward video, copy the
 * invite code or show a toast.
 */
package org.cocos2dx.javascript.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yxxinglin.xzid101274.R;

import java.text.DecimalFormat;

import org.cocos2dx.javascript.toutiao.AdManager;
import org.json.JSONObject;

public class UserCenterActivity extends Activity implements View.OnClickListener, AdManager.AdLoadCallBack {

    int total;
    int usercode;
    int usericon;

    private TextView tv_yaoqingma;
    private TextView tv_pigcoin;
    private TextView tv_hongbaoquan;

    public FrameLayout frameLayoutAd;

    public Context context;
    private ImageView iv_userhead;
    public FrameLayout fl_ad_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        context = this;
        Intent intent = getIntent();
        String jsonStr = intent.getStringExtra("jsonStr");
        // Fields are read in order, so a failure partway keeps the values already read and leaves
        // the rest at 0 or null.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            total = jsonObj.getInt("totalnum");
            usercode = jsonObj.getInt("userCode");
            usericon = jsonObj.getInt("userIcon");
            bigGoldRecords = jsonObj.getString("bigGoldRecords");

        } catch (Exception e) {
            // missing or malformed data keeps the defaults
        }


        frameLayoutAd = findViewById(R.id.fl_ad);
        fl_ad_parent = findViewById(R.id.fl_ad_parent);

        tv_yaoqingma = findViewById(R.id.tv_yaoqingma);
        tv_pigcoin = findViewById(R.id.tv_pigcoin);
        tv_hongbaoquan = findViewById(R.id.tv_hongbaoquan);
        iv_userhead = findViewById(R.id.iv_userhead);

        tv_yaoqingma.setText("邀请码: " + usercode);
        tv_pigcoin.setText("" + total);

        DecimalFormat df = new DecimalFormat("#0.00");

        // The total is divided by 10000 and shown with two decimals; 25000 shows as "2.50".
        tv_hongbaoquan.setText(df.format(total / 10000f));

        // Any icon value other than 1 or 2, including the default 0 when parsing fails, shows the
        // third avatar.
        if (usericon == 1) {
            iv_userhead.setImageResource(R.mipmap.user_head1);
        } else if (usericon == 2) {
            iv_userhead.setImageResource(R.mipmap.user_head2);
        } else {
            iv_userhead.setImageResource(R.mipmap.user_head3);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.tv_cope).setOnClickListener(this);
        findViewById(R.id.iv_tixian).setOnClickListener(this);
        findViewById(R.id.iv_qianbao).setOnClickListener(this);
        findViewById(R.id.iv_yaoqing).setOnClickListener(this);
        findViewById(R.id.iv_duihuan).setOnClickListener(this);

        // This registration makes the activity the receiver of onSec, which uses fl_ad and
        // fl_ad_parent, so it comes after those views are looked up.
        AdManager.Ins().setUserCenterCallbackListener(this);

    }

    /**
     * Bound to the main looper so the delayed finish runs on the UI thread even though the delay
     * happens on a worker thread.
     */
    public Handler mHandlerCountDown = new Handler(Looper.getMainLooper());
    public boolean isFinish = false;

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.iv_duihuan:

                Toast.makeText(this, "功能暂未开启", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_qianbao:

                Toast.makeText(this, "功能暂未开启", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_tixian:

                startActivity(new Intent(UserCenterActivity.this, ConverActivity.class));

                break;
            case R.id.iv_yaoqing:

                Toast.makeText(this, "功能暂未开启", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btn_back:
                // isFinish ignores repeated taps while the delayed finish is pending, so
                // clearUserCenterXinxiAd and finish each run once.
                if (isFinish) return;
                isFinish = true;

                AdManager.Ins().clearUserCenterXinxiAd(context);


                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        mHandlerCountDown.post(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }).start();

                break;

            case R.id.btn_setting:

                AdManager.Ins().showRewardVideoAd();

                break;

            case R.id.tv_cope:

                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the invite code as plain text; the label is only the description the
                // clipboard keeps with the entry.
                cmb.setPrimaryClip(ClipData.newPlainText("猪场邀请码", String.valueOf(usercode)));

                Toast.makeText(this, "邀请码已粘贴至粘贴板", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }

    String bigGoldRecords;


    @Override
    public void onBackPressed() {

        // Clears the ad before the default back handling finishes the activity, the same as the
        // back button path does.
        AdManager.Ins().clearUserCenterXinxiAd(this);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 显示用户中心广告 Ad
     *
     * @param nativeView
     */
    @Override
    public void onSec(View nativeView) {

        // Makes the ad area visible and replaces any earlier ad view, so repeated callbacks show
        // only the newest one.
        fl_ad_parent.setVisibility(View.VISIBLE);

        frameLayoutAd.removeAllViews();
        frameLayoutAd.addView(nativeView);

    }
}
