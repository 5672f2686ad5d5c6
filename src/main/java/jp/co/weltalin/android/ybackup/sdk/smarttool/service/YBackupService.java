package jp.co.weltalin.android.ybackup.sdk.smarttool.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import jp.co.weltalin.android.box.BoxClient;
import jp.co.weltalin.android.box.BoxException;
import jp.co.weltalin.android.box.TokenProvider;
import jp.co.weltalin.android.box.model.FileInfo;
import jp.co.weltalin.android.box.request.FileListRequest;
import jp.co.weltalin.android.box.request.FileUploadRequest;
import jp.co.weltalin.android.box.request.UserInfoRequest;
import jp.co.weltalin.android.box.response.ApiResponse;
import jp.co.weltalin.android.box.response.FileInfoResponse;
import jp.co.weltalin.android.box.response.FileListResponse;
import jp.co.weltalin.android.box.response.ObjectDetailResponse;
import jp.co.weltalin.android.box.response.TextResponse;
import jp.co.weltalin.android.box.response.UserResponse;
import jp.co.weltalin.android.common.util.network.NetworkUtils;
import jp.co.weltalin.android.ybackup.export.db.BaseDao;
import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.GlobalConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.AccessTokenProvider;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.CloudFolderManager;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ImageSyncManager;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.MediaFileScanner;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.MetaFileBuilder;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ScanResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.StatusException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao.ImageFileDao;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.BoxImageFilesDatabase;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.BackupNotification;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.PvIntentFactory;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.android.ybackup.util.FileTextReader;
import jp.co.weltalin.android.ybackup.util.PathSanitizer;

/**
 * Background service that runs the image backup.
 * <h2>Entry points</h2>
 * <ul>
 *   <li>Public methods {@link #startBackup}, {@link #getState()} and {@link #cancel()}</li>
 *   <li>Intent action {@link #ACTION_BACKUP}: runs the backup; {@link #onDestroy()} always resets the state to idle</li>
 *   <li>Completion broadcast {@link #ACTION_BACKUP_SERVICE_RESULT} carrying the result code</li>
 * </ul>
 * <h2>Call graph</h2>
 * <pre>
 * runBackup (pv + initialization + notification + broadcast)
 *   ├── authenticate
 *   ├── prepareFolders
 *   ├── syncImages
 *   ├── scanMediaFiles
 *   ├── initializeTotals
 *   ├── notifyProgress (initial total)
 *   ├── updateImageRecords
 *   ├── uploadMetaFiles
 *   └── store completion time + backup done flag + notifyCompleted + pv + success broadcast
 * </pre>
 */
public class YBackupService extends IntentService {

    private static final String TAG = YBackupService.class.getSimpleName();

    /**
     * Action of the local broadcast sent when the backup finishes
     */
    public static final String ACTION_BACKUP_SERVICE_RESULT =
            YBackupService.class.getName() + ".action.BACKUP_SERVICE_RESULT";

    private static final String ACTION_BACKUP = YBackupService.class.getName() + ".action.BACKUP";
    private static final String EXTRA_LOGIN_INTENT = "extra_login_intent";
    private static final String EXTRA_BACKUP_OPTIONS = "extra_backup_options";
    // 0: idle, 1: backing up, 2: canceled
    private static int state = 0;

    private boolean wifiOnly = false;
    private Intent loginIntent;
    private Bundle backupOptions;
    private BackupNotification backupNotification;

    private CloudFolderManager cloudFolderManager;
    private BoxImageFilesDatabase boxImageFilesDatabase;
    private TransferStats stats;
    private Context context = this;
    private UserResponse userResponse;
    private BoxClient boxClient;
    ImageFileDao imageFileDao;

    public YBackupService() {
        super(TAG);
    }

