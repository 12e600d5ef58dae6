// Plain stand-in for the Umeng push service: hears the device token after registering.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
