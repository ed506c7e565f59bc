package com.jay.sdk.hm.example;

import android.app.Activity;
import android.os.Bundle;

import com.cytarel.jinshan.adatper.AdapterListener;
import com.cytarel.jinshan.adatper.AdapterMain;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.standin.StandInServers;

/**
 * The game's part: set up the SDK for channel "1", point it at the stand-in account server, listen
 * to it and open the login screen.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel "1" is what HostBridgeTest reads back as channel name "HM_public" and number
        // "1".
        AdapterMain.Instance().Init(this, "1");
        Config.baseUrl = StandInServers.accountUrl();
        // Callbacks that carry no data pass an empty string, so every printed line keeps the form
        // event(data). HostBridgeTest shows that loginFailed and bindAccountSuccess, when they
        // reach LoginActivity.mCallback, are not passed on to this listener.
        AdapterMain.Instance().setListener(new AdapterListener() {
            @Override
            public void loginFailed(String msg) {
                told("loginFailed", msg);
            }

            @Override
            public void loginSuccess(String data) {
                told("loginSuccess", data);
            }

            @Override
            public void registerFailed(String msg) {
                told("registerFailed", msg);
            }

            @Override
            public void registerSuccess(String data) {
                told("registerSuccess", data);
            }

            @Override
            public void bindAccountFailed(String msg) {
                told("bindAccountFailed", msg);
            }

            @Override
            public void bindAccountSuccess(String data) {
                told("bindAccountSuccess", data);
            }

            @Override
            public void quickRegisterFailed(String msg) {
                told("quickRegisterFailed", msg);
            }

            @Override
            public void quickRegisterSuccess(String data) {
                told("quickRegisterSuccess", data);
            }

            @Override
            public void modifyPasswordFailed(String msg) {
                told("modifyPasswordFailed", msg);
            }

            @Override
            public void modifyPasswordSuccess() {
                told("modifyPasswordSuccess", "");
            }

            @Override
            public void switchUserAccount(String data) {
                told("switchUserAccount", data);
            }

            @Override
            public void retrievePasswordFailed(String msg) {
                told("retrievePasswordFailed", msg);
            }

            @Override
            public void retrievePasswordSuccess() {
                told("retrievePasswordSuccess", "");
            }

            @Override
            public void bindEmailFailed(String msg) {
                told("bindEmailFailed", msg);
            }

            @Override
            public void bindEmailSuccess() {
                told("bindEmailSuccess", "");
            }

            @Override
            public void autherVerificaSuccess() {
                told("autherVerificaSuccess", "");
            }

            @Override
            public void autherVerificaFailed() {
                told("autherVerificaFailed", "");
            }

            @Override
            public void fastLoginFailed(String msg) {
                told("fastLoginFailed", msg);
            }

            @Override
            public void fastLoginSuccess(String data) {
                told("fastLoginSuccess", data);
            }

            @Override
            public void signOutNowPlayer() {
                told("signOutNowPlayer", "");
            }

            @Override
            public void BindUserAccount(String data) {
                told("BindUserAccount", data);
            }
        });
        // Opens LoginActivity with module "login"; it comes last so that Init, the URL and the
        // listener are all set by then.
        AdapterMain.Instance().startLogin();
    }

    /**
     * Output goes to standard out, where the example run shows it next to the SDK's own lines.
     */
    private static void told(String event, String data) {
        System.out.println("game was told: " + event + "(" + data + ")");
    }
}
