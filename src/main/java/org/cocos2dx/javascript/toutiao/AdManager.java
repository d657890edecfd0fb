/*
 * Central singleton, reached through Ins(), that holds the ad unit codes and drives two native
 * express ad slots plus a rewarded video. Both slots follow the same cycle. load...Ad creates or
 * reuses a NativeExpressAd and requests an ad. When that ad renders, NativeExpressAd calls
 * loadReceivedView, which either hands the view to the registered AdLoadCallBack or parks it until
 * set...CallbackListener is called. clear...XinxiAd drops the listener and the parked view,
 * destroys the ad and starts a fresh load, so the slot is filled again after each use. Codes read
 * before firstLauncher runs keep their default values, and NativeExpressAdLayout needs the
 * mTTAdNative that firstLauncher creates.
 */
package org.cocos2dx.javascript.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;

import org.cocos2dx.javascript.toutiao.activity.NativeExpressAd;
import org.cocos2dx.javascript.toutiao.activity.RewardVideoAd;
import org.cocos2dx.javascript.toutiao.config.TTAdManagerHolder;
import org.cocos2dx.javascript.utils.Utils;

public class AdManager {

    /**
     * These are passed to the SDK as AdSlot code IDs. They are public mutable statics because
     * firstLauncher may overwrite the splash, big-gold and reward codes for one channel.
     */
    public static String BannerCode = "YOUR_BANNER_CODE_ID";
    public static String RewardVideoCode = "YOUR_REWARD_VIDEO_CODE_ID";

    public static String APPID_AD = "YOUR_APP_ID";

    public static String NativeSplashCode = "YOUR_SPLASH_CODE_ID";
    public static String NativeExpressBigGoldCode = "YOUR_BIG_GOLD_CODE_ID";
    public static String NativeExpressUserCCode = "YOUR_USER_CENTER_CODE_ID";

   /**
    * Set only in firstLauncher and null until then. NativeExpressAdLayout loads its ads through
    * this instance.
    */
   public TTAdNative mTTAdNative;
   public RewardVideoAd  rewardVideoAd;
   /**
    * onSec may fire from loadReceivedView when an ad renders, or straight from
    * set...CallbackListener when a view was parked before the listener existed.
    */
   public interface AdLoadCallBack{
       void  onSec(View adView);
   }
    /**
     * Each NativeExpressAd stores one of these tags so loadReceivedView can route the rendered
     * view to its slot. Only UCXX and PIGGOLDAD reach a listener.
     */
    public enum ReceivedCode{
        UCXX,
        PIGGOLDAD,
        DIALOG,
        VIDEOCLOSE_1,
    }
    /**
     * onEnd receives the loadSplashType code set by NativeSplashAd. onLoadSplash gets the view to
     * show. onCleanSplash gets the stored view, which is null if no splash view was ever obtained.
     */
    public interface SplashCallBack{
        void onEnd(int type);
        void onLoadSplash(View view);
        void onCleanSplash(View view);
    }


    /**
     * Set true by loadReceivedView when a view renders before any listener is registered. Reset
     * only by the matching clear method.
     */
    public boolean isUserCenterViewAdSet =false;
    public boolean isPigGoldViewAdSet =false;
    public View userCenterViewAd;
    public View pigGoldViewAd;
    public AdLoadCallBack userCenterXinxiListener;
    public AdLoadCallBack pigGoldXinxiListener;
    public NativeExpressAd pigGoldXinxiAd;
    public NativeExpressAd userCenterXinxiAd;

    public void  loadPigGoldXinxiAd(Context context){
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        if(pigGoldXinxiAd==null){
            pigGoldXinxiAd = new NativeExpressAd();
        }
        // Requests an express ad 340 wide with height 0. The result arrives asynchronously through
        // loadReceivedView tagged PIGGOLDAD.
        pigGoldXinxiAd.loadExpressAd(NativeExpressBigGoldCode, 340,0, ReceivedCode.PIGGOLDAD,context);
    }
    public void setPigGoldCallbackListener(AdLoadCallBack listener){
        pigGoldXinxiListener =  listener;
        Log.d("AdManager", "setPigGoldCallbackListener" );
      // The flag and the parked view are not reset here. Registering another listener later
      // delivers the same view again, until clearPigGoldXinxiAd runs.
      if(isPigGoldViewAdSet&& pigGoldViewAd != null){
          Log.d("AdManager", "setPigGoldCallbackListener if true" );
          pigGoldXinxiListener.onSec(pigGoldViewAd);
      }
    }
  /**
   * The listener is nulled before the new load starts. A view that renders afterwards is therefore
   * parked rather than sent to the listener being cleared.
   */
  public void clearPigGoldXinxiAd(Context context){
      pigGoldXinxiListener = null;
      isPigGoldViewAdSet = false;
      pigGoldViewAd = null;
      if (pigGoldXinxiAd!=null){
          pigGoldXinxiAd.clear();
          pigGoldXinxiAd = null;
      }
      loadPigGoldXinxiAd(context);
      Log.d("AdManager", "clearPigGoldXinxiAd" );
  }



