// Starts the stand-in servers on 127.0.0.1, once per test class loader, and gives each test or run
// fresh state: the account server (HTTP), WeChat's OAuth server (HTTP, reached through the client
// that weChatClient gives) and the payment server (HTTPS, with a certificate made here that
// trustPaymentServer makes this process trust).
package com.jay.sdk.hm.standin;

import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandInServers {
    public static AccountServer account;
    public static WeChatOAuthServer weChat;
    public static PaymentServer payment;

    private static MockWebServer accountServer, weChatServer, paymentServer;
    private static HandshakeCertificates clientCertificates;

    private StandInServers() {
    }

    public static synchronized void start() throws IOException {
        if (accountServer == null) {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HeldCertificate certificate = new HeldCertificate.Builder()
                    .addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName("127.0.0.1")
                    .build();
            HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate)
                    .build();
            clientCertificates = new HandshakeCertificates.Builder()
                    .addTrustedCertificate(certificate.certificate())
                    .build();
            accountServer = new MockWebServer();
            accountServer.start(loopback, 0);
            weChatServer = new MockWebServer();
            weChatServer.start(loopback, 0);
            paymentServer = new MockWebServer();
            paymentServer.useHttps(serverCertificates.sslSocketFactory(), false);
            paymentServer.start(loopback, 0);
        }
        account = new AccountServer();
        accountServer.setDispatcher(account);
        weChat = new WeChatOAuthServer();
        weChatServer.setDispatcher(weChat);
        payment = new PaymentServer();
        paymentServer.setDispatcher(payment);
    }

    /** The value for Config.baseUrl. */
    public static String accountUrl() {
        return accountServer.url("/").toString();
    }

    public static String paymentUrl() {
        return paymentServer.url("/order/create").toString();
    }

    /** An OkHttpClient that sends every request to the WeChat OAuth stand-in instead of its host. */
    public static OkHttpClient weChatClient() {
        final HttpUrl target = weChatServer.url("/");
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build())
                        .build()))
                .build();
    }

    public static void trustPaymentServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());
    }
}
