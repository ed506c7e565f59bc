// Stand-in for the TapTap SDK's AccessToken (sign-in service, not rebuilt): the kid and mac_key
// that the TapTap app answers with.
package com.taptap.sdk;

public class AccessToken {
    public String kid;
    public String mac_key;

    AccessToken(String kid, String mac_key) {
        this.kid = kid;
        this.mac_key = mac_key;
    }

    @Override
    public String toString() {
        return "AccessToken{kid=" + kid + "}";
    }
}
