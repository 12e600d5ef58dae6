// Plain stand-in for the ShareInstall install-attribution service: hears the install parameters.
package com.sh.sdk.shareinstall.listener;

public interface AppGetInfoListener {
    void onGetInfoFinish(String info);
}