    public void  loadUserCenterXinxiAd(Context context){
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
      if(userCenterXinxiAd==null){
          userCenterXinxiAd = new NativeExpressAd();
      }
        // Same flow as the pig-gold slot, but 320 wide and tagged UCXX.
        userCenterXinxiAd.loadExpressAd(NativeExpressUserCCode, 320,0, ReceivedCode.UCXX,context);
    }
    public void setUserCenterCallbackListener(AdLoadCallBack listener){
        userCenterXinxiListener =  listener;

        Log.d("AdManager", "setUserCenterCallbackListener" );
        if(isUserCenterViewAdSet&& userCenterViewAd !=null){
            Log.d("AdManager", "setUserCenterCallbackListener if true" );
            userCenterXinxiListener.onSec(userCenterViewAd);
        }
    }
    public void clearUserCenterXinxiAd(Context context){
        userCenterXinxiListener = null;
        isUserCenterViewAdSet = false;
        userCenterViewAd = null;
        if (userCenterXinxiAd!=null){
            userCenterXinxiAd.clear();
            userCenterXinxiAd = null;
        }
        loadUserCenterXinxiAd(context);
        Log.d("AdManager", "clearUserCenterXinxiAd" );
    }
    //展示激励视频广告
    public void showRewardVideoAd(){
        // Each show overload does nothing until loadVideoAd or initAd has created rewardVideoAd.
        // None of them starts a load on its own.
        if(rewardVideoAd == null){
            return;
        }
        rewardVideoAd.showVideoAd();
    }
    public void showRewardVideoAd(int type,int mon){
        if(rewardVideoAd == null){
            return;
        }
        rewardVideoAd.showVideoAd(type,mon);
    }
    public void showRewardVideoAd(int type,int pos,int mon){
        if(rewardVideoAd == null){
            return;
        }
        rewardVideoAd.showVideoAd(type,pos,mon);
    }
    /**
     * Takes an Activity rather than a Context, because that Activity is passed on to
     * loadAndShowVideoAd.
     */
    public void loadVideoAd(Activity context){
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);

        if(rewardVideoAd == null){
            rewardVideoAd = new RewardVideoAd();
        }
     rewardVideoAd.loadAndShowVideoAd(RewardVideoCode,context);
    }



    private static AdManager mAdManager;

    /**
     * Lazily created and synchronized, so two threads calling it first still share one instance.
     */
    public static synchronized AdManager Ins() {
        if (mAdManager == null) {
            mAdManager = new AdManager();
        }
        return mAdManager;
    }


    /**
     * Starts the user-center, pig-gold and reward-video loads in that order. Each load also
     * requests permission and creates its ad object if it is absent.
     */
    public void initAd(Activity context){

        if(userCenterXinxiAd==null){
            userCenterXinxiAd = new NativeExpressAd();
        }

        if(rewardVideoAd ==null){
            rewardVideoAd = new RewardVideoAd();
        }
        loadUserCenterXinxiAd(context);

        loadPigGoldXinxiAd(context);
        loadVideoAd(context);
    }


    /**
     * Called from NativeExpressAd after render succeeds. If no listener is registered yet, the
     * view is parked with its flag set so a later set...CallbackListener call delivers it at once;
     * DIALOG and VIDEOCLOSE_1 only log.
     */
    public void loadReceivedView(ReceivedCode code,View view){


        Log.d("AdManager", "loadReceivedView" );
      switch (code){
        case UCXX:
           Log.d("AdManager", "loadReceivedView: UCXX" );
            if(userCenterXinxiListener !=null){
                Log.d("AdManager", "loadReceivedView: UCXX true" );
                userCenterXinxiListener.onSec(view);
            }else{
                Log.d("AdManager", "loadReceivedView: UCXX false" );
               isUserCenterViewAdSet =true;
               userCenterViewAd =   view;
            }
            break;
        case PIGGOLDAD:
            if(pigGoldXinxiListener !=null){
                pigGoldXinxiListener.onSec(view);
            }else{
                isPigGoldViewAdSet =true;
                pigGoldViewAd =  view;
            }
            break;
        case DIALOG:
            Log.d("AdManager", "loadReceivedView: DIALOG" );
            break;
        case VIDEOCLOSE_1:
                Log.d("AdManager", "loadReceivedView: VIDEOCLOSE_1" );
            break;
   }
 }


    /**
     * The LBSW_FROM metadata value has equals called on it directly, so a null result would throw.
     * When it equals "3105", three codes are swapped for channel-specific ones.
     */
    public void firstLauncher(Activity  activity){
        String channel = Utils.getMetaData(activity,"LBSW_FROM");
        if(channel.equals("3105")){
            NativeSplashCode = "YOUR_CHANNEL_SPLASH_CODE_ID";
            NativeExpressBigGoldCode = "YOUR_CHANNEL_BIG_GOLD_CODE_ID";
            RewardVideoCode = "YOUR_CHANNEL_REWARD_VIDEO_CODE_ID";
        }
        // Only NativeExpressAdLayout uses this shared instance. The slots and the splash create
        // their own.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);


    }

}
