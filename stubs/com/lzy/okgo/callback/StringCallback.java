// Replacement for OkGo (com.lzy.okgo): receives a request's body as a String on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    /** Called for a 2xx answer. */
    public abstract void onSuccess(Response<String> response);

    /** Called when the request failed or the server answered with another status. */
    public void onError(Response<String> response) {
    }
}
