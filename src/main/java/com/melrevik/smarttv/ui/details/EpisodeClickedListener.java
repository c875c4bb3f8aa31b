/*
 * Opens the video player when an episode card is clicked and ignores any other item type. It
 * copies the episode's series id, season id, title, series name and a combined subtitle into
 * intent extras under VideoFragment's keys, then starts VideoActivity from the stored context. The
 * season and series fields it reads are filled in by MovieDetailsFragment.prepareEpisode before
 * the season rows are built.
 */
package com.melrevik.smarttv.ui.details;

import android.content.Context;
import android.content.Intent;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melrevik.smarttv.networks.response.moviedetails.Episode;
import com.melrevik.smarttv.ui.video.VideoActivity;
import com.melrevik.smarttv.ui.video.VideoFragment;

public class EpisodeClickedListener implements OnItemViewClickedListener {

    private static final String TAG = "EpisodeClickedListener";
    private Context context;

    public EpisodeClickedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof Episode) {
            Episode episode = (Episode) item;
            Intent intent = new Intent(context, VideoActivity.class);
            // true marks this as a series playback, unlike the watch action on a movie, which
            // passes false.
            intent.putExtra(VideoFragment.ARG_IS_SERIES, true);
            intent.putExtra(VideoFragment.ARG_MOVIE_ID, episode.getSeriesId());
            intent.putExtra(VideoFragment.ARG_SEASON_ID, episode.getSeasonId());
            // The episode's title is what the player receives as the episode key.
            intent.putExtra(VideoFragment.ARG_EPISODE_KEY, episode.getTitle());
            intent.putExtra(VideoFragment.ARG_MOVIE_TITLE, episode.getSeriesName());
            // Joins season name and episode with a space; for example "Season 1" and "Episode 3"
            // become "Season 1 Episode 3".
            intent.putExtra(VideoFragment.ARG_EPISODE_SUBTITLE, episode.getSeasonName() + " " + episode.getEpisode());
            context.startActivity(intent);
        }
    }
}
