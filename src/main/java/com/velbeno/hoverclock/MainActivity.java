package com.velbeno.hoverclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The start: shows the clock face, sized from the screen. Tapping the clock opens the settings.
 */
public class MainActivity extends Activity {

    /** Read by AnalogClockView to look up its resources by name. */
    static String packageName;
    /** Shorter side of the screen, px. */
    static int minScreenSize;
    /** Width of the dial image, px. */
    static int dialWidth;

    private AnalogClockView clock;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageName = getPackageName();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        minScreenSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        dialWidth = getDrawable(R.drawable.dial).getIntrinsicWidth();

        clock = new AnalogClockView(this);
        clock.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        setContentView(clock);
    }

    protected void onResume() {
        super.onResume();
        clock.startAnimations();
    }

    protected void onPause() {
        super.onPause();
        clock.stopAnimations();
    }
}
