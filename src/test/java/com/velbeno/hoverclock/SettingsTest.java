/*
 * Follows the path from the clock to the settings screen. A click on the clock returned by
 * ClockTest.start records an intent, and that intent launches SettingsActivity. The test then
 * checks the AppCompat action bar and menu inflater and the four alpha preferences. It also checks
 * that moving the first slider saves a value a newly built clock reads, and that the screen is
 * finishing once stopped.
 */
package com.velbeno.hoverclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceScreen;
import android.support.v7.view.SupportMenuInflater;
import android.view.KeyEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The settings screen, opened by tapping the clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

    @Test
    public void tappingTheClockOpensSettingsThatSaveTheAlphas() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // performClick runs the listener MainActivity set, which starts SettingsActivity;
        // Robolectric records the intent instead of launching it.
        ClockTest.start(main).performClick();
        Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // Launching from the recorded intent shows that the intent names an activity that can be
        // built and set up.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = controller.get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle().toString());
        settings.setTitle("Alpha");
        assertEquals("Alpha", settings.getSupportActionBar().getTitle().toString());
        // setTitle on the activity reaches the support action bar, and menus are inflated by the
        // AppCompat inflater rather than the framework one.
        assertTrue(settings.getMenuInflater() instanceof SupportMenuInflater);

        PreferenceScreen screen = settings.getPreferenceScreen();
        // The preferences come from R.xml.preferences in order, one per transparency group, keyed
        // alpha0 to alpha3.
        assertEquals(4, screen.getPreferenceCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("alpha" + i, screen.getPreference(i).getKey());
        }

        // One frame binds the preferences to the list, the next lays its rows out.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // A step left on the face's slider, from its default 100, saves 95.
        int seekBarId = Resources.getSystem().getIdentifier("seekbar", "id", "android");
        // The slider is inside the preference row's layout under the framework id seekbar, so the
        // id is looked up by name in the android package; row 0 is the face's group, alpha0.
        SeekBar slider = settings.getListView().getChildAt(0).findViewById(seekBarId);
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        AnalogClockView clock = new AnalogClockView(RuntimeEnvironment.getApplication());
        // A clock built from the application context reads the saved value, so 95 percent shows as
        // alpha 0.95 on the face.
        assertEquals(0.95f, clock.getChildAt(ClockTest.FACE).getAlpha(), 0f);

        controller.pause().stop();
        assertTrue(settings.isFinishing());
    }
}
