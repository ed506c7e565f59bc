/*
 * Wraps the Tencent QQ SDK behind a lazily created singleton. regToQQ creates the Tencent instance
 * and keeps the context, LoginQQ starts a QQ login with scope "all", and initOpenidAndToken takes
 * the login response JSON and applies its token, expiry and openid. regToQQ has to run before the
 * other two because they use mTencent without a null check. The static BindReg decides whether a
 * received token is only logged or also starts the SDK's own login through
 * UIInstance.loginControl.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.OtherLoginType;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.LoginControl;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQLinkSDK {


    private static QQLinkSDK _qqLinkSDK;
    private Context context;
    private Tencent mTencent;
    private UserInfo userInfo;
    private String openId;
    private String token;
    private String expires;
    private int QQLoginCode;
    /**
     * Read by initOpenidAndToken, so it must be set before a QQ response arrives; the value
     * "BindAccountReg" skips storing the token and the login step.
     */
    public static String BindReg;
    // 注册QQ
    public Tencent regToQQ(Context context)
    {
        this.context = context;
        // Creates the Tencent instance only once; later calls just replace the stored context.
        if(mTencent == null){

            mTencent = Tencent.createInstance(Config.QQ_LOGIN_APP_ID,context.getApplicationContext());}

        return mTencent;
    }

    public Tencent regToQQout(){

        return mTencent;
    }


    public void LoginQQ(BaseFragment baseFragment, LoginControl.BaseUiListener baseUiListener){

        mTencent.login(baseFragment,"all", baseUiListener);
    }



    // 单例模式
    public static QQLinkSDK qqLinkSDK()
    {
        if (_qqLinkSDK == null)
        {
            _qqLinkSDK = new QQLinkSDK();
        }

        return _qqLinkSDK;
    }



    public void initOpenidAndToken(JSONObject jsonObject) {
        Log.i("loginOther", "login response received");
        // A missing key makes getString throw JSONException, which the empty catch swallows, so
        // nothing after that key runs.
        try {
            token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            Log.i("UiError", "token received");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                SdkBase.QQToken = mTencent.getAccessToken();

                if(BindReg.equals("BindAccountReg"))
                {

                    Log.i("loginOther", "BindAccount Token received");

                }else
                {
                    Log.i("loginOther", "LoginAccount Token received");
                   // Uses the context kept by the most recent regToQQ call.
                   UserStore.updateQQLogin(token,context);
                    Log.i("loginOther","UIInstance.loginFrag + 1.2"+ UIInstance.loginControl);
                    OtherLoginType.NowLoginType = OtherLoginType.QQ_TACK;
                    UIInstance.loginControl.onlyLoginOther();
                }

            }
        } catch (Exception e) {

        }
    }





}