    /**
     * Backup start API, it does nothing while a backup is running
     *
     * @param context of caller
     * @param loginIntent of activity
     * @param backupOptions Bundle item contains key and value
     */
    public static void startBackup(Context context, Intent loginIntent, Bundle backupOptions) {
        // The state is static, so it is shared by every caller in the process and is not
        // persisted; it returns to 0 only in onDestroy.
        if(getState() == 1) {
            return;
        }
        // The state is set to 1 before the service starts so that repeated calls return early
        // while the intent is still queued; a leftover 2 from cancel() while idle does not block a
        // new start.
        setState(1);
        Intent serviceIntent = new Intent(context, YBackupService.class);
        serviceIntent.setAction(ACTION_BACKUP);
        serviceIntent.putExtra(EXTRA_LOGIN_INTENT, loginIntent);
        serviceIntent.putExtra(EXTRA_BACKUP_OPTIONS, backupOptions);
        context.startService(serviceIntent);
    }

    /**
     * Cancel the backup service
     * <p/>
     * Cancellation is cooperative: {@link #checkCanceled()} is invoked at the start of each step
     * and inside the upload loop. Once the state becomes canceled,
     * the service terminates at the next check.
     */
    public synchronized static void cancel() {
        // This only sets a flag; a running backup stops at its next checkCanceled(), and onDestroy
        // later resets the state to 0.
        setState(2);
    }

    /**
     * Backup service state getter method
     *
     * @return the service state (0: idle, 1: backing up, 2: canceled)
     */
    public synchronized static int getState() {
        return state;
    }

    /**
     * Backup service state setter method
     *
     * @param state 0: idle, 1: backing up, 2: canceled
     */
    private synchronized static void setState(int state) {
        YBackupService.state = state;
    }

    /**
     * Return whether the service is canceled
     * Called at each step boundary and inside the upload loop.
     *
     * @return true if canceled, false otherwise
     */
    private synchronized static boolean isCanceled() {
        return getState() == 2;
    }

    /**
     * Service entry point - only handles the ACTION_BACKUP action
     *
     * @param intent Intent dispatched from {@link #startBackup}
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action) || !ACTION_BACKUP.equals(action)) {
            return;
        }
        loginIntent = intent.getParcelableExtra(EXTRA_LOGIN_INTENT);
        backupOptions = intent.getBundleExtra(EXTRA_BACKUP_OPTIONS);
        // Without options, wifiOnly keeps its current value, which is false in a fresh instance.
        if (backupOptions != null) {
            wifiOnly = backupOptions.getBoolean("key_is_wifi_only", false);
        }
        runBackup();
    }

    /**
     * Reset the backup state to idle whenever the service is destroyed
     */
    @Override
    public void onDestroy() {
        setState(0);
        super.onDestroy();
    }

    /**
     * Main backup flow
     */
    private void runBackup() {
        // Notify backup start
        sendBroadcast(PvIntentFactory.buildPvIntent("2080402133"));
        stats = new TransferStats("image");

        boxImageFilesDatabase = BoxImageFilesDatabase.getInstance(context.getApplicationContext());

        // The notification has to exist before notifyStarted, because every notify helper does
        // nothing while backupNotification is null.
        ensureNotification();
        notifyStarted();
        // Only SmartToolException is caught; each step is expected to turn its own failures into
        // one.
        try {
            authenticate();

            notifyPreparing();
            prepareFolders();

            syncImages();

            scanMediaFiles();

            initializeTotals();

            notifyProgress(stats.filesTotal, stats.filesDone, stats.bytesTotal, stats.bytesDone);

            updateImageRecords();

            notifyPreparing();

            uploadMetaFiles();

            // Store backup completion time in previous sync time
            AccountConfig.getInstance(context).setPreviousTime(System.currentTimeMillis());
            GlobalConfig.getInstance(context).setBackupDone(true);
            notifyCompleted();
            // Notify backup end
            sendBroadcast(PvIntentFactory.buildPvIntent("2080402134"));
            broadcastSuccess();
        }
        catch(SmartToolException e) {
            // Codes map to notifications: 101 canceled, 2 no network, 4 mobile network with Wi-Fi
            // only set, 201 login error, anything else failed.
            int code = e.getCode();
            if (code == 101) {
                notifyCanceled();
            } else if (code == 2) {
                notifyNetworkUnavailable();
            } else if (code == 4) {
                notifyNetworkNotWifi();
            } else if (code == 201) {
                notifyLoginError();
            } else {
                notifyFailed();
            }

            sendBroadcast(PvIntentFactory.buildPvIntent("2080402135"));
            broadcastFailure();
        }
    }

