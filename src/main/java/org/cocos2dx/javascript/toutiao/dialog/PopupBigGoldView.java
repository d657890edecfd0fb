/*
 * Full-screen reward popup showing an earned amount (cash in cents or fortune value), the player's
 * coin balance, and an ad frame that AdManager fills through onSec after this popup registers as
 * its callback. Type 1 shows cash and adds it to the stored "ALLBONUS" total while the popup is
 * being built. Type 2 shows fortune, and type 4 shows a watch-video fortune offer. The bottom
 * button asks ClientFunction for a video matched to the reward kind. A countdown on background
 * threads reveals the close button after three seconds. Dismissal clears AdManager's ad and
 * increments ClientFunction.videoTag.
 */
package org.cocos2dx.javascript.toutiao.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.c.stats.StatsTracker;
import com.yxxinglin.xzid101274.R;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.toutiao.AdManager;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;
import org.cocos2dx.javascript.utils.SPUtils;
import org.cocos2dx.javascript.utils.TToast;
import org.cocos2dx.lib.Cocos2dxActivity;

public class PopupBigGoldView extends PopupWindow implements PopupWindow.OnDismissListener, AdManager.AdLoadCallBack {
    public ImageView iv_close;
    public TextView tv_count_down;
    private FrameLayout bigGoldAd;
    private Cocos2dxActivity mContext;
    private ImageView iv_title_top;
    private TextView tv_biggold_num, tv_bottom_gold, tv_bottom_money;
    private TextView tv_danwei, tv_fanbei, tv_gongxi;
    private LinearLayout ll_textnum;
    private TTNativeExpressAd mTTAd;
    /**
     * Seconds left before the close button appears. Worker threads decrement it and the main
     * thread reads it.
     */
    private int countNumber = 3;
    /**
     * Bound to the main looper so the countdown threads can post view updates safely to the UI
     * thread.
     */
    public Handler mHandlerCountDown = new Handler(Looper.getMainLooper());

    /**
     * Running cash total in cents, read from and written back to SPUtils under "ALLBONUS".
     */
    private float all_bonus;

    /**
     * PopupBigGoldView 构造函数
     * @param context             : Activity
     * @param type                : 领取类型
     * @param amount              : 领取数量（领取金额或福气值）
     * @param gold                : 当前拥有的金币值
     */
    public PopupBigGoldView(Cocos2dxActivity context, int type, int amount, int gold) {
        super(context);
        //设置PopupWindow的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = context;

        // 得到现在总的福气值
        all_bonus = (float) SPUtils.get(mContext, "ALLBONUS", 0F);

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_receive_biggold, null, false);

        //设置PopupWindow的View
        setContentView(view);

        //设置PopupWindow关闭监听
        setOnDismissListener(this);

