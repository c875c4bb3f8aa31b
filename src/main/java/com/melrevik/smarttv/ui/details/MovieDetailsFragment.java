/*
 * Builds the details screen for one movie id. setUpAdapter installs a row adapter whose selector
 * maps the overview row to CustomMovieDetailsPresenter and list rows to ListRowPresenterVODU.
 * loadData then fetches the details on an IO thread and binds them on the main thread. Binding
 * adds the overview row, with a single watch action for non-series, and for series one row of
 * episode cards per season. The poster loads with rounded corners; once it is ready it sets the
 * row image, and a palette generated from it recolors the presenter and is stored on the response
 * for the description presenter.
 */
package com.melrevik.smarttv.ui.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.models.ListRowPresenterVODU;
import com.melrevik.smarttv.models.PaletteColors;
import com.melrevik.smarttv.networks.api.MovieDetailsApi;
import com.melrevik.smarttv.networks.response.moviedetails.Episode;
import com.melrevik.smarttv.networks.response.moviedetails.MovieDetailsResponse;
import com.melrevik.smarttv.networks.response.moviedetails.Season;
import com.melrevik.smarttv.ui.video.VideoActivity;
import com.melrevik.smarttv.ui.video.VideoFragment;
import com.melrevik.smarttv.utils.DaggerDetailsSupportFragment;
import com.melrevik.smarttv.utils.PaletteUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class MovieDetailsFragment extends DaggerDetailsSupportFragment implements Palette.PaletteAsyncListener {

    private static final String TAG = "VideoDetailsFragment";
    private int movieId;
    /**
     * Never assigned, so it holds 0. The watch action and the click check both use it, and that
     * shared value is what links the two.
     */
    private static int WATCH_ID;
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static String ARG_MOVIES_ID = "movieId";
    /**
     * A poster that fails to load is tried again at most this many times.
     */
    private static final int POSTER_RETRIES = 3;
    /**
     * Counts failed poster loads for this fragment. It starts at 0 and is shared by every
     * loadPoster call, including the retries.
     */
    private int posterRetries;
    /**
     * Null until the details request succeeds; bindMovieDetails assigns it before anything reads
     * it.
     */
    private MovieDetailsResponse movieDetailsResponse;

    private ArrayObjectAdapter adapter;
    private ClassPresenterSelector classPresenterSelector;
    private DetailsOverviewRow detailsOverviewRow;
    private CustomMovieDetailsPresenter fullWidthDetailsOverviewRowPresenter;
    /**
     * Holds the details request's subscription so onDestroyView can cancel it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    MovieDetailsApi movieDetailsApi;

    @Inject
    MovieDetailsDescriptionPresenter movieDetailsDescriptionPresenter;

    @Inject
    RequestManager requestManager;

    @Inject
    EpisodePresenter episodePresenter;

    /**
     * The id travels in the arguments bundle, which the framework restores when the fragment is
     * recreated.
     */
    public static MovieDetailsFragment newInstance(int movieId) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MOVIES_ID, movieId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments movieId stays 0.
        if (getArguments() != null) {
            movieId = getArguments().getInt(ARG_MOVIES_ID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loadData, because a successful response adds rows to it.
        setUpAdapter();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // The request is made again when the view is created again.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Loading data to the details page and showing an error toast when API is failed
     */
    private void loadData() {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the bind code can touch views and adapters.
        movieDetailsApi.get(movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<MovieDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable lets clear() in onDestroyView cancel an
                        // in-flight request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(MovieDetailsResponse movieDetailsResponse) {
                        bindMovieDetails(movieDetailsResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the toast is shown; no rows are added, so the screen
                        // stays empty.
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setUpAdapter() {
        // The description area uses a new MovieDetailsDescriptionPresenter, and the logo slot uses
        // leanback's stock logo presenter.
        fullWidthDetailsOverviewRowPresenter = new CustomMovieDetailsPresenter(
                new MovieDetailsDescriptionPresenter(), new DetailsOverviewLogoPresenter());
        // Starting colors, which stay until onGenerated replaces them with palette colors.
        fullWidthDetailsOverviewRowPresenter.setActionsBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
        fullWidthDetailsOverviewRowPresenter.setBackgroundColor(getActivity().getResources().getColor(R.color.default_background));

        classPresenterSelector = new ClassPresenterSelector();
        // The selector chooses a presenter by row class: the overview row gets the custom
        // presenter, and season rows get the list row presenter.
        classPresenterSelector.addClassPresenter(DetailsOverviewRow.class, fullWidthDetailsOverviewRowPresenter);
        classPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenterVODU());
        adapter = new ArrayObjectAdapter(classPresenterSelector);
        setAdapter(adapter);
    }

    /**
     * Binding movie details object to the selected Presenter
     */
    private void setUpDetailsOverviewRow() {
        // The row starts with an empty response, which setItem replaces below. The poster request
        // starts before the row joins the adapter, but onResourceReady only needs
        // detailsOverviewRow, which is already assigned.
        detailsOverviewRow = new DetailsOverviewRow(new MovieDetailsResponse());
        loadPoster(movieDetailsResponse.getPoster());

        // Series get no watch action; playback for them starts from an episode card.
        if (!movieDetailsResponse.isSeries()) {
            ArrayObjectAdapter actionAdapter = new ArrayObjectAdapter();
            actionAdapter.add(new Action(WATCH_ID, "watch"));
            detailsOverviewRow.setActionsAdapter(actionAdapter);
        }
        // Replacing the item makes the description presenter bind the real response.
        detailsOverviewRow.setItem(movieDetailsResponse);
        adapter.add(detailsOverviewRow);
        // Only WATCH_ID triggers navigation; any other action id is ignored.
        fullWidthDetailsOverviewRowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                if (action.getId() == WATCH_ID) {
                    navToVideoPlayer();
                }
            }
        });
    }

    private void navToVideoPlayer() {
        // Movie playback passes the series flag as false with the movie id and title, without the
        // season and episode extras that episodes send.
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra(VideoFragment.ARG_IS_SERIES, false);
        intent.putExtra(VideoFragment.ARG_MOVIE_ID, movieId);
        intent.putExtra(VideoFragment.ARG_MOVIE_TITLE, movieDetailsResponse.getTitle());
        startActivity(intent);
    }

    /**
     * Creating Series Seasons as a row and each episode as a sub row item
     */
    private void setupSeason() {
        // When seasons are null, no rows are added and no click listener is installed.
        if (movieDetailsResponse.getSeasons() != null) {
            // Must run before the rows are built so every episode already carries the season and
            // series fields that EpisodeClickedListener reads.
            prepareEpisode();
            // looping around seasons
            for (Season season : movieDetailsResponse.getSeasons()) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);
                // looping around each episode
                for (Episode episode : season.getEpisodes()) {
                    listRowAdapter.add(episode);
                }
                // The header uses the season id and title; there is one row per season, in
                // response order.
                HeaderItem header = new HeaderItem(season.getId(), season.getTitle());
                adapter.add(new ListRow(header, listRowAdapter));
            }
            // A single listener serves all season rows, and it reacts only to Episode items.
            setOnItemViewClickedListener(new EpisodeClickedListener(getActivity()));
        }
    }

    /**
     * Preparing each episode with it's related Seasons and series names and ids
     */
    private void prepareEpisode() {
        for (Season season : movieDetailsResponse.getSeasons()) {
            for (Episode episode : season.getEpisodes()) {
                episode.setSeasonId(season.getId());
                // The series id comes from the season's parent, not from the response.
                episode.setSeriesId(season.getParent());
                episode.setSeasonName(season.getTitle());
                episode.setSeriesName(movieDetailsResponse.getTitle());
            }
        }
    }

    /**
     * Binding movie details
     */
    private void bindMovieDetails(MovieDetailsResponse movieDetailsResponse) {
        // Stored first, because setUpDetailsOverviewRow, setupSeason and navToVideoPlayer all read
        // the field rather than the parameter.
        this.movieDetailsResponse = movieDetailsResponse;
        setUpDetailsOverviewRow();
        if (movieDetailsResponse.isSeries()) {
            setupSeason();
        }
    }


    /**
     * Load poster using glide, for rounded corner
     */
    private void loadPoster(String url) {
        // Corners are rounded with a radius of 10 pixels before delivery.
        requestManager
                .load(url)
                .apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(10))
                )
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    /**
                     * if loading failed, perform loading again, up to POSTER_RETRIES times
                     */
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // This is a post-increment, so the old value is compared. Counts 0, 1 and
                        // 2 each retry, which gives 3 retries; the fourth failure leaves the count
                        // at 4 and stops.
                        if (posterRetries++ < POSTER_RETRIES) {
                            loadPoster(url);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // After the image is set, every row is notified so the overview row
                        // redraws with the poster.
                        detailsOverviewRow.setImageDrawable(resource);
                        adapter.notifyItemRangeChanged(0, adapter.size());
                        // The cast requires the delivered drawable to be a BitmapDrawable.
                        changePalette(((BitmapDrawable) resource).getBitmap());
                    }
                });
    }

    // Generates a palette from the poster to recolor the details presenter

    private void changePalette(Bitmap bitmap) {
        // Generates the palette asynchronously; the result arrives in this fragment's onGenerated.
        Palette.from(bitmap).generate(this);
    }

    @Override
    public void onGenerated(Palette palette) {
        // The status bar color becomes the actions background, and the toolbar background color
        // becomes the overview background.
        PaletteColors paletteColors = PaletteUtils.getPaletteColors(palette);
        fullWidthDetailsOverviewRowPresenter.setActionsBackgroundColor(paletteColors.getStatusBarColor());
        fullWidthDetailsOverviewRowPresenter.setBackgroundColor(paletteColors.getToolbarBackgroundColor());
        if (movieDetailsResponse != null)
            movieDetailsResponse.setPaletteColors(paletteColors);
        // A rebind makes CustomMovieDetailsPresenter apply the new colors and the description
        // presenter apply the stored palette text colors.
        notifyDetailsChanged();
    }

    private void notifyDetailsChanged() {
        // Notifies every row, the overview and all season rows alike.
        adapter.notifyArrayItemRangeChanged(0, adapter.size());
    }
}
