// Stand-in for the TapTap SDK's login callback (sign-in service, not rebuilt).
package com.taptap.sdk;

public interface TapTapLoginCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(Throwable e);
}
