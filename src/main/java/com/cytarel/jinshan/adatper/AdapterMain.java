/*
 * A singleton bridge between the caller and the HmManager login SDK. Init stores the activity,
 * builds the SDK callback, reads the channel name and number from string resources, and fills the
 * static Config fields from ChannelDataManager before registering them. startLogin and
 * OpenPersonalCenter then hand that callback to the SDK. Success events for login, registration,
 * quick registration, fast login and account switch reach the AdapterListener set by setListener;
 * the other events end in empty methods. It also reports device info as JSON.
 */
package com.cytarel.jinshan.adatper;

import android.app.Activity;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.ConfigManager;
import com.jay.sdk.hm.constant.LanguageEnum;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMain {

    private static AdapterMain instance;
    public static Activity currentActivity;

    private AdapterListener listener;
    private HmCallback callback = null;

    private String loginChannelName = "";
    private String loginChannelNumber = "";


    public static AdapterMain Instance() {
        if (instance == null) {
            instance = new AdapterMain();
        }
        return instance;
    }

    public void Init(Activity activity, String channelId) {
        currentActivity = activity;

        // The anonymous callback reads the listener field each time an event arrives, so
        // setListener may be called before or after Init. With no listener set, events are
        // dropped.
        callback = new HmCallback() {
            @Override
            public void loginFailed(String msg) {
            }

            @Override
            public void loginSuccess(String data) {
                if (listener != null) {
                    listener.loginSuccess(data);
                }
            }

            @Override
            public void registerFailed(String msg) {
            }

            @Override
            public void registerSuccess(String data) {
                if (listener != null) {
                    listener.registerSuccess(data);
                }
            }

            @Override
            public void bindAccountFailed(String msg) {
            }

            @Override
            public void bindAccountSuccess(String data) {
            }

            @Override
            public void quickRegisterFailed(String msg) {
            }

            @Override
            public void quickRegisterSuccess(String data) {
                if (listener != null) {
                    listener.quickRegisterSuccess(data);
                }
            }

            @Override
            public void modifyPasswordFailed(String msg) {
            }

            @Override
            public void modifyPasswordSuccess() {
            }

            @Override
            public void switchUserAccount(String data) {
                if (listener != null) {
                    listener.switchUserAccount(data);
                }
            }

            @Override
            public void retrievePasswordFailed(String msg) {
            }

            @Override
            public void retrievePasswordSuccess() {
            }

            @Override
            public void bindEmailFailed(String msg) {
            }

            @Override
            public void bindEmailSuccess() {
            }

            @Override
            public void fastLoginFailed(String msg) {
            }

            @Override
            public void fastLoginSuccess(String data) {
                if (listener != null) {
                    listener.fastLoginSuccess(data);
                }
            }
        };

        HmManager.getInstance(currentActivity).enableLog(true); // 打开Log

        this.loginChannelName = GetActivityResourceString(currentActivity, "channel_login_name");
        System.out.println("loginChannelName=" + loginChannelName);
        // loginChannelNumber must be read here, before the try block, because the
        // GetSecretAcccessKeyID, GetSecretAcccessKey and GetBaseUrl calls below take it as an
        // argument.
        this.loginChannelNumber = GetActivityResourceString(currentActivity, "channel_login_number");
        System.out.println("loginChannelNumber=" + loginChannelNumber);
        String channelConfigFile = GetActivityResourceString(currentActivity, "channel_config_file");
        System.out.println("channelConfigFile=" + channelConfigFile);
        try {
            System.out.println("配置开始");
            // First pass: every setting is looked up by channelId alone.
            Config.secretAcccessKeyID = ChannelDataManager.getInstance().getM_secretAcccessKeyID(channelId);
            System.out.println("secretAcccessKeyID=" + Config.secretAcccessKeyID);
            Config.secretAccessKey = ChannelDataManager.getInstance().getM_secretAccessKey(channelId);
            Config.apiVersion = ChannelDataManager.getInstance().getM_apiVersion(channelId);
            System.out.println("apiVersion=" + Config.apiVersion);
            Config.baseUrl = ChannelDataManager.getInstance().getM_baseUrl(channelId);
            System.out.println("baseUrl=" + Config.baseUrl);
            Config.GAME_ID = ChannelDataManager.getInstance().getM_GAME_ID(channelId);
            System.out.println("GAME_ID=" + Config.GAME_ID);
            Config.WECHAT_APP_ID = ChannelDataManager.getInstance().getM_WECHAT_APP_ID(channelId);
            System.out.println("WECHAT_APP_ID=" + Config.WECHAT_APP_ID);
            Config.APP_SECRET_WX = ChannelDataManager.getInstance().getM_APP_SECRET_WX(channelId);
            Config.QQ_LOGIN_APP_ID = ChannelDataManager.getInstance().getM_QQ_LOGIN_APP_ID(channelId);
            System.out.println("QQ_LOGIN_APP_ID=" + Config.QQ_LOGIN_APP_ID);
            Config.localEnviron = ChannelDataManager.getInstance().getM_localEnviron(channelId);
            System.out.println("localEnviron=" + Config.localEnviron);

            Config.FaceBook_APP_ID = ChannelDataManager.getInstance().getM_FaceBook_APP_ID(channelId);
            System.out.println("FaceBook_APP_ID=" + Config.FaceBook_APP_ID);
            Config.Google_APP_ID = ChannelDataManager.getInstance().getM_Google_APP_ID(channelId);
            System.out.println("Google_APP_ID=" + Config.Google_APP_ID);


            // The language is fixed to simplified Chinese, whatever the channel.
            Config.Language = LanguageEnum.LangSimplifiedChinese;

            // Second pass: the key ID, secret key and base URL set in the first pass are replaced
            // by lookups keyed on both the login channel number and channelId.
            Config.secretAcccessKeyID = ChannelDataManager.getInstance().GetSecretAcccessKeyID(loginChannelNumber, channelId);
            System.out.println("secretAcccessKeyID=" + Config.secretAcccessKeyID);
            Config.secretAccessKey = ChannelDataManager.getInstance().GetSecretAcccessKey(loginChannelNumber, channelId);
            Config.baseUrl = ChannelDataManager.getInstance().GetBaseUrl(loginChannelNumber, channelId);
            System.out.println("baseUrl=" + Config.baseUrl);

            Config.TapTapClientID = "YOUR_TAPTAP_CLIENT_ID";
            System.out.println("baseUrl=" + Config.TapTapClientID);

            // Registered only once every value above is set; a failed configuration is not.
            ConfigManager.getInstance().setConfig(new Config());
        } catch (Throwable e) {
            // Any Throwable from a lookup lands here. Config keeps whichever static fields were
            // assigned before the failure.
            System.err.println("配置初始化失败");
            System.out.println(e.getMessage());
        }
    }

    /**
     * Passes the callback built in Init. Before Init runs, both currentActivity and callback are
     * still null.
     */
    public void startLogin() {
        HmManager.getInstance(currentActivity).startLogin(callback);
    }

    /**
     * Opens the SDK's user info screen with the same callback, so its success events reach the
     * listener as well.
     */
    public void OpenPersonalCenter() {
        HmManager.getInstance(currentActivity).userInfo(callback);
    }

    private String getToken() {
        return HmManager.getInstance(currentActivity).getToken();
    }

    public String GetUserInfo() {
        return HmManager.getInstance(currentActivity).getUserInfo();
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }


    public String GetChannelLoginName() {
        return loginChannelName;
    }

    public String GetChannelLoginNumber() {
        return loginChannelNumber;
    }


    /**
     * Same name-based resource lookup as in AdapterInitChannel: a missing key makes getString
     * throw Resources.NotFoundException.
     */
    private static String GetActivityResourceString(Activity activity, String Key) {
        System.out.println("call GetActivityResourceString");
        int result = activity.getResources().getIdentifier(Key, "string", activity.getPackageName());
        return activity.getResources().getString(result);
    }

    /**
     * Produces JSON such as {"platform":"android","ram":"4GB"}. A JSONException is rethrown as an
     * unchecked RuntimeException.
     */
    public String GetHardwareSystemInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "android");
            jsonObject.put("ram", GetRamSize());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String jsonStr = jsonObject.toString();
        System.out.println(jsonStr);
        return jsonStr;
    }

    // Reads MemTotal (in kB) from /proc/meminfo and rounds it up to whole GB
    private String GetRamSize() {
        // If opening or reading the file fails, this stays null and the method returns "0GB".
        String totalMemory = null;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Only the first line is parsed. For "MemTotal:   3915000 kB" the split gives
            // ["MemTotal:", "3915000", "kB"], and index 1 is the kB count.
            totalMemory = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int value = 0;
        if (totalMemory != null) {
            // Converts kB to GB by dividing by 1024 twice, then rounds up. For example, 3915000 /
            // 1024 / 1024 ≈ 3.73, which gives 4.
            value = (int) Math.ceil(Float.valueOf(totalMemory) / 1024 / 1024);
        }
        return value + "GB";
    }
}
