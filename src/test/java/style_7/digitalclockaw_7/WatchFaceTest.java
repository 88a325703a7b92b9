/*
 * Checks the drawn output of the face pixel by pixel on a 320-pixel square surface that WatchHost
 * starts. The tests cover the interactive frame with its coloured second hand, the minimal ambient
 * frame, settings loaded at start, the once-a-minute cache and ClockDrawer's helpers. MyWatchFace
 * keeps its settings and lastDrawn in static fields, so each test sets what it reads after
 * WatchHost.start; start reloads the preferences and resets the marker.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void interactiveFrameHoldsFaceAndSecondHandInChosenColor() {
        CanvasWatchFaceService.Engine engine = WatchHost.start(320);
        // Set after start, because loading preferences there would replace it. No cache reset is
        // needed, since the hand is drawn on every frame.
        MyWatchFace.settings.secondaryColor = 0xFF00C000;
        Bitmap frame = WatchHost.frame(engine);
        assertEquals(Color.WHITE, frame.getPixel(2, 2));
        assertEquals(Color.BLACK, frame.getPixel(160, 8));
        // The centre pixel is expected to lie on the second hand whatever the second is.
        assertEquals(0xFF00C000, frame.getPixel(160, 160));
    }

    @Test
    public void ambientFrameIsMinimalWithoutSecondHand() {
        CanvasWatchFaceService.Engine engine = WatchHost.start(320);
        MyWatchFace.settings.secondaryColor = 0xFF00C000;
        engine.onAmbientModeChanged(true);
        Bitmap frame = WatchHost.frame(engine);
        assertEquals(Color.BLACK, frame.getPixel(2, 2));
        assertEquals(Color.GRAY, frame.getPixel(160, 160));
        // The whole frame is scanned so that no trace of the second hand can pass unnoticed in
        // ambient mode.
        for (int y = 0; y < 320; y++)
            for (int x = 0; x < 320; x++)
                assertNotEquals(0xFF00C000, frame.getPixel(x, y));
    }

    @Test
    public void savedSettingsLoadWhenTheFaceStarts() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_date", false)
                .putBoolean("dark_style", true).putInt("color_secondary", 0x123456).commit();
        WatchHost.start(320);
        assertFalse(MyWatchFace.settings.showDate);
        assertTrue(MyWatchFace.settings.darkStyle);
        assertTrue(MyWatchFace.settings.showBattery);
        // The stored 0x123456 has no alpha, so loading is expected to make it opaque.
        assertEquals(0xFF123456, MyWatchFace.settings.secondaryColor);
    }

    @Test
    public void faceIsRedrawnWithinAMinuteOnlyAfterLastDrawnIsReset() throws InterruptedException {
        // Waits past second 58 so the frames below fall in one minute; a minute change would
        // repaint the face and defeat the check.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58)
            Thread.sleep(200);
        CanvasWatchFaceService.Engine engine = WatchHost.start(320);
        WatchHost.frame(engine);
        MyWatchFace.settings.darkStyle = true;
        // The minute has not changed, so the cached light face is still copied despite darkStyle.
        assertEquals(Color.WHITE, WatchHost.frame(engine).getPixel(2, 2));
        MyWatchFace.lastDrawn = -1;
        assertEquals(Color.BLACK, WatchHost.frame(engine).getPixel(2, 2));
    }

    @Test
    public void batteryPercentReadsTheStickyBatteryIntent() {
        // With no battery broadcast sent yet, the result is 0.
        assertEquals(0, ClockDrawer.batteryPercent(app));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // A level of 45 on a scale of 50 gives 90 percent.
        assertEquals(90, ClockDrawer.batteryPercent(app));
    }

    /** Draws the face at 03:05 and at 15:05 and returns the leftmost column where they differ. */
    int leftmostDifference(String hourFormat) {
        // The system 12/24-hour setting is expected to choose the digital format.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, hourFormat);
        ClockSettings settings = new ClockSettings();
        settings.showDigitalClock = true;
        Bitmap[] faces = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            Calendar cal = Calendar.getInstance();
            // Only the hour differs between the two faces: 3 and 15.
            cal.set(2026, Calendar.DECEMBER, 15, 3 + 12 * i, 5);
            faces[i] = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            ClockDrawer.drawClockFace(faces[i], cal, app, settings);
        }
        // Scanned column by column, so the first difference found is the leftmost one.
        for (int x = 0; x < 320; x++)
            for (int y = 0; y < 320; y++)
                if (faces[0].getPixel(x, y) != faces[1].getPixel(x, y))
                    return x;
        return -1;
    }

    @Test
    public void digitalTimeIs24HourOr12HourWithMarker() {
        // 24-hour: "03:05" and "15:05" differ in their first digits, left of the centre.
        assertTrue(leftmostDifference("24") < 150);
        // 12-hour: both read "03:05"; only the AM/PM marker, right of the time, differs.
        assertTrue(leftmostDifference("12") > 170);
    }
}
