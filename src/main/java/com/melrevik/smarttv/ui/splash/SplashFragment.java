/*
 * Reads the whole Firebase Realtime Database root once, builds a Retrofit client from the base
 * address found there and stores the API credentials on the application object. It then calls the
 * check endpoint, saves the returned URL and logo on the application, and opens MainActivity in a
 * fresh task. Control runs onViewCreated, then getBaseUrl, then onDataChange, then checkClient,
 * then navToMainActivity. If the check fails, a reload button appears that repeats only the check,
 * reusing the client from the earlier read. onDestroyView cancels any read or request still
 * running.
 */
package com.melrevik.smarttv.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.models.FirebaseData;
import com.melrevik.smarttv.networks.api.CheckClientApi;
import com.melrevik.smarttv.networks.response.CheckNetworkResponse;
import com.melrevik.smarttv.ui.main.MainActivity;

import dagger.android.support.DaggerFragment;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashFragment extends DaggerFragment {
    private static final String TAG = "SplashFragment";
    /**
     * Cached in onCreate and written to by both the database callback and the check callback.
     */
    private BaseApplication application;

    private Button reloadButton;
    private ProgressBar progressBar;

    /**
     * Null until the database read delivers, because it is created inside onDataChange from the
     * address read there.
     */
    CheckClientApi checkClientApi;

    private DatabaseReference myRef;
    /**
     * Kept so onDestroyView can detach the one-time listener if the read has not delivered yet.
     */
    private ValueEventListener baseUrlListener;
    /**
     * Emptied with clear() rather than dispose(), so the same container still accepts new
     * subscriptions after the view is recreated.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast only works when the app's Application class is a BaseApplication; any other
        // type throws ClassCastException here.
        application = (BaseApplication) requireActivity().getApplication();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    private void getBaseUrl() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // The root path is read so the whole database snapshot maps onto one FirebaseData object.
        myRef = firebaseDatabase.getReference("/");

        // Keeps the local copy of this location synced, so later single reads can be answered from
        // the cache.
        myRef.keepSynced(true);
        // A single-value listener fires once and then removes itself; storing it in the field lets
        // onDestroyView detach it before that happens.
        myRef.addListenerForSingleValueEvent(baseUrlListener = new ValueEventListener() {
            @Override
            public void onDataChange (@NonNull DataSnapshot dataSnapshot) {
                FirebaseData data = dataSnapshot.getValue(FirebaseData.class);
                // Retrofit rejects a base URL that does not end in a slash, so one is appended to
                // the stored base.
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(data.base + "/")
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create());

                Retrofit retrofit = builder.build();
                checkClientApi = retrofit.create(CheckClientApi.class);

                // Credentials are stored on the application before the check starts, so they are
                // in place when the request goes out.
                application.setPassword(data.p_api);
                application.setUsername(data.u_api);

                checkClient();
            }

            @Override
            public void onCancelled (@NonNull DatabaseError error) {
                // On cancellation only a log entry and a message appear; checkClient is not
                // reached and no client is built.
                Log.w(TAG, "Failed to read value.", error.toException());
                Toast.makeText(requireContext(),
                        getResources().getString(R.string.error_message_google),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reloadButton = view.findViewById(R.id.splash_reload_button);
        progressBar = view.findViewById(R.id.progressBar);

        // Repeats only the check request, not the database read.
        reloadButton.setOnClickListener(v -> {
            checkClient();
        });

        // The database read starts anew each time the view is created.
        getBaseUrl();
    }

    @Override
    public void onDestroyView() {
        // The read and the check still running are dropped; onViewCreated starts them again.
        if (myRef != null) {
            myRef.removeEventListener(baseUrlListener);
        }
        // Cancels a check still in flight so its callbacks never touch a destroyed view.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    private void checkClient() {
        // Switches to the loading state before the request is sent.
        hideReloadButton();
        checkClientApi.check()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CheckNetworkResponse>() {
                    @Override
                    public void onSubscribe (Disposable d) {
                        // Registered so onDestroyView can cancel this request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess (CheckNetworkResponse checkNetworkResponse) {
                        CheckNetworkResponse.Data data = checkNetworkResponse.getVodu().getData();
                        // proto and url are joined with nothing between them, so any separator
                        // must already be part of one of them.
                        application.setUrl(data.getProto() + data.getUrl());
                        application.setTvLogo(data.getTvLogo());

                        navToMainActivity();
                    }

                    @Override
                    public void onError (Throwable e) {
                        Toast.makeText(requireContext(), getActivity().getResources()
                                .getString(R.string.error_message), Toast.LENGTH_LONG).show();
                        // Leaves the error state showing so the user can retry through the reload
                        // button.
                        showReloadButton();
                    }
                });
    }

    private void navToMainActivity() {
        Intent intent = new Intent(requireContext(), MainActivity.class);
        // Together these flags clear the existing task, so the splash screen is removed and Back
        // does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // حالت ارور:
    private void showReloadButton() {
        reloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Moves focus to the button so it can be pressed at once without first navigating to it.
        reloadButton.requestFocus();
    }

    // حالت لودینگ:
    private void hideReloadButton() {
        reloadButton.setVisibility(View.GONE);
        // The progress bar replaces the button while a request is running.
        progressBar.setVisibility(View.VISIBLE);
    }
}
