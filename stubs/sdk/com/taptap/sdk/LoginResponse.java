// Stand-in for the TapTap SDK's LoginResponse (sign-in service, not rebuilt).
package com.taptap.sdk;

public class LoginResponse {
    public AccessToken token;

    LoginResponse(AccessToken token) {
        this.token = token;
    }
}
