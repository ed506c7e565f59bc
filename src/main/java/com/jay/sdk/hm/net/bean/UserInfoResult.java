/*
 * Account response shared by the login, register, refresh-token and bind-mobile calls; every field
 * here, status flags and expire_time included, is a String.
 */
package com.jay.sdk.hm.net.bean;

public class UserInfoResult extends BaseResult {
    public String refresh_token;
    public String access_token;
    public String username;
    public String uuid;
    public String auth_type;
    public String bind_status;
    public String appid;
    public String is_ID_verified;
    public String is_bind_email;
    public String expire_time;

}
