/*
 * Implements AppComponent by wiring the AppModule and NetworkModule factories into lazily created
 * singletons, and uses them to fill MyApp, view models and the Firebase ID service. The builder
 * collects the modules, and the constructor runs initialize once, after which every provider field
 * stays fixed. Each factory is wrapped in DoubleCheck, so the first get builds the object and
 * every later get returns the same one. The two inner listener classes read those shared
 * providers, so all repositories work through one ApiClient, one AppExecutors and one
 * SharedPrefsHelper.
 */
package com.renvefen.user.di;

import android.app.Application;

import com.google.gson.Gson;
import com.renvefen.user.BaseViewModel;
import com.renvefen.user.RepositoryInjector;
import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.app.AppInjector;
import com.renvefen.user.app.MyApp;
import com.renvefen.user.di.basic.BasicViewModelListener;
import com.renvefen.user.di.basic.RepositoryBasicFactory;
import com.renvefen.user.di.basic.RepositoryBasicModule;
import com.renvefen.user.di.service.FirebaseIdListener;
import com.renvefen.user.di.service.RepositoryServiceFactory;
import com.renvefen.user.di.service.RepositoryServiceModule;
import com.renvefen.user.repository.RepositoryBasic;
import com.renvefen.user.repository.RepositoryService;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.ApiService;
import com.renvefen.user.services.ServiceFirebaseID;
import com.renvefen.user.services.ServiceFirebaseIdHelper;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    private Provider<Application> provideApplicationProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<Interceptor> provideHeaderInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<SharedPrefsHelper> providePrefsHelperProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<ApiService> provideApiServiceProvider;

    private Provider<ApiClient> provideApiClientProvider;

    private Provider<AppExecutors> provideExecutorsProvider2;

    /**
     * Order matters here: each provider must be assigned before it is passed to a dependent
     * factory, because create stores the Provider reference as it stands at that moment. For
     * example, moving the OkHttp line above the two interceptor lines would hand it null
     * providers, and it would fail on first use.
     */
    private void initialize(DaggerAppComponent_Builder builder) {
        this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(builder.networkModule));
        this.provideHeaderInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHeaderInterceptorFactory.create(builder.networkModule));
        this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, this.provideLoggingInterceptorProvider, this.provideHeaderInterceptorProvider));
        this.providePrefsHelperProvider = DoubleCheck.provider(AppModule_ProvidePrefsHelperFactory.create(builder.appModule));
        this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
        // Nothing is built at this point; the chain of OkHttp, Gson, Retrofit, ApiService and
        // ApiClient is resolved only when something first calls get at its end, such as a
        // repository lookup.
        this.provideRetrofitProvider = DoubleCheck.provider(ProvideRetrofitFactory.create(builder.networkModule, this.provideOkHttpClientProvider, this.provideGsonProvider));
        this.provideApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(builder.networkModule, this.provideRetrofitProvider));
        this.provideApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideApiClientFactory.create(builder.networkModule, this.provideApplicationProvider, this.provideApiServiceProvider, this.providePrefsHelperProvider));
        this.provideExecutorsProvider2 = DoubleCheck.provider(AppModule_ProvideExecutorsFactory.create(builder.appModule));
    }

    @Override
    public void inject(MyApp application) {
        injectMyApp(application);
    }

    @Override
    public BasicViewModelListener createBasicComponent(RepositoryBasicModule module) {
        // A new listener is created on each call, but every listener reads this component's shared
        // providers.
        return new ViewModelComponentImpl(module);
    }

    @Override
    public FirebaseIdListener createServiceComponent(RepositoryServiceModule module) {
        return new DaggerAppComponent.ServiceComponentImpl(module);
    }

    /**
     * Only the preferences helper is injected, and it is the same instance the repositories
     * receive because its provider is a DoubleCheck singleton.
     */
    private MyApp injectMyApp(MyApp instance) {
        AppInjector.injectPrefsHelper(instance, providePrefsHelperProvider.get());
        return instance;
    }

    private DaggerAppComponent(DaggerAppComponent_Builder builder) {
        initialize(builder);
    }

    public static DaggerAppComponent_Builder builder() {
        return new DaggerAppComponent_Builder();
    }

    /**
     * Listener handed to the Firebase ID service; on onFirebaseIdReceived it sets the service's
     * repository through ServiceFirebaseIdHelper.
     */
    private final class ServiceComponentImpl implements FirebaseIdListener {
        private RepositoryServiceModule module;

        private void initialize(RepositoryServiceModule module) {
            // A null module is rejected here with a NullPointerException, when the listener is
            // created rather than when it is first used.
            this.module = Preconditions.checkNotNull(module);
        }

        private RepositoryService getRepositoryService() {
            // Called on every injection, so each injected service asks
            // RepositoryServiceFactory.provideInstance again, passing the module and the shared
            // ApiClient, executors and preferences helper.
            return RepositoryServiceFactory.provideInstance(module, provideApiClientProvider.get(), provideExecutorsProvider2.get(), providePrefsHelperProvider.get());
        }

        @Override
        public void onFirebaseIdReceived(ServiceFirebaseID instance) {
            injectService(instance);
        }

        private ServiceFirebaseID injectService(ServiceFirebaseID instance) {
            ServiceFirebaseIdHelper.injectRepository(instance, getRepositoryService());
            return instance;
        }

        private ServiceComponentImpl(RepositoryServiceModule module) {

            initialize(module);
        }
    }

    /**
     * Same pattern for view models: onViewModelReady passes the BaseViewModel to
     * RepositoryInjector together with a repository built from the module and the shared
     * singletons.
     */
    private final class ViewModelComponentImpl implements BasicViewModelListener {
        private RepositoryBasicModule module;

        private void initialize(RepositoryBasicModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        private RepositoryBasic getRepositoryBasic() {
            return RepositoryBasicFactory.provideInstance(module, provideApiClientProvider.get(), provideExecutorsProvider2.get(), providePrefsHelperProvider.get());
        }

        @Override
        public void onViewModelReady(BaseViewModel instance) {
            injectViewModel(instance);
        }

        private BaseViewModel injectViewModel(BaseViewModel instance) {
            RepositoryInjector.setRepository(instance, getRepositoryBasic());
            return instance;
        }

        private ViewModelComponentImpl(RepositoryBasicModule module) {

            initialize(module);
        }
    }

    /**
     * AppModule is required; NetworkModule may be left out, in which case it is created with its
     * no-argument constructor.
     */
    public static final class DaggerAppComponent_Builder {
        private AppModule appModule;

        private NetworkModule networkModule;

        private DaggerAppComponent_Builder() {
        }

        public DaggerAppComponent_Builder setAppModule(AppModule appModule) {
            // Both setters reject null at once through checkNotNull.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public DaggerAppComponent_Builder setNetworkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public AppComponent build() {
            // Calling build without setAppModule throws an IllegalStateException that names
            // AppModule.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            // Each build creates a new component with its own set of singletons.
            return new DaggerAppComponent(this);
        }
    }
}
