/*
 * Runs the leanback browse screen: movie rows from homeApi, loaded page by page, followed by one
 * row of channels per category from tvListApi. loadData builds the rows from the first page into
 * rows and rowAdapter and raises lastPage. It then chains requests for later pages, which
 * bindResponseToRow appends by list position, and finally calls loadTvList. Every request runs on
 * the io scheduler, delivers on the main thread and is held in compositeDisposable until
 * onDestroyView clears it. Selecting a movie blurs its image into the window background; clicking
 * opens details for a movie or playback for a channel.
 */
package com.melrevik.smarttv.ui.main;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.models.ListRowPresenterVODU;
import com.melrevik.smarttv.networks.api.HomeApi;
import com.melrevik.smarttv.networks.api.TvListApi;
import com.melrevik.smarttv.networks.response.home.Category;
import com.melrevik.smarttv.networks.response.home.HomeResponse;
import com.melrevik.smarttv.networks.response.home.MovieData;
import com.melrevik.smarttv.networks.response.tvlist.Channel;
import com.melrevik.smarttv.networks.response.tvlist.TvCategory;
import com.melrevik.smarttv.ui.details.DetailsActivity;
import com.melrevik.smarttv.ui.search.SearchActivity;
import com.melrevik.smarttv.ui.video.VideoActivity;
import com.melrevik.smarttv.utils.DaggerBrowseSupportFragment;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MainFragment extends DaggerBrowseSupportFragment implements OnItemViewSelectedListener, OnItemViewClickedListener {
    private static final String TAG = "MainFragment";

    /**
     * Home paging always starts at page 1; LAST_PAGE caps how far both home and category paging
     * go, whatever the server reports.
     */
    private static final int FIRST_PAGE = 1;
    private static final int LAST_PAGE = 5;
    /**
     * Attached to the activity window in prepareBackgroundManager and written on every item
     * selection.
     */
    private BackgroundManager backgroundManager;
    /**
     * Shown when a non-movie item is selected, and used as the fallback when a blurred background
     * fails to load.
     */
    private Drawable defaultBackground;


    @Inject
    RequestManager requestManager;
    @Inject
    HomeApi homeApi;
    @Inject
    MoviePresenter moviePresenter;

    @Inject
    Application application;

    @Inject
    TvListApi tvListApi;

    @Inject
    ChannelPresenter channelPresenter;

    /**
     * Top-level adapter of the browse screen, holding one ListRow per movie category, then per
     * added category, then per TV category, in the order added.
     */
    ArrayObjectAdapter rowAdapter;
    /**
     * Movie rows keyed by their position in the first home response (0, 1, 2 ...), or by category
     * id when addCategoryToHeader adds them; put replaces a row already stored under the same key.
     */
    private SparseArray<MovieRow> rows;
    /**
     * Highest last-page number reported in the first home response. It stays 1 if none is higher,
     * and then page 2 is still requested but only ends paging.
     */
    private int lastPage = 1;
    /**
     * Holds each request's Disposable from onSubscribe so onDestroyView can stop them together;
     * clear, unlike dispose, keeps it usable for later requests.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both exist before onViewCreated starts loading, because every response handler writes
        // into them.
        rows = new SparseArray<>();
        rowAdapter = new ArrayObjectAdapter(new ListRowPresenterVODU());
    }

    /**
     * prepareBackgroundManager overwrites this field in onViewCreated, so only a value set after
     * that takes effect.
     */
    public void setDefaultBackground(Drawable defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Background setup comes first because onItemSelected writes to backgroundManager.
        prepareBackgroundManager();
        setupUIElements();
        loadData(FIRST_PAGE);
        setupEventListeners();
    }

    @Override
    public void onDestroyView() {
        // Pages still loading are dropped; the view created again starts from page one.
        compositeDisposable.clear();
        super.onDestroyView();
    }


    private void setupEventListeners() {
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
    }

    /**
     * Page 1 creates the rows. Pages 2 up to min(lastPage, LAST_PAGE) are appended. The response
     * for lastPage, or the one after LAST_PAGE, ends paging and starts the TV list. For example,
     * lastPage 3 appends pages 2 and 3; lastPage 10 appends pages 2 to 5 and stops at 6. Page 2 is
     * always requested.
     */
    private void loadData(final int page) {
        Log.d(TAG, "loadData: loading " + page);
        // The request runs on the io scheduler and its callbacks on the main thread, so every
        // adapter change below happens on the UI thread.
        homeApi.get(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<HomeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so a page still in flight is dropped when the view is
                        // destroyed.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<HomeResponse> homeResponseList) {
                        // The first page always creates the rows and always requests page 2,
                        // whatever lastPage became.
                        if (page == FIRST_PAGE) {
                            createRow(homeResponseList);
                            loadData(page + 1);
                        } else if (page < lastPage && page <= LAST_PAGE) {
                            bindResponseToRow(homeResponseList);
                            loadData(page + 1);
                        } else {
                            // The closing response is appended only if it is exactly lastPage
                            // within the cap. With lastPage 10, page 6 reaches here and is
                            // dropped, as is page 2 when lastPage is 1. The TV list is requested
                            // once either way.
                            if (page == lastPage && page <= LAST_PAGE) {
                                bindResponseToRow(homeResponseList);
                            }
                            loadTvList();
                        }
                        // Runs after each successful page, not only the first.
                        startEntranceTransition(); // open transitions
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page ends the chain: after the message, no later page and no TV
                        // list is requested.
                        Toast.makeText(getContext(), requireActivity().getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        Log.v(TAG, e.getMessage());
                    }
                });
    }


    private void createRow(List<HomeResponse> homeResponseList) {
        // Attaches rowAdapter to the browse screen before rows are added, so the notify at the end
        // reaches the view.
        setAdapter(rowAdapter);
        for (int i = 0; i < homeResponseList.size(); i++) {
            // lastPage becomes the largest value among all entries; with entries reporting 3, 7
            // and 5 it ends as 7.
            if (lastPage < homeResponseList.get(i).getData().getLastPage()) {
                lastPage = homeResponseList.get(i).getData().getLastPage();
            }
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(moviePresenter);
            List<MovieData> movieDataList = homeResponseList.get(i).getData().getMovies();
            for (int m = 0; m < movieDataList.size(); m++) {
                listRowAdapter.add(movieDataList.get(m));
            }
            // The row's id is its index i and doubles as the HeaderItem id; later pages find this
            // row again through the same index.
            rows.put(i, new MovieRow().setAdapter(listRowAdapter)
                    .setPage(FIRST_PAGE)
                    .setId(i)
                    .setTitle(homeResponseList.get(i).getTitle())
            );
            HeaderItem header = new HeaderItem(rows.get(i).getId(), rows.get(i).getTitle());
            ListRow listRow = new ListRow(header, rows.get(i).getAdapter());
            rowAdapter.add(listRow);

        }
        // Announces every row, earlier and new, as changed.
        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
    }

    private void bindResponseToRow(List<HomeResponse> homeResponseList) {
        for (int i = 0; i < homeResponseList.size(); i++) {
            // Matching is by list position: entry i of a later page goes to the row built from
            // entry i of page 1, so later pages must keep that order and have no more entries than
            // the first.
            MovieRow row = rows.get(i);
            // page counts how many pages this row has received.
            row.setPage(row.getPage() + 1);
            for (MovieData movieData : homeResponseList.get(i).getData().getMovies()) {
                row.getAdapter().add(movieData);
            }
        }
    }

    private void prepareBackgroundManager() {
        // Tied to the hosting activity's window; requireActivity throws if the fragment is not
        // attached.
        backgroundManager = BackgroundManager.getInstance(requireActivity());
        backgroundManager.attach(requireActivity().getWindow());
        // The color resource is loaded as a Drawable with no theme.
        defaultBackground = ResourcesCompat.getDrawable(requireContext().getResources(), R.color.default_background, null);
        DisplayMetrics metrics = new DisplayMetrics();
        backgroundManager.setDrawable(defaultBackground);
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    private void setupUIElements() {
        setTvLogo();
        // Shows the headers panel, and Back from the rows returns to it.
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(ContextCompat.getColor(requireActivity(), R.color.primary_transparent));
        setSearchAffordanceColor(ContextCompat.getColor(requireActivity(), R.color.search_opaque));
    }

    private void setTvLogo() {
        // Loads the app-wide logo into the title badge; the cast requires the injected Application
        // to be a BaseApplication.
        requestManager.load(((BaseApplication) application).getTvLogo()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setBadgeDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // nothing
            }
        });
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {

        // Only MovieData switches the background to its own image; any other item, such as a
        // channel, restores the default.
        if (item instanceof MovieData) {
            updateBackground(((MovieData) item).getBackgroundUrl());
        } else {
            backgroundManager.setDrawable(defaultBackground);
        }
    }

    private void updateBackground(String backgroundUrl) {
        // An empty URL leaves the current background as it is.
        if (!backgroundUrl.isEmpty()) {
            // BlurTransformation(50, 2) blurs with radius 50 after downsampling by 2, and
            // error(defaultBackground) makes onLoadFailed receive the default drawable, so a
            // failed load shows the default background.
            requestManager.load(backgroundUrl).transform(new BlurTransformation(50, 2)).error(defaultBackground).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    backgroundManager.setDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    backgroundManager.setDrawable(errorDrawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    //nothing
                }
            });
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Movies open DetailsActivity with their id and large image URL; channels open
        // VideoActivity in TV mode with their stream link and title; other items do nothing.
        if (item instanceof MovieData) {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra(DetailsActivity.MOVIE_ID, ((MovieData) item).getId());
            intent.putExtra(DetailsActivity.BACKGROUND_URL, ((MovieData) item).getLargeUrl());
            startActivity(intent);
        } else if (item instanceof Channel) {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra(VideoActivity.IS_TV, true);
            intent.putExtra(VideoActivity.TV_URL, ((Channel) item).getChannelLink());
            intent.putExtra(VideoActivity.TV_TITLE, ((Channel) item).getTitle());
            startActivity(intent);
        }
    }

    /**
     * Requests the category list and adds one row per category; an error adds nothing and shows no
     * message.
     */
    private void loadCategory() {
        homeApi.getCategory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Category> categories) {
                        addCategoryToHeader(categories);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void addCategoryToHeader(List<Category> categories) {
        for (Category category : categories) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(moviePresenter);
            // Each category gets an empty row first, which getByCategoryId fills once its pages
            // arrive.
            rows.put(category.getId(), new MovieRow().setId(category.getId())
                    .setTitle(category.getTitle())
                    .setAdapter(listRowAdapter)
                    .setPage(FIRST_PAGE));

            HeaderItem header = new HeaderItem(rows.get(category.getId()).getId(), rows.get(category.getId()).getTitle());
            ListRow listRow = new ListRow(header, rows.get(category.getId()).getAdapter());
            rowAdapter.add(listRow);

            // Requests for all categories start in this loop and may complete in any order; each
            // writes only to its own row.
            getByCategoryId(category.getId(), FIRST_PAGE);
        }
        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
    }

    private void getByCategoryId(final int id, final int page) {
        homeApi.getByCategoryId(id, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HomeResponse.Data>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(HomeResponse.Data data) {
                        bindMovieToCategory(id, data);
                        // Asks for the next page while page is below data.getCurrentPage() and not
                        // past LAST_PAGE; page 1 with current page 3 asks for page 2, and page 6
                        // never continues.
                        if (page < data.getCurrentPage() && page <= LAST_PAGE) {
                            getByCategoryId(id, page + 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page is requested again at once with the same id and page.
                        getByCategoryId(id, page);
                    }
                });
    }

    private void bindMovieToCategory(int id, HomeResponse.Data data) {
        MovieRow row = rows.get(id);
        // rows must already hold a row for id, which addCategoryToHeader puts in place before the
        // first request.
        row.setPage(row.getPage() + 1);
        for (MovieData movieData : data.getMovies()) {
            row.getAdapter().add(movieData);
        }
    }

    private void loadTvList() {
        tvListApi.get().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TvCategory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<TvCategory> tvCategories) {
                        addTvListToHeader(tvCategories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a message; home rows already loaded stay on screen.
                        Toast.makeText(getContext(), requireActivity().getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void addTvListToHeader(List<TvCategory> tvCategoryList) {
        // Header ids count up from 1000, one per TV category, so three categories get 1000, 1001
        // and 1002.
        int id = 1000;
        for (TvCategory tvCategory : tvCategoryList) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(channelPresenter);
            // Inserts all of the category's channels, in their order, at index 0 of the new empty
            // adapter.
            listRowAdapter.addAll(0, tvCategory.getChannels());
            HeaderItem header = new HeaderItem(id, tvCategory.getTitle());
            ListRow listRow = new ListRow(header, listRowAdapter);
            rowAdapter.add(listRow);
            id++;
        }
        // Notifies the full range once all TV rows are added.
        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
    }

}
