package com.example.q1.mygs.Item;

/** A mall goods video (Gson). */
public class VdItem {
    String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
