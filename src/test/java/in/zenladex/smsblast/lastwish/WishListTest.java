/*
 * Checks how the home list shows wishes: decoded receipt, subject and date, a contact icon chosen
 * by wishcode, an attachment icon chosen by attachtype, and an ad row after every four wishes. It
 * also checks what tapping a row does: the next arrow opens the update screen with the wish's
 * index, a photo opens a popup and a voice file opens MediaDialog. Every ad load in the ads
 * package answers with onAdFailedToLoad(3), posted to the main looper. So each test idles the
 * looper and then checks how the screens react to that failure: a hidden banner and log lines.
 */
package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.lastwish.TestSupport.playable;
import static in.zenladex.smsblast.lastwish.TestSupport.row;
import static in.zenladex.smsblast.lastwish.TestSupport.shownPhoto;
import static in.zenladex.smsblast.lastwish.TestSupport.text;
import static in.zenladex.smsblast.lastwish.TestSupport.wish;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.NativeExpressAdView;

import in.zenladex.smsblast.DialogScreen.MediaDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The rows of the home list, and the ads of every screen through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * Gives the mipmap id that the ImageView's drawable was created from, or 0 when the view has
     * no drawable, so 0 means the row shows no icon.
     */
    private static int icon(View row, int id) {
        ImageView view = row.findViewById(id);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheDecodedWishWithItsIconsAndEveryFourthIsAnAd() {
        Activity_Homepage home = Robolectric.buildActivity(Activity_Homepage.class).setup().get();
        home.findViewById(R.id.btn_new).performClick();
        Intent compose = shadowOf(home).getNextStartedActivityForResult().intent;
        // Each entry is wishcode, attachtype and file name; the asserts below expect 7501 to show
        // emailicons, 7502 whatsappicon, 6451 photoicon, 6452 micicon and 6450 no attachment icon.
        String[][] wishes = {{"7501", "6451", "photo.jpg"}, {"7502", "6452", "voice.amr"}, {"7502", "6450", ""}};
        // Nine wishes with ids 0 to 8; wish i takes kind i % 3, so wishes 0, 3 and 6 carry the
        // photo, for example.
        for (int i = 0; i < 9; i++) {
            String[] w = wishes[i % 3];
            shadowOf(home).receiveResult(compose, Activity.RESULT_OK,
                    new Intent().putExtra("WISH", wish("" + i, w[0], "ann%40example.com", w[1], w[2])));
        }

        // Rows are laid out on a 480 by 4000 screen by row(), so every position up to 10 has a
        // view holder to look at.
        View first = row(home, 0);
        assertEquals("ann@example.com", text(first, R.id.txt_receipt));
        // The stored subject Happy+birthday shows with a space, so the row decodes plus signs as
        // well as percent escapes.
        assertEquals("Happy birthday", text(first, R.id.txt_body));
        assertEquals("01Jan2030", text(first, R.id.txt_date));
        assertEquals(R.mipmap.emailicons, icon(first, R.id.imageView));
        assertEquals(R.mipmap.photoicon, icon(first, R.id.img_attachment));
        assertEquals(R.mipmap.whatsappicon, icon(row(home, 1), R.id.imageView));
        assertEquals(R.mipmap.micicon, icon(row(home, 1), R.id.img_attachment));
        assertEquals(0, icon(row(home, 2), R.id.img_attachment));
        // Nine wishes and two ads give eleven rows, 0 to 10: wishes 0 to 3, ad, wishes 4 to 6, ad,
        // wishes 7 and 8.
        assertTrue(row(home, 4) instanceof NativeExpressAdView);
        assertTrue(row(home, 8) instanceof NativeExpressAdView);
        // Row 3 is still wish 3, kind 0, because the first ad comes only after four wishes.
        assertEquals(R.mipmap.emailicons, icon(row(home, 3), R.id.imageView));
        // The ads go between the wishes: wish 4 follows the ad at row 4, and the last wish is row 10.
        assertEquals(R.mipmap.micicon, icon(row(home, 5), R.id.img_attachment));
        // Row 10 holds wish 8, kind 8 % 3 = 2, which has wishcode 7502.
        assertEquals(R.mipmap.whatsappicon, icon(row(home, 10), R.id.imageView));
        row(home, 5).findViewById(R.id.img_next).performClick();
        // The position extra is the wish's index, not the row: row 5 minus the one ad above it
        // gives 4.
        assertEquals(4, shadowOf(home).getNextStartedActivityForResult().intent.getIntExtra("position", -1));
        // Runs the posted no-fill callbacks of the native ad rows; the first one logs the error
        // code 3 under the tag native.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" fail 3", ShadowLog.getLogsForTag("native").get(0).msg);

        first.findViewById(R.id.img_attachment).performClick();
        // The popup's image request names the upload URL built from the file name photo.jpg.
        assertTrue(shownPhoto().contains("uri=https://media.example/Webservice/uploads/photo.jpg"));
        // Registers a 60-second length for the voice URL with Robolectric's media player, so the
        // player the dialog creates can open that source.
        playable("https://media.example/Webservice/uploads/voice.amr");
        row(home, 1).findViewById(R.id.img_attachment).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaDialog);
        // Clears the recorded dialogs so that the assertNull below sees only what the third row's
        // tap opens.
        ShadowDialog.reset();
        row(home, 2).findViewById(R.id.img_attachment).performClick();
        // The third kind has attachtype 6450 and no file, and tapping its attachment view opens no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerAndInterstitialsLoadWithNoFillAndShowNothing() {
        ActivityController<Activity_Compose> compose = Robolectric.buildActivity(Activity_Compose.class).setup();
        // The banner's load fails only when the main looper runs the posted callback, so the
        // checks on visibility and logs must come after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // On load failure the compose screen hides the banner with GONE.
        assertEquals(View.GONE, compose.get().findViewById(R.id.adView).getVisibility());
        assertEquals("3", ShadowLog.getLogsForTag("admob fail").get(0).msg);
        // Destroying the compose screen gives the first of the two InterstitialAd log lines
        // counted below.
        compose.destroy();

        // The update screen reads its wish from the WISH extra, so it is built with an intent that
        // carries one.
        Intent update = new Intent(RuntimeEnvironment.getApplication(), Activity_WishUpdate.class)
                .putExtra("WISH", wish("1", "7501", "ann%40example.com", "6450", ""));
        Robolectric.buildActivity(Activity_WishUpdate.class, update).setup().destroy();
        // Each closing screen asks its interstitial to show; none loaded, so nothing shows.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
