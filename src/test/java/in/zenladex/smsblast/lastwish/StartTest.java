package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.lastwish.TestSupport.row;
import static in.zenladex.smsblast.lastwish.TestSupport.wish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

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

    private static String family(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    private static String receipt(Activity_Homepage home, int position) {
        return ((TextView) row(home, position).findViewById(R.id.txt_receipt)).getText().toString();
    }

    @Test
    public void startSetsUpTheLibrariesAndHomeListsWhatTheScreensReturn() {
        // The joda-time jar has no zone data of its own: JodaTimeAndroid.init loaded it.
        assertEquals("Asia/Kolkata", DateTimeZone.forID("Asia/Kolkata").getID());
        assertEquals("txtfont.ttf", family(Typeface.DEFAULT));
        assertTrue(Fresco.hasBeenInitialized());

        Activity_Homepage home = Robolectric.buildActivity(Activity_Homepage.class).setup().get();
        home.findViewById(R.id.btn_new).performClick();
        IntentForResult compose = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Activity_Compose.class.getName(), compose.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(compose.intent, Activity.RESULT_OK,
                new Intent().putExtra("WISH", wish("1", "7501", "ann%40example.com", "6450", "")));
        shadowOf(home).receiveResult(compose.intent, Activity.RESULT_OK,
                new Intent().putExtra("WISH", wish("2", "7502", "%2B4412345", "6450", "")));
        assertEquals("ann@example.com", receipt(home, 0));
        assertEquals("+4412345", receipt(home, 1));

        row(home, 1).findViewById(R.id.img_next).performClick();
        IntentForResult update = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Activity_WishUpdate.class.getName(), update.intent.getComponent().getClassName());
        assertEquals(1, update.intent.getIntExtra("position", -1));
        shadowOf(home).receiveResult(update.intent, Activity.RESULT_OK, new Intent().putExtra("wishevent", 731)
                .putExtra("position", 1).putExtra("WISH", wish("2", "7502", "%2B4499999", "6450", "")));
        assertEquals("+4499999", receipt(home, 1));

        // Leaving the update screen with Back changes nothing; a delete removes the row.
        shadowOf(home).receiveResult(update.intent, Activity.RESULT_CANCELED, null);
        shadowOf(home).receiveResult(update.intent, Activity.RESULT_OK,
                new Intent().putExtra("wishevent", 732).putExtra("position", 0));
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.wish_list))
                .getAdapter().getItemCount());
        assertEquals("+4499999", receipt(home, 0));
    }

    @Test
    public void fontLoaderReplacesTheNamedTypeface() {
        Context app = RuntimeEnvironment.getApplication();
        Typeface before = Typeface.DEFAULT;
        FontLoader.setDefaultFont(app, "MONOSPACE", "txtfont.ttf");
        assertEquals("txtfont.ttf", family(Typeface.MONOSPACE));
        // A name that Typeface has no field for changes nothing.
        FontLoader.setDefaultFont(app, "NO_SUCH_FONT", "txtfont.ttf");
        assertSame(before, Typeface.DEFAULT);
    }
}
