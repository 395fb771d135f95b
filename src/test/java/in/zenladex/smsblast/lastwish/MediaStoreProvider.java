package in.zenladex.smsblast.lastwish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, which Robolectric lacks: rows of a display name and a file, so that
 * insertImage, openOutputStream and queries for _display_name and _data work as on a phone.
 */
public class MediaStoreProvider extends ContentProvider {
    final List<String> names = new ArrayList<>();
    final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A row for an existing file, as the gallery or the recorder would hand back. */
    Uri add(Uri collection, File file) {
        names.add(file.getName());
        files.add(file);
        return ContentUris.withAppendedId(collection, files.size());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(System.getProperty("java.io.tmpdir"), "media" + System.nanoTime() + ".jpg");
        names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        files.add(file);
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A media document is looked up in its collection by "_id=?".
        int row = (selection == null ? (int) ContentUris.parseId(uri) : Integer.parseInt(args[0])) - 1;
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{names.get(row), files.get(row).getPath()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
