/*
 * Rebuilds a local table of image files held in remote storage, at most once per 15 minutes.
 * sync() checks the interval, then checks it again under a lock shared by all instances. It then
 * empties the table and builds an authenticated client whose token provider can refresh tokens.
 * Next it pages through an image search 400 results at a time, storing each page's files through
 * saveResponse. Once paging ends the current time is stored, so later calls return early until the
 * interval passes. Failures become SmartToolException codes.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.weltalin.android.box.BoxClient;
import jp.co.weltalin.android.box.BoxException;
import jp.co.weltalin.android.box.model.FileInfo;
import jp.co.weltalin.android.box.request.FileSearchRequest;
import jp.co.weltalin.android.box.response.ObjectListResponse;
import jp.co.weltalin.android.box.response.TextResponse;
import jp.co.weltalin.android.common.util.network.NetworkUtils;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.BoxImageFilesDatabase;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.AuthSession;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.request.RequestException;

public class ImageSyncManager {

    private static final String logTag = ImageSyncManager.class.getSimpleName();
    private AccountConfig prefs;
    private BoxClient apiClient;
    private Context context;
    private BoxImageFilesDatabase database;
    /**
     * Static, so concurrent syncs are serialized across every instance in the process, not only
     * within one.
     */
    private static final Object lock = new Object();

    public ImageSyncManager(Context context) {
        this.context = context;
        this.prefs = AccountConfig.getInstance(context);
        this.database = BoxImageFilesDatabase.getInstance(context);
    }

    public void sync() throws SmartToolException {
        // This unlocked check lets callers return at once after a recent sync. It is repeated
        // inside the lock so a thread that waited while another synced does not sync again.
        if (!isSyncDue()) {
            return;
        }

        synchronized (lock) {
            try {
                if (isSyncDue()) {
                    // The table is rebuilt from scratch. If an exception ends paging partway, the
                    // rows saved so far stay and no new time is stored.
                    database.clearAll();
                    AccessTokenProvider accessTokenProvider = new AccessTokenProvider(context);
                    AuthSession auth = YConnectAuth.resolveSession(context, accessTokenProvider);
                    this.apiClient = new BoxClient(auth.accessToken);
                    // The same provider that resolved the session goes to the client, so later
                    // requests can obtain a refreshed token.
                    this.apiClient.setTokenProvider(accessTokenProvider, 3);
                    AccountConfig accountConfig = AccountConfig.getInstance(context);

                    boolean hasNext = true;
                    // Paging starts at 1. With total 1000 and limit 400 the starts are 1, 401 and
                    // 801. After the third page, 1000 - 1201 is negative and the loop ends; with
                    // total 401 the second page starts at 401.
                    int nextStart = 1;
                    while (hasNext) {
                        ObjectListResponse response = requestImages(accountConfig.getSid(),
                                accountConfig.getRootFolderUniqId(),
                                nextStart);
                        // A null or non-200 response ends paging without an error, and the time is
                        // still stored after the loop.
                        if (response != null && response.getStatusCode() == 200) {
                            long total = response.getTotalResultsAvailable();
                            long nextStart_long = response.getFirstResultPosition();
                            long limit = response.getTotalResultsReturned();
                            // Each successful page is stored before the next start is worked out,
                            // so the last page is kept too.
                            saveResponse(response);
                            // Start plus limit gives the next start. Paging continues while that
                            // start is still within the total.
                            nextStart = (int) (nextStart_long + limit);
                            hasNext = 0L <= total - (nextStart_long + limit);
                        } else {
                            hasNext = false;
                        }
                    }
                    prefs.setImportBoxImagePreviousTime(System.currentTimeMillis());
                }
            } catch (BoxException e2) {
                handleError(e2);
            } catch (RequestException e) {
                // Invalid-grant and authentication failures get code 201, the same code
                // handleError gives BoxException code 6. Other request errors are wrapped without
                // a code.
                if (e.isInvalidGrant() || e.isAuthenticationError()) {
                    throw new SmartToolException(201, e);
                } else {
                    throw new SmartToolException(e);
                }
            } catch (Exception e) {
                throw new SmartToolException(e);
            }
        }
    }

    /**
     * Inserts one page's files in a single transaction. Files with no MD5 are skipped, as are
     * files whose MD5 is already in the table, so a repeated MD5 within or across pages is stored
     * once. A null or empty list opens nothing.
     */
    private void saveResponse(ObjectListResponse r) {
        List<FileInfo> l = r.getObjects();
        if (l != null && !l.isEmpty()) {
            SQLiteDatabase db = database.getWritableDatabase();

            try {
                db.beginTransaction();
                // One ContentValues is reused and cleared for each file.
                ContentValues cv = new ContentValues();

                for (FileInfo f : l) {
                    Cursor c = null;

                    try {
                        if(f.getMd5() == null){
                            continue;
                        }
                        // The query goes through the same handle as the inserts, so it sees rows
                        // added earlier in this transaction.
                        c = database.queryIdByMd5(db, f.getMd5());
                        if (c.getCount() > 0) {
                            continue;
                        }
                    } finally {
                        if (null != c) {
                            c.close();
                        }
                    }

                    cv.clear();
                    cv.put(BoxImageFilesDatabase.COLUMN_FILENAME, f.getName());
                    cv.put(BoxImageFilesDatabase.COLUMN_MD5, f.getMd5());
                    cv.put(BoxImageFilesDatabase.COLUMN_MODIFIED_TIME, f.getModifiedTime());
                    cv.put(BoxImageFilesDatabase.COLUMN_PATH, f.getPath());
                    cv.put(BoxImageFilesDatabase.COLUMN_SIZE, f.getSize());
                    cv.put(BoxImageFilesDatabase.COLUMN_UNIQID, f.getUniqId());
                    cv.put(BoxImageFilesDatabase.COLUMN_URL, f.getUrl());
                    db.insert(BoxImageFilesDatabase.TABLE_BOXIMAGEFILES, null, cv);
                }

                // If anything in the loop throws, this step is skipped and endTransaction rolls
                // back the whole page.
                db.setTransactionSuccessful();
            } finally {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * Builds a JSON search for file type 1 under the root folder, asking for 400 results from the
     * given start. The cast expects the client to return a TextResponse.
     */
    private ObjectListResponse requestImages(String uid, String rootFolderUniqId, int nextstart) throws BoxException {
        FileSearchRequest req = FileSearchRequest.create(uid, rootFolderUniqId);
        req.setOutput("json");
        req.setFileType(1);
        req.setResults(400);
        req.setStart(nextstart);
        TextResponse r = (TextResponse) this.apiClient.execute(req, null, 3);
        return new ObjectListResponse(r);
    }

    /**
     * Maps BoxException error codes to SmartToolException codes, and the order of checks matters.
     * Code 6 gives 201 even when offline. Next, having no connection gives 2, before codes 3 and 5
     * are looked at. For example, code 5 gives 2 while offline, but online it gives 3 without the
     * cause attached. Any other code is wrapped with no code.
     */
    private void handleError(BoxException e) throws SmartToolException {
        int type = e.getErrorCode();
        if (type == 6) {
            throw new SmartToolException(201, e);
        } else if (!NetworkUtils.isConnected(context)) {
            throw new SmartToolException(2, e);
        } else if (type == 3) {
            throw new SmartToolException(2, e);
        } else if (type == 5) {
            throw new SmartToolException(3);
        }
        throw new SmartToolException(e);
    }

    /**
     * Due once more than 900,000 ms (15 minutes) have passed since the stored time. For example,
     * with a stored time of 1,000,000, sync is due only when now exceeds 1,900,000.
     */
    private boolean isSyncDue() {
        long prevTime = prefs.getImportBoxImagePreviousTime();
        long now = System.currentTimeMillis();
        return now > (prevTime + 15 * 60 * 1000);
    }
}
