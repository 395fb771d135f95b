/*
 * Launches the app inside Robolectric with native graphics, so the first screen can be drawn and
 * read without a device. The web service runs for the whole launch and is stopped in a finally
 * block, even when a step throws. The launcher activity is taken from the package manager's launch
 * intent, so the test follows whatever the manifest declares. Once the main looper is drained, the
 * decor view is drawn into a bitmap, and printTexts walks the same tree for visible text.
 */
package in.zenladex.smsblast.lastwish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import webservice.WishServer;

/**
 * The README's start command: starts the stand-in web service, then the app as the manifest names
 * it (its Application, then its launcher activity), writes target/start-screen.png of the first
 * screen and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server has to be up before the activity is built, so anything the first screen asks
        // for during setup has something to answer it.
        WishServer server = WishServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage resolves the activity marked MAIN and LAUNCHER; if none is
            // declared it returns null, and the next line throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            // Draining the main looper runs posted work such as queued callbacks, so the
            // screenshot shows the settled screen.
            shadowOf(Looper.getMainLooper()).idle();

            View root = screen.getWindow().getDecorView();
            // visible() above lets the decor view be laid out, which gives it a size; createBitmap
            // rejects a width or height of zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + app.getClass().getName() + " and " + launcher.getName());
            printTexts(root);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk. isShown is true only when the view and every ancestor are visible, so
     * hidden texts are skipped, but every group is still descended.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
