package com.jay.sdk.hm.net.bean;

import com.google.gson.Gson;

/**
 * Every server answer carries an error code: zero or below is success. toString gives the answer
 * as JSON, which is what gets stored as the user info.
 */
public class BaseResult {
    public int error;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