    /**
     * Authenticate the user with the BOX API
     *
     * @throws SmartToolException on authentication or configuration failure
     */
    private void authenticate() throws SmartToolException {
        // The network is checked before anything is built; imageFileDao, boxClient, userResponse
        // and cloudFolderManager are all set here, so every later step depends on this running
        // first.
        if(!NetworkUtils.isConnected(context)) {
            throw new SmartToolException(2);
        }
        try {
            TokenProvider accessTokenProvider = new AccessTokenProvider(context);
            imageFileDao = new ImageFileDao(context);
            String accessToken = YConnectAuth.getAccessToken(context);
            String guid;
            try {
                guid = YConnectAuth.resolveGuid(context, accessToken);
            } catch (jp.co.weltalin.yconnect.exception.AuthException e) {
                guid = null;
                // The token is refreshed and the GUID lookup retried once, only when the
                // exception's isInvalidToken() returns true; otherwise guid stays null and the user info
                // request is built with null.
                if (e.isInvalidToken()) {
                    // refresh the token and try again
                    accessToken = accessTokenProvider.getAccessToken();
                    guid = YConnectAuth.resolveGuid(context, accessToken);
                }
            }

            boxClient = new BoxClient(accessToken);
            boxClient.setTokenProvider(accessTokenProvider, 1);

            // get user status and sid
            UserInfoRequest userInfoRequest = UserInfoRequest.create(guid);
            userInfoRequest.setOutput("json");
            TextResponse response = (TextResponse) boxClient.execute(userInfoRequest, null, 3);
            userResponse = new UserResponse(response);
            // Any status other than 200 goes through checkResponse, which throws for everything
            // except 201; a 201 therefore continues without the JSON checks below.
            if(userResponse.getStatusCode() != 200) {
                checkResponse(userResponse);
            } else {
                // Both checks throw code 500, with NOT_YBOX_USER when getServiceStatus() is false
                // and SUSPEND_USER when isServiceSuspend() is true.
                if(!userResponse.getServiceStatus()) {
                    throw new SmartToolException(500, "NOT_YBOX_USER");
                }
                if(userResponse.isServiceSuspend()) {
                    throw new SmartToolException(500, "SUSPEND_USER");
                }
            }

            // get root folder
            AccountConfig config = AccountConfig.getInstance(context);
            String rootFolderUniqId = config.getRootFolderUniqId();
            // The root folder ID is cached in AccountConfig and fetched from the server only when
            // none is stored.
            if (rootFolderUniqId == null) {
                rootFolderUniqId = CloudFolderManager.fetchResponseBody(boxClient);
                config.setRootFolderUniqId(rootFolderUniqId);
            }
            cloudFolderManager = new CloudFolderManager(context, boxClient, userResponse.getSid(), rootFolderUniqId);
        }
        catch(BoxException e) {
            handleApiError(e);
        }
        catch(StatusException e) {
            handleStatusError(e);
        }
        catch(jp.co.weltalin.yconnect.request.RequestException e) {
            // An invalid grant or authentication error is reported as a login error (201); other failures of this kind
            // become a generic failure.
            if(e.isInvalidGrant() || e.isAuthenticationError()) {
                throw new SmartToolException(201, e);
            } else {
                throw new SmartToolException(e);
            }
        }
        catch(Exception e) {
            throw new SmartToolException(e);
        }
    }

    /**
     * Create backup folders in cloud storage
     *
     * @throws SmartToolException on cancel or API error
     */
    private void prepareFolders() throws SmartToolException {
        checkCanceled();
        try {
            cloudFolderManager.ensureFolders();
        }
        catch(BoxException e) {
            handleApiError(e);
        }
        catch(StatusException e) {
            handleStatusError(e);
        }
    }

