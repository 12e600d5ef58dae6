// Plain stand-in for the Umeng share service: a picture to share, from a URL or path or a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String source;

    public UMImage(Context context, String source) {
        this.source = source;
    }

    public UMImage(Context context, int resource) {
        this.source = "android.resource://" + context.getPackageName() + "/" + resource;
    }
}
