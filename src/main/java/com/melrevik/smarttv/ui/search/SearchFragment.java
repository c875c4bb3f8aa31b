/*
 * Runs a Leanback search screen over the injected SearchApi. Typed, submitted or spoken queries go
 * to loadData, which calls the API off the main thread. On success it replaces the single result
 * row in rowsAdapter with the returned movies, shown through MoviePresenter. Selecting a card
 * blurs its backdrop into the window background, and clicking one opens DetailsActivity with its
 * id and large image URL. Pending requests are tracked twice: searchRequest keeps only the newest
 * alive, and compositeDisposable cancels whatever is left in onDetach.
 */
package com.melrevik.smarttv.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.models.ListRowPresenterVODU;
import com.melrevik.smarttv.networks.api.SearchApi;
import com.melrevik.smarttv.networks.response.home.MovieData;
import com.melrevik.smarttv.networks.response.search.SearchModel;
import com.melrevik.smarttv.ui.details.DetailsActivity;
import com.melrevik.smarttv.ui.main.MoviePresenter;
import com.melrevik.smarttv.utils.DaggerSearchSupportFragment;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SearchFragment extends DaggerSearchSupportFragment implements SearchSupportFragment.SearchResultProvider, OnItemViewClickedListener, OnItemViewSelectedListener {

  private static final String TAG = "SearchFragment";

  /**
   * Query of the last successful search. It starts empty and is set only in onSuccess, so a failed
   * or still-running search leaves it unchanged.
   */
  private String searchQuery = "";

  private ArrayObjectAdapter rowsAdapter;

  @Inject MoviePresenter moviePresenter;

  @Inject
  RequestManager requestManager;

  @Inject
  SearchApi searchApi;

  /**
   * Request code that routes the speech recognizer's result to the matching case in
   * onActivityResult.
   */
  private static final int REQUEST_SPEECH = 17680;

  private BackgroundManager backgroundManager;
  private Drawable defaultBackground;

  CompositeDisposable compositeDisposable;
  /** The newest search; a newer one cancels it, so an older answer never replaces a newer one. */
  private final SerialDisposable searchRequest = new SerialDisposable();

    /**
     * The manager is attached to the activity window first, then given the default color drawable,
     * so the screen has a background before any card is selected.
     */
    private void prepareBackgroundManager() {
        backgroundManager = BackgroundManager.getInstance(requireActivity());
        backgroundManager.attach(requireActivity().getWindow());
        defaultBackground = getResources().getDrawable(R.color.default_background);
        DisplayMetrics metrics = new DisplayMetrics();

        backgroundManager.setDrawable(defaultBackground);
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    prepareBackgroundManager();

    Log.e(TAG, "onViewCreated");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    Log.e(TAG, "onCreate");

    // The row adapter is created here, before setSearchResultProvider, because getResultsAdapter
    // hands this same instance to the fragment.
    rowsAdapter = new ArrayObjectAdapter(new ListRowPresenterVODU());
    setSearchResultProvider(this);
    setOnItemViewClickedListener(this);
    setOnItemViewSelectedListener(this);
    compositeDisposable = new CompositeDisposable();

    // The custom speech callback is installed only when RECORD_AUDIO is already granted, and the
    // permission is checked once, at creation.
    if (hasPermission()) {
      Log.e(TAG, "hasPermission");
      setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
        @Override
        public void recognizeSpeech() {
          Log.e(TAG, "recognizeSpeech");
          try {
            // Without an activity able to handle the recognizer intent this throws; the exception
            // is caught and logged, so voice search does nothing instead of crashing.
            startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
          } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Cannot find activity for speech recognizer", e);
          }
        }
      });
    }

  }

  private boolean hasPermission() {
    // Asks the package manager whether this app's package holds RECORD_AUDIO, which needs the
    // fragment to be attached to an activity.
    Context context = getActivity();
    PackageManager pm = context.getPackageManager();
    int perm = pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
    return perm == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.e(TAG, "onActivityResult");
    switch (requestCode) {
      case REQUEST_SPEECH:
        if (resultCode == Activity.RESULT_OK) {
          // With submit set to true, the recognized text goes into the search box and is submitted
          // as a query.
          setSearchQuery(data, true);
        } else {
          Log.v(TAG, "Voice search canceled");
        }
        break;

    }
  }

  @Override
  public ObjectAdapter getResultsAdapter() {
    Log.v(TAG, "getResultsAdapter");
    return rowsAdapter;
  }

  @Override
  public boolean onQueryTextChange(String query) {
    // Searches on every text change, so each keystroke sends a request; searchRequest drops the
    // previous one when the next subscribes.
    loadData(query);
    Log.v(TAG, "onQueryTextChange");
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    Log.d(TAG, query);
    // A submit equal to the query whose results are already shown sends nothing, and returning
    // false reports it as not handled.
    if (searchQuery.equals(query)) {
      return false;
    }
    loadData(query);
    Log.v(TAG, "onQueryTextSubmit");
    return true;
  }

  private void bindMovieData(List<MovieData> movies){
    // Builds a fresh row adapter from the results, then clears rowsAdapter so it holds only one
    // row with the latest results. An empty list still gives one empty row.
    ArrayObjectAdapter movieRowAdapter = new ArrayObjectAdapter(moviePresenter);
    movieRowAdapter.addAll(0, movies);
    rowsAdapter.clear();
    HeaderItem header = new HeaderItem(0, getString(R.string.search_result));
    rowsAdapter.add(new ListRow(header, movieRowAdapter));
  }

  private void loadData(String query){
    // Null or empty text and the literal "nil" send no request and leave the current results on
    // screen.
    if (TextUtils.isEmpty(query) || query.equals("nil")) {
      return;
    }
    // The request runs on the io scheduler and its callbacks run on the main thread, because
    // onSuccess and onError touch views.
    searchApi.search(query).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<SearchModel>() {
              @Override
              public void onSubscribe(Disposable d) {
                // The disposable goes into both holders: set() disposes the search it replaces,
                // and the composite keeps it for onDetach.
                compositeDisposable.add(d);
                searchRequest.set(d);
              }

              @Override
              public void onSuccess(SearchModel data) {
                searchQuery = query;
                bindMovieData(data.getMovieData());
              }

              @Override
              public void onError(Throwable e) {
                // Any failure shows one long error toast, and the results already shown stay in
                // place.
                Toast.makeText(getContext(), requireActivity().getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
              }
            });
  }

  @Override
  public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                            Object item,
                            RowPresenter.ViewHolder rowViewHolder,
                            Row row) {

    // Clicks on anything other than a MovieData item are ignored.
    if (item instanceof MovieData) {
      Intent intent = new Intent(getActivity(), DetailsActivity.class);
      MovieData movieData = (MovieData) item;
      intent.putExtra(DetailsActivity.MOVIE_ID, movieData.getId());
      intent.putExtra(DetailsActivity.BACKGROUND_URL, movieData.getLargeUrl());
      startActivity(intent);
    }
  }

  @Override
  public void onDetach() {
    // Disposing here stops any pending search from binding rows or showing a toast after the
    // fragment leaves its activity.
    compositeDisposable.dispose();
    super.onDetach();
  }

  private void updateBackground(String uri) {
    // The backdrop is blurred with radius 50 at sampling 2. If loading fails, Glide passes the
    // default background to onLoadFailed, which shows it.
    requestManager.load(uri)
            .transform(new BlurTransformation(50, 2))
            .error(defaultBackground)
            .into(new CustomTarget<Drawable>() {
              @Override
              public void onLoadCleared(Drawable placeholder) {
                // no-op
              }

              @Override
              public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                backgroundManager.setDrawable(resource);
              }

              @Override
              public void onLoadFailed(Drawable errorDrawable) {
                backgroundManager.setDrawable(errorDrawable);
              }
            });
  }

  @Override
  public void onItemSelected(Presenter.ViewHolder itemViewHolder,
                             Object item,
                             RowPresenter.ViewHolder rowViewHolder,
                             Row row) {
    if (item instanceof MovieData) {
      MovieData movieData = (MovieData) item;
      updateBackground(movieData.getBackgroundUrl());
    } else {
      backgroundManager.setDrawable(defaultBackground);
    }

  }

}
