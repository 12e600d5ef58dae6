// Plain stand-in for the Hyphenate chat service: hears how a login or logout went.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