    /**
     * Synchronize image gallery data into the local database before scanning
     *
     * @throws SmartToolException on cancel
     */
    private void syncImages() throws SmartToolException {
        checkCanceled();
        new ImageSyncManager(context.getApplicationContext()).sync();
    }

    /**
     * Scan media files on the device and reconcile the backup records
     *
     * @return aggregated media scan result
     * @throws SmartToolException on cancel
     */
    private ScanResult scanMediaFiles() throws SmartToolException {
        checkCanceled();
        return MediaFileScanner.scanImages(context, imageFileDao, new BackupItemUpdater(this));
    }

    /**
     * Compute aggregated totals for files pending backup and already backed up
     */
    private void initializeTotals() {
        // Statuses 2 and 3 count as done and 1 as pending. Example: 5 done records of 10 MB and 3
        // pending of 6 MB give totalCount 8, processedCount 5, totalSize 16 MB, processedSize 10
        // MB.
        int[] doneStatuses = {2, 3};
        stats.filesDone = imageFileDao.countByStatuses(doneStatuses);
        stats.filesTotal = stats.filesDone + imageFileDao.countByStatus(1);
        stats.bytesDone = imageFileDao.sumSizeByStatuses(doneStatuses);
        stats.bytesTotal = stats.bytesDone + imageFileDao.sumSizeByStatus(1);
    }

    private void updateImageRecords() throws SmartToolException {
        processRecords(imageFileDao, "image", stats);
    }

