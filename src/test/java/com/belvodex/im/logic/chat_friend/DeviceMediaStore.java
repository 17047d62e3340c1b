/*
 * Serves the gallery picker a fake device media store under the "media" authority, backed by a
 * static list of rows. install clears the list and registers the provider, so it must run before
 * addPicture or addClip; those two write a real file and append a row in COLUMNS order. Both query
 * overloads come down to rows(), which pages either from Bundle limit/offset arguments or from a
 * "limit N offset M" tail in the sort order, and fills the requested columns by name, by "as"
 * alias or as a count. openFile uses a row's id to open its file read-only.
 */
package com.belvodex.im.logic.chat_friend;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as the gallery picker reads it: the pictures and clips a test put on
 * the phone, one row each with the columns the picker asks for (a test-side stand-in for the
 * system provider Robolectric lacks).
 */
public final class DeviceMediaStore extends ContentProvider {

    /**
     * Static, so the rows outlive any one provider instance and persist between tests until
     * install clears them; row index + 1 is the row's id.
     */
    private static final List<Object[]> ROWS = new ArrayList<>();
    /**
     * Order matches the arrays built in add(); the last column, count, is answered with the total
     * row count.
     */
    private static final String[] COLUMNS = {"_id", "_data", "mime_type", "width", "height", "duration", "_size",
            "bucket_display_name", "_display_name", "bucket_id", "date_added", "orientation", "media_type", "count"};

    /** Registers the store for the "media" authority, empty. */
    public static void install() {
        // Clearing first keeps rows from an earlier test out of this one.
        ROWS.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    /** A picture taken with the camera: a solid image file in the camera folder. */
    public static File addPicture(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        // a picture with some grain, so its file is as large as a photo's (the picker skips tiny files)
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same grain on every run; XOR with a value below 0x40 changes only
        // the low six bits of blue (0xFF2196F3 ^ 0x3F = 0xFF2196CC).
        java.util.Random grain = new java.util.Random(1);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                b.setPixel(x, y, color ^ grain.nextInt(0x40));
            }
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The media type 1 for images and 3 for video follow MediaStore's file media types.
        add(f, "image/jpeg", 320, 240, 0, 1);
        return f;
    }

    /** A recorded clip: a small file in the camera folder with its length. */
    public static File addClip(File dir, String name, long millis) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 64 KiB of zeros gives the clip a size; the bytes are not real video.
            out.write(new byte[64 * 1024]);
        }
        add(f, "video/mp4", 640, 480, millis, 3);
        return f;
    }

    private static void add(File f, String mime, int w, int h, long duration, int mediaType) {
        // The first row gets id 1, which matches openFile's id - 1 index.
        long id = ROWS.size() + 1;
        // date_added is in seconds, and subtracting the id makes each later row one second older;
        // every row is in bucket 1, "Camera".
        ROWS.add(new Object[]{id, f.getAbsolutePath(), mime, w, h, duration, f.length(), "Camera", f.getName(), 1L,
                System.currentTimeMillis() / 1000 - id, 0, mediaType, ROWS.size() + 1});
    }

    @Override
    public boolean onCreate() {
        // Returning true lets the provider load.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        // A SQL limit string goes to the sort-order overload as "limit <value>", where the regex
        // reads it.
        if (queryArgs != null && queryArgs.containsKey(ContentResolver.QUERY_ARG_SQL_LIMIT)) {
            return query(uri, projection, null, null, "limit " + queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        }
        // Without arguments, the whole list from row 0.
        int limit = queryArgs == null ? Integer.MAX_VALUE : queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE);
        int offset = queryArgs == null ? 0 : queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        return rows(projection, offset, limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // a page asked for in the sort order, as "... limit 60 offset 0"
        int limit = Integer.MAX_VALUE;
        int offset = 0;
        // A null sort order becomes "null", which doesn't match, so nothing is paged; "date_added
        // DESC limit 60 offset 0" gives limit 60, offset 0.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("limit (\\d+)(?: offset (\\d+))?").matcher(String.valueOf(sortOrder));
        if (m.find()) {
            limit = Integer.parseInt(m.group(1));
            offset = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        }
        return rows(projection, offset, limit);
    }

    private Cursor rows(String[] projection, int offset, int limit) {
        // A null projection returns every column.
        String[] cols = projection != null ? projection : COLUMNS;
        MatrixCursor c = new MatrixCursor(cols);
        // The sum is taken as long so offset + MAX_VALUE can't overflow; with 2 rows, offset 0 and
        // limit 60 give subList(0, 2), and offset 5 gives an empty subList(2, 2).
        for (Object[] row : ROWS.subList(Math.min(offset, ROWS.size()), (int) Math.min(ROWS.size(), (long) offset + limit))) {
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                // Lowercasing lets "_ID" or "COUNT(*)" match; a column that matches nothing stays
                // null.
                String col = cols[i].toLowerCase();
                for (int k = 0; k < COLUMNS.length; k++) {
                    if (col.equals(COLUMNS[k]) || col.endsWith(" as " + COLUMNS[k]) || (k == COLUMNS.length - 1 && col.startsWith("count("))) {
                        // count is the size of the whole store, not of the page.
                        out[i] = k == COLUMNS.length - 1 ? ROWS.size() : row[k];
                    }
                }
            }
            c.addRow(out);
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A non-numeric last segment throws NumberFormatException, and an unknown id throws
        // IndexOutOfBoundsException.
        long id = Long.parseLong(uri.getLastPathSegment());
        return ParcelFileDescriptor.open(new File((String) ROWS.get((int) id - 1)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // The store is read-only: there is no type, inserts return null, and deletes and updates
        // change 0 rows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
