/*
 * Stand-in for the Benih library (id.zelory.benih), written for this project from the app's own
 * callers. Benih is not served by any registry; only the members the app uses are here.
 */
package id.zelory.benih.presenter;

import android.os.Bundle;

/**
 * Base presenter holding the view it reports to.
 */
public abstract class BenihPresenter<V extends BenihPresenter.View> {
    protected V view;

    public BenihPresenter(V view) {
        this.view = view;
    }

    public abstract void saveState(Bundle bundle);

    public abstract void loadState(Bundle bundle);

    public interface View {
        void showLoading();

        void dismissLoading();

        void showError(Throwable throwable);
    }
}
