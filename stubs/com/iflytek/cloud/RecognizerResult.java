// Plain stand-in for iFlytek speech recognition: recognised text as the engine's JSON.
package com.iflytek.cloud;

public class RecognizerResult {
    private String resultString;

    public String getResultString() {
        return resultString;
    }
}
