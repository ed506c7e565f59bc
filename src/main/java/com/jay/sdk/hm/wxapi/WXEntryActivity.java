/*
 * An activity that receives WeChat OpenSDK callbacks for login and share. onCreate and onNewIntent
 * hand the launching intent to the SDK, which calls onReq or onResp. For a successful login,
 * onResp exchanges the auth code for tokens over HTTP and stores them in SdkBase's static fields.
 * Unless a bind is in progress according to WeixinLinkSDK.BindReg, it then starts the third-party
 * login through UIInstance.loginControl. The static onWeiChartResp runs the same exchange without
 * an activity, and refToken refreshes the stored token.
 */
package com.jay.sdk.hm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.base.WXAccessTokenEntity;
import com.jay.sdk.hm.base.WXBaseRespEntity;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.OtherLoginType;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Shared across instances and created only once, by GetInstance; it is separate from the
     * per-activity api field.
     */
    private static IWXAPI mWXApi;
    private String accessToken = "";
    private String openID = "";
    private String refreshToken = "";
    private long expires_in;
    private static WXEntryActivity mInstance = null;

    /**
     * Records the first activity that calls it. On the first call only, it also creates and
     * registers the shared API and dispatches this activity's intent to it. Later calls return
     * that first activity whichever instance calls.
     */
    public WXEntryActivity GetInstance() {
        if (mInstance == null) {
            mInstance = this;
        }
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(this, Config.WECHAT_APP_ID, true);
            mWXApi.registerApp(Config.WECHAT_APP_ID);
            try {
                if (!mWXApi.handleIntent(this.getIntent(), this)) {
                    Log.i("WXTest", "参数不合法，未被SDK处理，退出");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXTestApi", "Api : " + Config.WECHAT_APP_ID);
        api = WXAPIFactory.createWXAPI(this, Config.WECHAT_APP_ID, true);
        api.registerApp(Config.WECHAT_APP_ID);
        try {
            // handleIntent returns false when the intent is not one the SDK handles, and the
            // activity then closes at once. Otherwise the SDK delivers the request or response to
            // onReq or onResp.
            if (!api.handleIntent(this.getIntent(), this)) {
                Log.i("WXTest", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("WXTest", req + "");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("MessageLogs", "MessageLogsweixindenglu onResp" + resp);
        String result = "";
        // Round-trips the SDK response through JSON so that the auth code and URL can be read
        // through the entity class's getters.
        WXBaseRespEntity baseRespEntity = JSON.parseObject(JSON.toJSONString(resp), WXBaseRespEntity.class);
        Log.i("WXTest", baseRespEntity.getUrl() + "");
        // Share responses only close the activity: no toast and no token exchange. Every other
        // type is decided by errCode.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                finish();
                break;
            default:
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = "登录成功";
                        Log.i("WXTest", "Code:" + baseRespEntity.getCode());
                        // Exchanges the one-time auth code for tokens. The activity closes once
                        // the exchange has answered or failed; only an answer that carries an
                        // access token is stored and goes on to the login.
                        OkHttpUtils.get()
                                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                                .addParams("appid", Config.WECHAT_APP_ID)
                                .addParams("secret", Config.APP_SECRET_WX)
                                .addParams("code", baseRespEntity.getCode())
                                .addParams("grant_type", "authorization_code")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.i("", "onErroronErroronErroronErroronError;");
                                        finish();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        WXAccessTokenEntity accessTokenEntity = JSON.parseObject(response, WXAccessTokenEntity.class);
                                        if (accessTokenEntity != null && accessTokenEntity.getAccess_token() != null) {
                                            // The tokens go into static SdkBase fields, where the
                                            // rest of the SDK reads them.
                                            SdkBase.WXToken = accessTokenEntity.getAccess_token();
                                            SdkBase.WXopenID = accessTokenEntity.getOpenid();
                                            SdkBase.WEReToken = accessTokenEntity.getRefresh_token();
                                            BaseFragment.nowIsDilog = 0;
                                            // When BindReg is "BindAccountReg", the tokens are
                                            // only kept for the bind flow and no login starts; any
                                            // other value starts the WeChat login. BindReg must
                                            // not be null here, since equals is called on it.
                                            if(!WeixinLinkSDK.BindReg.equals("BindAccountReg")){
                                                OtherLoginType.NowLoginType = OtherLoginType.WEIXING_TACK;
                                                UIInstance.loginControl.onlyLoginOther();
                                                Log.i("", "LoginFragment.newInstance().onlyLoginOther();");
                                            }
                                        }
                                        Log.i("", "finish();finish();finish();");
                                        finish();
                                    }
                                });
                        break;
                    // Each failure code chooses its own message and closes the activity; no token
                    // request is made.
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = "取消登录请求";
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = "账号请求被拒绝";
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_BAN:
                        result = "应用签名填写错误，请到微信开放平台重新填写SHA-1值";
                        finish();
                        break;
                    default:
                        finish();
                        result = "发送返回";
                        break;
                }
                // Shown for every response but a share. For ERR_OK it appears before the token
                // request has answered.
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * A static version of the ERR_OK branch for use without the activity. Any other errCode is
     * ignored. There is no toast and no finish, nowIsDilog is not reset, and a failed request
     * produces no effect.
     */
    public static void onWeiChartResp(BaseResp resp) {
        Log.i("MessageLogs", "MessageLogsweixindenglu onResp" + resp);
        WXBaseRespEntity baseRespEntity = JSON.parseObject(JSON.toJSONString(resp), WXBaseRespEntity.class);
        Log.i("WXTest", baseRespEntity.getUrl() + "");
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXTest", "Code:" + baseRespEntity.getCode());
                OkHttpUtils.get()
                        .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                        .addParams("appid", Config.WECHAT_APP_ID)
                        .addParams("secret", Config.APP_SECRET_WX)
                        .addParams("code", baseRespEntity.getCode())
                        .addParams("grant_type", "authorization_code")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                WXAccessTokenEntity accessTokenEntity = JSON.parseObject(response, WXAccessTokenEntity.class);
                                if (accessTokenEntity != null && accessTokenEntity.getAccess_token() != null) {
                                    SdkBase.WXToken = accessTokenEntity.getAccess_token();
                                    SdkBase.WXopenID = accessTokenEntity.getOpenid();
                                    SdkBase.WEReToken = accessTokenEntity.getRefresh_token();
                                    if(!WeixinLinkSDK.BindReg.equals("BindAccountReg")){
                                        OtherLoginType.NowLoginType = OtherLoginType.WEIXING_TACK;
                                        UIInstance.loginControl.onlyLoginOther();
                                    }
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Starts an asynchronous refresh and returns SdkBase.isWXRefSuc as it stands at call time,
     * which is the outcome of an earlier refresh or the flag's initial value. This request's
     * outcome is written to the flag only when a callback runs.
     */
    public static boolean refToken(final String refToken) {
        OkHttpUtils.get()
                .url("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .addParams("appid", Config.WECHAT_APP_ID)
                .addParams("refresh_token", refToken)
                .addParams("grant_type", "refresh_token")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SdkBase.isWXRefSuc = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WXAccessTokenEntity accessTokenEntity = JSON.parseObject(response, WXAccessTokenEntity.class);
                        // An answer that parses but has no access token still overwrites all three
                        // stored values with what it holds, and marks the refresh as failed.
                        if (accessTokenEntity != null) {
                            SdkBase.WXToken = accessTokenEntity.getAccess_token();
                            SdkBase.WXopenID = accessTokenEntity.getOpenid();
                            SdkBase.WEReToken = accessTokenEntity.getRefresh_token();
                            if (SdkBase.WXToken != null)
                                SdkBase.isWXRefSuc = true;
                            else
                                SdkBase.isWXRefSuc = false;
                        } else {
                            SdkBase.isWXRefSuc = false;
                        }
                    }
                });
        return SdkBase.isWXRefSuc;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("onDestroy", "onDestroy Loging_doing");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
