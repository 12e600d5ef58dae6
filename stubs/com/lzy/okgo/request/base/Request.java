// Replacement for OkGo (com.lzy.okgo): the parameters, headers and sending shared by GET and POST requests.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    /** Text parameters in order; a key may hold several values. Null values are not sent. */
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** isReplace is accepted as the callers pass it (always empty): a value replaces the key's values. */
    public R params(String key, String value, boolean... isReplace) {
        // A null value still drops the key's earlier values here, while OkGo leaves them; an
        // isReplace of false, which makes OkGo append, is ignored.
        params.remove(key);
        if (value != null) {
            addUrlParams(key, Collections.singletonList(value));
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R addUrlParams(String key, List<String> values) {
        for (String v : values) {
            if (v != null) {
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(v);
            }
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        if (value != null) {
            headers.set(key, value);
        }
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Builds the OkHttp request for the url and params (GET or POST). */
    protected abstract okhttp3.Request.Builder build();

    /** Sends the request; the callback runs on the main thread. */
    public void execute(final StringCallback callback) {
        okhttp3.Request request;
        try {
            request = build().headers(headers.build()).tag(tag).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, false, new Response<String>(null, Headers.of(), e.getMessage()));
            return;
        }
        OkGo.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                deliver(callback, false, new Response<String>(null, Headers.of(), e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) throws IOException {
                String body;
                try {
                    body = raw.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Any status outside 2xx goes to onError here; OkGo reports only 404 and 5xx as
                // errors and passes statuses such as 401 to onSuccess.
                deliver(callback, raw.isSuccessful(), new Response<>(body, raw.headers(), raw.message()));
            }
        });
    }

    private static void deliver(final StringCallback callback, final boolean ok, final Response<String> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
