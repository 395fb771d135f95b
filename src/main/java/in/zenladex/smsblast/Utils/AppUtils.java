/*
 * Static helpers shared by the app's screens: Base64-encoding a file, runtime permission checks,
 * form URL encoding and decoding, sharing the installed APK, opening a store page, turning a
 * content or document Uri into a filesystem path, email validation and a date-range check. The
 * methods keep no state between calls. getFilePath uses the three authority tests to decide how a
 * document Uri is rewritten before it is queried. I/O failures are printed and become an empty
 * string, a null or an early return instead of being thrown.
 */
package in.zenladex.smsblast.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.content.ContextCompat;

import in.zenladex.smsblast.lastwish.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {
    /**
     * Two-digit day, abbreviated month name and four-digit year, the same pattern isDateRangeValid
     * builds for itself; month names follow the default locale, so text written in another locale
     * may not parse.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMMyyyy");

    /**
     * Streams the file through a Base64OutputStream into memory, so the whole encoded text, about
     * four thirds of the file size, is held at once. An unreadable file gives an empty string,
     * which callers cannot tell apart from an empty file.
     */
    public static String readFileAsBase64(File file){


        try (InputStream input=new FileInputStream(""+file.getAbsolutePath())) {

        // The buffer size only limits how much each loop pass reads, not how large the file may
        // be.
        byte[] buffer=new byte[10240];//specify the size to allow

        int bytesRead;

        ByteArrayOutputStream output=new ByteArrayOutputStream();

        Base64OutputStream output64=new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = input.read(buffer)) != -1) {

                output64.write(buffer, 0, bytesRead);

            }

            // Closing the Base64 stream writes the final partial group and its '=' padding;
            // reading the output before this would lose the tail.
            output64.close();

        return output.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }



    public static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Below API 23 permissions are granted at install time, so the result is true without
     * checking. From API 23 a null context or array gives false, an empty list gives true, and one
     * ungranted permission is enough for false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }


    /**
     * Form-encodes as UTF-8, so a space becomes '+' and reserved characters become %XX escapes; if
     * the charset were rejected the input would come back unchanged.
     */
    public static String encodeUrl(String url) {
        try {
            url=URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }

    /**
     * Reverses encodeUrl, turning '+' back into a space; a malformed % escape raises
     * IllegalArgumentException, which is not caught here.
     */
    public static String decodeUrl(String url) {
        try {
            return  URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * Copies the installed APK from sourceDir into ExtractedApk under the external cache directory
     * and offers the copy through a share chooser. If the directory or file cannot be created it
     * returns quietly with no chooser.
     */
    public static void shareApp(Context context) {
        String libFolder = context.getApplicationContext().getApplicationInfo().sourceDir;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");

        File sourceFile = new File(libFolder);
        File extractedPath;
        try {
            extractedPath = new File(context.getExternalCacheDir()+"/ExtractedApk");
            //check if external directory exists
            boolean fileCreated;
            if (!extractedPath.isDirectory()) {
                fileCreated = extractedPath.mkdirs();
                if (!fileCreated) {
                    return;
                }
            }

            // The copy is named from app_name, lowercased with spaces removed, so a name of "My
            // App" gives myapp.apk.
            File newApkFile = new File(extractedPath.getPath() + "/" + context.getResources().getString(R.string.app_name).replace(" ","").toLowerCase() + ".apk");
            //check if apk file already exists
            if (!newApkFile.exists()) {
                fileCreated = newApkFile.createNewFile();
                if (!fileCreated) {
                    return;
                }
            }

            // FileOutputStream truncates an existing copy, so sharing again overwrites the earlier
            // APK instead of appending to it.
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(newApkFile)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            System.out.println("File copied.");

            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newApkFile));
            share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(Intent.createChooser(share, "Share app via"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is appended straight after the market scheme and after the web store prefix, so
     * it must carry the full path of the store page. If nothing handles the web link either, the
     * second ActivityNotFoundException reaches the caller.
     */
    public static void openPlayStore(String appPackageName, Context context) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + appPackageName)));
        }
    }


    /**
     * Compares only the Uri authority; a null authority gives false because equals is called on
     * the literal.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Document Uris are rewritten by provider first: external-storage ids become a path at once,
     * download ids a public downloads content Uri, media ids a MediaStore collection plus an _id
     * selection. Content Uris are then queried for the DATA column and file Uris give their path;
     * anything else gives null. The NewApi lint is silenced because the DocumentsContract calls
     * sit behind the KitKat check.
     */
    @SuppressLint("NewApi")
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {

        String selection = null;
        String[] selectionArgs = null;
        // Document URIs (KitKat and later) are mapped to a URI that can be queried or read directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as primary:Pictures/a.jpg splits into primary and Pictures/a.jpg;
                // only the part after the colon is joined to the external storage directory, so an
                // id without a colon throws ArrayIndexOutOfBoundsException.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must be numeric; Long.valueOf throws NumberFormatException
                // otherwise, and this step is outside the try below.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // A type other than image, video or audio keeps the document Uri but still applies
                // the _id selection set below.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Reached by rewritten document Uris and by plain content Uris, for which selection stays
        // null and the Uri is queried as is.
        if ("content".equalsIgnoreCase(uri.getScheme())) {

            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // A null cursor or a missing DATA column throws here, and the catch turns either
                // into a null result.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Null or empty input fails before matching; matches() requires the whole text to fit the
     * address pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Counts whole days from from_date to to_date and subtracts three times the day count of
     * from_date's month; the range is valid only if at least one day is left. With from_date in a
     * 30-day month, a gap of 91 days gives 91 - 90 = 1 and true, a gap of 90 gives 0 and false.
     * Unparsable text gives false.
     */
    public static boolean isDateRangeValid(String from_date, String to_date){
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy");
            Date d1 = sdf.parse(from_date);
            Date d2 = sdf.parse(to_date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            int daysBetween = Days.daysBetween(new LocalDate(d1), new LocalDate(d2)).getDays();
            // Only the first month's length is used, tripled, whatever months the range actually
            // spans.
            daysBetween = daysBetween - (3 * cal.getActualMaximum(Calendar.DATE));
            if(daysBetween <  1 ){
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  false;
    }
}
