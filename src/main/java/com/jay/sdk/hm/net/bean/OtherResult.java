/*
 * Response body extending BaseResult with token, openId and app identification fields, all held as
 * strings.
 */
package com.jay.sdk.hm.net.bean;

public class OtherResult extends BaseResult {

    public String access_token;
    public String message;
    public String token;
    public String refresh_token;
    public String openId;
    public String areaId;
    public String appId;
    public String pToken;
    public String pType;
    public String os;
}
