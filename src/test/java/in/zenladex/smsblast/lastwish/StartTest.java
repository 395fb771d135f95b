/*
 * Checks what the application sets up before any screen opens: joda-time zone data, the default
 * typeface and Fresco. It then checks that the home screen starts the compose screen for a result
 * and lists each wish that comes back with RESULT_OK, in arrival order. A second test calls
 * FontLoader.setDefaultFont directly, once with a Typeface field name that exists and once with
 * one that does not.
 */
package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.lastwish.TestSupport.row;
import static in.zenladex.smsblast.lastwish.TestSupport.text;
import static in.zenladex.smsblast.lastwish.TestSupport.wish;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

import in.zenladex.smsblast.Utils.FontLoader;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads the family name that Robolectric's legacy Typeface shadow recorded when the typeface
     * was made; for a typeface made from an asset, these tests expect that name to be the asset
     * file name, such as txtfont.ttf.
     */
    private static String family(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void startSetsUpTheLibrariesAndHomeListsWhatTheScreensReturn() {
        // The joda-time jar has no zone data of its own: JodaTimeAndroid.init loaded it.
        assertEquals("Asia/Kolkata", DateTimeZone.forID("Asia/Kolkata").getID());
        // Typeface.DEFAULT already reads as the asset font, so the static DEFAULT field was
        // replaced during application start, before this test body ran.
        assertEquals("txtfont.ttf", family(Typeface.DEFAULT));
        assertTrue(Fresco.hasBeenInitialized());

        // setup() drives the activity through create, start, resume and visible, so its views and
        // click listeners exist.
        Activity_Homepage home = Robolectric.buildActivity(Activity_Homepage.class).setup().get();
        home.findViewById(R.id.btn_new).performClick();
        // Robolectric records the start but does not launch the screen; the recorded intent stands
        // in for the compose screen's request below.
        IntentForResult compose = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Activity_Compose.class.getName(), compose.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(compose.intent, Activity.RESULT_OK,
                new Intent().putExtra("WISH", wish("1", "7501", "ann%40example.com", "6450", "")));
        shadowOf(home).receiveResult(compose.intent, Activity.RESULT_OK,
                new Intent().putExtra("WISH", wish("2", "7502", "%2B4412345", "6450", "")));
        // Leaving a screen with Back changes nothing.
        shadowOf(home).receiveResult(compose.intent, Activity.RESULT_CANCELED, null);
        // Two rows, not three: the cancelled result with null data added nothing.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.wish_list)).getAdapter().getItemCount());
        assertEquals("ann@example.com", text(row(home, 0), R.id.txt_receipt));
        // %2B decodes to a plus sign, so the row shows +4412345.
        assertEquals("+4412345", text(row(home, 1), R.id.txt_receipt));
    }

    @Test
    public void fontLoaderReplacesTheNamedTypeface() {
        Context app = RuntimeEnvironment.getApplication();
        Typeface before = Typeface.DEFAULT;
        // After this call, MONOSPACE reports txtfont.ttf, so setDefaultFont replaced the field
        // named by the string.
        FontLoader.setDefaultFont(app, "MONOSPACE", "txtfont.ttf");
        assertEquals("txtfont.ttf", family(Typeface.MONOSPACE));
        // A name that Typeface has no field for changes nothing.
        FontLoader.setDefaultFont(app, "NO_SUCH_FONT", "txtfont.ttf");
        // Only DEFAULT is compared; the test passes if the unknown name neither throws out of
        // setDefaultFont nor swaps DEFAULT for a new object.
        assertSame(before, Typeface.DEFAULT);
    }
}
