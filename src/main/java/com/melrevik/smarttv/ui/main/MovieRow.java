package com.melrevik.smarttv.ui.main;

import androidx.leanback.widget.ArrayObjectAdapter;

/**
 * A browse row of movies: its header id and title, its cards, and the last page loaded into it.
 * The setters return the row so that it can be built in one statement.
 */
public class MovieRow {
    private int id;
    private String title;
    private int page;
    private ArrayObjectAdapter adapter;

    public int getId() {
        return id;
    }

    public MovieRow setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MovieRow setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getPage() {
        return page;
    }

    public MovieRow setPage(int page) {
        this.page = page;
        return this;
    }

    public ArrayObjectAdapter getAdapter() {
        return adapter;
    }

    public MovieRow setAdapter(ArrayObjectAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
