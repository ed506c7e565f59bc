/*
 * Declares the callbacks an implementer supplies to hear the outcome of account operations such as
 * login, registration, binding, password changes and captcha sending. Most operations get a
 * success and failure pair, and most methods receive their details as a single JSON-formatted
 * string.
 */
package com.jay.sdk.hm;

public interface IHmCallBack {
    void loginSuccess(String jsonString);
    void loginFailed(String jsonString);

    void fastLoginSuccess(String jsonString);
    void fastLoginFailed(String jsonString);

    void registerSuccess(String jsonString);
    void registerFailed(String jsonString);

    void quickRegisterSuccess(String jsonString);
    void quickRegisterFailed(String jsonString);

    /**
     * These two methods, unlike the pairs above, take no payload.
     */
    void agreementFailed();
    void signOutNowPlayer();

    void autherVerificaSuccess();
    void autherVerificaFailed();

    void retrievePasswordSuccess();
    void retrievePasswordFailed(String jsonString);

    void bindEmailSuccess();
    void bindEmailFailed(String jsonString);

    void bindAccountSuccess(String jsonString);
    void bindAccountFailed(String jsonString);

    void modifyPasswordSuccess();
    void modifyPasswordFailed(String jsonString);

    void sendCaptchaSuccess();
    void sendCaptchaFailed(String jsonString);

    /**
     * These two methods stand outside the success and failure pattern, each receiving one JSON
     * string.
     */
    void BindUserAccount(String jsonString);
    void switchUserAccount(String jsonString);

    void NotbeOnDestory();
}
