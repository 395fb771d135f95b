package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.lastwish.TestSupport.row;
import static in.zenladex.smsblast.lastwish.TestSupport.text;
import static in.zenladex.smsblast.lastwish.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import in.zenladex.smsblast.Utils.Application;
import in.zenladex.smsblast.Utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WishServer;

/** Sending, updating and deleting wishes from the home screen against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class WishServiceTest {
    /**
     * A new server per test, so stored wishes, ids and upload names restart at 1 in each test.
     */
    WishServer server;
    Activity_Homepage home;

    @Before
    public void start() throws Exception {
        // start() reads a PKCS12 key from the file named by the wishserver.keystore system
        // property and binds port 443; it throws if either fails.
        server = WishServer.start();
        home = Robolectric.buildActivity(Activity_Homepage.class).setup().get();
    }

    @After
    public void stop() {
        // Stopping releases port 443, so the next test's start() can bind it again.
        server.stop();
    }

    /**
     * Robolectric only records the intent that the home screen started, so the compose screen is
     * built here from that same intent.
     */
    private Activity_Compose openCompose() {
        home.findViewById(R.id.btn_new).performClick();
        return Robolectric.buildActivity(Activity_Compose.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * The position is an adapter row, so it includes any ad rows above the wish.
     */
    private Activity_WishUpdate openUpdate(int position) {
        row(home, position).findViewById(R.id.img_next).performClick();
        return Robolectric.buildActivity(Activity_WishUpdate.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Waits until the screen closes and hands its result to the home screen. */
    private void finishInto(Activity screen) {
        // The reply comes from another thread, and the screen finishes only when the main looper
        // runs it; waitFor idles the looper until then and fails after 15 seconds.
        waitFor(screen::isFinishing);
        // The screen's intent is the one the home screen started for a result, which lets
        // receiveResult deliver to the home screen's matching request.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    private Activity_Compose compose(String address, String message, File attachment) {
        Activity_Compose compose = openCompose();
        ((EditText) compose.findViewById(R.id.edt_number)).setText(address);
        ((EditText) compose.findViewById(R.id.edt_message)).setText(message);
        // Six months ahead of now, with a zero-based month from Calendar, as a DatePickerDialog
        // would pass it; the view argument is null because no picker exists.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 6);
        compose.onDateSet(null, later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DATE));
        if (attachment != null) {
            // Hands the file to the screen as the result of its request 5001;
            // composeSendsTheWishAndHomeListsIt expects a jpg sent this way to be stored with
            // attachtype 6451.
            compose.onActivityResult(5001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(attachment)));
        }
        // The click only starts the request; callers wait through finishInto.
        compose.findViewById(R.id.btn_send).performClick();
        return compose;
    }

    /** Sends a wish with a small photo attached, and returns the name the server stored it under. */
    private String composeWithPhoto(String message) throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        finishInto(compose("ann@example.com", message, photo));
        // Reads the first stored wish, so this is right only as the first send of a test; the
        // server names files as in wish1-1.jpg, from wish id and upload count.
        return server.wishes().get(0).get("attachtypepath");
    }

    @Test
    public void composeSendsTheWishAndHomeListsIt() throws Exception {
        File photo = File.createTempFile("beach", ".jpg");
        byte[] bytes = new byte[5000];
        // A fixed seed keeps the 5000 bytes the same on every run, so the byte-for-byte check
        // below is repeatable.
        new java.util.Random(1).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);

        Activity_Compose compose = compose("ann@example.com", "Happy birthday", photo);
        // The progress dialog is up while the request is still in flight.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        finishInto(compose);
        // The reply dismisses the progress dialog before the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        finishInto(compose("bob@example.com", "No file here", null));

        List<Map<String, String>> stored = server.wishes();
        assertEquals(2, stored.size());
        // The server keeps the receipt percent-encoded; the row shown at the end decodes it.
        assertEquals("ann%40example.com", stored.get(0).get("wishreceipt"));
        assertEquals("6451", stored.get(0).get("attachtype"));
        // The stored format keeps the dot from the file's extension.
        assertEquals(".jpg", stored.get(0).get("attachtypeformat"));
        assertEquals("6450", stored.get(1).get("attachtype"));
        // A wish sent without a file keeps the empty path the server starts each wish with.
        assertEquals("", stored.get(1).get("attachtypepath"));
        try (InputStream served = new URL("https://media.example/Webservice/uploads/"
                + stored.get(0).get("attachtypepath")).openStream()) {
            // The bytes served back equal the bytes written, so the file survived the Base64
            // upload and the server's decoding unchanged.
            assertArrayEquals(bytes, served.readAllBytes());
        }

        // Rows follow the order of sending: the first wish sent is row 0.
        assertEquals("ann@example.com", text(row(home, 0), R.id.txt_receipt));
        assertEquals("Happy birthday", text(row(home, 0), R.id.txt_body));
        assertEquals("No file here", text(row(home, 1), R.id.txt_body));
    }

    @Test
    public void updateReplacesTheRowAndKeepsTheFile() throws Exception {
        String file = composeWithPhoto("Happy birthday");

        Activity_WishUpdate update = openUpdate(0);
        EditText message = update.findViewById(R.id.edt_message);
        // The update screen fills its form from the row's wish, with the plus signs of the stored
        // subject shown as spaces.
        assertEquals("Happy birthday", message.getText().toString());
        message.setText("Many happy returns");
        update.findViewById(R.id.btn_send).performClick();
        finishInto(update);

        Map<String, String> stored = server.wishes().get(0);
        // Spaces in the new message reach the store as plus signs.
        assertEquals("Many+happy+returns", stored.get("wishmessage"));
        // The server keeps a file only when the update's webaddress names the wish's stored file,
        // so the same name here means the update screen sent that name.
        assertEquals(file, stored.get("attachtypepath"));
        // The home screen replaced row 0 in place instead of adding a new row.
        assertEquals("Many happy returns", text(row(home, 0), R.id.txt_body));
    }

    @Test
    public void deleteFromTheMenuRemovesTheRow() throws Exception {
        String file = composeWithPhoto("First wish");
        finishInto(compose("bob@example.com", "Second wish", null));

        Activity_WishUpdate update = openUpdate(0);
        // A RoboMenu lets the test inflate the screen's options menu without an action bar.
        Menu menu = new RoboMenu(update);
        update.onCreateOptionsMenu(menu);
        MenuItem delete = menu.findItem(R.id.action_settings);
        assertEquals("Delete", delete.getTitle().toString());
        // Selecting the item sends the delete request; the screen finishes only when the reply
        // arrives.
        update.onOptionsItemSelected(delete);
        finishInto(update);

        assertEquals(1, server.wishes().size());
        // Deleting a wish also removed its file from the uploads folder.
        assertNull(server.upload(file));
        // The second wish has moved up into row 0 now that the first is gone.
        assertEquals("Second wish", text(row(home, 0), R.id.txt_body));
    }

    @Test
    public void sessionKeepsTheLoginDataAndItsUserIdGoesIntoRequests() {
        // The application's shared session object, which the screens read for the user id.
        SessionManager session = Application.appSession;
        session.saveUser("42", "code", "Ann", "Lee");
        session.saveEmail("ann@example.com");
        assertEquals("Ann Lee", session.getFullName());
        // A new SessionManager on another context reads the same email, so the data is kept in
        // shared preferences, not only in the object.
        assertEquals("ann@example.com", new SessionManager(home).getEmail());
        finishInto(compose("bob@example.com", "Happy birthday", null));
        assertEquals("42", server.wishes().get(0).get("userid"));
        // The user id is kept under the key userid in the preferences file named Data.
        assertEquals("42", home.getSharedPreferences("Data", 0).getString("userid", null));

        session.clear();
        assertEquals("", session.getUserId());
        // After clear(), the first and last names are both empty, and the full name joins them
        // with one space, giving " ".
        assertEquals(" ", session.getFullName());
    }

    @Test
    public void aFailedRequestShowsTryAgainAndKeepsTheScreen() {
        // With the server stopped, each request fails to connect.
        server.stop();
        Activity_Compose compose = compose("ann@example.com", "Happy birthday", null);
        waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request leaves the screen open, so the user can send again.
        assertFalse(compose.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clears the recorded toast so that the wait below sees only the delete's Try again.
        ShadowToast.reset();
        // Puts a wish into the home list without the server, which is stopped, so an update screen
        // can be opened on row 0.
        shadowOf(home).receiveResult(new Intent(home, Activity_Compose.class), Activity.RESULT_OK,
                new Intent().putExtra("WISH", TestSupport.wish("1", "7501", "ann%40example.com", "6450", "")));
        Activity_WishUpdate update = openUpdate(0);
        // clickMenuItem goes through the screen's own menu handling to send the delete, which
        // fails the same way.
        shadowOf(update).clickMenuItem(R.id.action_settings);
        waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
