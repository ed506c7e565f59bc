/*
 * Lazily created singleton that holds one Retrofit-generated APIService and exposes a wrapper for
 * each endpoint. Every wrapper does the same three steps: it calls the service method with the
 * caller's map, runs the request on Schedulers.io(), and delivers onNext, onError and onCompleted
 * to the given Subscriber on the Android main thread. Callers can therefore update UI directly in
 * their callbacks. The Subscription returned by subscribe is dropped, so cancelling goes through
 * the Subscriber's own unsubscribe.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoOtherResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class APIUtil {
    private APIService api;

    /**
     * Private so instances only come from getUtil; the service is built once here and reused by
     * every call.
     */
    private APIUtil() {
        api = ServiceManager.getInstance().createService(APIService.class);
    }


    private static APIUtil util;

    /**
     * Checks twice: the unlocked check skips locking once the instance exists, and the check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static APIUtil getUtil()

    {
        if (util == null) {
            synchronized (APIUtil.class) {
                if (util == null) {
                    util = new APIUtil();
                }
            }
        }
        return util;
    }

    // login
    public void login(Map<String,String> params, Subscriber<UserInfoResult> subscriber){
        // subscribeOn moves the network call off the caller's thread, and observeOn hands results
        // to the main thread, so a Subscriber that touches views works. Without observeOn,
        // callbacks would arrive on an IO thread.
        api.login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 三方登录
    public void loginOtherReg(Map<String, String> params, Subscriber<UserInfoOtherResult> subscriber) {
        api.loginOtherReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 实名认证
    public void DentityVerificaReg(Map<String, String> params, Subscriber<AuthenticaVerifyResult> subscriber) {
        api.DentityVerificaReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    // 获取个人信息
    public void GetUserInfoReg(Map<String, String> params, Subscriber<Response<ResponseBody>> subscriber) {
        // The subscriber receives the raw HTTP response, including non-2xx statuses, and has to
        // read the body itself.
        api.GetUserInfoReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

//    刷新 token 登陆
    public void refreshTokenLogin(Map<String, String> params, Subscriber<UserInfoResult> subscriber) {
        api.refreshTokenLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    // 获取初始化信息
    public void getInitConfig(Map<String, String> params, Subscriber<StartShowActivityResult> subscriber) {
        api.getInitConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 发送验证码
    public void mSendCaptcha(Map<String, String> params, Subscriber<BaseResult> subscriber) {
        api.mSendCaptcha(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 注册
    public void mRegister(Map<String, String> params, Subscriber<UserInfoResult> subscriber) {
        api.mRegister(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 登陆
    public void mLogin(Map<String, String> params, Subscriber<UserInfoResult> subscriber) {
        api.mLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 重置密码
    public void mRetrievePassword(Map<String, String> params, Subscriber<BaseResult> subscriber) {
        // The service returns UserInfoResult, which extends BaseResult, so a BaseResult subscriber
        // is accepted and sees only the BaseResult view of the result.
        api.mRetrievePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 第三方登录绑定手机
    public void pBindMobile(Map<String, String> params, Subscriber<UserInfoResult> subscriber) {
        api.pBindMobile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
