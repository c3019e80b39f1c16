package com.rennolia.fzrs;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

/**
 * Stand-in for the game's ad network, which is not part of this project: each load is ready at
 * once, and each ad that is loaded or shown is written to the log under the tag "OtherSDK". A
 * rewarded ad counts as watched in full, and its reward goes back to the game's scripts.
 */
public class OtherSDK {

    private static String TAG = "OtherSDK";
    private static OtherSDK mInstance;

    public static OtherSDK getInstance() {
        if (mInstance == null) {
            mInstance = new OtherSDK();
        }
        return mInstance;
    }

    public void LoadInterstitial(Activity activity) {
        Log.e(TAG, "load interstitial");
    }

    public void LoadRewardInterstitial(Activity activity) {
        Log.e(TAG, "load reward interstitial");
    }

    public void LoadReward(Activity activity) {
        Log.e(TAG, "load rewarded video");
    }

    public void ShowBannerAD(Activity activity) {
        Log.e(TAG, "show banner");
    }

    public void ShowInterstitial(Activity activity) {
        Log.e(TAG, "show interstitial");
    }

    public void showReward(Activity activity) {
        Log.e(TAG, "show rewarded video");
        sendReward(6);
    }

    public void ShowRewardInterstitial(Activity activity) {
        Log.e(TAG, "show reward interstitial");
        sendReward(88);
    }

    // The rewarded ad was watched: its reward goes to the game's scripts as handler message 777,
    // naming the command that asked for the ad.
    private void sendReward(int cmd) {
        Message message = new Message();
        message.what = 777;
        message.obj = "{\"cmd\":" + cmd + "}";
        UnityPlayerActivity.mMainHandler.sendMessage(message);
    }
}
