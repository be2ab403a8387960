/*
 * Stand-in for the Benih library (id.zelory.benih), written for this project from the app's own
 * callers. Benih is not served by any registry; only the members the app uses are here.
 */
package id.zelory.benih.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thread switching for the presenters' Observables.
 * <p>
 * pluck() is not generic, so callers may write either BenihScheduler.pluck() or
 * BenihScheduler.&lt;X&gt;pluck() (Java ignores type arguments on a non-generic method), and
 * applySchedulers is generic so that the element type follows the Observable it is composed on.
 */
public final class BenihScheduler {
    private static final BenihScheduler INSTANCE = new BenihScheduler();

    private BenihScheduler() {
    }

    public static BenihScheduler pluck() {
        return INSTANCE;
    }

    /**
     * IO, the only type: the work runs on Schedulers.io() and the results arrive on the Android
     * main thread.
     */
    public <T> Observable.Transformer<T, T> applySchedulers(Type type) {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public enum Type {
        IO
    }
}
