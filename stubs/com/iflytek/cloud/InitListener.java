// Plain stand-in for iFlytek speech recognition: hears that the engine is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
