/*
 * Connects a Cocos2d-x game's native code to the Android platform. It covers two account and
 * payment SDKs (GameCenter and QuickSDK), role data reporting, crash reporting, speech recognition
 * into a file, and raw PCM playback. All state is static, and init(AppActivity) must run first
 * because nearly every method uses mContext. Requests that touch an SDK are posted to the UI
 * thread. SDK results are posted back to the GL thread and handed to the native methods as integer
 * codes or JSON strings. Role data is cached in static fields by uploadUserInfo, reused by calls
 * that pass an empty string, and wiped by ClearLocalUserInfo after logout or an account switch.
 */
package org.cocos2dx.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.hy.sdk.GameCenter;
import com.hy.sdk.GameListener;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class HYPlatform {

    /**
     * Compared against initRetryCount in InitNotifier.onFailed. The first attempt plus at most
     * five delayed retries gives six init attempts in all; a failure when the count is already 5
     * gives up instead.
     */
    static final int MAX_INIT_RETRY = 5;    //SDK初始化返回“please init again”时的最大重试次数


    /**
     * Output path for recorded speech, handed to the recognizer by bindParams. StartRecord
     * overwrites it before each session, so the default only matters if bindParams is called on
     * its own.
     */
    private static String speechSaveFilePath = "sdcard/outfile.pcm";

    /**
     * Minimum AudioTrack buffer size in bytes, measured in init; the Player thread reads chunks of
     * twice this size.
     */
    private static int audioBufSize;
    /**
     * Start position inside each chunk passed to AudioTrack.write; nothing here changes it, so
     * every write begins at index 0.
     */
    private static int offset = 0;
    private static byte audioData[];
    /**
     * One streaming AudioTrack created in init and shared by every playback; PlayVoice restarts it
     * and StopVoice stops it.
     */
    private static AudioTrack player;
    /**
     * Read when a Player thread is constructed, so PlayVoice must store it before creating the
     * thread.
     */
    private static String playFilePath;

    /**
     * Created and given speechRecognListener in init; StartRecord and StopRecord use it without a
     * null check, so init must come first.
     */
    private static SpeechRecognizer speechRecognizer;


    /**
     * Fills a recognizer Intent with the output file and the fixed offline settings, using keys
     * from Constant. The output path is read from speechSaveFilePath at call time, which is why
     * StartRecord assigns that field first.
     */
    public static void bindParams(Intent intent) {
        intent.putExtra(Constant.EXTRA_OUTFILE, speechSaveFilePath);

        // offline
        {
            intent.putExtra(Constant.EXTRA_PROP, 2000);                         // offline asr
            intent.putExtra(Constant.EXTRA_OFFLINE_ASR_BASE_FILE_PATH, "/sdcard/easr/s_1");    // offline asr

            intent.putExtra(Constant.EXTRA_LICENSE_FILE_PATH, "/sdcard/easr/license-tmp-20150530.txt");     // offline asr
        }
    }

    /**
     * Starts a new recognition session on the UI thread that records into filePathStr. The
     * recognized text arrives later through speechRecognListener.onResults.
     */
    public static void StartRecord(final String filePathStr) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels any session still running, so the new startListening does not overlap a
                // previous one.
                speechRecognizer.cancel();
                // Must precede bindParams, which copies this field into the Intent.
                speechSaveFilePath = filePathStr;

                // 开始语音识别
                Intent intent = new Intent();
                bindParams(intent);

                speechRecognizer.startListening(intent);
            }
        });

    }

    /**
     * Ends audio capture on the UI thread; the final text is still delivered afterwards through
     * onResults, or onError on failure.
     */
    public static void StopRecord() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 结束语音识别
                speechRecognizer.stopListening();

            }
        });

    }

    /**
     * Plays a raw PCM file through the shared AudioTrack: the path is stored, then on the UI
     * thread the track is restarted and a Player thread streams the file into it.
     */
    private static void PlayVoice(String filePath) {
        playFilePath = filePath;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stopping before play restarts a track that may still be playing an earlier file.
                player.stop();
                player.play();

                /**
                 * 获取音频数据线程
                 */
                new Player().start();
            }
        });
    }

    /**
     * Stops the shared track on the UI thread; a Player thread still writing is not interrupted by
     * this call.
     */
    private static void StopVoice() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player.stop();
            }
        });

    }


    /**
     * String keys and sample-rate values for recognizer Intent extras. bindParams sets four of
     * them: output file, prop, offline base file path and license file path.
     */
    static class Constant {
        public static final String EXTRA_SAMPLE = "sample";
        public static final String EXTRA_NLU = "nlu";
        public static final String EXTRA_KEY = "key";
        public static final String EXTRA_SECRET = "secret";
        public static final String EXTRA_VAD = "vad";
        public static final String EXTRA_LANGUAGE = "language";
        public static final String VAD_SEARCH = "search";
        public static final String VAD_INPUT = "input";
        public static final int SAMPLE_8K = 8000;
        public static final int SAMPLE_16K = 16000;

        /**
         * offline
         */
        public static final String EXTRA_OFFLINE_ASR_BASE_FILE_PATH = "asr-base-file-path";// offline
        public static final String EXTRA_LICENSE_FILE_PATH = "license-file-path";
        public static final String EXTRA_OFFLINE_LM_RES_FILE_PATH = "lm-res-file-path";
        public static final String EXTRA_OFFLINE_SLOT_DATA = "slot-data";
        public static final String EXTRA_OFFLINE_SLOT_NAME = "name";
        public static final String EXTRA_OFFLINE_SLOT_USERCOMMAND = "usercommand";
        public static final String EXTRA_OFFLINE_SLOT_APP = "app";
        public static final String EXTRA_OFFLINE_SLOT_SONG = "song";
        public static final String EXTRA_OFFLINE_SLOT_ARTIST = "artist";


        /**
         * 常规参数
         */
        public static final String EXTRA_INFILE = "infile";
        public static final String EXTRA_OUTFILE = "outfile";
        public static final String EXTRA_PROP = "prop";

        public static final String EXTRA_SOUND_START = "sound_start";

        public static final String EXTRA_SOUND_END = "sound_end";
        public static final String EXTRA_SOUND_SUCCESS = "sound_success";
        public static final String EXTRA_SOUND_ERROR = "sound_error";
        public static final String EXTRA_SOUND_CANCEL = "sound_cancel";

    }

     /**
     * 识别监听器
     */
    private static RecognitionListener speechRecognListener = new RecognitionListener() {
        // Volume, readiness, partial-result, buffer, speech start/end and event callbacks are left
        // empty; only onResults and onError act.
        @Override
        public void onRmsChanged(float rmsdB) {
        }

        // Handles a finished recognition. It logs every candidate, logs the engine's raw JSON,
        // then sends the first candidate to native code.
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION); //得到识别结果
            Log.d("HYPlatform", "识别成功：" + Arrays.toString(nbest.toArray(new String[nbest.size()])));
            // The raw result is only logged. If it is not valid JSON the catch below logs it
            // unformatted, and the result is still delivered.
            String json_res = results.getString("origin_result");
            try {
                Log.d("HYPlatform", "origin_result=\n"
                                + new JSONObject(json_res).toString(4));
            } catch (Exception e) {
                Log.d("HYPlatform", "origin_result=[warning: bad json]\n"
                                + json_res);
            }

            // JSONObject.quote escapes the text and adds the quotes. For example, say "hi" becomes
            // { "ret": "0", "text": "say \"hi\"" }. The native call is made directly from this
            // callback, not through runOnGLThread.
            nativeSetRecordRet(String.format("{ \"ret\": \"0\", \"text\": %s }", JSONObject.quote(nbest.get(0))));
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        // Maps the error code to a readable label for the log only. Native code receives nothing
        // when recognition fails.
        @Override
        public void onError(int error) {
            StringBuilder sb = new StringBuilder();
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    sb.append("音频问题");
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    sb.append("连接超时");
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    sb.append("网络问题");
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    sb.append("权限不足");
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    sb.append("没有匹配的识别结果");
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    sb.append("引擎忙");
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    sb.append("服务端错误");
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    sb.append("其它客户端错误");
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    sb.append("没有语音输入");
                    break;
            }
            // An unlisted code leaves the builder empty, so the log shows only ":" and the number.
            sb.append(":" + error);
            Log.d("HYPlatform", "识别失败：" + sb.toString());

        }

        @Override

        public void onEndOfSpeech() {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    private static String SDK_TAG = "QUICK";

    /**
     * Crash-report settings built by SetAppInfo; null until that runs.
     */
    static CrashReport.UserStrategy mStrategy = null;

    /**
     * Returns the activity stored by init, or null before init.
     */
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * The game activity set by init. Every UI-thread and GL-thread hop in this class goes through
     * it.
     */
    static AppActivity mContext = null;

    /**
     * These getters and InitGoogleAID delegate to the GameCenter singleton; the advertising ID
     * comes back through mGameListener.initGoogleAIDDone.
     */
    public static String GetPackageName() {
        return GameCenter.getInstance().GetPackageName();
    }

    public static String GetAppVersion() {
        return GameCenter.getInstance().GetAppVersion();
    }

    public static String GetDeviceModel() {
        return GameCenter.getInstance().GetDeviceModel();

    }

    public static String GetOSVersion() {
        return GameCenter.getInstance().GetOSVersion();

    }

    public static String GetAndroidID() {
        return GameCenter.getInstance().GetAndroidID();

    }

    public static void InitGoogleAID() {
        GameCenter.getInstance().InitGoogleAID();
    }

    /**
     * Starts both SDKs. GameCenter.Init is posted to the UI thread, while the QuickSDK notifiers
     * and init run immediately on the calling thread, so QuickSDK setup can begin before
     * GameCenter.Init has run.
     */
    public static void InitPlatform() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameCenter.getInstance().Init(mContext, mGameListener);
            }
        });
        // Set before InternalPlatformInit so QuickSDK knows the orientation when Sdk.init runs.
        QuickSDK.getInstance().setIsLandScape(true);
        InternalPlatformInit();
    }

    /**
     * Set true only in the QuickSDK InitNotifier.onSuccess and never reset here;
     * ExitWithUploadUserInfo uploads role data only when it is true.
     */
    static boolean mSDKInited = false;

    public static boolean isSDKInited() {
        return mSDKInited;
    }


    /**
     * Channel reported to native code. It stays "NoInit" until QuickSDK init succeeds, then holds
     * the channel type as a string.
     */
    static String mSDKChannel = "NoInit";
    static String mSubSDKChannel = "";
    //SDK是否支持切换用户功能的标志
    static int mIsSupportSwitchAccount = 0;

    static String mCurrentOrderId = "";

    // 6.0或以上的设备，需要运行时获取权限
    public static void checkPermission() {
        // Runs only on API 23 and above. If either permission is missing, both are requested
        // together with request code 1; the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.READ_PHONE_STATE,
                       Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                }
            } catch (Exception ex) {
                // If the permission check itself throws, the same request is made anyway.
                ActivityCompat.requestPermissions(mContext, new String[] { Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            }
        }
    }

    /**
     * Registers every QuickSDK notifier, then initializes the SDK. A retry calls this whole method
     * again, so the notifiers are registered again and Sdk.init and onCreate run again.
     */
    public static void InternalPlatformInit() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(SDK_TAG, "INIT SUCCESS!");
                mIsSupportSwitchAccount = 1;
                // Recorded before mSDKInited and the GL post, so the GL runnable sees the channel
                // it reports.
                mSDKChannel = String.valueOf(Extend.getInstance().getChannelType());
                mSubSDKChannel = "";
                mSDKInited = true;
                // Native calls are posted to the GL thread instead of being made on the SDK's
                // callback thread.
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        SetMultiChanID(mSDKChannel);
                        SetIsSupportAccountSwitch(mIsSupportSwitchAccount);
                        // QuickSDK的初始化， 没有Code返回,默认为成功
                        OnGamePlatformInitRet(0);
                    }
                });

                InitTalkingData();
                // This Handler binds to the looper of the thread running onSuccess. The custom
                // event fires one second after init success.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onCustomEvent("OPEN_APP", "default");
                    }
                }, 1000);
            }

            @Override
            public void onFailed(String code, String message) {
                Log.i(SDK_TAG, "INIT FAILED:" + code + "  " + message);
                // 返回“please init again”时，延迟后自动重新尝试初始化
                if (code != null && code.contains("please init again")
                    && initRetryCount < MAX_INIT_RETRY) {
                    // Example: the first "please init again" failure raises the count from 0 to 1
                    // and schedules retry 1. The fifth raises it to 5, and a sixth such failure
                    // takes the else branch.
                    initRetryCount ++;
                    Log.w(SDK_TAG, "触发冷启动容错，1.5秒后进行第 " + initRetryCount + " 次重试...");
                    // Bound to the main looper explicitly, so the retry runs on the UI thread
                    // whatever thread reported the failure.
                    new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                InternalPlatformInit();
                            }
                         }, 1500);
                } else {
                    Log.e(SDK_TAG, "初始化彻底失败，停止重试");
                    // Reset so that a later InternalPlatformInit call starts with a full set of
                    // retries. A successful init leaves the count as it is.
                    initRetryCount = 0;
                    // 约定 -1 表示初始化失败
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            OnGamePlatformInitRet(-1);
                        }
                    });
                }
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null user is ignored silently, so native code receives no login result for it.
                if (userInfo == null) {
                    return;
                }
                Log.i(SDK_TAG, "登陆成功\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());
                final String uid = userInfo.getUID();
                final String accessToken = userInfo.getToken();
                // QuickSDK gives no code, so a fixed JSON with code 1000 matches the success shape
                // that mGameListener.onLoginFinished forwards.
                final String ret = "{\"code\": \"1000\", \"msg\": \"success\"}";
                //登陆成功时code值固定为1000
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Token and uid go to native code before the login result, and in the same
                        // GL runnable.
                        SetGamePlatformInfo(accessToken, uid);
                        SetGamePlatformLoginRet(ret);
                        SetMultiUserID(uid);
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i(SDK_TAG, "LOGIN CANCEL:");
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        //登陆被取消的code值为-1
                        SetGamePlatformLoginRet("{\"code\": \"-1\"}");
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                Log.i(SDK_TAG, "LOGIN FAILED:" + code + "    " + message);
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        //登陆失败的code值为-1
                        SetGamePlatformLoginRet("{\"code\": \"-1\"}");
                    }
                });
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // 注销成功,清除用户资料等
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnLogoutEnd(0);
                        }
                    });
                // The cached role fields are cleared on this thread, while OnLogoutEnd(0) runs
                // later on the GL thread.
                ClearLocalUserInfo();
                Log.d(SDK_TAG, "logout success!");
            }

            @Override
            public void onFailed(String code, String message) {
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnLogoutEnd(1);
                        }
                    });
                Log.d(SDK_TAG, "logout fail!");
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                final String accessToken = userInfo.getToken();
                String uid = userInfo.getUID();
                // An empty uid is sent as "-1", the same substitution onLoginFinished makes.
                if (uid.length() == 0) {
                    uid = "-1";
                }
                Log.d(SDK_TAG, "SWITCHACCOUNT Success! uid=" + uid);
                final String userID = uid;
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnSwitchAccount(0, accessToken, userID);
                        }
                    });

                // Clears role data cached for the previous account, so the next empty-string
                // upload does not report it for the new one.
                ClearLocalUserInfo();
            }

            @Override
            public void onFailed(String code, String message) {
                // A failed or cancelled switch is reported through OnLogoutEnd(1), not
                // OnSwitchAccount.
                Log.d(SDK_TAG, "switchaccount fail!");
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnLogoutEnd(1);
                        }
                    });
            }

            @Override
            public void onCancel() {
                Log.d(SDK_TAG, "switchaccount cancel!");
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnLogoutEnd(1);
                        }
                    });
            }
        }).setPayNotifier(new PayNotifier() {
            // QuickSDK results reach OnBuyGoodsEnd as 1000 for success and -1 for cancel or
            // failure, while mGameListener.onPayFinished sends 0 or 1. Native code receives both
            // conventions.
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                Log.d(SDK_TAG, "PAY SUCCESS order=" + cpOrderId);
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnBuyGoodsEnd(1000, cpOrderId);
                        }
                    });
            }

            @Override
            public void onCancel(String cpOrderId) {
                Log.d(SDK_TAG, "PAY CANCEL! order=" + cpOrderId);
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnBuyGoodsEnd(-1, cpOrderId);
                        }
                    });
            }

            @Override
            public void onFailed(String cpOrderId, String payMessage, String errorMessage) {
                Log.d(SDK_TAG, "PAY FAIL! order=" + cpOrderId + " error:" + payMessage);
                mContext.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            OnBuyGoodsEnd(-1, cpOrderId);
                        }
                    });
            }
        }).setExitNotifier(new ExitNotifier() {
            // Reached after the SDK's own exit dialog is confirmed, when ExitGame delegated to
            // Sdk.exit.
            @Override
            public void onSuccess() {
                //游戏退出时，上传玩家游戏数据后退出
                ExitWithUploadUserInfo();
            }

            @Override
            public void onFailed(String code, String message) {
                Log.d(SDK_TAG, "EXIT FAILED! :" + code);
            }
        });

        // All notifiers are set above before init, so the init result and later callbacks find
        // their handlers in place.
        Sdk.getInstance().init(mContext, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        Sdk.getInstance().onCreate(mContext);
        Log.i(SDK_TAG, "Preparing for Init");
    }

    /**
     * Opens the QuickSDK login on the UI thread; the outcome comes back through the LoginNotifier
     * set in InternalPlatformInit.
     */
    public static void Login() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //登录帐号
                Log.i(SDK_TAG, "ONLOGIN");
                User.getInstance().login(mContext);
            }
        });
    }

    /**
     * Logs out on the UI thread; LogoutNotifier then reports to OnLogoutEnd and clears cached role
     * data.
     */
    public static void Logout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //注销账号
                Log.i(SDK_TAG, "ONLOGOUT");
                User.getInstance().logout(mContext);
            }
        });
    }

    /**
     * Last role data parsed by uploadUserInfo. Calls with an empty string resend these values;
     * ClearLocalUserInfo resets them all.
     */
    private static String mInfoUserId = "";
    private static String mInfoUserName = "";
    private static String mInfoUserLevel = "";
    private static String mInfoRegTime = "";
    private static String mInfoServerID = "";
    private static String mInfoServerName = "";
    private static String mInfoVipLevel = "";
    private static String mInfoUserMoney = "";
    private static String mInfoGuildName = "";
    private static String mInfoGuildID = "";
    private static String mInfoUserPower = "";
    private static String BI_URL = "http://state.duoku.com/bilog/1.jpg";

    /**
     * Reports the role to QuickSDK. A non-empty userInfo is parsed first and overwrites the cache,
     * while an empty one reuses the cache. The role is flagged as newly created only for the event
     * name "createRole".
     */
    private static void uploadUserInfo(String userInfo, String eventName, String eventParam) {
        // The cache is refreshed only for non-empty input; userPay and exitGame pass "" to resend
        // the stored role.
        if (userInfo.compareTo("") != 0) {
            try {

                // getString throws on a missing key, and the fields already assigned stay updated.
                // The role is still sent, mixing new values with the previous cache.
                JSONObject jsonObj = new JSONObject(userInfo);
                mInfoUserId = jsonObj.getString("userId");
                mInfoUserName = jsonObj.getString("userName");
                mInfoUserLevel = jsonObj.getString("userLv");
                mInfoRegTime = jsonObj.getString("registerTime");
                mInfoServerID = jsonObj.getString("svrId");
                mInfoServerName = jsonObj.getString("svrName");
                mInfoVipLevel = jsonObj.getString("viplv");
                mInfoUserMoney = jsonObj.getString("money");
                mInfoGuildName = jsonObj.getString("guildName");
                mInfoGuildID = jsonObj.getString("guildId");
                mInfoUserPower = jsonObj.getString("power");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The fixed gender and the "无" placeholders are sent for every role, whatever the input.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        //角色所在的服务器ID
        gameRoleInfo.setServerID(mInfoServerID);
        //角色所在的服务器名字
        gameRoleInfo.setServerName(mInfoServerName);
        //角色名称
        gameRoleInfo.setGameRoleName(mInfoUserName);
        //角色Id
        gameRoleInfo.setGameRoleID(mInfoUserId);
        //角色等级
        gameRoleInfo.setGameUserLevel(mInfoUserLevel);
        //用户的VIP等级
        gameRoleInfo.setVipLevel(mInfoVipLevel);
        //用户游戏币余额
        gameRoleInfo.setGameBalance(mInfoUserMoney);
        //所在帮派名称
        gameRoleInfo.setPartyName(mInfoGuildName);
        //角色的创建时间
        gameRoleInfo.setRoleCreateTime(mInfoRegTime);
        //所在帮会id
        gameRoleInfo.setPartyId(mInfoGuildID);
        //角色性别
        gameRoleInfo.setGameRoleGender("男");
        //角色战力
        gameRoleInfo.setGameRolePower(mInfoUserPower);
        //帮派角色ID
        gameRoleInfo.setPartyRoleId("无");
        //帮派角色名称
        gameRoleInfo.setPartyRoleName("无");
        //角色职业ID
        gameRoleInfo.setProfessionId("无");
        //角色职业名称
        gameRoleInfo.setProfession("无");
        //好友关系列表
        gameRoleInfo.setFriendlist("无");
        //设置角色数据，最后一个参数表示是否为创建角色
        User.getInstance().setGameRoleInfo(mContext, gameRoleInfo, eventName.equals("createRole"));
    }

    /**
     * CreateRole, EnterGame and UpdateRole differ only in event name. Each parses the role JSON
     * into the cache and sends it on the UI thread, then logs a custom event of the same name.
     */
    public static void CreateRole(final String userInfo) {
        Log.i(SDK_TAG, "CreateRole" + userInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadUserInfo(userInfo, "createRole", "");
                onCustomEvent("createRole", "default");
            }
        });
    }

    public static void EnterGame(final String userInfo) {
        Log.i(SDK_TAG, "EnterGame" + userInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadUserInfo(userInfo, "enterServer", "");
                onCustomEvent("enterServer", "default");
            }
        });
    }

    public static void UpdateRole(final String userInfo) {
        Log.i(SDK_TAG, "UpdateRole" + userInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadUserInfo(userInfo, "levelUp", "");
                onCustomEvent("levelUp", "default");
            }
        });
    }

    /**
     * Counts "please init again" retries; it is compared with MAX_INIT_RETRY and reset to 0 only
     * when init finally fails.
     */
    static int initRetryCount = 0;

    /**
     * Starts a QuickSDK payment from an order JSON on the UI thread. Any missing key throws before
     * pay is called. The exception is only printed, so no payment starts and native code receives
     * no OnBuyGoodsEnd.
     */
    public static void BuyGoods(final String orderInfo) {
        Log.i(SDK_TAG, "BuyGoods" + orderInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject orderObj;
                try {
                    orderObj = new JSONObject(orderInfo);
                    // This role is built from the order's own fields, not the cache; the VIP level
                    // is read under "vipLv", while uploadUserInfo reads "viplv". The server name
                    // joins id and name, so svrId 12 with svrName "East" gives "12-East".
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    // 充值角色所在的服务器id
                    gameRoleInfo.setServerID(orderObj.getString("svrId"));
                    // 充值角色的服务器名称
                    gameRoleInfo.setServerName(orderObj.getString("svrId") + "-" + orderObj.getString("svrName"));
                    // 角色id
                    gameRoleInfo.setGameRoleID(orderObj.getString("userId"));
                    // 角色名
                    gameRoleInfo.setGameRoleName(orderObj.getString("userName"));
                    // 角色创建时间
                    gameRoleInfo.setRoleCreateTime("无");
                    // 角色当前等级
                    gameRoleInfo.setGameUserLevel(orderObj.getString("userLv"));
                    // 当前vip等级
                    gameRoleInfo.setVipLevel(orderObj.getString("vipLv"));
                    // 游戏币余额
                    gameRoleInfo.setGameBalance(orderObj.getString("money"));
                    // 所在公会
                    gameRoleInfo.setPartyName(orderObj.getString("guildName"));
                    // 所在帮会id
                    gameRoleInfo.setPartyId(orderObj.getString("guildId"));
                    // 角色战力
                    gameRoleInfo.setGameRolePower(orderObj.getString("power"));
                    //角色性别
                    gameRoleInfo.setGameRoleGender("男");
                    //帮派角色ID
                    gameRoleInfo.setPartyRoleId("无");
                    //帮派角色名称
                    gameRoleInfo.setPartyRoleName("无");
                    //角色职业ID
                    gameRoleInfo.setProfessionId("无");
                    //角色职业名称
                    gameRoleInfo.setProfession("无");
                    //好友关系列表
                    gameRoleInfo.setFriendlist("无");
                    // The extras joined below come back unchanged in the pay callbacks; for
                    // example, chanId 3, svrId 12 and userId 9001 give "3|12|9001".
                    OrderInfo info = new OrderInfo();
                    info.setCpOrderID(orderObj.getString("orderId"));
                    //商品名称
                    info.setGoodsName(orderObj.getString("goodName"));
                    //商品描述
                    info.setGoodsDesc(orderObj.getString("goodName"));
                    //购买数量
                    info.setCount(1);
                    //实际金额，price 以分为单位，转为元
                    double amount = Float.parseFloat(orderObj.getString("price"));
                    // price is in cents: "600" parses to 600.0 and multiplied by 0.01 gives about
                    // 6.0. Amount and price are computed the same way from the same field.
                    amount = amount * 0.01;
                    info.setAmount(amount);
                    //计费点，同样由分转为元
                    double price = Float.parseFloat(orderObj.getString("price"));
                    price = price * 0.01;
                    info.setPrice(price);
                    //购买商品ID
                    info.setGoodsID(orderObj.getString("goodId"));
                    //透传参数
                    info.setExtrasParams(orderObj.getString("chanId") + "|" + orderObj.getString("svrId") + "|" + orderObj.getString("userId"));

                    // After the payment starts, the cached role, not the order's role, is reported
                    // again with event userPay.
                    Payment.getInstance().pay(mContext, info, gameRoleInfo);
                    uploadUserInfo("", "userPay", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs the event name and parameter under the QUICK tag.
     */
    public static void onCustomEvent(final String eventName, final String eventParam) {
        Log.i(SDK_TAG, "onCustomEvent:" + eventName + " " + eventParam);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void InitTalkingData() {
    }

    public static void SetTDAccount() {
    }

    /**
     * After this, uploads that pass an empty string send empty strings for every role field until
     * new role JSON arrives.
     */
    public static void ClearLocalUserInfo() {
        mInfoUserId = "";
        mInfoUserName = "";
        mInfoUserLevel = "";
        mInfoRegTime = "";
        mInfoServerID = "";
        mInfoServerName = "";
        mInfoVipLevel = "";
        mInfoUserMoney = "";
        mInfoGuildName = "";
        mInfoGuildID = "";
        mInfoUserPower = "";
    }

    public static void OpenApp() {
        Log.i("ONE", "OpenApp");
    }

    /**
     * Sends the cached role only if QuickSDK finished init, then closes the activity and ends the
     * process. Reached from the exit dialogs and from a permission denial.
     */
    public static void ExitWithUploadUserInfo() {
        if (isSDKInited()) {
            uploadUserInfo("", "exitGame", "");
        }
        mContext.finish();
        Cocos2dxHelper.terminateProcess();
    }

    /**
     * Chooses the exit dialog on the UI thread: the SDK's own dialog when QuickSDK asks to show
     * it, otherwise a game dialog built from the given texts.
     */
    public static void ExitGame(final String title, final String message,
                                final String okStr, final String cancelStr) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the SDK dialog is used, the exit itself happens in ExitNotifier.onSuccess.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    //调用sdk退出页面
                    Sdk.getInstance().exit(mContext);
                } else {
                    //调用游戏自有的退出页面
                    HYDialog dialog = new HYDialog(mContext)
                        .setMessage(message)
                        .setTitle(title);
                    dialog.setListener(new HYDialog.HYDialogListener() {
                        @Override
                        public void onDismiss(HYDialog dialog, int which) {
                            // The dismissal value is negated, and only a negated value of 1 exits;
                            // any other value closes the dialog and keeps the game running.
                            which *= -1;
                            if (which == 1) {
                                // 确认退出游戏
                                ExitWithUploadUserInfo();
                            }
                            System.out.println("GameCenter.ExitGame() " +
                                "HYDialogListener() onDismiss() " + which);
                        }
                    });
                    // Buttons are added confirm first, then cancel; the order determines which
                    // dismissal value each button yields.
                    dialog.addAlertButton(okStr);
                    dialog.addAlertButton(cancelStr);
                    dialog.show();
                }
            }
        });
    }

    public static void SaveLog(final String m, final String src) {
    }

    public static void ShowFloatIcon(boolean isShowFloat) {
    }

    public static void ShowUserSettings() {
    }


    /**
     * These lifecycle hooks forward to QuickSDK with the stored activity, so they assume init has
     * run.
     */
    public static void onPause() {
        Sdk.getInstance().onPause(mContext);
    }

    public static void onResume() {
        Sdk.getInstance().onResume(mContext);
    }

    public static void onDestroy() {
        Sdk.getInstance().onDestroy(mContext);
    }

    public static void onBackPressed() {

    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    public static void onStart() {
        Sdk.getInstance().onStart(mContext);
    }

    public static void onStop() {
        Sdk.getInstance().onStop(mContext);
    }

    public static void onRestart() {
        Sdk.getInstance().onRestart(mContext);
    }

    /**
     * Results go to GameCenter first and then to QuickSDK; onNewIntent follows the same order.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameCenter.getInstance().OnActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent data) {
        GameCenter.getInstance().OnNewIntent(data);
        Sdk.getInstance().onNewIntent(data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, for any request code, and a denial exits the game. An
        // interrupted request has no results and exits nothing.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i(SDK_TAG, "User Persimission Granted!!");
        } else {
            ExitWithUploadUserInfo();
        }
    }

    public static void InitPushService() {
    }

    /**
     * Streams playFilePath into the shared AudioTrack on its own thread, so file reads and
     * blocking writes stay off the UI thread.
     */
    static class Player extends Thread {
        /**
         * Sized when the thread object is created. For example, a minimum buffer of 14144 bytes
         * gives 28288-byte chunks.
         */
        byte[] audioChunk = new byte[audioBufSize * 2];
        /**
         * Captures the path at construction, so a later PlayVoice call does not change the file
         * this thread reads.
         */
        File playFile = new File(playFilePath);

        public void run() {
            super.run();
            // The file is opened once and read chunk by chunk; only the bytes read are written, and
            // the thread ends at the file's end or when the file can't be read.
            try (FileInputStream fileInputStream = new FileInputStream(playFile)) {
                int read;
                while ((read = fileInputStream.read(audioChunk, 0, audioBufSize * 2)) > 0) {
                    // Writes exactly the bytes just read, so a short final chunk does not add
                    // stale data from the previous pass.
                    player.write(audioChunk, offset, read);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Of these natives, those called here run inside runOnGLThread runnables, except
     * nativeSetRecordRet, which onResults calls directly.
     */
    private static native void OnLogoutEnd(int nCode);

    private static native void OnSwitchAccount(int nCode, String token, String accountName);

    private static native void OnBuyGoodsEnd(int nCode, String orderID);

    private static native void OnGamePlatformInitRet(int nCode);

    private static native void OnExitGameEnd(int nCode);

    private static native void OnInitGoogleAIDDone(String googleAID);

    private static native void SetGamePlatformInfo(String uin, String userid);

    private static native void SetIsSupportAccountSwitch(int nSupport);

    private static native void SetMultiChanID(String chanid);

    private static native void SetMultiUserID(String userid);

    private static native void SetGamePlatformLoginRet(String ret);

    public static native void ShowDefaultLogin();

    private static native void nativeSetRecordRet(String ret);

    public static void addLocalNotification(String title, String content, String fireData) {
        Log.i("XGPush", "Add Local Notification");
    }

    public static void registerPushAccount(String Account) {
        Log.i("XGPush", "Register Push Account");
    }

    /**
     * Configures crash reporting with a channel and version; it returns early before init. The
     * channel gets an "-android" suffix, so "3" becomes "3-android".
     */
    public static void SetAppInfo(String channelId, String version) {
        if (mContext == null) {
            return;
        }
        mStrategy = new CrashReport.UserStrategy(mContext);
        mStrategy.setAppChannel(channelId + "-android");
        mStrategy.setAppVersion(version);
        // The false argument turns off the crash library's debug mode.
        CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false, mStrategy);
    }


    /**
     * UploadData, DownloadData and SharePicture hand the call to HYUtils or GameCenter on the UI
     * thread.
     */
    public static void UploadData(final String paramsStr) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HYUtils.UploadData(paramsStr);
            }
        });
    }

    public static void DownloadData(final String paramsStr) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HYUtils.DownloadData(paramsStr);
            }
        });
    }

    public static void SharePicture(final String fileName, final String shareType) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameCenter.getInstance().SharePicture(fileName, shareType);
            }
        });
    }

    /**
     * Receives GameCenter results. Most callbacks turn 1000 into 0 and any other code into 1, then
     * call the matching native method on the GL thread.
     */
    private static GameListener mGameListener = new GameListener() {
        @Override
        public void onPayFinished(int code, final String order) {
            System.out.println("HYPlatform.onPayFinished() " + code);
            // Example: code 1000 gives 0, and 1001 or -1 gives 1.
            final int ret = (code == 1000) ? 0 : 1;
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    OnBuyGoodsEnd(ret, order);
                }
            });
        }

        @Override
        public void onLogoutFinished(int code) {
            System.out.println("HYPlatform.onLogoutFinished() " + code);
            final int ret = (code == 1000) ? 0 : 1;
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    OnLogoutEnd(ret);
                }
            });
        }

        @Override
        public void onLoginFinished(final String ret) {
            System.out.println("HYPlatform.onLoginFinished() " + ret);
            try {
                System.out.println("HYPlatform.onLoginFinished()" + ret);
                JSONObject root = new JSONObject(ret);
                // Any code other than 1000 is forwarded as the raw JSON without token or user id.
                // A JSON error is only printed, and nothing reaches native code.
                int nLoginRet = Integer.valueOf(root.getString("code"));
                if (nLoginRet != 1000) {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            SetGamePlatformLoginRet(ret);
                        }
                    });
                    return;
                }

                final String accessToken = (String) root.get("token");
                String userId = (String) root.get("userId");
                // An empty userId is sent as "-1", matching the switch-account handler.
                if (userId.length() == 0) {
                    userId = "-1";
                }
                final String uid = userId;

                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        SetGamePlatformInfo(accessToken, uid);
                        SetGamePlatformLoginRet(ret);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInitialized(int code) {
            System.out.println("HYPlatform.onInitialized() " + code);
            // Init codes are shifted rather than mapped to 0 or 1: 1000 gives 0 and 1002 gives 2.
            final int ret = code - 1000;
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	OnGamePlatformInitRet(ret);
                }
            });
        }

        @Override
        public void onExitEnd(int code) {
            System.out.println("HYPlatform.onCSDKExit() " + code);
            final int ret = (code == 1000) ? 0 : 1;
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	OnExitGameEnd(ret);
                }
            });
        }

        @Override
        public void initGoogleAIDDone(final String aid) {
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	OnInitGoogleAIDDone(aid);
                }
            });
        }
    };

    public static String hasIphoneAdjustNotchScreenHeight() {
        return AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight();
    }

    /**
     * Must be called once, before any other method. It stores the activity, builds the audio track
     * and recognizer, then starts the SDKs, push setup and HYUtils.
     */
    public static void init(AppActivity context) {
        mContext = context;

        // Minimum stream buffer for 44.1 kHz stereo 16-bit PCM; the Player thread reads and writes
        // up to twice this many bytes per pass.
        audioBufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        /**
         * 创建 AudioTrack
         */
        player = new AudioTrack(
            AudioManager.STREAM_MUSIC,
            44100,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            audioBufSize,
            AudioTrack.MODE_STREAM
        );

        // The recognizer is bound to the activity, and its listener is attached here once for
        // every later StartRecord.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(speechRecognListener);

        // Runs after mContext is set, because InitPlatform and the notifiers it registers post
        // through mContext.
        InitPlatform();

        InitPushService();
        HYUtils.init(context);

    }
}
