/*
 * Wraps the list of playable videos returned for a movie or an episode.
 */
package com.melrevik.smarttv.networks.response.video;

import java.util.List;

public class GetSingleResponse {
    private List<Video> video;

    public List<Video> getVideo() {
        return video;
    }
}
