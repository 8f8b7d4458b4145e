/*
 * Drives MainActivity under Robolectric on a 1080 x 1920 px screen and checks the AnalogClockView
 * it shows through the view's children, addressed by the fixed indices below. The tests cover the
 * face layout taken from the screen size, hand angles against the wall clock, turning rates, the
 * colour and alpha setters, simple mode, rescaling and saved transparency. Each test gets its
 * clock from start, which pauses the choreographer, so time moves only when a test idles the main
 * looper. Rotation snapshots taken before and after an idle are then compared.
 */
package com.velbeno.hoverclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The clock face as MainActivity shows it on a 1080 x 1920 px screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClockTest {

    // Child indices, in the order AnalogClockView adds its views.
    static final int FACE = 0, DIAL = 6, HOLE = 7, TEXT = 8, FILL = 21, HOUR = 22, MINUTE = 23, SECOND = 24;

    /**
     * setup() runs create, start and resume, so the clock's animations have already been started
     * through MainActivity.onResume when this returns.
     */
    static AnalogClockView start(ActivityController<MainActivity> controller) {
        // Animation frames then come only as the looper's clock is advanced.
        ShadowChoreographer.setPaused(true);
        // MainActivity passes the clock straight to setContentView, so it is the only child of the
        // content frame.
        return (AnalogClockView) ((ViewGroup) controller.setup().get().findViewById(android.R.id.content)).getChildAt(0);
    }

    static TextView numeral(ViewGroup clock, int n) {
        // Numerals 1 to 12 sit at indices 9 to 20, right after the label at TEXT; n is not
        // range-checked, so n = 0 returns the label itself.
        return (TextView) clock.getChildAt(TEXT + n);
    }

    /**
     * Snapshot of every child's rotation, indexed like the children, so two snapshots can be
     * subtracted or compared element by element.
     */
    static float[] rotations(ViewGroup clock) {
        float[] rotations = new float[clock.getChildCount()];
        for (int i = 0; i < rotations.length; i++) {
            rotations[i] = clock.getChildAt(i).getRotation();
        }
        return rotations;
    }

    /** Angle from a to b, in -180..180. */
    static float turn(float a, float b) {
        // Java's % keeps the sign of the dividend, so adding 540 before the second % makes the
        // value non-negative; for a = 350 and b = 10 this gives (-340 + 540) % 360 - 180 = 20, the
        // short way round rather than -340.
        return ((b - a) % 360 + 540) % 360 - 180;
    }

    @Test
    public void faceIsBuiltInOrderAndSizedFromTheScreen() {
        AnalogClockView clock = start(Robolectric.buildActivity(MainActivity.class));

        // 360 dp at xxhdpi (3 px per dp) is 1080 px wide and 640 dp is 1920 px high, so the
        // shorter side is 1080.
        assertEquals(1080, MainActivity.minScreenSize);
        assertEquals(540, MainActivity.dialWidth);
        // Indices 0 to 7 and 21 to 24 are images, 8 is the label and 9 to 20 are the twelve
        // numerals.
        assertEquals(25, clock.getChildCount());
        for (int i : new int[] {FACE, 1, 2, 3, 4, 5, DIAL, HOLE, FILL, HOUR, MINUTE, SECOND}) {
            assertTrue(clock.getChildAt(i) instanceof AppCompatImageView);
            // Each image is 540 px wide here, half the shorter side, so the face radius r is 270.
            assertEquals(540, clock.getChildAt(i).getLayoutParams().width);
        }
        assertEquals("clock", ((TextView) clock.getChildAt(TEXT)).getText().toString());
        // The second gear's x offset scales with r / 100: 30.09 x 2.7 is about 81.24 px; the same
        // offset at radius 432 is checked after setScaleUser.
        assertEquals(30.09f * 2.7f, clock.getChildAt(2).getX(), 0.01f);

        // Numeral n sits on a circle of 0.75 r = 202.5 px around the centre (270, 270).
        for (int n = 1; n <= 12; n++) {
            TextView numeral = numeral(clock, n);
            assertEquals(String.valueOf(n), numeral.getText().toString());
            double angle = Math.toRadians(30 * n);
            // Half the measured size is added so the numeral's centre, not its top-left corner, is
            // compared with the circle point; sin gives x and minus cos gives y, so angle 0 points
            // straight up and numeral 3 lands at (472.5, 270).
            assertEquals(270 + 202.5 * Math.sin(angle), numeral.getX() + numeral.getMeasuredWidth() / 2f, 0.01);
            assertEquals(270 - 202.5 * Math.cos(angle), numeral.getY() + numeral.getMeasuredHeight() / 2f, 0.01);
        }

        // Default transparency groups from clock_adef_0..3: 100, 90, 80 and 60 percent.
        for (int i : new int[] {FACE, DIAL, HOLE}) {
            assertEquals(1f, clock.getChildAt(i).getAlpha(), 0f);
        }
        // Group 1 covers the hour and minute hands, group 2 the second hand.
        assertEquals(0.9f, clock.getChildAt(HOUR).getAlpha(), 0f);
        assertEquals(0.9f, clock.getChildAt(MINUTE).getAlpha(), 0f);
        assertEquals(0.8f, clock.getChildAt(SECOND).getAlpha(), 0f);
        // Group 3 spans the label, all twelve numerals and the fill image, indices 8 to 21.
        for (int i = TEXT; i <= FILL; i++) {
            assertEquals(0.6f, clock.getChildAt(i).getAlpha(), 0f);
        }
    }

    @Test
    public void handsShowTheTimeAndTurnUntilPaused() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AnalogClockView clock = start(controller);
        // now is read before the looper advances one second, so the clock has run about one second
        // past it.
        Calendar now = Calendar.getInstance();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        int minute = now.get(Calendar.MINUTE);
        float seconds = now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND) / 1000f;
        assertEquals(0, turn(30 * now.get(Calendar.HOUR) + 0.5f * minute, clock.getChildAt(HOUR).getRotation()), 1f);
        assertEquals(0, turn(6 * minute + 0.1f * seconds, clock.getChildAt(MINUTE).getRotation()), 1f);
        // One second of drift is 6 degrees on the second hand, hence the wider 12 degree
        // tolerance; on the minute hand the same second is only 0.1 degree.
        assertEquals(0, turn(6 * seconds, clock.getChildAt(SECOND).getRotation()), 12f);

        float[] before = rotations(clock);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One turn per 12 h, 1 h and 1 min; gears turn 3, 9, 27, 81, 243 degrees a second, the
        // odd ones backwards.
        assertEquals(360f / 43200, clock.getChildAt(HOUR).getRotation() - before[HOUR], 1e-4f);
        assertEquals(0.1f, clock.getChildAt(MINUTE).getRotation() - before[MINUTE], 1e-3f);
        assertEquals(6f, clock.getChildAt(SECOND).getRotation() - before[SECOND], 1e-3f);
        for (int i = 0; i < 5; i++) {
            // For i = 0..4 this gives 3, -9, 27, -81 and 243 degrees for children 1 to 5; the
            // differences are not passed through turn, so the test expects gear rotations that
            // keep growing past 360 rather than wrapping.
            float expected = (float) (3 * Math.pow(3, i) * (i % 2 == 0 ? 1 : -1));
            assertEquals(expected, clock.getChildAt(1 + i).getRotation() - before[1 + i], 0.5f);
        }

        // Pausing MainActivity calls clock.stopAnimations; the exact comparison below (tolerance
        // 0) shows that no child moves during a further second.
        controller.pause();
        float[] paused = rotations(clock);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertArrayEquals(paused, rotations(clock), 0f);
    }

    @Test
    public void colourSettersTintTheirPartsOnly() {
        AnalogClockView clock = start(Robolectric.buildActivity(MainActivity.class));
        // PorterDuffColorFilter compares equal by colour and mode, so new filters can be matched
        // against the ones the setters applied.
        PorterDuffColorFilter red = new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter blue = new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_ATOP);

        clock.setFaceColor(0xFFFF0000, 0.5f);
        clock.setHandsColor(0xFF0000FF, 0.4f);
        for (int i : new int[] {FACE, DIAL, HOUR, MINUTE}) {
            AppCompatImageView part = (AppCompatImageView) clock.getChildAt(i);
            // FACE and DIAL (indices below HOUR) take the face colour and alpha; HOUR and MINUTE
            // take the hands colour and alpha.
            assertEquals(i < HOUR ? red : blue, part.getColorFilter());
            assertEquals(i < HOUR ? 0.5f : 0.4f, part.getAlpha(), 0f);
        }
        // Neither setter touches the hole or the second hand: both keep no filter, and the second
        // hand keeps its default 0.8 alpha.
        assertNull(((AppCompatImageView) clock.getChildAt(HOLE)).getColorFilter());
        assertNull(((AppCompatImageView) clock.getChildAt(SECOND)).getColorFilter());
        assertEquals(0.8f, clock.getChildAt(SECOND).getAlpha(), 0f);

        clock.setSecondHandColor(0xFFFF0000, 0.3f);
        assertEquals(red, ((AppCompatImageView) clock.getChildAt(SECOND)).getColorFilter());
        assertEquals(0.3f, clock.getChildAt(SECOND).getAlpha(), 0f);
        // Setting the second hand's colour leaves the tint on the other hands as it was.
        assertEquals(blue, ((AppCompatImageView) clock.getChildAt(HOUR)).getColorFilter());

        clock.setNumeralColor(0xFF0000FF, 0.2f);
        for (int n = 1; n <= 12; n++) {
            // The numerals take the colour as their text colour, while the fill image in the same
            // group is tinted with a filter.
            assertEquals(0xFF0000FF, numeral(clock, n).getCurrentTextColor());
        }
        assertEquals(blue, ((AppCompatImageView) clock.getChildAt(FILL)).getColorFilter());
        for (int i = TEXT; i <= FILL; i++) {
            assertEquals(0.2f, clock.getChildAt(i).getAlpha(), 0f);
        }
    }

    @Test
    public void simpleFaceHidesGearsDialAndHole() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AnalogClockView clock = start(controller);

        clock.setDrawSimple(true);
        for (int i = 0; i < 25; i++) {
            // Simple mode hides the five gears (1 to 5), the dial and the hole; the face plate at
            // 0, the text, the fill and the hands stay visible.
            boolean hidden = i >= 1 && i <= HOLE;
            assertEquals(hidden ? View.GONE : View.VISIBLE, clock.getChildAt(i).getVisibility());
        }
        clock.setDrawSimple(false);
        for (int i = 0; i < 25; i++) {
            assertEquals(View.VISIBLE, clock.getChildAt(i).getVisibility());
        }

        // Gears hidden while turning stop with the hands on pause.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Simple mode is switched on after the gears have turned for a second, so the pause must
        // stop animations on views that are already gone.
        clock.setDrawSimple(true);
        controller.pause();
        float[] paused = rotations(clock);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertArrayEquals(paused, rotations(clock), 0f);

        // A clock resumed in simple mode, then shown in full, stops its hands on pause.
        ActivityController<MainActivity> simpleFirst = Robolectric.buildActivity(MainActivity.class).create();
        // create() alone stops before resume, so the clock is taken from the content frame
        // directly rather than through start, and it is switched to simple mode before its
        // animations begin.
        AnalogClockView simple = (AnalogClockView) ((ViewGroup) simpleFirst.get().findViewById(android.R.id.content)).getChildAt(0);
        simple.setDrawSimple(true);
        simpleFirst.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the gears are shown again and the activity is paused, every child, gears included,
        // must stay still.
        simple.setDrawSimple(false);
        simpleFirst.pause();
        paused = rotations(simple);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertArrayEquals(paused, rotations(simple), 0f);
    }

    @Test
    public void setScaleUserLaysTheFaceOutAgain() {
        AnalogClockView clock = start(Robolectric.buildActivity(MainActivity.class));

        // Diameter 0.8 x 1080 = 864 px, radius 432.
        clock.setScaleUser(0.8f);
        // 0.8 of the 1080 px shorter side gives 864 px squares for each image checked.
        for (int i : new int[] {FACE, 1, DIAL, HOLE, FILL, HOUR, SECOND}) {
            assertEquals(864, clock.getChildAt(i).getLayoutParams().width);
            assertEquals(864, clock.getChildAt(i).getLayoutParams().height);
        }
        // The gear offset scales with the new radius: 30.09 x 4.32 is about 129.99 px.
        assertEquals(30.09f * 4.32f, clock.getChildAt(2).getX(), 0.01f);
        TextView three = numeral(clock, 3);
        // Numeral 3 sits at 90 degrees, so its centre lies one numeral radius, 0.75 x 432 = 324
        // px, to the right of the centre at 432.
        assertEquals(432 + 324, three.getX() + three.getMeasuredWidth() / 2f, 0.01f);
    }

    @Test
    public void savedTransparencyAppliesOutsideMainActivityOnly() {
        // Percent values for groups 0 and 2 are stored under the keys the settings screen uses;
        // apply() updates the in-memory preferences at once, so the views built below see them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("alpha0", 30).putInt("alpha2", 50).apply();

        AnalogClockView inMain = start(Robolectric.buildActivity(MainActivity.class));
        // The clock shown by MainActivity keeps its defaults of 100 and 80 percent despite the
        // saved values.
        assertEquals(1f, inMain.getChildAt(FACE).getAlpha(), 0f);
        assertEquals(0.8f, inMain.getChildAt(SECOND).getAlpha(), 0f);

        // Built from the application context rather than from MainActivity, this clock takes 30
        // and 50 percent from the saved values.
        AnalogClockView elsewhere = new AnalogClockView(RuntimeEnvironment.getApplication());
        for (int i : new int[] {FACE, DIAL, HOLE}) {
            assertEquals(0.3f, elsewhere.getChildAt(i).getAlpha(), 0f);
        }
        // Groups 1 and 3 have no saved value, so they keep their defaults of 90 and 60 percent.
        assertEquals(0.9f, elsewhere.getChildAt(HOUR).getAlpha(), 0f);
        assertEquals(0.5f, elsewhere.getChildAt(SECOND).getAlpha(), 0f);
        assertEquals(0.6f, elsewhere.getChildAt(TEXT).getAlpha(), 0f);
    }
}
