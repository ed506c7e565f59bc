/*
 * Sets up the TapTap login SDK with the CN region and starts a TapTap login. On success, the
 * token's kid and mac key are saved in SdkBase, the login kind is set to TAPTAP_TACK, and control
 * passes to UIInstance.loginControl.onlyLoginOther, which sends them to the server.
 * onActivityResult must forward activity results to callBackManager so the SDK can deliver the
 * outcome to the registered callback. Each initializer and login method has one form taking an
 * Activity and one using OutSideActivityConfig.outSideActivity.
 */
package com.jay.sdk.hm.control;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.OtherLoginType;
import com.jay.sdk.hm.constant.OutSideActivityConfig;
import com.jay.sdk.hm.constant.SdkBase;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.CallBackManager;
import com.taptap.sdk.LoginManager;
import com.taptap.sdk.LoginResponse;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapTapLoginCallback;
import com.taptap.sdk.TapTapSdk;

/**
 * getInstance() creates the instance on first call and returns the same one after. LoginTapTap
 * registers on callBackManager, so an Init method must run first. Each Init call replaces the
 * manager.
 */
public class TapTapLoginControl extends BaseFragment{
    private static TapTapLoginControl instance;
    /**
     * Null until one of the Init methods runs.
     */
    private CallBackManager callBackManager;
    public static TapTapLoginControl getInstance(){
        if(instance == null){
            instance = new TapTapLoginControl();
        }
        return instance;
    }
    /**
     * Uses the CN region and turns rounded corners off. Each call re-initializes the SDK with the
     * given activity.
     */
    public void InitTapTapSdk(Activity  activity){
        TapTapSdk.LoginSdkConfig config = new TapTapSdk.LoginSdkConfig();
        config.roundCorner = false;
        config.regionType = RegionType.CN;
        TapTapSdk.sdkInitialize(activity,Config.TapTapClientID,config);
        callBackManager = CallBackManager.Factory.create();
    }
    public void InitTapTapSdk(){
        TapTapSdk.LoginSdkConfig config = new TapTapSdk.LoginSdkConfig();
        config.roundCorner = false;
        config.regionType = RegionType.CN;
        TapTapSdk.sdkInitialize(OutSideActivityConfig.outSideActivity,Config.TapTapClientID,config);
        callBackManager = CallBackManager.Factory.create();
    }
    /**
     * Same as InitTapTapSdk, but also enables TapDB with channel "default" and game version
     * "v1.0.0".
     */
    public void InitTapTapDB(Activity  activity){
        TapTapSdk.LoginSdkConfig config = new TapTapSdk.LoginSdkConfig();
        config.roundCorner = false;
        config.openTapDB = true;
        config.channel = "default";
        config.gameVersion = "v1.0.0";
        config.regionType = RegionType.CN;
        TapTapSdk.sdkInitialize(activity,Config.TapTapClientID,config);
        callBackManager = CallBackManager.Factory.create();
    }
    public void InitTapTapDB(){
        TapTapSdk.LoginSdkConfig config = new TapTapSdk.LoginSdkConfig();
        config.roundCorner = false;
        config.openTapDB = true;
        config.channel = "default";
        config.gameVersion = "v1.0.0";
        config.regionType = RegionType.CN;
        TapTapSdk.sdkInitialize(OutSideActivityConfig.outSideActivity,Config.TapTapClientID,config);
        callBackManager = CallBackManager.Factory.create();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(callBackManager != null) {
            callBackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Uses OutSideActivityConfig.outSideActivity; otherwise the same as LoginTapTap(Activity).
     */
    public void LoginTapTap(){

        // The callback is registered before the login starts, so the result delivered through
        // onActivityResult has a receiver.
        LoginManager.getInstance().registerCallback(callBackManager, new TapTapLoginCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                AccessToken accessToken = loginResponse.token;
                Log.i("AccToken.toString();",accessToken.toString());
                // loginOtherMap later sends kid as ptoken and mac_key as openid, so both must be
                // set before onlyLoginOther runs.
                SdkBase.TapTapKid = accessToken.kid;
                SdkBase.TapTapMacKey = accessToken.mac_key;
                OtherLoginType.NowLoginType = OtherLoginType.TAPTAP_TACK;
                // Requires UIInstance.loginControl to be assigned; the server login then runs on
                // that fragment.
                UIInstance.loginControl.onlyLoginOther();
            }

            @Override
            public void onCancel() {
                // Cancel and error only write a log entry, so no callback or UI change follows.
                Log.i("AccToken.toString();","onCancel");
            }



            @Override
            public void onError(Throwable e) {
                Log.i("AccToken.toString();","onCancel");
            }
        });
        // Login starts with the "public_profile" permission on the shared outside activity.
        LoginManager.getInstance().logInWithReadPermissions(OutSideActivityConfig.outSideActivity, "public_profile");
    }


    public void LoginTapTap(Activity activity){
        // Same flow as the no-argument form except for this package-name log line and the activity
        // used to launch login.
        Log.i("getPackageName ::: ",activity.getPackageName());
        LoginManager.getInstance().registerCallback(callBackManager, new TapTapLoginCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                AccessToken accessToken = loginResponse.token;
                Log.i("AccToken.toString();",accessToken.toString());
                SdkBase.TapTapKid = accessToken.kid;
                SdkBase.TapTapMacKey = accessToken.mac_key;
                OtherLoginType.NowLoginType = OtherLoginType.TAPTAP_TACK;
                UIInstance.loginControl.onlyLoginOther();
            }

            @Override
            public void onCancel() {
                Log.i("AccToken.toString();","onCancel");
            }



            @Override
            public void onError(Throwable e) {
                Log.i("AccToken.toString();","onError");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, "public_profile");
    }




}
