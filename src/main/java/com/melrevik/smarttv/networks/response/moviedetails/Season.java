/*
 * Read-only season parsed from a details response; its parent and id, with an episode's title, are
 * the three values an episode's video request takes.
 */
package com.melrevik.smarttv.networks.response.moviedetails;

import java.util.List;

/**
 * One season; parent is the id of its series.
 */
public class Season {
    private int id;
    private int parent;
    private String title;
    private List<Episode> episodes;

    public int getId() {
        return id;
    }

    public int getParent() {
        return parent;
    }

    public String getTitle() {
        return title;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
