/*
 * Callback contract for account events. Most operations come as a pair: a failure method, usually
 * with a message, and a success method, usually with result data. There are also notices for an
 * account switch, a sign-out and a bind. AdapterMain forwards five success events to it.
 */
package com.cytarel.jinshan.adatper;

public interface AdapterListener {
    void loginFailed(String msg);

    void loginSuccess(String data);

    void registerFailed(String msg);

    void registerSuccess(String data);

    void bindAccountFailed(String msg);

    void bindAccountSuccess(String data);

    void quickRegisterFailed(String msg);

    void quickRegisterSuccess(String data);

    void modifyPasswordFailed(String msg);

    void modifyPasswordSuccess();

    void switchUserAccount(String data);

    void retrievePasswordFailed(String msg);

    void retrievePasswordSuccess();

    void bindEmailFailed(String msg);

    void bindEmailSuccess();

    void autherVerificaSuccess();

    void autherVerificaFailed();

    void fastLoginFailed(String msg);

    void fastLoginSuccess(String data);

    void signOutNowPlayer();

    void BindUserAccount(String data);
}
