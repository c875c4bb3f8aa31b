/*
 * Leanback presenter for the episode cards in each season row. Every holder wraps a new
 * EpisodeCardView, which inflates the card layout into itself and keeps its title TextView.
 * Binding writes the episode's episode label into that view. Unbind does nothing, since the card
 * keeps no state beyond its text.
 */
package com.melrevik.smarttv.ui.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.moviedetails.Episode;

import javax.inject.Inject;

public class EpisodePresenter extends Presenter {

    @Inject
    public EpisodePresenter() {
    }

    @NonNull
    @Override
    public Presenter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        EpisodeCardView view = new EpisodeCardView(context);
        // Cards must be focusable so the D-pad can move between them and click them.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(view);
    }

    /**
     * The casts assume the row adapter holds only Episode items; MovieDetailsFragment.setupSeason
     * adds nothing else to these adapters.
     */
    @Override
    public void onBindViewHolder(@NonNull Presenter.ViewHolder viewHolder, @NonNull Object item) {
        ((EpisodeCardView) viewHolder.view).bind((Episode) item);
    }

    @Override
    public void onUnbindViewHolder(@NonNull Presenter.ViewHolder viewHolder) {

    }

    /**
     * A card view that is its own layout root; the card layout is inflated directly into it.
     */
    static class EpisodeCardView extends BaseCardView {

        private TextView titleTextView;

        EpisodeCardView(Context context) {
            super(context);
            // Passing this as the parent attaches the inflated layout to the card, which lets
            // findViewById locate the title.
            LayoutInflater.from(getContext()).inflate(R.layout.card_episode, this);
            titleTextView = findViewById(R.id.episode_title);
        }

        void bind(Episode episode) {
            // A null episode leaves whatever text the previous bind set.
            if (episode != null) {
                titleTextView.setText(episode.getEpisode());
            }
        }
    }
}
