package com.jay.sdk.hm;

/**
 * The smallest listener a game can give: it hears of a finished login only.
 */
public interface IHmCallBackOnes {
    void loginSuccess(String jsonString);
}
