package com.jay.sdk.hm.constant;

/**
 * Language tags that go into Config.Language; LoginActivity.selectLanguage reads them.
 */
public class LanguageEnum {
    public static final String LangSimplifiedChinese = "zh";
}
