/*
 * Runs every test twice, once for the compose screen and once for the update screen, which share
 * the same view ids and form rules. Each run opens the screen with a wish and a position extra. It
 * then drives the views: sending with bad fields, picking dates through the activity's
 * OnDateSetListener, opening and closing the attachment menu, feeding back gallery, camera and
 * recorder results, and answering permission requests. Toasts, dialogs and started intents are
 * read back through Robolectric shadows.
 */
package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.lastwish.TestSupport.playable;
import static in.zenladex.smsblast.lastwish.TestSupport.shownPhoto;
import static in.zenladex.smsblast.lastwish.TestSupport.wish;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.zenladex.smsblast.DialogScreen.MediaDialog;
import in.zenladex.smsblast.Utils.AppUtils;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Form checks, the date, attachments and permissions, on the compose and the update screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {
    /**
     * The name pattern labels each run with its screen class, so a failure shows which screen
     * broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[]{Activity_Compose.class}, new Object[]{Activity_WishUpdate.class});
    }

    final Class<? extends AppCompatActivity> screen;
    AppCompatActivity activity;
    EditText number, message;

    public ScreenTest(Class<? extends AppCompatActivity> screen) {
        this.screen = screen;
    }

    @Before
    public void open() {
        // Both screens get the same extras so setup is the same. The update screen shows this
        // wish's own date, which the date test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("WISH", wish("1", "7501", "", "6450", "")).putExtra("position", 0);
        // visible() attaches the window, which hasFocus and isShown need in the checks below.
        activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        number = activity.findViewById(R.id.edt_number);
        message = activity.findViewById(R.id.edt_message);
    }

    /**
     * Depth-first search that stops at the first visible TextView whose text matches exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks a date that many months ahead in the date picker, and returns it as the label shows it. */
    private String pickDate(int monthsAhead) {
        // Counting from today keeps the test valid whenever it runs. Calendar.MONTH is zero-based,
        // the same as onDateSet's month argument.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, monthsAhead);
        ((DatePickerDialog.OnDateSetListener) activity).onDateSet(null, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DATE));
        // The screen's label is rebuilt here with the same prefix and AppUtils.DATE_FORMAT, so it
        // can be compared as text.
        return "Sending time : " + AppUtils.DATE_FORMAT.format(date.getTime());
    }

    private void send() {
        activity.findViewById(R.id.btn_send).performClick();
    }

    /** Picks from the attachment menu, then hands back what the picker, camera or recorder gave. */
    private void attach(int menuItem, Intent result) {
        // Permissions are granted first, so the menu item opens the picker at once rather than
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(menuItem).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers the result to onActivityResult with the request code the screen
        // itself used.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.txt_date)).getText().toString();
    }

    @Test
    public void formChecksStopTheSendAtTheFirstFailingRule() {
        // With the spinner on its first item, the number field is checked as an email address.
        number.setText("ann.example.com");
        message.setText("Happy birthday");
        pickDate(6);
        send();
        assertEquals("Email not valid", number.getError().toString());
        assertTrue(number.hasFocus());

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // Idling lets the spinner's selection callback run and show the country-code hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(activity.getWindow().getDecorView(), "Add country code like (+91XXXXXX)"));
        number.setText("4412345");
        send();
        assertEquals("Add + with country code", number.getError().toString());

        // The number now passes, so the check moves on to the message, and "Hi" has fewer than
        // three words.
        number.setText("+4412345");
        message.setText("Hi");
        send();
        assertEquals("Please enter atleast 3 word", message.getError().toString());
        assertTrue(message.hasFocus());
        // No dialog has been shown, because each failed rule stopped the send first.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDateWithinThreeMonthsIsRefusedAndOpensThePicker() {
        // Compose opens on today's date, the update screen on the wish's own.
        assertEquals("Sending time : " + (screen == Activity_Compose.class
                ? AppUtils.DATE_FORMAT.format(new Date()) : "01Jan2030"), label());
        number.setText("ann@example.com");
        message.setText("Happy birthday");
        String accepted = pickDate(6);
        assertEquals(accepted, label());

        // Two months ahead is refused with a toast, and the label keeps the date last accepted.
        pickDate(2);
        assertEquals("Please select after three month date", ShadowToast.getTextOfLatestToast());
        assertEquals(accepted, label());
        // Sending after a refused pick opens the date picker instead of going on with the send.
        send();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog);
        assertTrue(picker.isShowing());
    }

    @Test
    public void theAttachmentMenuOpensAndClosesByIconOverlayAndBack() {
        // The menu and the overlay behind it are shown and hidden together.
        View menu = activity.findViewById(R.id.the_menu);
        View overlay = activity.findViewById(R.id.overlay);
        activity.findViewById(R.id.img_attachment).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        // Idling for a second lets the closing run to its end, when both views become GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());

        activity.findViewById(R.id.img_attachment).performClick();
        // A second tap on the icon closes the menu it just opened.
        activity.findViewById(R.id.img_attachment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());

        activity.findViewById(R.id.img_attachment).performClick();
        // With the menu open, the first back press closes it and the activity stays; only the
        // second back press finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryCameraAndRecorderResultsBecomeTheAttachment() throws Exception {
        View attachment = activity.findViewById(R.id.txt_attachment);
        // With nothing attached, tapping the label only shows a toast.
        attachment.performClick();
        assertEquals("Please select media first!", ShadowToast.getTextOfLatestToast());

        // The gallery and recorder results are content URIs into this provider. The camera bitmap
        // is also saved into it, which makes the saved file its third row, at index 2.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File photo = File.createTempFile("beach", ".jpg");
        // menu1 is the gallery. The label shows the row's display name, here the file name.
        attach(R.id.menu1, new Intent().setData(media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo)));
        assertEquals(photo.getName(), ((TextView) attachment).getText().toString());

        File voice = File.createTempFile("voice", ".amr");
        playable(voice.getPath());
        attach(R.id.menu3, new Intent().setData(media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, voice)));
        assertEquals(voice.getName(), ((TextView) attachment).getText().toString());
        attachment.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaDialog);

        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // menu2 is the camera, whose result carries a bitmap in the "data" extra rather than a
        // URI. The label shows the name the screen gave the saved image.
        attach(R.id.menu2, new Intent().putExtra("data", shot));
        assertEquals("LastWISH", ((TextView) attachment).getText().toString());
        File saved = media.files.get(2);
        // A length above zero shows the bitmap was written to the file behind the new row.
        assertTrue(saved.length() > 0);
        attachment.performClick();
        assertTrue(shownPhoto().contains("uri=" + Uri.fromFile(saved)));
    }

    /** The system's answer to the pending permission request. */
    private void answer(int requestCode, String permission, int result) {
        // Robolectric delivers a permission request as an activity started for result. The reply's
        // name and result extras are what the activity turns into onRequestPermissionsResult.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void missingPermissionsAreRequestedAndADenialIsExplained() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denied while the system may still explain why: a toast, and no new request until asked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(storage, true);
        activity.findViewById(R.id.menu1).performClick();
        answer(8002, storage, PackageManager.PERMISSION_DENIED);
        assertEquals("Please grant permission", ShadowToast.getTextOfLatestToast());
        // After a denial with a rationale, the screen starts nothing more until the user taps
        // again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Granted: the picker opens.
        activity.findViewById(R.id.menu1).performClick();
        // The grant comes before the answer, so the screen's own permission check passes when the
        // result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        answer(8002, storage, PackageManager.PERMISSION_GRANTED);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery opens a document picker under request code 5001, the same code the preview
        // tests use for a photo result.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(5001, picker.requestCode);

        // Denied for good: the dialog whose "Setting" opens this app's settings page.
        activity.findViewById(R.id.menu2).performClick();
        // No rationale is set for CAMERA, so this denial counts as final and brings up the
        // explanation dialog.
        answer(8003, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Permission denied"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Clearing the started activities leaves the settings intent as the next one to read.
        shadowOf(activity).clearNextStartedActivities();
        // button1 is the dialog's positive button, the one labelled "Setting".
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is addressed to this app by a "package:" URI holding its package name.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
