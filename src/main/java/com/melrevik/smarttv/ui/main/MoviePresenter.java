/*
 * Turns MovieData items into focusable movie cards for a Leanback row. onCreateViewHolder builds
 * an empty card, and onBindViewHolder hands each item to the card's bind method. bind loads the
 * poster through the injected Glide RequestManager and fills five text fields. The card class is
 * inner, not static, so every card reads the presenter's RequestManager.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.home.MovieData;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class MoviePresenter extends Presenter {

  private RequestManager requestManager;

  @Inject
  public MoviePresenter(RequestManager requestManager) {
    this.requestManager = requestManager;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    Context context = parent.getContext();
    MoviesCardView cardView = new MoviesCardView(context);
    // Both focus flags are set so that focus can move onto the card, whether by remote or by
    // touch.
    cardView.setFocusable(true);
    cardView.setFocusableInTouchMode(true);
    return new ViewHolder(cardView);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    // The cast assumes the view was made by onCreateViewHolder and the item is a MovieData; any
    // other item type throws ClassCastException.
    MoviesCardView cardView = (MoviesCardView) viewHolder.view;
    cardView.bind((MovieData) item);
  }

  @Override
  public void onUnbindViewHolder(ViewHolder viewHolder) {

  }

  class MoviesCardView extends BaseCardView {

    ImageView imageView;

    TextView titleTextView;

    TextView yearTextView;

    TextView imdbRateTextView;

    TextView runtimeTextView;

    TextView viewsTextView;


    public MoviesCardView(Context context) {
      super(context);

      LayoutInflater.from(getContext()).inflate(R.layout.card_movie, this);
      imageView = findViewById(R.id.card_movie_image);
      titleTextView = findViewById(R.id.card_movie_title);
      yearTextView = findViewById(R.id.card_movie_year);
      imdbRateTextView = findViewById(R.id.card_movie_imdb_rate);
      runtimeTextView = findViewById(R.id.card_movie_runtime);
      viewsTextView = findViewById(R.id.card_movie_views);
    }

    public void bind(MovieData movie){
      // The poster is center-cropped, then its corners are rounded with a 10-pixel radius, before
      // Glide puts it into the image view.
      requestManager.load(movie.getPoster())
              .centerCrop()
              .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
              .into(imageView);
      titleTextView.setText(movie.getTitle());
      yearTextView.setText(movie.getYear());
      imdbRateTextView.setText(movie.getImdbrate());
      runtimeTextView.setText(movie.getRuntime());
      viewsTextView.setText(getViewString(movie.getViews()));
    }

    /**
     * Shortens a view count. 1,234,567 gives "1.23M", with at most two decimals. 2,500 gives "2K",
     * because integer division drops the remainder. 999 gives "999".
     */
    private String getViewString(int views) {
      DecimalFormat df = new DecimalFormat("#.##");
      if (views >= 1000000)
        return df.format(views / 1e6) + "M";
      if (views >= 1000)
        return views / 1000 + "K";
      return views + "";
    }
  }

}