    /**
     * Process backup records for a given type
     *
     * @param itemDao backup item data access object
     * @param type data type
     * @param stats targeted data stats
     *
     * @throws SmartToolException on API error
     */
    private void processRecords(BaseDao itemDao, String type, TransferStats stats)
            throws SmartToolException {

        String rootFolderUniqId = cloudFolderManager.getItemFolderPath(type);
        String projection[] = new String[] {
                "id", // 0
                "path", // 1
                "modified_time", // 2
                "size", // 3
                "uniq_id" // 4
        };
        // records waiting for backup
        Cursor cursor = itemDao.queryByStatus(projection, 1, null);
        if(cursor == null) {
            return;
        }
        try {
            String sid = userResponse.getSid();
            while (cursor.moveToNext()) {
                checkCanceled();
                checkNetwork();

                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                long modifiedMillis = cursor.getLong(2);
                long size = cursor.getLong(3);
                String uniqId = cursor.getString(4);

                File file = new File(path);
                ObjectDetailResponse response = null;

                // Both counters advance before the record is handled, so progress counts skipped,
                // failed and reused records as processed too, and an ApiException below aborts the
                // run with this record already counted.
                stats.filesDone++;
                stats.bytesDone += size;

                try {
                    if (!file.exists()) {
                        // file no longer exists
                        TransferRecord record = new TransferRecord();
                        record.setId(id);
                        record.setStatus(3);
                        itemDao.update(record);
                    } else if (file.lastModified() != modifiedMillis || file.length() != size) {
                        // file modified since it was recorded
                        TransferRecord record = new TransferRecord();
                        record.setId(id);
                        record.setStatus(3);
                        itemDao.update(record);
                    } else if(file.length() >= 2147483648L) {
                        // 2 GB or larger
                        TransferRecord record = new TransferRecord();
                        record.setId(id);
                        record.setStatus(3);
                        itemDao.update(record);
                    } else if (uniqId != null) {
                        // already uploaded, set complete
                        TransferRecord record = new TransferRecord();
                        record.setId(id);
                        record.setStatus(2);
                        itemDao.update(record);
                        stats.backedUpCount++;
                    } else if ("image" == type && reuseExisting(id, sid, file, stats, itemDao)) {
                        // an existing copy was reused, nothing to upload
                    } else {
                        // upload the file
                        response = uploadFile(sid, rootFolderUniqId, file, null);
                        // On FOLDER_EXCEEDED a new folder is created and the upload is retried
                        // once there; if no folder ID comes back, the failed response stands and
                        // the record gets status 3.
                        if("FOLDER_EXCEEDED".equals(response.getErrorMessage())) {
                            // folder exceeded
                            FileInfoResponse folderResponse = cloudFolderManager.createFolderForType(type);
                            String newFolderUniqId = folderResponse.getUniqId();
                            if(newFolderUniqId != null) {
                                // retry once with the newly created folder
                                response = uploadFile(sid, newFolderUniqId, file, null);
                                // Later records in this loop go to the new folder as well, not
                                // only the retried one.
                                rootFolderUniqId = newFolderUniqId;
                            }
                        } else if("FOLDER_NOT_FOUND".equals(response.getErrorMessage())
                                || "OBJECT_NOT_PERMITTED".equals(response.getErrorMessage())) {
                            // folder doesn't exist
                            FileInfoResponse folderResponse = cloudFolderManager.createFolderForType(type);
                            // A null folder response aborts the whole backup with 303; a response
                            // without a new folder ID and with some other error falls through and
                            // only this record gets status 3.
                            if (folderResponse != null) {
                                String newFolderUniqId = folderResponse.getUniqId();
                                String errorCode = folderResponse.getErrorMessage();
                                if (newFolderUniqId != null) {
                                    // retry once with the newly created folder
                                    response = uploadFile(sid, newFolderUniqId, file, null);
                                    rootFolderUniqId = newFolderUniqId;
                                } else if ("OBJECT_NOT_PERMITTED".equals(errorCode)
                                        || "OBJECT_NOT_FOUND".equals(errorCode)) {
                                    throw new SmartToolException(303, errorCode);
                                }
                            } else {
                                throw new SmartToolException(303,
                                        response.getErrorMessage());
                            }
                        }
                        TransferRecord record = new TransferRecord();
                        record.setId(id);
                        // Only 201 counts as uploaded; the record then takes its sid from
                        // getSid() and its uniqId from getUniqId(), and any other status
                        // gives status 3 so the record leaves the pending set.
                        if (response.getStatusCode() == 201) {
                            record.setSid(response.getSid());
                            record.setUniqId(response.getUniqId());
                            record.setStatus(2);
                            stats.backedUpCount++;
                        } else {
                            record.setStatus(3);
                        }
                        itemDao.update(record);
                    }
                } catch (BoxException e) {
                    // handleApiError always throws, so any API error ends the loop and the whole
                    // backup; the finally block still closes the cursor.
                    handleApiError(e);
                }
                // ensureNotification has already set backupNotification, so no null check is
                // needed here.
                backupNotification.showProgress(this.stats.filesTotal, this.stats.filesDone,
                        this.stats.bytesTotal, this.stats.bytesDone, false, null);
            }
        } finally {
            cursor.close();
        }
    }

