package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsModule;

import com.solrodor.library.AppBootstrap;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import locator.ServiceLocator;

import schedulers.SchedulerProvider;

/**
 * Base of the app's activities: gives them the service locator, analytics, the schedulers and a
 * set of subscriptions that is disposed with the activity.
 */
public abstract class ArticleHost extends AppCompatActivity {
    private final ServiceLocator serviceLocator = new ServiceLocator();

    private final CompositeDisposable disposables = new CompositeDisposable();

    protected AnalyticsModule analytics;

    protected SchedulerProvider schedulers;

    /**
     * Analytics is registered by MirrorApp's setup, the schedulers come from the app component,
     * both before any activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        analytics = serviceLocator.get(AnalyticsModule.class);
        schedulers = EntryPointAccessors.fromApplication(getApplicationContext(), AppBootstrap.AppComponent.class)
                .schedulerProvider();
        super.onCreate(savedInstanceState);
    }

    public ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulers;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
