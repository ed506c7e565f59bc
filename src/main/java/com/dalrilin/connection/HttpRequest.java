/*
 * Sends one HTTPS request on a new background thread and returns the outcome on the given
 * Activity's UI thread. The setters only store values, and sendRequest reads all of them once the
 * thread starts, so the url, header, method, body and callback must be set before doRequest. Only
 * a 200 reply produces a body for onResponse. Any other status, or an IOException reported as -1,
 * reaches deliver as a null response. A malformed URL or a TLS setup error is only printed, and
 * the callback then hears nothing.
 */
package com.dalrilin.connection;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.dalrilin.pay.R;
import com.dalrilin.utils.IOStream;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpRequest {
    private String urlStr;
    private Map<String, String> header;
    private String bodyData;
    private String method;
    private HttpRequestCallback callback;

    public void setUrl(String url) {
        urlStr = url;
    }

    public void setHeader(Map<String, String> headers) {
        // Copies the map, so later changes to the caller's map do not reach the request.
        header = new HashMap<String, String>(headers);
    }

    public void setBodyData(String bodyData) {
        this.bodyData = bodyData;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCallback(HttpRequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the request off the UI thread, because Android refuses network I/O on the main thread.
     */
    public void doRequest(Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendRequest(activity);
            }
        }).start();
    }

    private void sendRequest(Activity activity) {
        try {
            URL url = new URL(urlStr);
            // Because of this cast the URL must be https; a plain http URL would not yield an
            // HttpsURLConnection.
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // 禁用ssl v3
                SSLContext sslContext = SSLContext.getInstance("TLSv1");
                // Null arguments make SSLContext use the default key managers, trust managers and
                // random source.
                sslContext.init(null, null, null);
                conn.setSSLSocketFactory(new NoSSLv3SocketFactory(sslContext.getSocketFactory()));
            }
            for (final Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.setRequestMethod(method);
            // Redirects are not followed, so a 3xx such as 302 falls into the non-200 branch and
            // ends as onConnectFailure(302).
            conn.setInstanceFollowRedirects(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // 连接
            conn.connect();

            // 写入数据
            IOStream.writeToOutputStream(bodyData, conn.getOutputStream(), "UTF-8");

            // 接收数据
            int responseCode = conn.getResponseCode();
            final String response;
            // Any other success code, such as 201, is treated as a failure with that code.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                response = IOStream.readFromInputStream(conn.getInputStream(), "UTF-8");
            } else {
                response = null;
            }

            deliver(activity, response, responseCode);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An unreachable server is a failed connection too: the caller must hear of it.
            deliver(activity, null, -1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the UI thread because Toast and the callback touch views. A null response is
     * always reported as a failure, with responseCode passed through.
     */
    private void deliver(final Activity activity, final String response, final int responseCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callback.onResponse(response);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.net_connect_fail), Toast.LENGTH_SHORT).show();
                    callback.onConnectFailure(responseCode);
                }
            }
        });
    }
}
