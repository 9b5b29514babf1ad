/*
 * Base for activities that use the layout's main_toolbar view as their support action bar, with an
 * up button and a title chosen by the caller.
 */
package com.daltetro.quizzes.ui.menu;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.daltetro.quizzes.R;
import com.daltetro.quizzes.tracking.GaTrackedActionBarActivity;

import timber.log.Timber;

/**
 * Set up the toolbar to be shown in every Activity.
 */
abstract class MenuAwareBaseActivity extends GaTrackedActionBarActivity {

    private Toolbar mToolbar;

    /**
     * Must run after the content view is set, because the toolbar is looked up by id; getToolbar
     * returns null until then. Any throwable during setup is logged and swallowed, which can leave
     * the action bar unconfigured.
     */
    protected final void configureActionBar(String title) {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        try {
            setSupportActionBar(mToolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
        } catch (Throwable t) {// Some Samsung devices have problems here
            Timber.e(t, "Actionbar error in samsung devices");
        }
    }

    protected final Toolbar getToolbar() {
        return mToolbar;
    }
}
