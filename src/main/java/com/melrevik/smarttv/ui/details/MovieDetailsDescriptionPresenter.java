/*
 * Fills the description part of the details overview row from a MovieDetailsResponse and ignores
 * items of any other type. The holder looks up all of its text views once. bind writes the title,
 * genre, rating, runtime, year, formatted view count, story, and the joined cast, director and
 * writer lists. When palette colors are present, the title takes the title color and the genre,
 * rating, story, people lists and their labels take the text color. The IMDb rate, runtime, year
 * and views keep their layout colors.
 */
package com.melrevik.smarttv.ui.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.response.moviedetails.MovieDetailsResponse;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MovieDetailsDescriptionPresenter extends Presenter {

    @Inject
    public MovieDetailsDescriptionPresenter() {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the enclosing row presenter adds the view to its own
        // hierarchy.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_movie_details, parent, false);
        return new MovieDetailsDescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof MovieDetailsResponse) {
            ((MovieDetailsDescriptionViewHolder) viewHolder).bind((MovieDetailsResponse) item);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    static class MovieDetailsDescriptionViewHolder extends Presenter.ViewHolder {

        /**
         * References are cached here so each bind avoids repeated findViewById lookups.
         */
        private TextView
                titleTextView, genreTextView, mprTextView, imdbRateTextView, runtimeTextView, yearTextView, viewsTextView,
                storyTextView,
                castTextView, directorTextView, writerTextView, writerTitleTextView, castTitleTextView, directorTitleTextView;

        MovieDetailsDescriptionViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.movie_details_title);
            genreTextView = view.findViewById(R.id.movie_details_genre);
            mprTextView = view.findViewById(R.id.movie_details_mpr);
            imdbRateTextView = view.findViewById(R.id.movie_details_imdbrate);
            runtimeTextView = view.findViewById(R.id.movie_details_runtime);
            yearTextView = view.findViewById(R.id.movie_details_year);
            viewsTextView = view.findViewById(R.id.movie_details_views);
            storyTextView = view.findViewById(R.id.movie_details_story);
            castTextView = view.findViewById(R.id.movie_details_cast);
            directorTextView = view.findViewById(R.id.movie_details_director);
            writerTextView = view.findViewById(R.id.movie_details_writer);
            writerTitleTextView = view.findViewById(R.id.movie_details_writer_title);
            castTitleTextView = view.findViewById(R.id.movie_details_cast_title);
            directorTitleTextView = view.findViewById(R.id.movie_details_director_title);
        }

        /**
         * binding the Movie Detail response to the view.
         * also handling the null responses.
         */
        void bind(MovieDetailsResponse response) {
            // A null response leaves the previous bind's text in place.
            if (response != null) {
                titleTextView.setText(response.getTitle());
                genreTextView.setText(getStringFromList(response.getGenre()));
                mprTextView.setText(response.getMpr());
                imdbRateTextView.setText(response.getImdbrate());
                runtimeTextView.setText(response.getRuntime());
                yearTextView.setText(response.getYear());
                viewsTextView.setText(getViews(response.getViews()));
                storyTextView.setText(response.getStory());
                castTextView.setText(getStringFromList(response.getCast()));
                directorTextView.setText(getStringFromList(response.getDirector()));
                writerTextView.setText(getStringFromList(response.getWriter()));
                // Palette colors are absent until MovieDetailsFragment.onGenerated stores them.
                // The first bind therefore uses layout colors, and the rebind after the palette
                // arrives recolors the text.
                if (response.getPaletteColors() != null) {
                    titleTextView.setTextColor(response.getPaletteColors().getTitleColor());
                    genreTextView.setTextColor(response.getPaletteColors().getTextColor());
                    mprTextView.setTextColor(response.getPaletteColors().getTextColor());
                    storyTextView.setTextColor(response.getPaletteColors().getTextColor());
                    castTextView.setTextColor(response.getPaletteColors().getTextColor());
                    directorTextView.setTextColor(response.getPaletteColors().getTextColor());
                    writerTextView.setTextColor(response.getPaletteColors().getTextColor());
                    writerTitleTextView.setTextColor(response.getPaletteColors().getTextColor());
                    castTitleTextView.setTextColor(response.getPaletteColors().getTextColor());
                    directorTitleTextView.setTextColor(response.getPaletteColors().getTextColor());
                }
            }
        }

        /**
         * Helper function, converting list to string
         */
        private String getStringFromList(List<String> list) {
            // Joins the items with ", "; for example ["A", "B", "C"] gives "A, B, C". An empty
            // list gives "", and the list itself must not be null.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                // The separator goes only between items, never after the last one.
                if (i + 1 < list.size()) {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Helper function for count views
     */
    private static String getViews(int views) {
        // Formats counts in three ranges. Below 1000 the raw number is shown, for example 999 →
        // "999". Below a million it shows whole thousands with truncation, so 15999 → "15K". From
        // a million up it shows millions with at most two decimals, so 1234567 → "1.23M" and
        // 2000000 → "2.0M". Negative counts fall into the first branch.
        String str = "";
        if (views < 1000) {
            str = String.valueOf(views);
        } else if (views < 1000000) {
            str = views / 1000 + "K";
        } else {
            // Locale.US keeps '.' as the decimal separator, so Double.parseDouble can read the
            // formatted text back. The "##.##" pattern uses no grouping, so even the largest int,
            // about 2147.48 million, parses.
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            df.applyPattern("##.##");
            // Example: 1234567 / 1e6 is about 1.234567, which formats to "1.23" and parses to
            // 1.23. Because it is a double, a whole value such as 2 prints as "2.0".
            double f = Double.parseDouble(df.format((float) views / 1000000.0f));
            str = f + "M";
        }
        return str;
    }
}
