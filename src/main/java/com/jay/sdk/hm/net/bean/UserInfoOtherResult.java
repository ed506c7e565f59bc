/*
 * Response type of loginOtherReg; unlike UserInfoResult, auth_type, bind_status and is_ID_verified
 * are ints here.
 */
package com.jay.sdk.hm.net.bean;

public class UserInfoOtherResult extends BaseResult {
    public String refresh_token;
    public String access_token;
    public String username;
    public String uuid;
    public int auth_type;
    public int bind_status;
    public String appid;
    public int is_ID_verified;



}
