/*
 * Turns Channel items into focusable leanback cards showing a title and an image.
 * onCreateViewHolder builds a ChannelCardView, which inflates card_channel into itself and keeps
 * its title and image views. onBindViewHolder passes the item to bind, which sets the text and
 * starts an image load through the shared RequestManager.
 */
package com.melrevik.smarttv.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.RequestManager;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.tvlist.Channel;

import javax.inject.Inject;

public class ChannelPresenter extends Presenter {

    RequestManager requestManager;

    @Inject
    public ChannelPresenter(RequestManager requestManager) {
        this.requestManager = requestManager;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        ChannelCardView view = new ChannelCardView(context);
        // Both flags let the card take focus, which a leanback row needs in order to select it and
        // pass on selection and clicks.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ChannelCardView view = (ChannelCardView) viewHolder.view;
        // The cast means any adapter using this presenter must hold only Channel objects.
        view.bind((Channel) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * An inner rather than static class, so bind can reach the enclosing presenter's
     * requestManager.
     */
    class ChannelCardView extends BaseCardView {
        private ImageView imageView;

        private TextView titleTextView;

        public ChannelCardView(Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.card_channel, this);

            this.titleTextView = findViewById(R.id.card_channel_title);
            this.imageView = findViewById(R.id.card_channel_image);

        }

        public void bind(Channel channel) {
            titleTextView.setText(channel.getTitle());
            // Loads the 3x image URL into imageView; a new load into the same view replaces the
            // earlier request when the card is bound to another channel.
            requestManager.load(channel.getChannelImage3x()).into(imageView);
        }
    }
}
