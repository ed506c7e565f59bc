/*
 * Reads and writes the signed-in user's state, login flags and saved-account list through the
 * PreferenceManager singleton, with one key from PrefKeys for each getter and setter pair. Getters
 * fall back to "", 0 or false when a key was never written. updateAccountData is the main entry
 * after an account login. It clears old data when the user changes, writes tokens, uuid, name and
 * the agreement flag, then hands the account to AccountListUtil, which calls back into
 * getAccountList and setAccountList.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.text.TextUtils;

public class UserStore {

    /**
     * 更新账号信息(包含用户uuid,token和accesstoken)
     * @param accesToken
     * @param uuid
     * @param refreshToken
     */
    public static void updateAccountData(String accesToken, String uuid, String loginAccount, String refreshToken, Context context){
        // Read before setAUserAccount below overwrites it; with the order reversed, every login
        // would look like the same user.
        String preUserName = getAUserAccount(context);
        // A different name, including a first login when nothing was stored, clears the previous
        // user's data first.
        if(!TextUtils.equals(preUserName,loginAccount)){//切换用户
            UserStore.userLogout(context);//切换用户 先清除数据
        }

        UserStore.setToken(accesToken,context);
        UserStore.setUUID(uuid,context);
        UserStore.setRefreshToken(refreshToken,context);
        UserStore.setAUserAccount(loginAccount,context);
        UserStore.setAgreementFlag(context); //用户登录成功代表用户已同意协议

        // Also records the login in the most-recent-first saved-account list, kept under a key not
        // built from PREFIX.
        AccountListUtil.addAccountList(context,loginAccount,accesToken,refreshToken,uuid);
    }

    /**
     * 用户退出登录
     */
    public static void userLogout(Context context){
        // Passes PrefKeys.PREFIX to clearGivenKey; ACCOUNTS_LIST, AGREEMENT_FLAG and the
        // social-login keys are not built from PREFIX.
        PreferenceManager.getInstance(context).clearGivenKey(PrefKeys.PREFIX);
    }

    /**
     * 更新账号信息(包含用户uuid,token和accesstoken)
     * @param accesToken
     * @param uuid
     * @param refreshToken
     */
    public static void updateOtherLoginData(String accesToken, String uuid, String refreshToken, Context context){
        // Unlike updateAccountData, this makes no user-switch check and writes no account name,
        // agreement flag or saved-account entry.
        UserStore.setToken(accesToken,context);
        UserStore.setUUID(uuid,context);
        UserStore.setRefreshToken(refreshToken,context);
    }

    /**
     * 更新登录状态信息(登录方法，是否绑定，是否实名认证)
     * @param type
     * @param isbind
     * @param isAuth
     */
    public static void updateLoginState(Context context,int type, Boolean isbind, Boolean isAuth){
        UserStore.setLoginType(context,type);
        // isbind and isAuth are unboxed in the setters, so passing null throws
        // NullPointerException.
        UserStore.setBindState(context,isbind);
        UserStore.setAuthState(context,isAuth);
    }


    public static void updateQQLogin(String access_token, Context context){
        // Kept under "qq_accesstoken", which is not built from PREFIX.
        PreferenceManager.getInstance(context).setKey(PrefKeys.QQATOKEN, access_token);
    }
    public static String getQQAccessToken(Context context) {
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.QQATOKEN, "");
    }

    /**
     * 获取最近登录用户的账号名
     */
    public static String getAUserAccount(Context context) {
        // Name of the most recent account login, or "" when none is stored.
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.ACCOUNT, "");
    }
    public static void setAUserAccount(String userAccount, Context context) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.ACCOUNT, userAccount);
    }
    public static void deleteAUserAccount(Context context) {
        PreferenceManager.getInstance(context).deleteKey(PrefKeys.ACCOUNT);
    }


    public static void setRestartSDKNumber(Context context, int number) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.SDKRESTART_OPTION, number);
    }
    public static int getRestartSDKNumber(Context context) {
        // 0 when never set.
        return PreferenceManager.getInstance(context).getKeyInt(PrefKeys.SDKRESTART_OPTION, 0);
    }

    public static String getUUID(Context context) {
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.UUID, "");
    }
    public static void setUUID(String uuid, Context context) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.UUID, uuid);
    }


    public static String getToken(Context context) {
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.TOKEN, "");
    }
    public static void setToken(String token, Context context) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.TOKEN, token);
    }
    public static String getRefreshToken(Context context) {
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.REFRESH_TOKEN, "");
    }
    public static void setRefreshToken(String refreshToken, Context context) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.REFRESH_TOKEN, refreshToken);
    }



    public static String getUserInfo(Context context){
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.USERINFO,"");
    }
    public static void setUserInfo(Context context, String strInfo){
        PreferenceManager.getInstance(context).setKey(PrefKeys.USERINFO,strInfo);
    }
    public static void deleteUserInfo(Context context) {
        PreferenceManager.getInstance(context).deleteKey(PrefKeys.USERINFO);
    }

    public static int getLoginType(Context context) {
        return PreferenceManager.getInstance(context).getKeyInt(PrefKeys.LOGIN_TYPE, 0);
    }

    public static Boolean getBindState(Context context) {
        return PreferenceManager.getInstance(context).getKeyBoolean(PrefKeys.LOGIN_BIND, false);
    }

    public static Boolean getAuthState(Context context) {
        return PreferenceManager.getInstance(context).getKeyBoolean(PrefKeys.LOGIN_AUTH, false);
    }


    public static void setLoginType(Context context, int type) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.LOGIN_TYPE, type);
    }

    public static void setBindState(Context context, Boolean isbind) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.LOGIN_BIND, isbind.booleanValue());
    }

    public static void setAuthState(Context context, Boolean isAuth) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.LOGIN_AUTH, isAuth.booleanValue());
    }
    //启动次数
    public static void setOpenAppNum(Context context, int number) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.OpenNum, number);
    }

    public static int getOpenAppNum(Context context) {
        return PreferenceManager.getInstance(context).getKeyInt(PrefKeys.OpenNum, 0);
    }

    /**
     * Device id kept under UUID_MD5, a different key from the user uuid in getUUID.
     */
    public static String GetDeviceID(Context context) {
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.UUID_MD5, "");
    }
    public static void SetDeviceID(Context context, String number) {
        PreferenceManager.getInstance(context).setKey(PrefKeys.UUID_MD5, number);
    }

    public static void setAgreementFlag(Context context) {
        // Stored as the int 1; getAgreementFlag returns 0 until this is called.
        PreferenceManager.getInstance(context).setKey(PrefKeys.AGREEMENT_FLAG, 1);
    }

    public static int getAgreementFlag(Context context) {
        return PreferenceManager.getInstance(context).getKeyInt(PrefKeys.AGREEMENT_FLAG, 0);
    }

    /*================多账户登录=================*/
    public static void setAccountList(Context context,String accountList) {
        // Takes the whole JSON array built by AccountListUtil and replaces any earlier list.
        PreferenceManager.getInstance(context).setKey(PrefKeys.ACCOUNTS_LIST,accountList);
    }

    public static String getAccountList(Context context) {
        // Returns "" when nothing is stored, which AccountListUtil.getAccountList turns into null.
        return PreferenceManager.getInstance(context).getKeyString(PrefKeys.ACCOUNTS_LIST, "");
    }
}
