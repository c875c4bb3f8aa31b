/*
 * One live TV channel parsed from the tv response: a title, a stream link and an image URL, all
 * read-only strings.
 */
package com.melrevik.smarttv.networks.response.tvlist;

public class Channel {
    private String title;
    private String channelLink;
    private String channelImage3x;

    public String getTitle() {
        return title;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public String getChannelImage3x() {
        return channelImage3x;
    }
}
