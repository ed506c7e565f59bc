// Stand-in for the QQ SDK's IUiListener (sign-in service, not rebuilt): the answer of a QQ login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
