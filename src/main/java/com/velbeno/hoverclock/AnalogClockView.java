/*
 * Builds an analog clock from stacked image and text child views inside a FrameLayout, and turns
 * its hands and gears with endlessly repeating ObjectAnimators. The constructor creates every
 * child. setupViews then assigns drawables, adds the children in drawing order, sizes them through
 * layoutViews and sets their opacity from resources or shared preferences. All sizes come from one
 * radius, computed from MainActivity's static size values and the user scale, which setScaleUser
 * can change later. startAnimations reads the clock time to set each hand's start angle,
 * stopAnimations cancels what it started, and the color setters and setDrawSimple restyle the
 * existing views.
 */
package com.velbeno.hoverclock;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

public class AnalogClockView extends FrameLayout {

    /**
     * Per-gear x and y offsets in hundredths of the radius, because layoutViews multiplies them by
     * radiusScale (radius / 100); index 0 and 4 stay at the origin.
     */
    private static final float[][] gearOffsets = {{0f, 0f}, {30.09f, 18.52f}, {1.43f, 35.57f}, {-26.29f, 20.58f}, {0, 0}};

    public AnalogClockView(Context context) {
        this(context, null);
    }
    public AnalogClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private final AppCompatImageView faceBackground;
    private final AppCompatImageView dialImage;
    private final AppCompatImageView dialHole;
    private final AppCompatImageView dialFill;
    private final TextView centerText;

