/*
 * A lazily created singleton that reads channel identifiers from the app's string resources by
 * name and keeps them for the getters below. InitNumber must run first; until it does, each getter
 * returns an empty string. The activity passed in is stored in a static field that every caller
 * shares.
 */
package com.cytarel.jinshan.adatper;

import android.app.Activity;

import com.jay.sdk.hm.HmCallback;

public class AdapterInitChannel {

    private static AdapterInitChannel instance;
    public static Activity currentActivity;

    private AdapterListener listener;
    private HmCallback callback = null;

    private String loginChannelName = "";
    private String loginChannelNumber = "";
    private String packageIdentificationName = "";
    private String packageIdentificationNumber = "";

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static AdapterInitChannel Instance() {
        if (instance == null) {
            instance = new AdapterInitChannel();
        }
        return instance;
    }

    public void InitNumber(Activity activity, String channelId) {
        currentActivity = activity;
        this.loginChannelName = GetActivityResourceString(currentActivity, "channel_login_name");
        System.out.println("loginChannelName=" + loginChannelName);
        this.loginChannelNumber = GetActivityResourceString(currentActivity, "channel_login_number");
        System.out.println("loginChannelNumber=" + loginChannelNumber);

        // The config file name is read here only to be printed; it is not kept in a field.
        String channelConfigFile = GetActivityResourceString(currentActivity, "channel_config_file");
        System.out.println("channelConfigFile=" + channelConfigFile);

        this.packageIdentificationNumber = GetActivityResourceString(currentActivity, "channel_package_identification_number");
        System.out.println("channelConfigFile=" + channelConfigFile);

        this.packageIdentificationName = GetActivityResourceString(currentActivity, "channel_package_identification_name");
        System.out.println("channelConfigFile=" + channelConfigFile);
    }

    public String GetChannelLoginName() {
        return loginChannelName;
    }

    public String GetChannelLoginNumber() {
        return loginChannelNumber;
    }

    public String GetPackageIdentificationName() {
        return packageIdentificationName;
    }

    public String GetPackageIdentificationNumber() {
        return packageIdentificationNumber;
    }

    /**
     * Looks a string resource up by its name instead of by its generated ID, so each channel build
     * can supply its own values under the same key names.
     */
    private static String GetActivityResourceString(Activity activity, String Key) {
        System.out.println("call GetActivityResourceString");
        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException. Every key that InitNumber reads must therefore exist
        // in the app's resources.
        int result = activity.getResources().getIdentifier(Key, "string", activity.getPackageName());
        return activity.getResources().getString(result);
    }
    
}
