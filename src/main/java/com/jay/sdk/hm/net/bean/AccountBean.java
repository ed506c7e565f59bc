/*
 * Plain holder for an account's access and refresh tokens, username and uuid.
 */
package com.jay.sdk.hm.net.bean;

public class AccountBean{
        public String access_token;
        public String refresh_token;
        public String username;
        public String uuid;
    }
