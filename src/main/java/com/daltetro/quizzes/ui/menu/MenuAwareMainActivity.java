/*
 * Adds a navigation drawer, a toolbar menu and a rate prompt to the tracked toolbar activities.
 * Subclasses must call configureMenuDrawer before onPostCreate, because onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected all use the drawer toggle it creates. Drawer
 * rows are built from two parallel resource arrays and handled by position as share, contact or
 * rate actions; share and contact log a TrackingWrap event first. On each start the rate dialog
 * timer is updated and may show the rate dialog.
 */
package com.daltetro.quizzes.ui.menu;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.quizzes.R;
import com.daltetro.quizzes.tracking.Tracking;
import com.daltetro.quizzes.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.quizzes.util.ApplicationVersionHelper;
import com.daltetro.quizzes.util.ContactSupportHelper;
import com.daltetro.quizzes.util.DeviceInfoHelper;
import com.daltetro.quizzes.util.RateMeHelper;
import com.daltetro.rateme.RateMeDialogTimer;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

import java.util.ArrayList;

/**
 * Activity that shows the menu drawer
 *
 */
public abstract class MenuAwareMainActivity extends MenuAwareBaseActivity {

    /**
     * Set only in configureMenuDrawer, which must run before the lifecycle and menu callbacks
     * below use it.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...

        if (item.getItemId() == R.id.toolbar_button_suggest_emoji) {
            suggestQuiz();

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    protected void configureMenuDrawer(final DrawerLayout drawerLayout, final ListView drawerList) {
        // Opening or closing the drawer invalidates the options menu, so it is rebuilt for the new
        // drawer state.
        drawerToggle = new ActionBarDrawerToggle(
                this,               /* host Activity */
                drawerLayout,       /* DrawerLayout object */
                0,                  /* "open drawer" description for accessibility */
                0                   /* "close drawer" description for accessibility */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // The framework invalidateOptionsMenu exists from Honeycomb on; older releases use
                // the support library call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    invalidateOptionsMenu();
                } else {
                    supportInvalidateOptionsMenu();
                }
            }

            /** Called when a drawer has settled in a completely open state. */
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    invalidateOptionsMenu();
                } else {
                    supportInvalidateOptionsMenu();
                }
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);


        // Add drawer actions
        ArrayList<NavDrawerListAdapter.NavDrawerItem> navDrawerItems =
                new ArrayList<NavDrawerListAdapter.NavDrawerItem>();
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_icons_text); //nav drawer icon text
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);//nav drawer icon

        // Titles and icons are paired by index, so both arrays must list items in the same order;
        // a row without an icon gets -1 as its resource id.
        for (int i = 0; i < navMenuTitles.length; i++) {
            navDrawerItems.add(new NavDrawerListAdapter.NavDrawerItem(navMenuTitles[i],
                    navMenuIcons.getResourceId(i, -1)));
        }

        // Recycled once all icon ids are read, because the TypedArray is not used again.
        navMenuIcons.recycle();


        NavDrawerListAdapter adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);

        drawerList.setAdapter(adapter);

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action runs before the drawer closes, and the clicked position selects the
                // case in doMenuDrawerAction.
                doMenuDrawerAction(position);
                drawerLayout.closeDrawer(drawerList);
            }
        });
    }

    private void doMenuDrawerAction(int position) {
        // Positions follow the order of nav_drawer_icons_text: 0 shares the app, 1 contacts
        // support, 2 opens the rate dialog; any other position does nothing.
        switch (position) {
            case 0:
                TrackingWrap.get().trackEvent(this, new Event.Builder()
                        .name(Tracking.Events.SHARE_APP)
                        .property(Tracking.Properties.BUTTON,
                                Tracking.Values.BUTTON_SHARE_APP_DRAWER).build());
                actionShareApp();
                break;
            case 1:
                TrackingWrap.get().trackEvent(this, new Event.Builder()
                        .name(Tracking.Events.CONTACT_US)
                        .build());
                actionContactUs();
                break;
            case 2:
                // Passed false here, while the timer path in onStart passes true.
                RateMeHelper.showDialogRateMe(this, false);
                break;
        }
    }

    private void actionShareApp() {
        // Sends the store link as plain text through a system chooser, so the user picks the
        // target app.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.market_url_share_app));
        startActivity(Intent.createChooser(i, "Share URL"));
    }

    private void actionContactUs() {
        ContactSupportHelper.startContactSupportIntent(this);
    }

    private void suggestQuiz() {
        TrackingWrap.get().trackEvent(this, new Event.Builder()
                .name(Tracking.Events.SUGGEST_QUIZ)
                .property(Tracking.Properties.BUTTON, Tracking.Values.TOOLBAR)
                .build());

        // Logs the suggestion event first, then offers a dialog whose positive button starts a
        // support email and whose negative button only dismisses it.
        new SafeMaterialDialog.Builder(this)
                .content(R.string.dialog_suggest_emoji_content)
                .title(R.string.dialog_suggest_emoji_title)
                .positiveText(R.string.dialog_suggest_emoji_button_ok)
                .negativeText(R.string.dialog_suggest_emoji_button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");

                        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                new String[] {getResources().getString(R.string.support_email)});

                        // The subject joins a fixed tag, the app name and the version: an app
                        // named Quizzes at version 1.2 gives "[Suggestion] Quizzes v1.2".
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Suggestion] "
                                + getResources().getString(R.string.app_name)
                                + " v" + ApplicationVersionHelper.getApplicationVersion(MenuAwareMainActivity.this));
                        // Device info is filled into the support_text format string, giving the
                        // email body.
                        emailIntent.putExtra(Intent.EXTRA_TEXT,
                                String.format(
                                        getResources().getString(R.string.support_text),
                                        DeviceInfoHelper.getDeviceInfo(true)));

                        startActivity(Intent.createChooser(emailIntent, "Contact"));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel only dismisses the dialog; no email is started.
                        dialog.cancel();
                    }

                })
                .cancelable(true)
                .build()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The timer is told of this start before it is asked, with arguments 7 and 3, whether the
        // rate dialog is due.
        RateMeDialogTimer.onStart(this);
        if (RateMeDialogTimer.shouldShowRateDialog(this, 7, 3)) {
            RateMeHelper.showDialogRateMe(this, true);
        }
    }
}
