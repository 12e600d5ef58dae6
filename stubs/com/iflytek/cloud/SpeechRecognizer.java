// Plain stand-in for iFlytek speech recognition: there is no microphone here, so nothing is heard.
// A session begins, and when it is stopped, or after the "vad_bos" wait (ms, default 5000) passes
// with no speech, it ends with error 10118 (no speech). Reports come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_SPEECH = 10118;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private final Runnable end = this::end;

    private SpeechRecognizer(InitListener initListener) {
        if (initListener != null) {
            handler.post(() -> initListener.onInit(0));
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return new SpeechRecognizer(initListener);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        handler.removeCallbacks(end);
        this.listener = listener;
        String wait = parameters.get("vad_bos");
        handler.post(listener::onBeginOfSpeech);
        handler.postDelayed(end, wait == null ? 5000 : Long.parseLong(wait));
        return 0;
    }

    public void stopListening() {
        if (isListening()) {
            handler.removeCallbacks(end);
            handler.post(end);
        }
    }

    public boolean isListening() {
        return listener != null;
    }

    private void end() {
        RecognizerListener ended = listener;
        if (ended == null) {
            return;
        }
        listener = null;
        ended.onEndOfSpeech();
        ended.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
    }
}
