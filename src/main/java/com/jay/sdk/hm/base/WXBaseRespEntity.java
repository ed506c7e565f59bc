package com.jay.sdk.hm.base;

/**
 * The fields of a WeChat auth answer that WXEntryActivity reads, through fastjson.
 */
public class WXBaseRespEntity {
    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