        //获取焦点以拦截返回键
        view.setFocusable(true);
        // The view must hold focus for the key listener to receive the back key.
        view.setFocusableInTouchMode(true);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Toast.makeText(mContext, "返回拦截", Toast.LENGTH_LONG).show();
                    // Consuming the back key keeps the popup open and shows a toast instead.
                    return true;
                }
                return false;
            }
        });


        bigGoldAd = view.findViewById(R.id.fl_ad);
        iv_title_top = view.findViewById(R.id.iv_title_top);
        iv_close = view.findViewById(R.id.iv_close);
        tv_biggold_num = view.findViewById(R.id.tv_biggold_num);
        tv_bottom_gold = view.findViewById(R.id.tv_bottom_gold);
        tv_bottom_money = view.findViewById(R.id.tv_bottom_money);
        tv_danwei = view.findViewById(R.id.tv_danwei);
        tv_fanbei = view.findViewById(R.id.tv_fanbei);
        ll_textnum = view.findViewById(R.id.ll_textnum);
        tv_gongxi = view.findViewById(R.id.gongxi_tv);


        if (type == 4) {
            // 在加速页面领取福气值
            iv_title_top.setImageResource(R.mipmap.jiasu);
            // Type 4 replaces the number row with a single formatted offer line.
            tv_gongxi.setText("看视频+" + TToast.getFormatFortune(amount) + "福气值");
            tv_fanbei.setText("看视频领福气值");
            ll_textnum.setVisibility(View.INVISIBLE);
            tv_gongxi.setVisibility(View.VISIBLE);
        } else {
            ll_textnum.setVisibility(View.VISIBLE);
            tv_gongxi.setVisibility(View.INVISIBLE);
            tv_fanbei.setText("视频翻倍 X2");

            // Types other than 1, 2 and 4 leave the number, icon and unit as the layout defines
            // them.
            if (type == 1) {
                // 1 金额收益，单位为元
                tv_biggold_num.setText((float) amount / 100 + "");

                // Adds the raw cents, not yuan, each time a type 1 popup is built. For example, a
                // stored total of 200 plus an amount of 150 gives 350.
                all_bonus += amount;

                Log.d("xxxxxxx  all_bonus", all_bonus + "");

                // Written at once, before the user acts on the popup.
                SPUtils.put(mContext, "ALLBONUS", all_bonus);

                iv_title_top.setImageResource(R.mipmap.goldicon);
                tv_danwei.setText("元");
            } else if (type == 2) {
                // 2 福气收益
                tv_biggold_num.setText("" + amount);
                iv_title_top.setImageResource(R.mipmap.jiasu);
                tv_danwei.setText("福气");
            }
        }

        tv_bottom_gold.setText("" + gold);
        // Coins converted at 10000 per unit: 25000 displays "≈2.5".
        tv_bottom_money.setText("≈" + (float) gold / 10000);

        tv_count_down = view.findViewById(R.id.tv_count_down);

        tv_count_down.setText(countNumber + "");

        tv_count_down.setVisibility(View.VISIBLE);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_fanbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 asks for video kind 2 with the amount, types 2 and 4 ask for kind 4, and
                // any other type uses the plain call. The popup stays open either way.
                if (type == 1) {
                    // 1 金额收益
                    ClientFunction.openVideoAd(2, amount);
                    // 统计发送点击视频翻倍事件
                    StatsTracker.reportEvent("点击", "视频翻倍按钮");
                } else if (type == 4 || type == 2) {
                    // 2 或 4 福气值
                    ClientFunction.openVideoAd(4, amount);
                    // 统计发送点击看视频领福气值事件
                    StatsTracker.reportEvent("点击", "看视频领福气值按钮");
                } else {
                    ClientFunction.openVideoAd();
                    // 统计发送点击视频翻倍事件
                    StatsTracker.reportEvent("点击", "视频翻倍按钮");
                }
            }
        });

        //申请广告所需权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);

        // Registration lets AdManager hand the ad view to onSec.
        AdManager.Ins().setPigGoldCallbackListener(this);

        // Starts when the popup is built, not when it is shown, so part of the countdown may pass
        // before the popup is visible.
        startRunCountDown();
    }

    public void show(ViewGroup parent) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the popup take focus, which the back-key interception needs.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 开启倒计时，结束后显示关闭按钮
     */
    public void startRunCountDown() {
        // Each tick starts a new thread that sleeps one second, decrements the count, then either
        // posts the new number and recurses or posts the reveal. Starting from 3, it shows 2 after
        // one second and 1 after two; at three seconds it hides the count and shows the close
        // button. An interrupted sleep still decrements.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {//睡眠1秒
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countNumber--;
                if (countNumber >= 1) {
                    mHandlerCountDown.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads countNumber when the posted task runs, not when it was posted.
                            tv_count_down.setText(countNumber + "");
                        }
                    });

                    //递归运行
                    startRunCountDown();
                } else {
                    // 运行handle，显示关闭按钮
                    mHandlerCountDown.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_count_down.setVisibility(View.GONE);
                            iv_close.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onDismiss() {
        // Releases AdManager's ad for this activity before counting the dismissal in videoTag.
        AdManager.Ins().clearPigGoldXinxiAd(mContext);
        Log.d("xxxx", ClientFunction.videoTag + "");
        ClientFunction.videoTag++;
        dismiss();
    }

    @Override
    public void onSec(View nativeAd) {
        // Makes the frame visible and replaces its content with the view AdManager supplies.
        bigGoldAd.setVisibility(View.VISIBLE);
        bigGoldAd.removeAllViews();
        bigGoldAd.addView(nativeAd);
    }
}
