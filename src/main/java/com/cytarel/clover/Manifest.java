/*
 * Holds the permission name string that the app declares for the ad SDK.
 */
package com.cytarel.clover;

public final class Manifest {

    public static final class permission {
        public static final String TT_PANGOLIN = "com.cytarel.clover.openadsdk.permission.TT_PANGOLIN";
    }
}
