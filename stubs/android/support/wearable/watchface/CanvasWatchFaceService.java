/*
 * Stand-in for the Wear support library's CanvasWatchFaceService, which no package registry
 * reachable here serves. It is a plain WallpaperService whose Engine holds only the members that
 * MyWatchFace calls or overrides. The watch (or a test acting as the host) does the host's part:
 * it calls onAmbientModeChanged when the watch enters or leaves ambient mode and onTimeTick once a
 * minute.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {

        /** Draws one frame of the face onto the canvas, whose size is bounds. */
        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Draws a frame onto the surface now, when there is one to draw on. */
        public void invalidate() {
            // This stub draws at once on the calling thread; the library's invalidate only
            // schedules onDraw for the next frame.
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onTimeTick() {
        }
    }
}
