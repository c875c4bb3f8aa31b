package com.melrevik.smarttv.networks.response.video;

/**
 * One playable file; webvtt is the URL of its subtitle, empty or null when it has none.
 */
public class Video {
    private String url;
    private String webvtt;

    public String getUrl() {
        return url;
    }

    public String getWebvtt() {
        return webvtt;
    }
}
