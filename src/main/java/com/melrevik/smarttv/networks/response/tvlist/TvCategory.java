/*
 * A named group of live TV channels as parsed from the tv endpoint, read through getters.
 */
package com.melrevik.smarttv.networks.response.tvlist;

import java.util.List;

public class TvCategory {
    private String title;
    private List<Channel> channels;

    public String getTitle() {
        return title;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
