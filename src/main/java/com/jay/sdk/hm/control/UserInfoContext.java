/*
 * Fetches the third-party profile for an access token. The raw JSON body is parsed with Gson into
 * UserInfoOtherResult, and when error is zero or negative the body is saved through UserStore
 * using the static context inherited from AllNeedContext. Network failures, positive error codes
 * and parse exceptions are only logged or ignored, so callers receive no result.
 */
package com.jay.sdk.hm.control;

import com.google.gson.Gson;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.UserInfoOtherResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserInfoContext extends AllNeedContext {

    public static void fetchOtherUserInfo(final String access_token, final boolean isNeedLogin) {
        Map<String,String> map=new HashMap<String, String>();
        map.put("access_token", access_token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                super.onNext(responseBodyResponse);
                try{
                    // The body is read into a string once; that string feeds both the Gson parse
                    // and the stored user info.
                    String strData = responseBodyResponse.body().string();

                    UserInfoOtherResult userInfoOtherResult = new Gson().fromJson(strData,UserInfoOtherResult.class);

                    if(userInfoOtherResult.error<=0){
                        //用户信息获取成功之后
                        userInfoOtherSuccess(access_token,userInfoOtherResult,strData);
                    }else{
                        if(isNeedLogin) {
                        }
                    }
                }catch (Exception e){
                    // A null body, an I/O error or a malformed JSON document all end here and are
                    // only logged.
                    HMLog.printStackTrace(e);
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * The QQ and WeChat labels change only the parsed object; the stored userInfo is the unchanged
     * raw body.
     */
    private static void userInfoOtherSuccess(String access_token , UserInfoOtherResult result, String userInfo) {

        if(result.auth_type == Config.AUTH_TYPE_QQ){
            result.username = "QQ登录";
        }
        if(result.auth_type == Config.AUTH_TYPE_WEIXIN){
            result.username = "微信登录";
        }

        //保存用户信息
        UserStore.setUserInfo(context, userInfo);

        if (result.is_ID_verified == 0) {

        } else {
            //实名认证通过返回
        }

        if (result.is_ID_verified == 1) {

        } else {
            //实名认证失败
        }



    }



}
