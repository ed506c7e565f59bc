/*
 * Holds one static activity reference shared across the whole process.
 */
package com.jay.sdk.hm.constant;

import android.app.Activity;

public class OutSideActivityConfig {
    public static Activity outSideActivity;
}
