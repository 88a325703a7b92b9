/*
 * start replays the host's calls in the order the engine needs: create, then the surface size,
 * which allocates faceBitmap, then visibility, which starts the per-second chain. frame then draws
 * straight into an offscreen bitmap of the same size.
 */
package style_7.digitalclockaw_7;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.support.wearable.watchface.CanvasWatchFaceService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch's part under Robolectric, which stands in for the watch: starts MyWatchFace, gives its
 * engine a surface and draws frames. Its one method is the start example (see README): it draws an
 * interactive and an ambient frame and writes them as PNG files under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHost {
    static CanvasWatchFaceService.Engine start(int size) {
        MyWatchFace face = Robolectric.buildService(MyWatchFace.class).create().get();
        // The engine comes from calling onCreateEngine directly, not from binding the service.
        CanvasWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // Only square surfaces are used; frame reads the size back from faceBitmap.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, size, size);
        engine.onVisibilityChanged(true);
        return engine;
    }

    static Bitmap frame(CanvasWatchFaceService.Engine engine) {
        // start must have run first, or faceBitmap is null and this throws NullPointerException.
        int size = MyWatchFace.faceBitmap.getWidth();
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Calling onDraw directly bypasses invalidate and the surface, so the test gets exactly
        // the pixels drawn.
        engine.onDraw(new Canvas(frame), new Rect(0, 0, size, size));
        return frame;
    }

    static void write(Bitmap frame, String name) throws IOException {
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }

    @Test
    public void drawFrames() throws IOException {
        // The watch reports its battery as a sticky broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        CanvasWatchFaceService.Engine engine = start(320);
        write(frame(engine), "face-interactive.png");
        engine.onAmbientModeChanged(true);
        write(frame(engine), "face-ambient.png");
    }
}
