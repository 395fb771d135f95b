/*
 * Tests AppUtils' static helpers under Robolectric: turning file, media, download and document
 * URIs into paths, reading a file as Base64, permission checks, URL encoding, email and date-range
 * checks, and the share and openPlayStore intents. Content URIs are answered by
 * MediaStoreProvider, registered under the "media" and "downloads" authorities. Document URIs also
 * need providers registered through the shadow package manager. Each check compares AppUtils'
 * answer with files the test writes to temp storage.
 */
package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.Utils.AppUtils.getFilePath;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import in.zenladex.smsblast.Utils.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * JUnit makes a new instance for each test, so each test reads the application Robolectric set
     * up for it.
     */
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers a provider under the given authority and gives it the
     * DocumentsContract.PROVIDER_INTERFACE intent filter. DocumentsContract.isDocumentUri checks
     * for a provider answering that interface, so without this the URIs built below would not be
     * treated as documents.
     */
    private void documentsProvider(String authority) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.packageName = "documents";
        provider.name = authority;
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName("documents", authority),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void getFilePathResolvesFileContentAndDocumentUris() throws Exception {
        // A file URI is answered from its path, with no query.
        assertEquals("/sdcard/a.jpg", getFilePath(app, Uri.parse("file:///sdcard/a.jpg")));
        File photo = File.createTempFile("beach", ".jpg");
        // setupContentProvider registers the provider under "media", the authority of MediaStore's
        // content URIs, so queries on them reach it; add numbers rows from 1, so the photo is row
        // 1.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        assertEquals(photo.getPath(), getFilePath(app, media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo)));
        File ticket = File.createTempFile("ticket", ".pdf");
        // Only this provider holds the ticket, so the downloads document with id "1" on the lines
        // below can reach it only through this row 1.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "downloads")
                .add(Uri.parse("content://downloads/public_downloads"), ticket);

        documentsProvider("com.android.externalstorage.documents");
        documentsProvider("com.android.providers.downloads.documents");
        documentsProvider("com.android.providers.media.documents");
        // The expected path is the external storage directory joined with the part of the id after
        // "primary:".
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg", getFilePath(app,
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/a.jpg")));
        assertEquals(ticket.getPath(), getFilePath(app,
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "1")));
        // The id "image:1" names a type and a row. The media provider gets the row through its
        // "_id=?" selection and answers with row 1, the photo added above.
        assertEquals(photo.getPath(), getFilePath(app,
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:1")));

        // An unknown content authority and an http URL both give null rather than an exception.
        assertNull(getFilePath(app, Uri.parse("content://nobody/1")));
        assertNull(getFilePath(app, Uri.parse("http://wishes.example/a.jpg")));
    }

    @Test
    public void readFileAsBase64EncodesTheWholeFileOrGivesEmpty() throws Exception {
        // Multiplying by 7 lets the values wrap through the byte range. 100 bytes encode to 136
        // Base64 characters, which is past the 76-character line length of Base64.DEFAULT, so the
        // expected string contains a line break and the check also covers the flags.
        byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        File file = File.createTempFile("voice", ".amr");
        Files.write(file.toPath(), bytes);
        String encoded = AppUtils.readFileAsBase64(file);
        assertEquals(Base64.encodeToString(bytes, Base64.DEFAULT), encoded);
        assertArrayEquals(bytes, Base64.decode(encoded, Base64.DEFAULT));
        // A file that does not exist gives the empty string rather than an exception.
        assertEquals("", AppUtils.readFileAsBase64(new File(file.getPath() + ".missing")));
    }

    @Test
    public void checksOfPermissionsAddressesAndDates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only CAMERA is granted, so the full PERMISSIONS list is expected to fail, and a null
        // context is answered false rather than throwing.
        assertTrue(AppUtils.hasPermissions(app, Manifest.permission.CAMERA));
        assertFalse(AppUtils.hasPermissions(app, AppUtils.PERMISSIONS));
        assertFalse(AppUtils.hasPermissions(null, Manifest.permission.CAMERA));

        // Form encoding: a space becomes "+", a literal plus becomes %2B and "@" becomes %40.
        // decodeUrl turns the result back into the exact input.
        assertEquals("a+b%2Bc%40d.com", AppUtils.encodeUrl("a b+c@d.com"));
        assertEquals("a b+c@d.com", AppUtils.decodeUrl("a+b%2Bc%40d.com"));

        assertTrue(AppUtils.isValidEmail("ann@example.com"));
        assertFalse(AppUtils.isValidEmail("ann.example.com"));
        assertFalse(AppUtils.isValidEmail(""));

        // Past three times the first month's length: January has 31 days, so 93 days is too soon.
        assertFalse(AppUtils.isDateRangeValid("15Jan2027", "18Apr2027"));
        assertTrue(AppUtils.isDateRangeValid("15Jan2027", "19Apr2027"));
        // An end date in a different pattern from the first is answered false rather than
        // throwing.
        assertFalse(AppUtils.isDateRangeValid("15Jan2027", "2027-05-01"));
    }

    @Test
    public void shareAppSendsACopyOfTheApkAndOpenPlayStoreFallsBackToTheWeb() throws Exception {
        // A built activity records the intents it starts, so the shadow can read them back below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = File.createTempFile("installed", ".apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        // Pointing sourceDir at this small temp file makes it the installed package file that
        // shareApp reads; only its bytes matter, because the copy is compared byte for byte.
        app.getApplicationInfo().sourceDir = apk.getPath();
        AppUtils.shareApp(activity);
        File copy = new File(app.getExternalCacheDir(), "ExtractedApk/lastwish.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
        // The share goes out as a chooser. The intent it wraps carries the file URI of the cached
        // copy as EXTRA_STREAM, not the original path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Only a browser is installed: the market address has no taker.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=in.zenladex.smsblast.lastwish";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        AppUtils.openPlayStore("details?id=in.zenladex.smsblast.lastwish", activity);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the market URI also resolves, it is the intent started, and the web fallback is not
        // used.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=in.zenladex.smsblast.lastwish")), browser);
        AppUtils.openPlayStore("details?id=in.zenladex.smsblast.lastwish", activity);
        assertEquals("market://details?id=in.zenladex.smsblast.lastwish",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
