package com.dalrilin.connection;

/**
 * Result of an HttpRequest, on the UI thread: the body of a 200 answer, or the status code of any
 * other.
 */
public interface HttpRequestCallback {
    void onResponse(String jsonStr);

    void onConnectFailure(int errorCode);
}
