/*
 * Loads a rewarded video ad through the shared AdManager loader, shows it on request, and routes
 * the close event to a game callback chosen by the type set in the last showVideoAd call. Each
 * show consumes the cached ad and at once requests another, so one ad is usually held ready. If
 * none is ready, showType marks a pending show: onRewardVideoCached carries it out, or onError
 * reports "errer" to the game. callStrStatus is reset when an ad appears and set by completion or
 * skip, and onAdClose uses it to decide whether to grant the reward. loadAndShowVideoAd must run
 * first so that activity is set.
 */
package org.cocos2dx.javascript.toutiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.c.stats.StatsTracker;

import org.cocos2dx.javascript.ClientFunction;
import org.cocos2dx.javascript.activity.ScratchersActivity;
import org.cocos2dx.javascript.toutiao.AdManager;

public class RewardVideoAd {
    public Activity activity;

    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Default status. onAdClose treats any value other than "complete" as not watched to the end,
     * and the same string is sent to the game when a pending load fails.
     */
    private String callStrStatus = "errer";
    private int pos;                        // 刮刮乐动画ID
    private int mon;                        // 奖励金额
    public boolean showType = false;

    private int type = 0; // 1刮刮乐，2信息流翻倍，3升级，4福气信息流，5福气，其他为普通视频

    /**
     * Stores the activity used for showing and for starting ScratchersActivity, then only preloads
     * an ad; nothing is shown here.
     */
    public void loadAndShowVideoAd(String codeId, Activity activity) {
        this.activity = activity;
        loadAd(codeId, 1);
    }

    /**
     * Type 0 is a plain video, whose status string is sent to the game on close whether or not it
     * finished. A cached ad is shown and then nulled so it cannot be shown twice. Otherwise the
     * show is deferred until the next ad caches.
     */
    public void showVideoAd() {
        type = 0;
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
            loadAd(AdManager.RewardVideoCode, 1);
        } else {
            showType = true;
            loadAd(AdManager.RewardVideoCode, 1);
        }
    }

    /**
     * Leaves pos as it was; only type 1 uses pos.
     */
    public void showVideoAd(int type, int mon) {
        this.type = type;
        this.mon = mon;
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
            loadAd(AdManager.RewardVideoCode, 1);
        } else {
            showType = true;
            loadAd(AdManager.RewardVideoCode, 1);
        }
    }

    /**
     * Also used by onRewardVideoCached to replay a deferred request with the stored values. For
     * example, showVideoAd(1, 3, 50) with nothing cached sets showType, and the next cache event
     * calls back with (1, 3, 50).
     */
    public void showVideoAd(int type, int pos, int mon) {
        this.type = type;
        this.pos = pos;
        this.mon = mon;
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
            loadAd(AdManager.RewardVideoCode, 1);
        } else {
            showType = true;
            loadAd(AdManager.RewardVideoCode, 1);
        }
    }

    /**
     * 跳到ScratchersActivity,带入动画ID & 金额
     */
    private void skipActivity() {
        // Hands the animation ID and amount to the scratcher screen; request code 1001 lets the
        // activity recognise the result.
        Intent intent = new Intent(activity, ScratchersActivity.class);
        intent.putExtra("POSITION", pos);
        intent.putExtra("MONEY", mon);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Requests two ads at 1080x1920 in the given orientation. The ad is stored only in
     * onRewardVideoAdLoad, and a fresh interaction listener is attached to each loaded ad.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("奖励名称") //奖励的名称
                .setRewardAmount(10)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(orientation)//设置横竖屏
                .build();

        AdManager.Ins().mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // 请求展示时加载失败，告知游戏
                if (showType) {
                    // Cleared before reporting, so a later cache event cannot show an ad after the
                    // game has already been told it failed.
                    showType = false;
                    ClientFunction.sendVideoAdCallBack("errer");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A new load replaces whatever ad was cached, even if that ad was never shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Reset each time an ad appears, so the status from an earlier ad never
                        // carries over.
                        callStrStatus = "errer";
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("xxxxxxxx", type + "");
                        // Statistics are reported only for a video played to the end. Type 5 has
                        // no branch of its own and is counted as "other".
                        if (callStrStatus.equals("complete")) {
                            if (type == 1) {
                                StatsTracker.reportEvent("视频", "刮刮乐视频完成");
                            } else if (type == 2) {
                                StatsTracker.reportEvent("视频", "信息流弹窗视频完成");
                            } else if (type == 3) {
                                StatsTracker.reportEvent("视频", "升级视频完成");
                            } else if (type == 4) {
                                StatsTracker.reportEvent("视频", "福气信息流视频完成");
                            } else {
                                StatsTracker.reportEvent("视频", "其他视频完成");
                            }
                        }

                        // 未看完的视频不发奖励
                        if (type >= 1 && type <= 5 && !callStrStatus.equals("complete")) return;
                        // For type 0 or any value outside 1–5, the game receives callStrStatus
                        // itself: "complete", "skipped", or "errer" if neither end event fired.
                        // Types 4 and 5 both pay mon through the fortune callback.
                        if (type == 1) {
                            skipActivity();
                        } else if (type == 2) {
                            ClientFunction.sendInfoDoubleCallBack(mon);
                        } else if (type == 3) {
                            ClientFunction.sendVideoFreeCallBack();
                        } else if (type == 4 || type == 5) {
                            ClientFunction.sendFuQiCallBack(mon);
                        } else {
                            ClientFunction.sendVideoAdCallBack(callStrStatus);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Marks full playback; this is what unlocks the reward in onAdClose.
                        callStrStatus = "complete";
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip overrides the default, so onAdClose withholds the reward for
                        // types 1–5.
                        callStrStatus = "skipped";
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // 请求展示时尚未加载好，缓存完成后再展示
                if (showType) {
                    showType = false;
                    // If the load callback has already stored the ad, the show branch runs, nulls
                    // it and starts the next preload. Otherwise showType is set again and another
                    // load is requested.
                    showVideoAd(type, pos, mon);
                }
            }

        });
    }


}
