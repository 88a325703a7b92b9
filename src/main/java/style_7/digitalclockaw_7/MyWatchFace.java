/*
 * Runs the watch face. On creation it loads the saved settings and reads whether the screen is
 * round. Each surface size gets a fresh cached face bitmap. While the face is visible and
 * interactive, a main-thread handler asks for a frame at each whole second; in ambient mode only
 * the host's minute tick asks for one.
 */
package style_7.digitalclockaw_7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.SurfaceHolder;

import java.util.Calendar;

/**
 * The watch face service. The face is drawn into faceBitmap once a minute, or at once after a
 * settings change sets lastDrawn to -1; the second hand is drawn over it on every frame.
 */
public class MyWatchFace extends CanvasWatchFaceService {
    /**
     * Static so the settings screens can change it and reset lastDrawn while the face runs, as
     * OptionsTest checks.
     */
    static final ClockSettings settings = new ClockSettings();
    /**
     * The minute (counted from the epoch) that faceBitmap shows, or -1 to force a redraw.
     */
    static int lastDrawn = -1;
    static boolean isRound;
    static Bitmap faceBitmap;

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    private class Engine extends CanvasWatchFaceService.Engine {
        final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Draws a frame, then the next one at the start of the next second while the face is
         * visible and interactive. In ambient mode onTimeTick draws once a minute instead.
         */
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                invalidate();
                if (isVisible() && !ClockDrawer.ambient)
                    handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
            }
        };

        void restartTicks() {
            // Removing first keeps a single chain when visibility or ambient mode changes twice in
            // a row.
            handler.removeCallbacks(tick);
            if (isVisible())
                handler.post(tick);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            settings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(MyWatchFace.this));
            isRound = getResources().getConfiguration().isScreenRound();
            // The field is static and could otherwise keep a previous engine's ambient state.
            ClockDrawer.ambient = false;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The new bitmap is blank, so the marker is reset to paint it on the next frame;
            // onDraw needs this to have run before its first call.
            faceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            lastDrawn = -1;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            restartTicks();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            ClockDrawer.ambient = inAmbientMode;
            // The ambient and interactive faces differ, so the cached face must be repainted at
            // once.
            lastDrawn = -1;
            restartTicks();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onDestroy() {
            // Stops the chain so it no longer invalidates a destroyed engine.
            handler.removeCallbacks(tick);
            super.onDestroy();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            Calendar cal = Calendar.getInstance();
            // Counted from UTC milliseconds, so the time zone has no effect on when the cache is
            // repainted; for current times the value fits an int.
            int minute = (int) (cal.getTimeInMillis() / 60000);
            if (minute != lastDrawn) {
                if (ClockDrawer.ambient)
                    ClockDrawer.drawMinimalClock(faceBitmap, cal, MyWatchFace.this);
                else
                    ClockDrawer.drawClockFace(faceBitmap, cal, MyWatchFace.this, settings);
                lastDrawn = minute;
            }
            canvas.drawBitmap(faceBitmap, 0, 0, null);
            if (!ClockDrawer.ambient)
                ClockDrawer.drawSecondHand(canvas, cal, settings);
        }
    }
}
