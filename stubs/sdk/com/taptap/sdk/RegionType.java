// Stand-in for the TapTap SDK's RegionType (sign-in service, not rebuilt).
package com.taptap.sdk;

public enum RegionType {
    CN,
    IO
}
