/*
 * Builds the zipped metadata files that describe backed-up media. buildCategoriesArchive writes
 * one TSV per requested category from ImageFileDao rows with status 22, 2 or 12, zips them into
 * categories.meta, and keeps a count and size summary row per TSV. buildSummaryArchive writes
 * those rows, stamped with the given uniq and parent ids, into summary.tsv and zips it as
 * summary.meta. It must therefore run after buildCategoriesArchive on the same instance to include
 * any rows. Temporary TSVs are deleted once zipped.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.weltalin.android.common.util.file.FileKeyUtils;
import jp.co.weltalin.android.common.util.io.IoUtils;
import jp.co.weltalin.android.ybackup.export.CsvWriter;
import jp.co.weltalin.android.ybackup.export.ZipArchiver;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao.ImageFileDao;

public class MetaFileBuilder {
    private static final String TAG = MetaFileBuilder.class.getSimpleName();

    /**
     * Header of summary.tsv; each row buildSummaryArchive writes follows this column order.
     */
    public static final String[] summaryColumns = new String[] { "key", "count", "size", "uniq_id", "parent_uniq_id" };

    public static final String[] idColumns = new String[] { "uniq_id" };

    /**
     * Header of photo.tsv; writePhotoSummary fills values in this order.
     */
    public static final String[] photoColumns = new String[] { "uniq_id", "file_name", "album_name" };
    public static final String[] movieColumns = new String[] { "uniq_id", "file_name", "album_name" };

    /**
     * Columns fetched from the DAO; writePhotoSummary reads them back by name.
     */
    public static final String[] mediaColumns = new String[] { "uniq_id", "path", "size" };
    /**
     * Status values selected for the photo listing.
     */
    private static final int[] mediaTypes = new int[] { 22, 2, 12 };

    private Context context;

    /**
     * Rows of key, count and size added by buildCategoriesArchive and read by buildSummaryArchive;
     * they accumulate across calls on the same instance.
     */
    private ArrayList summaryRows;

    /**
     * Category codes from the constructor; only 1 produces a file.
     */
    private int[] categoryTypes;

    public MetaFileBuilder(Context context, int... categoryTypes) {
        this.context = context;
        this.categoryTypes = categoryTypes;
        this.summaryRows = new ArrayList();
    }

    public File buildCategoriesArchive() throws IOException {
        ArrayList fileArray = new ArrayList <File>();
        for (int i = 0; i < categoryTypes.length; i++) {
            int type = categoryTypes[i];
            HashMap row = new HashMap();
            File file = null;
            // Unhandled types leave file null, so neither a file nor a summary row is added.
            switch (type) {
                case 1:
                    file = writePhotoSummary(row);
                    break;
                default:
                    break;
            }
            if (file != null) {
                fileArray.add(file);
                summaryRows.add(row);
            }
        }
        // No category produced a file, so no zip is made.
        if (fileArray.size() == 0) {
            return null;
        }
        File outFile = new File(context.getFilesDir(), "categories.meta");
        // The TSVs are deleted whether zipping succeeded or not; a failed zip makes the method
        // return null.
        boolean result = ZipArchiver.zipFiles(outFile, fileArray);
        for (File file : (ArrayList<File>) fileArray) {
            file.delete();
        }

        return result ? outFile : null;
    }

    private File writePhotoSummary(HashMap row) throws IOException {
        Cursor cursor = new ImageFileDao(context).queryByStatuses(mediaColumns, mediaTypes, null);
        if (cursor == null) {
            return null;
        }
        File file = null;
        CsvWriter writer = null;
        long totalSize = 0;
        long totalCount = 0;
        try {
            // An empty query returns null before any file is created; the finally block still
            // closes the cursor.
            if (cursor.getCount() == 0) {
                return null;
            }
            file = context.getFileStreamPath("photo.tsv");
            writer = new CsvWriter(file, photoColumns);
            int colUniqId = cursor.getColumnIndex("uniq_id");
            int colPath = cursor.getColumnIndex("path");
            int colSize = cursor.getColumnIndex("size");
            while (cursor.moveToNext()) {
                String uniqId = cursor.getString(colUniqId);
                String path = cursor.getString(colPath);
                File srcFile = new File(path);
                // Example: rows of 100 and 250 bytes give a summary row with count "2" and size
                // "350".
                totalCount += 1;
                totalSize += cursor.getLong(colSize);
                String[] values = new String[photoColumns.length];
                values[0] = uniqId;
                // Example: "/sdcard/DCIM/Camera/a.jpg" gives file_name "a.jpg" and album_name
                // "/sdcard/DCIM/Camera".
                values[1] = srcFile.getName();
                values[2] = srcFile.getParent();
                writer.writeRow(values);
            }
            // Only key, count and size are set here; uniq_id and parent_uniq_id are supplied later
            // by buildSummaryArchive.
            row.put("key", FileKeyUtils.toKey("photo.tsv"));
            row.put("count", String.valueOf(totalCount));
            row.put("size", String.valueOf(totalSize));
        } finally {
            IoUtils.closeQuietly(writer);
            cursor.close();
        }
        return file;
    }

    public File buildSummaryArchive(String uniqId, String parentId) throws IOException {
        BufferedWriter w = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, so any earlier summary.tsv is overwritten.
            w = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("summary.tsv", 0)));
            w.write(TextUtils.join("\t", summaryColumns));
            w.newLine();
            // With a null uniqId the archive still holds summary.tsv, but with only the header
            // line.
            if (uniqId != null) {
                for (HashMap row : (ArrayList<HashMap>) summaryRows) {
                    w.write(TextUtils.join("\t",
                            new String[]{
                                    (String) row.get("key"), (String) row.get("count"),
                                    (String) row.get("size"), uniqId, parentId}));
                    w.newLine();
                }
            }
        } finally {
            IoUtils.closeQuietly(w);
        }
        ArrayList fileArray = new ArrayList <File>();
        fileArray.add(context.getFileStreamPath("summary.tsv"));
        File outFile = new File(context.getFilesDir(), "summary.meta");
        boolean result = ZipArchiver.zipFiles(outFile, fileArray);
        for (File file : (ArrayList <File>) fileArray) {
            file.delete();
        }
        // Unlike buildCategoriesArchive, a failed zip throws here instead of returning null;
        // summary.tsv has already been deleted either way.
        if (!result) {
            throw new IOException("failed to zip");
        }
        return outFile;
    }
}
