package com.velbeno.hoverclock;

import android.os.Bundle;

/**
 * Settings screen: the alpha of the clock's four transparency groups, in percent.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
