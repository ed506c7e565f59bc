/*
 * Gives every login, registration, binding, password, captcha, agreement and verification event an
 * empty default body, so a subclass overrides only the events it cares about and the rest do
 * nothing. HmManager builds anonymous subclasses of it that forward a chosen subset of these
 * events to an outside listener.
 */
package com.jay.sdk.hm;

abstract public class HmCallback implements IHmCallBackOnes {
    public void loginSuccess(String msg) {
    }

    public void loginFailed(String msg) {
    }

    public void fastLoginSuccess(String msg) {
    }

    public void fastLoginFailed(String msg) {
    }

    public void registerSuccess(String msg) {
    }

    public void registerFailed(String msg) {
    }

    public void quickRegisterSuccess(String msg) {
    }

    public void quickRegisterFailed(String msg) {
    }

    public void bindEmailSuccess() {
    }

    public void bindEmailFailed(String msg) {
    }

    public void bindAccountSuccess(String msg) {
    }

    public void bindAccountFailed(String msg) {
    }

    public void modifyPasswordSuccess() {
    }

    public void modifyPasswordFailed(String msg) {
    }

    public void retrievePasswordSuccess() {
    }

    public void retrievePasswordFailed(String msg) {
    }

    public void BindUserAccount(String msg) {
    }

    public void switchUserAccount(String msg) {
    }

    public void signOutNowPlayer() {
    }

    public void sendCaptchaSuccess() {
    }

    public void sendCaptchaFailed(String msg) {
    }

    public void agreementFailed() {
    }

    public void autherVerificaSuccess() {
    }

    public void autherVerificaFailed() {
    }

    /**
     * The adapters in HmManager do not override this or the captcha and agreement events, so those
     * stay no-ops for adapted listeners.
     */
    public void NotbeOnDestory() {}
}
