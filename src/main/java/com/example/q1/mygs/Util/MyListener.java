package com.example.q1.mygs.Util;

/**
 * Refresh listener for PullToRefreshLayout. The base handling closes the refresh header a second
 * after the pull, so subclasses only start their reload after calling super.
 */
public class MyListener {
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.refreshFinish();
            }
        }, 1000);
    }
}
