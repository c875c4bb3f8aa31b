/*
 * Builds and holds the app's object graph: a root component created from the Application, plus one
 * small child component per supported activity or fragment type that fills that screen's fields
 * when injection is requested. initialize wires the shared providers once: Glide request options
 * and request manager, an HTTP client built from a username, password and the Application, and a
 * Retrofit instance built from that client and a URL. A class-keyed map of child factory providers
 * feeds a dispatching injector. Each screen class looks up its factory there, the factory creates
 * a child bound to the screen, and the child's inject copies shared cached objects and freshly
 * built ones into the screen.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.networks.api.HomeApi;
import com.melrevik.smarttv.networks.api.MovieDetailsApi;
import com.melrevik.smarttv.networks.api.SearchApi;
import com.melrevik.smarttv.networks.api.SingleApi;
import com.melrevik.smarttv.networks.api.TvListApi;
import com.melrevik.smarttv.room.WatchHistoryRepo;
import com.melrevik.smarttv.ui.details.EpisodePresenter;
import com.melrevik.smarttv.ui.details.MovieDetailsDescriptionPresenter;
import com.melrevik.smarttv.ui.details.MovieDetailsFragment;
import com.melrevik.smarttv.ui.details.MovieDetailsFragment_MembersInjector;
import com.melrevik.smarttv.ui.main.ChannelPresenter;
import com.melrevik.smarttv.ui.main.MainActivity;
import com.melrevik.smarttv.ui.main.MainFragment;
import com.melrevik.smarttv.ui.main.MainFragment_MembersInjector;
import com.melrevik.smarttv.ui.main.MoviePresenter;
import com.melrevik.smarttv.ui.search.SearchFragment;
import com.melrevik.smarttv.ui.search.SearchFragment_MembersInjector;
import com.melrevik.smarttv.ui.splash.SplashActivity;
import com.melrevik.smarttv.ui.splash.SplashFragment;
import com.melrevik.smarttv.ui.video.VideoFragment;
import com.melrevik.smarttv.ui.video.VideoFragment_MembersInjector;
import com.melrevik.smarttv.utils.DaggerBrowseSupportFragment_MembersInjector;
import com.melrevik.smarttv.utils.DaggerDetailsSupportFragment_MembersInjector;
import com.melrevik.smarttv.utils.DaggerSearchSupportFragment_MembersInjector;
import com.melrevik.smarttv.utils.DaggerVideoSupportFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AppComponent and can only be obtained through factory().create(application), since
 * the constructor is private. The child component classes are inner, non-static classes, so they
 * read this instance's providers and application field directly.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each get() returns a new MainActivity child factory. This provider and the six below are the
   * values of the injector map built in mapOfClassOfAndProviderOfAndroidInjectorFactoryOf.
   */
  private Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Factory> splashFragmentSubcomponentFactoryProvider;

  private Provider<FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent.Factory> mainFragmentSubcomponentFactoryProvider;

  private Provider<FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent.Factory> movieDetailsFragmentSubcomponentFactoryProvider;

  private Provider<FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent.Factory> searchFragmentSubcomponentFactoryProvider;

  private Provider<FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent.Factory> videoFragmentSubcomponentFactoryProvider;

  /**
   * Wraps the Application passed to create, so module factories can take it as a Provider
   * dependency.
   */
  private Provider<Application> applicationProvider;

  private Provider<RequestOptions> provideRequestOptionsProvider;

  private Provider<RequestManager> provideRequestManagerProvider;

  /**
   * Not cached, so each get() goes back to the module. In this class it feeds only the cached HTTP
   * client, so it is consulted only while that client is first built.
   */
  private Provider<String> provideUsernameProvider;

  private Provider<String> providePasswordProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideUrlProvider;

  /**
   * A single Retrofit per component, shared by all five API accessors below.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * The raw Application, used by consumers that take it directly rather than through
   * applicationProvider: MainFragment's field and WatchHistoryRepo.
   */
  private final Application application;

  /**
   * Stores the application before initialize runs, so both routes to it are set before any child
   * component exists. Only providers are wired here; nothing is resolved eagerly.
   */
  private DaggerAppComponent(Application applicationParam) {
    this.application = applicationParam;
    initialize(applicationParam);
  }

  /**
   * Entry point for building the root component; the returned factory rejects a null Application.
   */
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Collects the seven child factory providers, each keyed by the screen class it serves; for
   * example, SearchFragment.class maps to searchFragmentSubcomponentFactoryProvider. A new map is
   * built on every call.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // The raw Provider casts are needed because each field holds a specific factory type, while
    // the map's values are the general AndroidInjector.Factory. The size hint of 7 matches the
    // seven put calls, and a class missing from this map has no injector here.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(SplashFragment.class, (Provider) splashFragmentSubcomponentFactoryProvider).put(MainFragment.class, (Provider) mainFragmentSubcomponentFactoryProvider).put(MovieDetailsFragment.class, (Provider) movieDetailsFragmentSubcomponentFactoryProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentFactoryProvider).put(VideoFragment.class, (Provider) videoFragmentSubcomponentFactoryProvider).build();
  }

  /**
   * Builds a fresh dispatching injector on each call, so the application and every injected
   * fragment each receive their own, all backed by the same factory providers.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // The string-keyed map is empty because every binding here is keyed by class.
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Nothing is cached at this level: each call asks the API module again and passes it the one
   * cached Retrofit. The four accessors below follow the same pattern.
   */
  private HomeApi homeApi() {
    return ApiModule_ProvideHomeApiFactory.provideHomeApi(provideRetrofitProvider.get());
  }

  private TvListApi tvListApi() {
    return ApiModule_ProvideTvListApiFactory.provideTvListApi(provideRetrofitProvider.get());
  }

  private MovieDetailsApi movieDetailsApi() {
    return ApiModule_ProvideMovieDetailsApiFactory.provideMovieDetailsApi(provideRetrofitProvider.get());
  }

  private SearchApi searchApi() {
    return ApiModule_ProvideSearchApiFactory.provideSearchApi(provideRetrofitProvider.get());
  }

  private SingleApi singleApi() {
    return ApiModule_ProvideSingleApiFactory.provideSingleApi(provideRetrofitProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Application applicationParam) {
    // The seven child factory providers are assigned first. Each get() creates a new factory,
    // which only checks its argument and builds a child.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.splashFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Factory get(
          ) {
        return new SplashFragmentSubcomponentFactory();
      }
    };
    this.mainFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent.Factory get() {
        return new MainFragmentSubcomponentFactory();
      }
    };
    this.movieDetailsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent.Factory get(
          ) {
        return new MovieDetailsFragmentSubcomponentFactory();
      }
    };
    this.searchFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent.Factory get(
          ) {
        return new SearchFragmentSubcomponentFactory();
      }
    };
    this.videoFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent.Factory get(
          ) {
        return new VideoFragmentSubcomponentFactory();
      }
    };
    // Order matters from here on. Each create call captures the provider fields it is given at
    // that moment, so a provider must be assigned before any line that uses it, or the dependent
    // would hold null. For example, the Retrofit provider needs the HTTP client and URL providers
    // to be set first.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // DoubleCheck memoizes: the first get() calls the module, and every later get returns that
    // same object. As a result, RequestOptions and then the request manager built from it exist
    // once per component.
    this.provideRequestOptionsProvider = DoubleCheck.provider(AppModule_ProvideRequestOptionsFactory.create());
    this.provideRequestManagerProvider = DoubleCheck.provider(AppModule_ProvideRequestManagerFactory.create(applicationProvider, provideRequestOptionsProvider));
    // The username and password providers stay uncached. They are read through the cached HTTP
    // client provider, so they matter only when that client is first created.
    this.provideUsernameProvider = AppModule_ProvideUsernameFactory.create(applicationProvider);
    this.providePasswordProvider = AppModule_ProvidePasswordFactory.create(applicationProvider);
    // The HTTP client is built from the username, password and Application, then cached, so every
    // Retrofit use shares one client.
    this.provideOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(provideUsernameProvider, providePasswordProvider, applicationProvider));
    this.provideUrlProvider = AppModule_ProvideUrlFactory.create(applicationProvider);
    // Retrofit is cached as well. Together with the cached client, this means all API objects go
    // through one configured stack.
    this.provideRetrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(provideOkHttpClientProvider, provideUrlProvider));
  }

  @Override
  public void inject(BaseApplication baseApplication) {
    injectBaseApplication(baseApplication);
  }

  private BaseApplication injectBaseApplication(BaseApplication baseApplication) {
    DaggerApplication_MembersInjector.injectAndroidInjector(baseApplication, dispatchingAndroidInjectorOfObject());
    return baseApplication;
  }

  /**
   * The sole AppComponent.Factory. create checks for null and then constructs the component, so
   * initialize runs once for each component created.
   */
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Application application) {
      // A null Application throws NullPointerException here, before any provider is wired.
      Preconditions.checkNotNull(application);
      return new DaggerAppComponent(application);
    }
  }

  /**
   * create rejects a null activity and binds a new child to it. The six other factory classes
   * below follow the same pattern for their own screen types.
   */
  private final class MainActivitySubcomponentFactory implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Keeps no reference to the activity, and its inject sets no fields, so a MainActivity passed in
   * is left unchanged. The SplashActivity child below behaves the same way.
   */
  private final class MainActivitySubcomponentImpl implements ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {
    }

    @Override
    public void inject(MainActivity mainActivity) {
    }
  }

  private final class SplashActivitySubcomponentFactory implements ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent create(
        SplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  private final class SplashActivitySubcomponentImpl implements ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity activity) {
    }

    @Override
    public void inject(SplashActivity splashActivity) {
    }
  }

  private final class SplashFragmentSubcomponentFactory implements FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent create(
        SplashFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SplashFragmentSubcomponentImpl(fragment);
    }
  }

  private final class SplashFragmentSubcomponentImpl implements FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent {
    private SplashFragmentSubcomponentImpl(SplashFragment fragment) {
    }

    @Override
    public void inject(SplashFragment fragment) {
      injectSplashFragment(fragment);
    }

    /**
     * SplashFragment receives only its own dispatching injector, which dagger.android consults for
     * fragments nested in it.
     */
    private SplashFragment injectSplashFragment(SplashFragment splashFragment) {
      DaggerFragment_MembersInjector.injectAndroidInjector(splashFragment, dispatchingAndroidInjectorOfObject());
      return splashFragment;
    }
  }

  private final class MainFragmentSubcomponentFactory implements FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent create(
        MainFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MainFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Builds MainFragment's dependencies on demand at inject time; the constructor keeps no
   * reference to the fragment.
   */
  private final class MainFragmentSubcomponentImpl implements FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent {
    private MainFragmentSubcomponentImpl(MainFragment fragment) {
    }

    /**
     * Creates a new presenter on every call, each one sharing the cached request manager. The
     * SearchFragment child has its own copy of this helper.
     */
    private MoviePresenter moviePresenter() {
      return new MoviePresenter(provideRequestManagerProvider.get());
    }

    private ChannelPresenter channelPresenter() {
      return new ChannelPresenter(provideRequestManagerProvider.get());
    }

    @Override
    public void inject(MainFragment fragment) {
      injectMainFragment(fragment);
    }

    /**
     * The request manager set here is the same object both presenters receive, and both APIs share
     * the cached Retrofit. The presenters themselves are new for each injection.
     */
    private MainFragment injectMainFragment(MainFragment mainFragment) {
      DaggerBrowseSupportFragment_MembersInjector.injectAndroidInjector(mainFragment, dispatchingAndroidInjectorOfObject());
      MainFragment_MembersInjector.injectRequestManager(mainFragment, provideRequestManagerProvider.get());
      MainFragment_MembersInjector.injectHomeApi(mainFragment, homeApi());
      MainFragment_MembersInjector.injectMoviePresenter(mainFragment, moviePresenter());
      // Passed directly rather than through applicationProvider; both yield the instance that was
      // given to create.
      MainFragment_MembersInjector.injectApplication(mainFragment, application);
      MainFragment_MembersInjector.injectTvListApi(mainFragment, tvListApi());
      MainFragment_MembersInjector.injectChannelPresenter(mainFragment, channelPresenter());
      return mainFragment;
    }
  }

  private final class MovieDetailsFragmentSubcomponentFactory implements FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent create(
        MovieDetailsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MovieDetailsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class MovieDetailsFragmentSubcomponentImpl implements FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent {
    private MovieDetailsFragmentSubcomponentImpl(MovieDetailsFragment fragment) {
    }

    @Override
    public void inject(MovieDetailsFragment fragment) {
      injectMovieDetailsFragment(fragment);
    }

    /**
     * Each injection gives MovieDetailsFragment a fresh description presenter and episode
     * presenter. Both are built with no-argument constructors, so neither is tied to the shared
     * graph.
     */
    private MovieDetailsFragment injectMovieDetailsFragment(MovieDetailsFragment movieDetailsFragment) {
      DaggerDetailsSupportFragment_MembersInjector.injectAndroidInjector(movieDetailsFragment, dispatchingAndroidInjectorOfObject());
      MovieDetailsFragment_MembersInjector.injectMovieDetailsApi(movieDetailsFragment, movieDetailsApi());
      MovieDetailsFragment_MembersInjector.injectRequestManager(movieDetailsFragment, provideRequestManagerProvider.get());
      MovieDetailsFragment_MembersInjector.injectMovieDetailsDescriptionPresenter(movieDetailsFragment, new MovieDetailsDescriptionPresenter());
      MovieDetailsFragment_MembersInjector.injectEpisodePresenter(movieDetailsFragment, new EpisodePresenter());
      return movieDetailsFragment;
    }
  }

  private final class SearchFragmentSubcomponentFactory implements FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent create(
        SearchFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchFragmentSubcomponentImpl(fragment);
    }
  }

  private final class SearchFragmentSubcomponentImpl implements FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent {
    private SearchFragmentSubcomponentImpl(SearchFragment fragment) {
    }

    /**
     * Same as MainFragment's helper: a new MoviePresenter on each call, built over the cached
     * request manager.
     */
    private MoviePresenter moviePresenter() {
      return new MoviePresenter(provideRequestManagerProvider.get());
    }

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    /**
     * Search gets the shared request manager, a search API from the cached Retrofit and its own
     * MoviePresenter. Unlike MainFragment, it gets no channel presenter and no Application.
     */
    private SearchFragment injectSearchFragment(SearchFragment searchFragment) {
      DaggerSearchSupportFragment_MembersInjector.injectAndroidInjector(searchFragment, dispatchingAndroidInjectorOfObject());
      SearchFragment_MembersInjector.injectRequestManager(searchFragment, provideRequestManagerProvider.get());
      SearchFragment_MembersInjector.injectSearchApi(searchFragment, searchApi());
      SearchFragment_MembersInjector.injectMoviePresenter(searchFragment, moviePresenter());
      return searchFragment;
    }
  }

  private final class VideoFragmentSubcomponentFactory implements FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent create(
        VideoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VideoFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VideoFragmentSubcomponentImpl implements FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent {
    private VideoFragmentSubcomponentImpl(VideoFragment fragment) {
    }

    /**
     * Creates a new repository on each injection from the root's Application, so separate
     * VideoFragment instances do not share one repository object.
     */
    private WatchHistoryRepo watchHistoryRepo() {
      return new WatchHistoryRepo(application);
    }

    @Override
    public void inject(VideoFragment fragment) {
      injectVideoFragment(fragment);
    }

    /**
     * The API comes from the shared Retrofit, while the repository is created fresh for this
     * fragment.
     */
    private VideoFragment injectVideoFragment(VideoFragment videoFragment) {
      DaggerVideoSupportFragment_MembersInjector.injectAndroidInjector(videoFragment, dispatchingAndroidInjectorOfObject());
      VideoFragment_MembersInjector.injectSingleApi(videoFragment, singleApi());
      VideoFragment_MembersInjector.injectWatchHistoryRepo(videoFragment, watchHistoryRepo());
      return videoFragment;
    }
  }
}
