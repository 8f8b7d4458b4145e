/*
 * Lets a PreferenceActivity use the AppCompat support library by handing its menu, content, title
 * and lifecycle work to an AppCompatDelegate. The delegate is created lazily on first use and then
 * reused, so every override talks to the same instance. Content-view and menu calls go to the
 * delegate alone, while lifecycle callbacks call both the framework and the delegate in a fixed
 * order. The activity finishes itself whenever it stops.
 */
package com.velbeno.hoverclock;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // A null callback means the delegate relays no action-mode events back to the
            // activity.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    public void addContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(v, params);
    }

    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getDelegate().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate and any inflation, so inflated
        // widgets get their AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
        // Finishing on stop closes the screen whenever it leaves the foreground instead of keeping
        // it in the back stack.
        finish();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwards each title change to the delegate, which shows it in the support action bar.
        getDelegate().setTitle(title);
    }

    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
