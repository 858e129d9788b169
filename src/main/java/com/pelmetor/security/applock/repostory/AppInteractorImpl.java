/*
 * Delegates app import and listing to an AppRepository, running the import off the main thread
 * with RxJava.
 */
package com.pelmetor.security.applock.repostory;

import com.pelmetor.security.applock.model.AppElement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class AppInteractorImpl implements AppInteractor {
    private AppRepository repository;

    /**
     * Leaves repository null, so setRepository must be called before either task method.
     */
    public AppInteractorImpl() {
    }

    public AppInteractorImpl(AppRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public void setRepository(AppRepository repository) {
        this.repository = repository;
    }

    @Override
    public void importAppsTask(Consumer<Object> subscribe) {
        // Runs importApps on the io scheduler and emits one placeholder Object on the main thread
        // when it finishes; the callback's argument carries no data.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                repository.importApps();
                return new Object();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    @Override
    public List<AppElement> loadAppList() {
        return repository.fetchApps();
    }
}
