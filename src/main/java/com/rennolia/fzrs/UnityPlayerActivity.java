/*
 * Hosts a UnityPlayer as the activity's only view and forwards lifecycle, configuration, focus,
 * input and memory callbacks to it. Unity sends JSON strings to receiveUnityMessage, which
 * switches on the integer "cmd" and either posts codes to the static mMainHandler or runs OtherSDK
 * calls on the UI thread. mMainHandler exits the process, vibrates, or passes a message's text
 * back through the static listener's sendToUnity. mActivity is set in onCreate and listener in
 * setListener, and the handler and runnables dereference both, so those calls must happen before
 * the matching commands arrive. onCreate also calls three OtherSDK load methods and schedules
 * ShowBannerAD 3000 ms later.
 */
package com.rennolia.fzrs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {

    private static String TAG = "aaaaaaaaa";
    public Context mContext;

    /**
     * Subclasses can override this to change the "unity" intent extra before the UnityPlayer is
     * built; the default returns the value unchanged, which is null when the extra is absent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    protected UnityPlayer mUnityPlayer;
    /**
     * Static, so the handler and the posted runnables can reach the current activity; it is null
     * until onCreate runs.
     */
    private static UnityPlayerActivity mActivity;
    public static ExActivityListener listener;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * handleMessage runs on that thread.
     */
    public static Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes with no case here, such as the 999 and 5 sent by receiveUnityMessage, have no
            // effect.
            switch (msg.what) {
                case 2:
                    System.exit(0);
                    mActivity.finish();
                    break;
                case 4:
                    //震动
                    Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 100 ms through the activity's system service, which needs
                    // mActivity to be set.
                    vibrator.vibrate(100);
                    break;
                case 666:
                    Log.e(TAG, "6666666666: ");
                    break;
                case 777:
                    //发送unity消息
                    Log.e(TAG, "=============" + msg.obj.toString());
                    // Needs setListener to have run first; the message's obj is converted with
                    // toString before sending.
                    listener.sendToUnity(msg.obj.toString());
                    break;
            }
        }
    };

    public void setListener(ExActivityListener sdkListener) {
        Log.e("Unity", "==============setListener(1)!------------");
        // Stored in a static field, so one listener is shared by every instance and outlives any
        // single activity.
        UnityPlayerActivity.listener = sdkListener;
    }


    /**
     * str must be a JSON object with an integer "cmd"; malformed JSON or a missing key throws
     * JSONException, and the catch below drops the whole command. For example,
     * {"cmd":7,"name":"1"} calls ShowInterstitial, while {"cmd":7} throws at getString and does
     * nothing.
     */
    public void receiveUnityMessage(String str) {
        try {



            Log.e(TAG, "===================sendToNative " + str);
            JSONObject object = new JSONObject(str);
            int cmd = object.getInt("cmd");
            Log.e(TAG, "======================= " + cmd);
            switch (cmd) {
                case 1:
                    object.put("native", 1);
                    object.put("native", 1);
                    break;
                case 2:
                    //初始化广告
                    Log.e(TAG, "=======================Constants.NATIVE_CMD_INIT_AD: ");

                    Message message = new Message();
                    message.what = 999;
                    message.obj = new HashMap<String, String>();
                    mMainHandler.sendMessage(message);

                    // new Handler() uses the calling thread's Looper, so this needs a thread that
                    // has one; after 3000 ms the banner call is moved onto the UI thread.
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            //播放banner广告
                            mActivity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    OtherSDK.getInstance().ShowBannerAD(UnityPlayerActivity.this);
                                }
                            });

                        }
                    }, 3000);


                    break;
                case 7:
                    //插屏广告操作，参数：name 为 1 时显示
                    //
                    Log.e(TAG, "这里是插屏呀");
                    // Compared as text, so only the string "1" shows the interstitial; any other
                    // value falls through to break.
                    if (object.getString("name").equals("1")) {

                        mActivity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                OtherSDK.getInstance().ShowInterstitial(UnityPlayerActivity.this);
                            }
                        });

                    }
                    break;
                case 6:
                    //视频广告操作，显示
                    //
                    Log.e(TAG, "这里是视频呀");
                    mActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            OtherSDK.getInstance().showReward(UnityPlayerActivity.this);
                        }
                    });

                    break;
                case 10:
                    //Banner广告操作，显示
                    Log.e(TAG, "这里是banner呀");
                    mActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            OtherSDK.getInstance().ShowBannerAD(UnityPlayerActivity.this);
                        }
                    });
                    break;
                case 88:
                    //奖励插屏广告操作，显示

                    mActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            OtherSDK.getInstance().ShowRewardInterstitial(UnityPlayerActivity.this);
                        }
                    });

                    break;
                case 4:
                    //播放手机震动效果

                    mMainHandler.sendEmptyMessage(4);
                    break;

                case 5:
                    mMainHandler.sendEmptyMessage(5);
                    break;


            }
        } catch (JSONException e) {
        }

    }

    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest one; the "unity"
        // extra is only read in onCreate.
        this.setIntent(intent);
    }

    protected void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar
        super.onCreate(bundle);

        // Set first because the handler and the delayed banner runnable below read the static
        // field.
        mActivity = this;

        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // Written back so the intent holds the hook's value before the UnityPlayer is constructed
        // on the next line.
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //Loading Adview
        OtherSDK.getInstance().LoadInterstitial(mActivity);
        OtherSDK.getInstance().LoadRewardInterstitial(mActivity);
        OtherSDK.getInstance().LoadReward(mActivity);

        // Loading Banner
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed Handler was created on the UI thread in onCreate, so runOnUiThread
                // runs this body immediately rather than queueing it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OtherSDK.getInstance().ShowBannerAD(UnityPlayerActivity.this);
                    }
                });
            }
        }, 3000);
    }

    // Quit Unity
    protected void onDestroy() {
        // Destroys the player before the activity's own teardown.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();

    }

    // Resume Unity
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    // Notify Unity of the configuration change.
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-key events go straight to Unity; all others take normal dispatch, which reaches
        // onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // injectEvent's result tells the framework whether the key was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level reaches Unity; lighter trim levels are left to the
        // superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    protected void onStart() {
        super.onStart();
        // start and stop pair with onStart and onStop, as pause and resume pair with onPause and
        // onResume.
        mUnityPlayer.start();
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }
}
