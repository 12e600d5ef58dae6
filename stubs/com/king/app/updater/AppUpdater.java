// Plain stand-in for installing a new app build on the device: records each update request (the
// download URL and file name) and downloads and installs nothing.
package com.king.app.updater;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUpdater {
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private final String url;
    private final String filename;

    private AppUpdater(String url, String filename) {
        this.url = url;
        this.filename = filename;
    }

    public void start() {
        REQUESTS.add(url + " -> " + filename + ".apk");
    }

    /** The requests started so far, as "url -> filename.apk". */
    public static List<String> getRequests() {
        return new ArrayList<>(REQUESTS);
    }

    public static class Builder {
        private String url;
        private String filename;

        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(url, filename);
        }
    }
}
