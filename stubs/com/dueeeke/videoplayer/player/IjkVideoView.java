// Plain stand-in for the video renderer (dueeeke IjkVideoView): keeps the URL, the controls and the
// play state; decodes and shows no video.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
    private String url;
    private View controller;
    private boolean started;
    private boolean paused;

    public IjkVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoController(View controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        started = url != null && !url.isEmpty();
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        started = false;
        url = null;
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    /** True when the player used the back press (to leave full screen); it never goes full screen. */
    public boolean onBackPressed() {
        return false;
    }
}
