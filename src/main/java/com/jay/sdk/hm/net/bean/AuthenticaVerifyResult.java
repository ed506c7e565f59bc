package com.jay.sdk.hm.net.bean;

/**
 * Answer of the real-name check; only its error code is read.
 */
public class AuthenticaVerifyResult extends BaseResult {
}