    private boolean reuseExisting(long id, String sid, File file, TransferStats stats, BaseDao itemDao) {
        // The value read from the file is used as the MD5 lookup key; a null value means no reuse
        // is tried.
        String fileMd5 = FileTextReader.readFile(file);
        if(fileMd5 != null) {
            Cursor cursor = null;
            try {
                cursor = boxImageFilesDatabase.queryByMd5(fileMd5);
                // Only the first match is used, and the stored record takes its size from that
                // match rather than from the local file.
                if(cursor.moveToNext()) {
                    String uniqId = cursor.getString(cursor.getColumnIndex("uniqid"));
                    long size = cursor.getLong(cursor.getColumnIndex("size"));

                    TransferRecord record = new TransferRecord();
                    record.setId(id);
                    record.setSid(sid);
                    record.setSize(size);
                    record.setUniqId(uniqId);
                    record.setStatus(2);
                    itemDao.update(record);
                    stats.backedUpCount++;
                    return true;
                }
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    private ObjectDetailResponse uploadFile(String sid, String parentUniqId,
                                            File file, String uniqId) throws BoxException {
        return uploadFile(sid, parentUniqId, file, uniqId, true);
    }

    private ObjectDetailResponse uploadFile(String sid, String parentUniqId,
                                            File file, String uniqId, boolean withProgress) throws BoxException {
        // Notify backup file upload
        sendBroadcast(PvIntentFactory.buildPvIntent("2080402136"));

        FileUploadRequest request;
        // A null uniqId creates a new file under the parent folder; otherwise the existing object
        // is overwritten with force.
        if(uniqId == null) {
            request = FileUploadRequest.create(sid, parentUniqId, file);
        } else {
            request = FileUploadRequest.createUpdate(sid, uniqId, file);
            request.setForce(true);
        }
        request.setOutput("json");
        // The withProgress flag is passed on as the rename setting, so file uploads may be renamed
        // while meta uploads, which pass false, keep their names.
        request.setRename(withProgress);
        request.setFileName(PathSanitizer.sanitize(file.getName(), "_"));
        request.setNetwork(jp.co.weltalin.android.ybackup.sdk.smarttool.util.NetworkUtils.getNetworkType(context));
        TextResponse response = (TextResponse) boxClient.execute(request, null, 3);
        return new ObjectDetailResponse(response);
    }

    /**
     * Upload metadata files (categories.meta and summary.meta) to cloud storage
     *
     * @throws SmartToolException on API error
     */
    private void uploadMetaFiles() throws SmartToolException {
        // upload meta files
        checkCanceled();
        try {
            MetaFileBuilder metaFileBuilder;
            File archiveFile;
            String itemFolderUniqId = cloudFolderManager.getRootFolderUniqId();
            int[] needUploadStatus = { 1 };
            metaFileBuilder = new MetaFileBuilder(context, needUploadStatus);
            archiveFile = metaFileBuilder.buildCategoriesArchive();
            // The key "cateogry" has to stay spelled the same as in saveMetaUniqId below, or the
            // stored ID is never found.
            String categoryUniqId = CloudFolderManager.getMetaUniqId(context, "cateogry", null);
            ObjectDetailResponse response = null;
            // When no categories archive is built, the categories upload and the status updates
            // are skipped, and the summary is built with the stored category ID, which may be
            // null.
            if (archiveFile != null) {
                response = uploadFile(userResponse.getSid(), itemFolderUniqId, archiveFile, categoryUniqId, false);
                if(isMissingError(response.getErrorMessage())) {
                    categoryUniqId = findCategoriesMeta(itemFolderUniqId);
                    response = uploadFile(userResponse.getSid(), itemFolderUniqId, archiveFile, categoryUniqId, false);
                }
                checkResponse(response);
                // A null ID means the object was newly created, so its ID is saved and the next
                // run updates it instead of creating another.
                if (categoryUniqId == null) {
                    // the first time to upload category meta file, need to store the file uniqId
                    categoryUniqId = response.getUniqId();
                    CloudFolderManager.saveMetaUniqId(context, "cateogry", categoryUniqId);
                }

                // These status updates run only after checkResponse accepted the categories
                // upload.
                int[] statusToUpdate= { 2, 12 };
                imageFileDao.updateStatusIn(statusToUpdate, 22);
                imageFileDao.updateStatus(3, 23);
            }

            String summaryUniqId = CloudFolderManager.getMetaUniqId(context, "summary", null);
            archiveFile = metaFileBuilder.buildSummaryArchive(categoryUniqId, itemFolderUniqId);
            response = uploadFile(userResponse.getSid(), itemFolderUniqId, archiveFile, summaryUniqId, false);
            if(isMissingError(response.getErrorMessage())) {
                summaryUniqId = findSummaryMeta(itemFolderUniqId);
                response = uploadFile(userResponse.getSid(), itemFolderUniqId, archiveFile, summaryUniqId, false);
            }
            checkResponse(response);
            if (summaryUniqId == null) {
                // the first time to upload summary meta file, need to store the file uniqId
                summaryUniqId = response.getUniqId();
                CloudFolderManager.saveMetaUniqId(context, "summary", summaryUniqId);
            }

        }
        catch(BoxException e) {
            handleApiError(e);
        }
        catch(IOException e) {
            // An I/O error while building an archive is reported without a code, which runBackup
            // treats as a generic failure.
            throw new SmartToolException();
        }
    }

    /**
     * Look up the categories meta uniqId in the given folder on the server
     *
     * @param folderUniqId sync folder uniqId
     *
     * @return categories meta uniqId
     * @throws SmartToolException on sync/network error
     */
    private String findCategoriesMeta(String folderUniqId) throws BoxException, SmartToolException {
        return findMetaUniqId(folderUniqId, "categories.meta");
    }

    /**
     * Look up the summary meta uniqId in the given folder on the server
     *
     * @param folderUniqId sync folder uniqId
     *
     * @return summary meta uniqId
     * @throws SmartToolException on sync/network error
     */
    private String findSummaryMeta(String folderUniqId) throws BoxException, SmartToolException {
        return findMetaUniqId(folderUniqId, "summary.meta");
    }

    private String findMetaUniqId(String folderUniqId, String metaName)
            throws BoxException, SmartToolException {
        FileListRequest request = FileListRequest.create(userResponse.getSid(), folderUniqId);
        request.setFileType("file");
        request.setOutput("json");
        TextResponse textResponse = (TextResponse) boxClient.execute(request, null, 3);
        FileListResponse response = new FileListResponse(textResponse);
        checkResponse(response);
        // Entries are scanned only when getTotalResultsReturned() is nonzero; with no match the result is
        // null, and the following upload creates a new object.
        if(response.getTotalResultsReturned() != 0) {
            for(FileInfo info : response.getFiles()) {
                if(TextUtils.equals(metaName, info.getName())) {
                    return info.getUniqId();
                }
            }
        }
        return null;
    }

    private boolean isMissingError(String error) {
        return "OBJECT_NOT_PERMITTED".equals(error) ||
                "FILE_NOT_FOUND".equals(error) ||
                "FOLDER_NOT_FOUND".equals(error);
    }

    /**
     * Check whether the service is canceled; throw if so.
     *
     * @throws SmartToolException if canceled
     */
    private void checkCanceled() throws SmartToolException {
        if(isCanceled()) {
            throw new SmartToolException(101);
        }
    }

    /**
     * Check the availability of the network
     *
     * @throws SmartToolException when there is network error
     */
    private void checkNetwork() throws SmartToolException {
        if(!NetworkUtils.isConnected(context)) {
            throw new SmartToolException(2);
        } else if(wifiOnly && !NetworkUtils.isWifiConnected(context)) {
            // when wifi backup is set and the current network is mobile
            throw new SmartToolException(4);
        }
    }

    /**
     * Handle API error
     *
     * @param e BoxException
     * @throws SmartToolException
     */
    private void handleApiError(BoxException e) throws SmartToolException {
        // This method always throws; callers rely on that to stop, since the fields of the failed
        // step stay unset.
        int code = e.getErrorCode();
        // Code 6 is checked before connectivity, so it is reported as a login error even when
        // offline.
        if (code == 6) {
            throw new SmartToolException(201, e);
        }
        // When offline, any API error is reported as no network regardless of its code.
        if (!NetworkUtils.isConnected(context)) {
            throw new SmartToolException(2, e);
        } else if(code == 3) {
            throw new SmartToolException(2, e);
        } else if(code == 5) {
            throw new SmartToolException(3);
        } else {
            throw new SmartToolException(e);
        }
    }

    /**
     * Handle error when parse the status line
     *
     * @param e StatusException
     * @throws SmartToolException
     */
    private void handleStatusError(StatusException e) throws SmartToolException {
        int code = e.getCode();
        // Status codes 500 to 599 map to 501; every other code maps to 500.
        if(code >= 500 && code <= 599) {
            throw new SmartToolException(501, e.getMessage());
        } else {
            throw new SmartToolException(500, e.getMessage());
        }
    }

    /**
     * Check the ApiResponse message and throw SmartToolException if there is an error
     *
     * @param response ApiResponse(or sub class)
     * @throws SmartToolException
     */
    private void checkResponse(ApiResponse response) throws SmartToolException {
        int statusCode = response.getStatusCode();
        String error = response.getErrorMessage();
        // Only 200 and 201 pass; quota errors (302) are checked before missing objects (303), and
        // both take precedence over the 5xx range.
        if(statusCode != 200 && statusCode != 201) {
            if("QUOTA_OVER_IF_OPERATE".equals(error) ||
                    "QUOTA_EXCEED_LIMITS".equals(error)) {
                throw new SmartToolException(302, error);
            } else if("OBJECT_NOT_PERMITTED".equals(error) ||
                    "OBJECT_NOT_FOUND".equals(error) ||
                    "FOLDER_NOT_FOUND".equals(error)) {
                throw new SmartToolException(303, error);
            } else if(statusCode >= 500 && statusCode <= 599){
                throw new SmartToolException(501, error);
            } else {
                throw new SmartToolException(500, error);
            }
        }
    }

    /**
     * Create the notification UI if needed (idempotent)
     */
    private void ensureNotification() {
        if(backupNotification == null) {
            backupNotification = new BackupNotification(context, loginIntent, backupOptions);
            backupNotification.setVisible(true);
        }
    }

    /**
     * Show the "started" state on the notification
     */
    private void notifyStarted() {
        if (backupNotification != null) {
            backupNotification.showStarted();
        }
    }

    /**
     * Show the indeterminate "preparing" state on the notification (empty totals)
     */
    private void notifyPreparing() {
        if(backupNotification !=null) {
            // Zero totals with the indeterminate flag set show a progress bar without numbers.
            backupNotification.showProgress(0L, 0L, 0L, 0L, true, null);
        }
    }

    private void notifyProgress(long totalItem, long doneItem, long totalSize, long doneSize) {
        if(backupNotification != null) {
            backupNotification.showProgress(totalItem, doneItem, totalSize, doneSize, false, null);
        }
    }

    /**
     * Show the "canceled" state on the notification
     */
    private void notifyCanceled() {
        if(backupNotification != null) {
            backupNotification.showCanceled();
        }
    }

    /**
     * Show the "failed" state on the notification
     */
    private void notifyFailed() {
        if(backupNotification != null) {
            backupNotification.showFailed();
        }
    }

    /**
     * Show the "no network" state on the notification
     */
    private void notifyNetworkUnavailable() {
        if(backupNotification != null) {
            backupNotification.showNetworkUnavailable();
        }
    }

    /**
     * Show the "mobile network with wifi-only enabled" state on the notification
     */
    private void notifyNetworkNotWifi() {
        if(backupNotification != null) {
            backupNotification.showNetworkNotWifi();
        }
    }

    /**
     * Show the "login failed" state on the notification
     */
    private void notifyLoginError() {
        if(backupNotification != null) {
            backupNotification.showLoginError();
        }
    }

    private void notifyCompleted() {
        if(backupNotification != null) {
            Bundle stats = new Bundle();
            // backedUpCount includes records already uploaded, reused copies and new uploads, but
            // not records marked status 3.
            stats.putLong("extra_result_image", this.stats.backedUpCount);
            backupNotification.showCompleted(stats);
        }
    }

    /**
     * Send local completion broadcast, telling result
     */
    private void broadcastSuccess() {
        Intent intent = new Intent(ACTION_BACKUP_SERVICE_RESULT);
        // 0 means success and 1 failure; the broadcast is local, so only receivers registered with
        // LocalBroadcastManager get it.
        intent.putExtra("extra_backup_result", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Send local completion broadcast, telling result
     */
    private void broadcastFailure() {
        Intent intent = new Intent(ACTION_BACKUP_SERVICE_RESULT);
        intent.putExtra("extra_backup_result", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
