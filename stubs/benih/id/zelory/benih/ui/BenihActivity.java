/*
 * Stand-in for the Benih library (id.zelory.benih), written for this project from the app's own
 * callers. Benih is not served by any registry; only the members the app uses are here.
 */
package id.zelory.benih.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base screen: sets the layout from getResourceLayout(), binds its views with Butter Knife, then
 * hands over to onViewReady. Bound fields can be used as soon as super.onCreate returns.
 */
public abstract class BenihActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceLayout());
        ButterKnife.bind(this);
        onViewReady(savedInstanceState);
    }

    protected abstract int getResourceLayout();

    protected abstract void onViewReady(Bundle savedInstanceState);
}