    /**
     * All children are created here before setupViews, since the fields are final and setupViews
     * expects every array slot to hold a view.
     */
    public AnalogClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        faceBackground = new AppCompatImageView(context);
        dialImage = new AppCompatImageView(context);
        dialHole = new AppCompatImageView(context);
        dialFill = new AppCompatImageView(context);
        centerText = new TextView(context);
        hands = new AppCompatImageView[3];
        handAnimators = new ObjectAnimator[3];
        for (int i = 0; i < 3; i++) {
            hands[i] = new AppCompatImageView(context);
        }
        gears = new AppCompatImageView[5];
        gearAnimators = new ObjectAnimator[5];
        for (int i = 0; i < 5; i++) {
            gears[i] = new AppCompatImageView(context);
        }
        numerals = new TextView[12];
        for (int i = 0; i < 12; i++) {
            numerals[i] = new TextView(context);
        }
        setupViews(context, attrs, defStyle);
    }

    /**
     * Loads four opacity levels as percentages and divides them by 100. If the context's string
     * form contains "MainActivity", only the resource defaults clock_adef_0..3 are used; otherwise
     * the preferences "alpha0".."alpha3" override them, falling back to the same defaults.
     */
    private void applyAlpha(Context context) {

        float[] alpha = new float[4];

        boolean isMainActivity = context.toString().contains("MainActivity");

        if (isMainActivity) {

            for (int i = 0; i < 4; i++) {
                int resourceID = getResources().getIdentifier("clock_adef_" + i, "integer", MainActivity.packageName);
                alpha[i] = getContext().getResources().getInteger(resourceID) / 100f;
            }
        }
        else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            for (int i = 0; i < 4; i++) {
                int resourceID = getResources().getIdentifier("clock_adef_" + i, "integer", MainActivity.packageName);
                int defaultAlpha = getContext().getResources().getInteger(resourceID);
                alpha[i] = preferences.getInt("alpha" + i, defaultAlpha) / 100f;
            }
        }

        // Alpha groups: 0 is face, dial and hole; 1 is hour and minute hands; 2 is the second
        // hand; 3 is numerals, center text and dial fill.
        faceBackground.setAlpha(alpha[0]);
        dialImage.setAlpha(alpha[0]);
        dialHole.setAlpha(alpha[0]);

        hands[0].setAlpha(alpha[1]);
        hands[1].setAlpha(alpha[1]);
        hands[2].setAlpha(alpha[2]);

        for (int i = 0; i < 12; i++) {
            numerals[i].setAlpha(alpha[3]);
        }
        centerText.setAlpha(alpha[3]);
        dialFill.setAlpha(alpha[3]);
    }


    /**
     * Hand index 0 is the hour hand, 1 the minute hand and 2 the second hand, matching the periods
     * set in startAnimations.
     */
    private final AppCompatImageView[] hands;
    private final ObjectAnimator[] handAnimators;
    private final AppCompatImageView[] gears;
    private final ObjectAnimator[] gearAnimators;
    private final TextView[] numerals;

    private float baseScale = 1f;
    /**
     * Fraction of the smallest screen dimension that the clock's diameter takes, as worked in
     * updateSizes.
     */
    private float scaleUser = 0.5f;
    private float radius;
    private float radiusScale;
    private boolean drawSimple = false;


    private void setupViews(Context context, AttributeSet attrs, int defStyle) {


        faceBackground.setImageResource(R.drawable.dial0);
        faceBackground.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


        dialImage.setImageResource(R.drawable.dial);
        dialImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


        dialHole.setImageResource(R.drawable.dial_hole);
        dialHole.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


        // getIdentifier returns 0 when no drawable of that name exists, so missing gear or hand
        // images leave that view without a drawable or layout params.
        for (int i = 0; i < 5; i++) {
            int resourceID = getResources().getIdentifier("gear" + i, "drawable", MainActivity.packageName);
            if (resourceID > 0) {
                gears[i].setImageResource(resourceID);
                gears[i].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        centerText.setText(R.string.www);
        centerText.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color._gray, null));
        centerText.setAlpha(0.4f);
        centerText.setTypeface(null, Typeface.ITALIC);
        centerText.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        centerText.setGravity(Gravity.CENTER);

        for (int i = 0; i < 12; i++) {
            numerals[i].setText(String.valueOf(i + 1));
            numerals[i].setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(), R.color._black, null));
            numerals[i].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            numerals[i].setGravity(Gravity.CENTER);
        }

        dialFill.setImageResource(R.drawable.dial_fill);
        dialFill.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


        for (int i = 0; i < 3; i++) {
            int resourceID = getResources().getIdentifier("hand" + i, "drawable", MainActivity.packageName);
            if (resourceID > 0) {
                hands[i].setImageResource(resourceID);
                hands[i].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }

        // Add order is drawing order: face at the bottom, then gears, dial, hole, texts, fill, and
        // hands on top. drawSimple is still false during construction, so gears are always added;
        // setDrawSimple later hides them instead.
        addView(faceBackground);

        if (!drawSimple) {
            for (int i = 0; i < 5; i++) {
                if (gears[i] != null) {
                    addView(gears[i]);
                }
            }
        }
        addView(dialImage);
        addView(dialHole);

        addView(centerText);
        for (int i = 0; i < 12; i++) {
            addView(numerals[i]);
        }

        addView(dialFill);

        for (int i = 0; i < 3; i++) {
            if (hands[i] != null) {
                addView(hands[i]);
            }
        }

        // Layout must come after every view has layout params, because layoutViews writes into
        // getLayoutParams().
        layoutViews();

        applyAlpha(context);
    }

    /**
     * Radius simplifies to round(minScreenSize * scaleUser / 2). For example, minScreenSize 1080
     * with scaleUser 0.5 gives radius 270 and radiusScale 2.7; baseScale also drives the text
     * sizes.
     */
    private void updateSizes() {
        float scale = (float) MainActivity.minScreenSize / MainActivity.dialWidth;
        baseScale = scale * scaleUser;
        radius = Math.round(baseScale * MainActivity.dialWidth / 2f);
        radiusScale = radius / 100f;
    }

    /**
     * Recomputes sizes, then makes every image a 2 * radius square and places gears and texts
     * relative to the top-left corner, so (radius, radius) is the dial center.
     */
    private void layoutViews() {

        updateSizes();

        faceBackground.getLayoutParams().height = Math.round(2f * radius);
        faceBackground.getLayoutParams().width = Math.round(2f * radius);

        dialImage.getLayoutParams().height = Math.round(2f * radius);
        dialImage.getLayoutParams().width = Math.round(2f * radius);

        dialHole.getLayoutParams().height = Math.round(2f * radius);
        dialHole.getLayoutParams().width = Math.round(2f * radius);

        for (int i = 0; i < 5; i++) {
            if (gears[i] != null) {
                gears[i].setX(gearOffsets[i][0] * radiusScale);
                gears[i].setY(gearOffsets[i][1] * radiusScale);
                gears[i].getLayoutParams().height = Math.round(2f * radius);
                gears[i].getLayoutParams().width = Math.round(2f * radius);
            }
        }

        centerText.setTextSize(Math.round(baseScale * 8f));
        // A MeasureSpec of 0 is UNSPECIFIED, giving the text's natural size, which the following
        // lines need to center it.
        centerText.measure(0, 0);
        // Centers the label horizontally and raises it 0.35 of the radius above the dial center.
        centerText.setY(radius - centerText.getMeasuredHeight() / 2f - Math.round(radius * 0.35f));
        centerText.setX(radius - centerText.getMeasuredWidth() / 2f);

        for (int i = 0; i < 12; i++) {
            numerals[i].setTextSize(Math.round(baseScale * 14f));
            numerals[i].measure(0, 0);
            // Numeral i + 1 sits at 30 * (i + 1) degrees clockwise from 12 o'clock, on a circle of
            // 0.75 radius. For i = 2 ("3"), the angle is 90, so cos is 0 and sin is 1: y is radius
            // - h/2 and x is radius + 0.75 radius - w/2.
            numerals[i].setY(radius - numerals[i].getMeasuredHeight() / 2f - (float) (radius * 0.75 * Math.cos(Math.toRadians(30f * (i + 1)))));
            numerals[i].setX(radius - numerals[i].getMeasuredWidth() / 2f + (float) (radius * 0.75 * Math.sin(Math.toRadians(30f * (i + 1)))));
        }

        dialFill.getLayoutParams().height = Math.round(2f * radius);
        dialFill.getLayoutParams().width = Math.round(2f * radius);

        for (int i = 0; i < 3; i++) {
            if (hands[i] != null) {
                hands[i].getLayoutParams().height = Math.round(2f * radius);
                hands[i].getLayoutParams().width = Math.round(2f * radius);
            }
        }
    }

    /**
     * Call only after startAnimations, which fills the hand animator slots. Gear slots stay null
     * if drawSimple was set at start, hence the null check.
     */
    public void stopAnimations() {

        for (int i = 0; i < 3; i++) {
            handAnimators[i].cancel();
        }

        for (int i = 0; i < 5; i++) {
            if (gearAnimators[i] != null) {
                gearAnimators[i].cancel();
            }
        }
    }

    /**
     * SRC_ATOP tints only the drawn pixels while keeping their shape. The alpha here replaces the
     * level applyAlpha gave face and dial, but not the hole.
     */
    public void setFaceColor(int faceColor, float alpha) {

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(faceColor, PorterDuff.Mode.SRC_ATOP);

        faceBackground.setColorFilter(colorFilter);
        faceBackground.setAlpha(alpha);

        dialImage.setColorFilter(colorFilter);
        dialImage.setAlpha(alpha);
    }

    /**
     * Each call makes new animators and overwrites the array slots, so stopAnimations should run
     * first or the earlier animators can no longer be cancelled.
     */
    public void startAnimations() {
        Log.d("my:animStart","animStart");

        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is 0 to 11, which fits a 12-hour dial.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);

        float[] rotations = new float[3];

        // Degrees from 12 o'clock. At 3:30:15.500, the hour is (900 + 150) * 0.1 = 105, the minute
        // is 1815 * 0.1 = 181.5, and the second is 15500 * 360 / 60000 = 93.
        rotations[0] = (float) (5 * hour * 60 + 5 * minute) * 360 / 3600;
        rotations[1] = (float) (minute * 60 + second) * 360 / 3600;
        rotations[2] = (float) (second * 1000 + millisecond) * 360 / 60000;

        for (int i = 0; i < 3; i++) {
            // Each hand turns one full circle from its current angle per period (12 h, 1 h or 60
            // s), repeating forever at constant speed.
            handAnimators[i] = ObjectAnimator.ofFloat(hands[i], "rotation", rotations[i], rotations[i] + 360);
            if (i == 0) {
                handAnimators[i].setDuration(12 * 60 * 60 * 1000);
            } else if (i == 1) {
                handAnimators[i].setDuration(60 * 60 * 1000);
            } else if (i == 2) {
                handAnimators[i].setDuration(60 * 1000);
            }
            handAnimators[i].setRepeatCount(ObjectAnimator.INFINITE);
            handAnimators[i].setInterpolator(new LinearInterpolator());
            handAnimators[i].start();
        }

        if (!drawSimple) {
            for (int i = 0; i < 5; i++) {
                // Gears alternate direction: even indices end at start + 360, odd indices at start
                // - 360, so neighbouring gears counter-rotate.
                int direction = (i % 2 == 0) ? -1 : 1;
                gearAnimators[i] = ObjectAnimator.ofFloat(gears[i], "rotation", rotations[2], rotations[2] - direction * 360);
                // Each gear turns three times faster than the previous one: 120000, 40000, 13333,
                // 4444 and 1481 ms per turn for i = 0..4.
                gearAnimators[i].setDuration(2 * 60 * 1000 / Math.round(Math.pow(3, i)));
                gearAnimators[i].setRepeatCount(ObjectAnimator.INFINITE);
                gearAnimators[i].setInterpolator(new LinearInterpolator());
                gearAnimators[i].start();
            }
        }
    }

    /**
     * Tints and sets the opacity of the hour and minute hands together; the second hand has its
     * own setter.
     */
    public void setHandsColor(int handsColor, float alpha) {

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(handsColor, PorterDuff.Mode.SRC_ATOP);

        hands[0].setColorFilter(colorFilter);
        hands[1].setColorFilter(colorFilter);

        hands[0].setAlpha(alpha);
        hands[1].setAlpha(alpha);
    }

    public void setSecondHandColor(int secondHandColor, float alpha) {

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(secondHandColor, PorterDuff.Mode.SRC_ATOP);
        hands[2].setColorFilter(colorFilter);
        hands[2].setAlpha(alpha);
    }

    /**
     * Text color applies to the numerals only. The alpha also covers the center label, and the
     * dial fill is tinted with the same color.
     */
    public void setNumeralColor(int color, float alpha) {

        for (int i = 0; i < 12; i++) {
            numerals[i].setTextColor(color);
            numerals[i].setAlpha(alpha);
        }

        centerText.setAlpha(alpha);

        dialFill.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        dialFill.setAlpha(alpha);
    }


    /**
     * Switches between the full look and the plain one by visibility only, hiding or showing the
     * gears, dial image and hole. It does not remove views or start or stop animators.
     */
    public void setDrawSimple(boolean simple) {
        drawSimple = simple;

        for (int i = 0; i < 5; i++) {
            if (gears[i] != null) {
                if (drawSimple) {

                    for (int j = 0; j < 5; j++) {
                        gears[j].clearAnimation();
                    }

                    gears[i].setVisibility(View.GONE);
                } else {
                    gears[i].setVisibility(View.VISIBLE);
                }
            }
        }

        if (drawSimple) {
            dialImage.setVisibility(View.GONE);
            dialHole.setVisibility(View.GONE);
        } else {
            dialImage.setVisibility(View.VISIBLE);
            dialHole.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Recomputes the radius and reapplies every size and position with the new fraction.
     */
    public void setScaleUser(float s) {
        scaleUser = s;
        layoutViews();
    }

}
