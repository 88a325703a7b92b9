/*
 * Drives the Options and ColorSelector activities under Robolectric after WatchHost has started
 * the face, so MyWatchFace.settings is loaded before the screens open. Each test checks three
 * results together: the shared static settings, the cache marker lastDrawn becoming -1, and the
 * values found in the default SharedPreferences once the activity pauses. Colour selection runs as
 * a real request: Options starts ColorSelector for a result, and the test builds that activity
 * from the captured intent. It then taps a swatch and hands the result back to Options.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import style_7.romanclockaw_7.R;

/** The settings screens, opened as the watch opens them: while the face runs. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    ActivityController<Options> controller;
    Options options;

    @Before
    public void openOptions() {
        // Loads the settings from preferences and sizes the face to 320 pixels, the size the
        // round-screen test divides by six.
        WatchHost.start(320);
        controller = Robolectric.buildActivity(Options.class).setup();
        options = controller.get();
    }

    /**
     * Swatches and colour previews carry their colour as a ColorDrawable background; any other
     * background makes this cast throw ClassCastException.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void checkBoxesShowTheSettingsAndTapsChangeAndSaveThem() {
        // shown[i] follows this order, so the assertion below expects the first four boxes checked
        // and dark style unchecked.
        int[] boxes = {R.id.show_battery, R.id.show_date, R.id.show_digital_clock, R.id.classic4, R.id.dark_style};
        boolean[] shown = new boolean[5];
        for (int i = 0; i < 5; i++) {
            View box = options.findViewById(boxes[i]);
            shown[i] = ((CheckBox) box).isChecked();
            // Any value other than -1 lets the assertion prove that this click itself reset the
            // marker.
            MyWatchFace.lastDrawn = 5;
            box.performClick();
            assertEquals(-1, MyWatchFace.lastDrawn);
        }
        assertTrue(shown[0] && shown[1] && shown[2] && shown[3] && !shown[4]);
        // The reload below is done only after pause, where Options is expected to write the
        // preferences.
        controller.pause();
        ClockSettings saved = new ClockSettings();
        saved.loadPreferences(prefs);
        // Every box was tapped once, so both the live settings and the reloaded ones must hold the
        // opposite of the shown values.
        for (ClockSettings s : new ClockSettings[] {MyWatchFace.settings, saved})
            assertTrue(!s.showBattery && !s.showDate && !s.showDigitalClock && !s.classic4 && s.darkStyle);
    }

    ShadowActivity.IntentForResult openSelector() {
        options.findViewById(R.id.color_secondary).performClick();
        return shadowOf(options).getNextStartedActivityForResult();
    }

    @Test
    public void tappedSwatchBecomesTheSecondHandColor() {
        ShadowActivity.IntentForResult request = openSelector();
        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class, request.intent).setup().get();
        LinearLayout ll = selector.findViewById(R.id.ll);
        // Each palette colour gives three swatches, the colour and two lighter steps. Child 3 is
        // therefore the second palette colour itself.
        assertEquals(3 * ColorSelector.fullPalette.length, ll.getChildCount());
        View swatch = ll.getChildAt(3);
        swatch.performClick();
        assertTrue(selector.isFinishing());
        // Set after the tap, so the check below proves that receiving the result resets the
        // marker.
        MyWatchFace.lastDrawn = 5;
        shadowOf(options).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(color(swatch), MyWatchFace.settings.secondaryColor);
        assertEquals(color(swatch), color(options.findViewById(R.id.tv_color_secondary)));
        assertEquals(-1, MyWatchFace.lastDrawn);
        controller.pause();
        assertEquals(color(swatch), prefs.getInt("color_secondary", 0));
    }

    @Test
    public void canceledSelectorLeavesTheColor() {
        int before = MyWatchFace.settings.secondaryColor;
        // A cancel with null data must leave both the setting and its preview unchanged.
        shadowOf(options).receiveResult(openSelector().intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, MyWatchFace.settings.secondaryColor);
        assertEquals(before, color(options.findViewById(R.id.tv_color_secondary)));
    }

    @Test
    public void swatchesArePaletteColorsAndLighterSteps() {
        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class, openSelector().intent).setup().get();
        LinearLayout ll = selector.findViewById(R.id.ll);
        for (int i = 0; i < ColorSelector.fullPalette.length; i++) {
            // The palette may hold colours without alpha; OR-ing in 0xFF000000 makes them opaque
            // to match the drawn background.
            assertEquals(ColorSelector.fullPalette[i] | 0xFF000000, color(ll.getChildAt(3 * i)));
            for (int j = 3 * i + 1; j < 3 * i + 3; j++) {
                // Each step must differ from the swatch before it and be no darker in any channel.
                int c = color(ll.getChildAt(j)), darker = color(ll.getChildAt(j - 1));
                assertTrue(c != darker && Color.red(c) >= Color.red(darker)
                        && Color.green(c) >= Color.green(darker) && Color.blue(c) >= Color.blue(darker));
            }
        }
        // The last lighter step of the last palette colour is expected to reach pure white.
        assertEquals(Color.WHITE, color(ll.getChildAt(ll.getChildCount() - 1)));
    }

    @Test
    public void upgradeButtonOpensTheStorePage() {
        View pro = options.findViewById(R.id.upgrade_to_pro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        pro.performClick();
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=style_7.romanclockaw_7_pro", intent.getDataString());
    }

    @Test
    public void squareScreenKeepsNoPadding() {
        // Padding is expected once the window has focus, so focus is given before it is read.
        controller.windowFocusChanged(true);
        assertEquals(0, options.findViewById(R.id.root).getPaddingLeft());
    }

    @Test
    @Config(qualifiers = "round")
    public void roundScreenPadsBothScreensByASixthOfTheFace() {
        controller.windowFocusChanged(true);
        ActivityController<ColorSelector> selector = Robolectric.buildActivity(ColorSelector.class, openSelector().intent).setup();
        selector.windowFocusChanged(true);
        for (Activity screen : new Activity[] {options, selector.get()}) {
            View root = screen.findViewById(R.id.root);
            // 320 / 6 is 53 in integer division.
            assertEquals(320 / 6, root.getPaddingTop());
            assertEquals(320 / 6, root.getPaddingRight());
        }
    }
}
