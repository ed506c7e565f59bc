/*
 * Retrofit declaration of the account backend. Each method POSTs its map as the request body to a
 * relative path and returns an rx Observable, which APIUtil subscribes on an IO thread. The
 * request runs only when something subscribes, not when the method is called.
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
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface APIService {

    @POST("get/pLogin/@self")
    Observable<UserInfoOtherResult> loginOtherReg(@Body Map<String, String> map);

    @POST("update/dentityVerification/@self")
    Observable<AuthenticaVerifyResult> DentityVerificaReg(@Body Map<String, String> map);

    /**
     * Returns the raw Response with an undecoded ResponseBody, so the caller sees the HTTP status
     * and must parse the body itself, unlike the other methods, which get a typed result.
     */
    @POST("get/userInfo/@self")
    Observable<Response<ResponseBody>> GetUserInfoReg(@Body Map<String, String> map);

    @POST("update/refreshToken/@self")
    Observable<UserInfoResult> refreshTokenLogin(@Body Map<String, String> map);

    @POST("get/initConfig/@self")
    Observable<StartShowActivityResult> getInitConfig(@Body Map<String, String> map);


    @POST("get/mSendCaptcha/@self")
    Observable<BaseResult> mSendCaptcha(@Body Map<String, String> map);

    @POST("get/mRegister/@self")
    Observable<UserInfoResult> mRegister(@Body Map<String, String> map);

    @POST("get/mLogin/@self")
    Observable<UserInfoResult> mLogin(@Body Map<String, String> map);

    /**
     * Declared as UserInfoResult, but APIUtil hands it to a BaseResult subscriber.
     */
    @POST("get/mRetrievePassword/@self")
    Observable<UserInfoResult> mRetrievePassword(@Body Map<String, String> map);

    @POST("get/pBindMobile/@self")
    Observable<UserInfoResult> pBindMobile(@Body Map<String, String> map);

    @POST("get/login/@self")
    Observable<UserInfoResult> login(@Body Map<String, String> map);
}
