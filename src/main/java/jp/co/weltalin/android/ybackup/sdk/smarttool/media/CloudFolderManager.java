/*
 * Finds or creates the cloud folder tree that backups upload into, and caches the folder ids and
 * paths in BackupSpacePrefs. ensureFolders drives the setup. It handles the device folder under
 * the service folder, then AddressBook, Photos/Photo and Movies/Movie under the device folder,
 * then a data backup folder under the service folder. Last, it imports the existing image entries
 * into ImageFileDao. Each request goes through the shared BoxClient with JSON output, and lookups
 * use searchFolder and findEntry, which take the first exact name match in modified-time order.
 * Static helpers read and write meta ids and clear the cache without needing an instance.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import jp.co.weltalin.android.box.BoxClient;
import jp.co.weltalin.android.box.BoxException;
import jp.co.weltalin.android.box.model.FileInfo;
import jp.co.weltalin.android.box.request.FileListRequest;
import jp.co.weltalin.android.box.request.FileServicesRequest;
import jp.co.weltalin.android.box.request.RenameRequest;
import jp.co.weltalin.android.box.response.FileInfoResponse;
import jp.co.weltalin.android.box.response.FileListResponse;
import jp.co.weltalin.android.box.response.ObjectInfoResponse;
import jp.co.weltalin.android.box.response.TextResponse;
import jp.co.weltalin.android.ybackup.export.db.BaseDao;
import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao.ImageFileDao;
import jp.co.weltalin.android.ybackup.util.PathSanitizer;

public class CloudFolderManager {

    private static final String TAG = CloudFolderManager.class.getSimpleName();

    /**
     * Executes every list, create and service request this class sends; the caller supplies it.
     */
    private BoxClient apiClient;

    private Context context;

    /**
     * Passed as the user argument of every list and create request.
     */
    private String userId;

    /**
     * Parent id under which both the device folder and the data backup folder are looked up or
     * created.
     */
    private String serviceId;

    /**
     * Folder cache shared by every ensure and create method; the create methods read parent ids
     * from it, so storing order matters.
     */
    private BackupSpacePrefs prefs;

    public CloudFolderManager(Context context, BoxClient apiClient, String userId, String serviceId) {
        this.context = context;
        this.apiClient = apiClient;
        this.userId = userId;
        this.serviceId = serviceId;
        this.prefs = new BackupSpacePrefs(context);
    }


    /**
     * Sends the service request and, on a 404, sends exactly one more request built with
     * createPost. Only 200 or 201 on the final response counts as success and returns its uniq id;
     * any other code, including a non-404 failure on the first try, becomes a StatusException.
     */
    public static String fetchResponseBody(BoxClient apiClient) throws BoxException, StatusException {
        FileServicesRequest request = FileServicesRequest.create();
        request.setOutput("json");
        TextResponse response = (TextResponse) apiClient.execute(request);

        if (response.getStatusCode() == 404) {
            request = FileServicesRequest.createPost();
            request.setOutput("json");
            response = (TextResponse) apiClient.execute(request);
        }

        // The status is taken from the parsed response, so on a 404 it is the retry's status that
        // decides the outcome.
        ObjectInfoResponse infoResponse = new ObjectInfoResponse(response);

        if (!(infoResponse.getStatusCode() == 200
                || infoResponse.getStatusCode() == 201)) {
            throw new StatusException(infoResponse.getStatusCode(), infoResponse.getErrorMessage());
        }
        // 正常時のレスポンスの詳細部分を取得する
        return infoResponse.getUniqId();
    }



    /**
     * Build.MODEL with characters rejected by PathSanitizer replaced by "_"; used as the default
     * device folder name.
     */
    public static String getModelName() {
        return PathSanitizer.sanitize(Build.MODEL, "_");
    }

    /**
     * Static so callers without a manager instance can read a cached meta id; defaultUniqId comes
     * back when none is stored for fileName.
     */
    public static String getMetaUniqId(Context context, String fileName, String defaultUniqId) {
        BackupSpacePrefs prefs = new BackupSpacePrefs(context);
        return prefs.getMetaUniqId(fileName, defaultUniqId);
    }

    /**
     * Static counterpart of getMetaUniqId, keyed by the same fileName.
     */
    public static void saveMetaUniqId(Context context, String fileName, String uniqId) {
        BackupSpacePrefs prefs = new BackupSpacePrefs(context);
        prefs.setMetaUniqId(fileName, uniqId);
    }

    /**
     * Clears every cached id, so the next ensureFolders call rebuilds the whole folder tree.
     */
    public static void clearPrefs(Context context) {
        BackupSpacePrefs prefs = new BackupSpacePrefs(context);
        prefs.clearAdvance();
    }

    /**
     * <p>概要</p>
     * アップロード先フォルダの名称（デバイス名）、フォルダIDなどをキャッシュする。
     */
    public void ensureFolders() throws BoxException, StatusException {

        // root
        String rootUniqId = prefs.getDeviceFolderUniqId();
        // A cached device folder id skips every step below, so the sub folders and the DB import
        // run only on the first call after the prefs are cleared. ensureRootFolder stores this id
        // before the later steps run, and an exception in a later step clears it again.
        if (rootUniqId != null) {
            return;
        }
        // Any exception from ensureRootFolder comes before it stores a device id, so this call
        // sits outside the try and leaves nothing to undo. The return values of the ensure calls
        // below are discarded; only what they cache matters.
        rootUniqId = ensureRootFolder();

        try {
            // AddressBook
            ensureAddressBookFolder(rootUniqId);

            // Photos, Photos/Photo
            ensurePhotosFolder(rootUniqId);

            // Movies, Movies/Movie
            ensureMoviesFolder(rootUniqId);

            // データバックアップ
            ensureDataBackupFolder();

            // BOXからフォルダ情報を読出し DB に追加
            addItemsTo("image", new ImageFileDao(context));
        } catch (Exception e) {
            prefs.setDeviceFolderUniqId(null);
            // The precise rethrow keeps the checked types to those the try body can throw, so the
            // throws clause still covers it.
            throw e;
        }
    }

    /**
     * Looks for the device folder by exact name among the service folder's children. On a hit it
     * caches that folder's id, path and trailing name; otherwise it creates the folder and caches
     * the same values from the create response.
     */
    private String ensureRootFolder() throws BoxException, StatusException {
        // A stored name wins; the sanitized model name, such as "Pixel_7", is used only when none
        // is stored.
        String deviceFolderName = prefs.getDeviceFolderName(getModelName());

        // Serviceフォルダ配下のフォルダ一覧を取得し、デバイス名のフォルダが存在することを確認する。
        // もし存在していなければ作成する。
        FileListResponse fileListResponse = searchFolder(userId, serviceId);

        if (fileListResponse.getTotalResultsReturned() > 0) {
            // モデル名 のフォルダ
            for (FileInfo fileInfo : fileListResponse.getFiles()) {
                // This is an exact name match.
                // The first match in modified-time order wins.
                if (TextUtils.equals(fileInfo.getName(), deviceFolderName)) {
                    String path = fileInfo.getPath();
                    // For example, "/svc/Pixel_7" gives lastPos 4, index 5 and a stored name of
                    // "Pixel_7". A path without a slash gives index 0, and a trailing slash makes
                    // index equal the length; in both cases the stored name is left unchanged.
                    int lastPos = path.lastIndexOf("/");
                    int index = lastPos + 1;
                    prefs.setDeviceFolderUniqId(fileInfo.getUniqId());
                    if (index > 0 && path.length() > index) {
                        prefs.setDeviceFolderName(path.substring(index));
                    }
                    prefs.setDeviceFolderPath(path);
                    return fileInfo.getUniqId();
                }
            }
        }

        // モデル名 フォルダを作成し、UniqId を設定に保存する。
        RenameRequest renameRequest = RenameRequest.create(userId, serviceId, deviceFolderName);
        renameRequest.setRename(false);
        renameRequest.setOutput("json");
        TextResponse textResponse = (TextResponse) apiClient.execute(renameRequest);
        FileInfoResponse fileInfoResponse = new FileInfoResponse(textResponse);
        // Only 201 counts as created; any other code, including 200, throws a StatusException,
        // which ensureFolders passes on.
        if (fileInfoResponse.getStatusCode() != 201) {
            throw new StatusException(fileInfoResponse.getStatusCode(), fileInfoResponse.getErrorMessage());
        }
        // Same trailing-name extraction as in the match branch above.
        String path = fileInfoResponse.getPath();
        int lastPos = path.lastIndexOf("/");
        int index = lastPos + 1;
        prefs.setDeviceFolderUniqId(fileInfoResponse.getUniqId());
        if (index > 0 && path.length() > index) {
            prefs.setDeviceFolderName(path.substring(index));
        }
        prefs.setDeviceFolderPath(path);
        return fileInfoResponse.getUniqId();
    }

    /**
     * Reuses an AddressBook entry under the device folder or creates one, caching its id and path
     * under item type "vcf".
     */
    private String ensureAddressBookFolder(String rootUniqId) throws BoxException {
        // 連絡先フォルダ
        FileInfo fileInfo = findEntry("AddressBook", userId, rootUniqId);
        if (fileInfo != null) {
            prefs.setItemFolderUniqId("vcf", fileInfo.getUniqId());
            prefs.setItemFolderPath("vcf", fileInfo.getPath());
            return fileInfo.getUniqId();
        }
        RenameRequest renameRequest0 = RenameRequest.create(userId, rootUniqId, "AddressBook");
        renameRequest0.setOutput("json");
        TextResponse textResponse0 = (TextResponse) apiClient.execute(renameRequest0);
        FileInfoResponse fileInfoResponse0 = new FileInfoResponse(textResponse0);
        // A create that returns anything other than 201 gives null without caching or throwing, so
        // ensureFolders carries on and the vcf keys stay unset.
        if (fileInfoResponse0.getStatusCode() != 201) {
            return null;
        }

        prefs.setItemFolderUniqId("vcf", fileInfoResponse0.getUniqId());
        prefs.setItemFolderPath("vcf", fileInfoResponse0.getPath());
        return fileInfoResponse0.getUniqId();
    }

    /**
     * Ensures Photos under the device folder and Photo inside it. The outer folder is cached as
     * item type "image" and the inner one as that type's sub-folder.
     */
    private String ensurePhotosFolder(String rootUniqId) throws BoxException {
        // 写真フォルダ
        FileInfo fileInfo2 = findEntry("Photos", userId, rootUniqId);
        if (fileInfo2 != null) {
            prefs.setItemFolderUniqId("image", fileInfo2.getUniqId());
            prefs.setItemFolderPath("image", fileInfo2.getPath());
            // The image folder id stored just above must already be set, because createPhotoFolder
            // reads it as the parent.
            FileInfo fileInfo3 = findEntry("Photo", userId, fileInfo2.getUniqId());
            if (fileInfo3 == null) {
                return createPhotoFolder().getUniqId();
            }
            prefs.setItemSubFolderUniqId("image", fileInfo3.getUniqId());
            prefs.setItemSubFolderPath("image", fileInfo3.getPath());
            return fileInfo3.getUniqId();
        }
        RenameRequest renameRequest1 = RenameRequest.create(userId, rootUniqId, "Photos");
        renameRequest1.setOutput("json");
        TextResponse textResponse1 = (TextResponse) apiClient.execute(renameRequest1);
        FileInfoResponse fileInfoResponse1 = new FileInfoResponse(textResponse1);

        // Photo is created inside the just-created Photos folder, using the sid and uniq id from
        // the first response.
        RenameRequest renameRequest2 = RenameRequest.create(fileInfoResponse1.getSid(), fileInfoResponse1.getUniqId(), "Photo");
        renameRequest2.setOutput("json");
        TextResponse textResponse2 = (TextResponse) apiClient.execute(renameRequest2);
        FileInfoResponse fileInfoResponse2 = new FileInfoResponse(textResponse2);

        prefs.setItemFolderUniqId("image", fileInfoResponse1.getUniqId());
        prefs.setItemFolderPath("image", fileInfoResponse1.getPath());
        prefs.setItemSubFolderUniqId("image", fileInfoResponse2.getUniqId());
        prefs.setItemSubFolderPath("image", fileInfoResponse2.getPath());

        return fileInfoResponse2.getUniqId();
    }

    /**
     * Creates Photo under the cached image folder id. Only a 201 updates the cached sub-folder,
     * but the response is returned in every case, so callers must check its status themselves.
     */
    public FileInfoResponse createPhotoFolder() throws BoxException {
        String uniqId = prefs.getItemFolderUniqId("image");
        RenameRequest renameRequest3 = RenameRequest.create(userId, uniqId, "Photo");
        renameRequest3.setRename(true);
        renameRequest3.setOutput("json");
        TextResponse textResponse3 = (TextResponse) apiClient.execute(renameRequest3);
        FileInfoResponse response = new FileInfoResponse(textResponse3);

        if (response.getStatusCode() == 201) {
            prefs.setItemSubFolderUniqId("image", response.getUniqId());
            prefs.setItemSubFolderPath("image", response.getPath());
            return response;
        }
        return response;
    }

    /**
     * "image" goes to createPhotoFolder and "video" to createMovieFolder; any other id, or null,
     * sends no request and returns null.
     */
    public FileInfoResponse createFolderForType(String id) throws BoxException {
        FileInfoResponse response = null;
        if ("image".equals(id)) {
            response = createPhotoFolder();
        } else if ("video".equals(id)) {
            response = createMovieFolder();
        }
        return response;
    }

    /**
     * Same pattern as the photo folders, with Movies/Movie cached under item type "video".
     */
    private String ensureMoviesFolder(String rootUniqId) throws BoxException {
        // 動画フォルダ
        FileInfo fileInfo4 = findEntry("Movies", userId, rootUniqId);
        if (fileInfo4 != null) {
            prefs.setItemFolderUniqId("video", fileInfo4.getUniqId());
            prefs.setItemFolderPath("video", fileInfo4.getPath());
            // The video folder id is stored first because createMovieFolder reads it as the
            // parent.
            FileInfo fileInfo5 = findEntry("Movie", userId, fileInfo4.getUniqId());
            if (fileInfo5 == null) {
                return createMovieFolder().getUniqId();
            }

            prefs.setItemSubFolderUniqId("video", fileInfo5.getUniqId());
            prefs.setItemSubFolderPath("video", fileInfo5.getPath());

            return fileInfo5.getUniqId();
        }

        RenameRequest renameRequest3 = RenameRequest.create(userId, rootUniqId, "Movies");
        renameRequest3.setOutput("json");
        TextResponse textResponse3 = (TextResponse) apiClient.execute(renameRequest3);
        FileInfoResponse fileInfoResponse3 = new FileInfoResponse(textResponse3);

        RenameRequest renameRequest4 = RenameRequest.create(fileInfoResponse3.getSid(), fileInfoResponse3.getUniqId(), "Movie");
        renameRequest4.setOutput("json");
        TextResponse textResponse4 = (TextResponse) apiClient.execute(renameRequest4);
        FileInfoResponse fileInfoResponse4 = new FileInfoResponse(textResponse4);

        prefs.setItemFolderUniqId("video", fileInfoResponse3.getUniqId());
        prefs.setItemFolderPath("video", fileInfoResponse3.getPath());
        prefs.setItemSubFolderUniqId("video", fileInfoResponse4.getUniqId());
        prefs.setItemSubFolderPath("video", fileInfoResponse4.getPath());
        return fileInfoResponse4.getUniqId();
    }

    /**
     * Mirrors createPhotoFolder for "video": only a 201 updates the cache, and the response is
     * always returned.
     */
    public FileInfoResponse createMovieFolder() throws BoxException {
        String uniqId = prefs.getItemFolderUniqId("video");
        RenameRequest renameRequest5 = RenameRequest.create(userId, uniqId, "Movie");
        renameRequest5.setRename(true);
        renameRequest5.setOutput("json");
        TextResponse textResponse5 = (TextResponse) apiClient.execute(renameRequest5);
        FileInfoResponse response = new FileInfoResponse(textResponse5);

        if (response.getStatusCode() == 201) {
            prefs.setItemSubFolderUniqId("video", response.getUniqId());
            prefs.setItemSubFolderPath("video", response.getPath());
            return response;
        }
        return response;
    }

    /**
     * Unlike the other item folders, this one sits under the service folder, not the device
     * folder. It is created first, and searched for only when the create does not return 201. It
     * is cached under "external_data"; when neither the create nor the search finds it, null comes
     * back with nothing cached.
     */
    private String ensureDataBackupFolder() throws BoxException {
        // データバックアップフォルダ
        RenameRequest renameRequest0 = RenameRequest.create(userId, serviceId, "データバックアップ");
        renameRequest0.setOutput("json");
        TextResponse textResponse0 = (TextResponse) apiClient.execute(renameRequest0);
        FileInfoResponse fileInfoResponse0 = new FileInfoResponse(textResponse0);
        String externalDataUniqId;
        if (fileInfoResponse0.getStatusCode() == 201) {
            externalDataUniqId = fileInfoResponse0.getUniqId();
            prefs.setItemFolderUniqId("external_data", fileInfoResponse0.getUniqId());
            prefs.setItemFolderPath("external_data", fileInfoResponse0.getPath());
        } else {
            // 作成できなかった場合は既存フォルダを検索してIDを取得する
            FileInfo fileInfo = findEntry("データバックアップ", userId, serviceId);
            if (fileInfo == null) {
                return null;
            }
            externalDataUniqId = fileInfo.getUniqId();
            prefs.setItemFolderUniqId("external_data", fileInfo.getUniqId());
            prefs.setItemFolderPath("external_data", fileInfo.getPath());
        }
        return externalDataUniqId;
    }

    /**
     * デバイスフォルダのUniqIdを返す
     */
    public String getRootFolderUniqId() {
        return prefs.getDeviceFolderUniqId();
    }


    public String getItemFolderUniqId(String itemId) {
        return prefs.getItemFolderUniqId(itemId);
    }

    /**
     * For "vcf" this returns the cached item folder id; any other type gets its sub-folder id,
     * such as Photo's id for "image".
     */
    public String getItemFolderPath(String itemId) {
        if ("vcf".equals(itemId)) {
            return prefs.getItemFolderUniqId(itemId);
        }
        return prefs.getItemSubFolderUniqId(itemId);
    }


    /**
     * Lists every child of uniqId with includeAll set, sorted by modified time. findEntry and
     * ensureRootFolder rely on this order when several children share a name.
     */
    public FileListResponse searchFolder(String userId, String uniqId) throws BoxException {
        FileListRequest request = FileListRequest.create(userId, uniqId);
        request.setOutput("json");
        request.setIncludeAll(true);
        request.setSort(true, "modifiedtime");
        TextResponse textResponse = (TextResponse) apiClient.execute(request);
        return new FileListResponse(textResponse);
    }

    /**
     * 親フォルダ配下で指定されたnameのフォルダ・ファイル情報を取得する。
     * @param name     フォルダ or ファイル名称
     * @return  取得したFileInfo
     * @throws BoxException
     */
    public FileInfo findEntry(String name, String userId, String serviceId) throws BoxException {
        // The third argument is the parent folder whose children are listed; a null response or
        // zero results gives null.
        FileListResponse fileListResponse0 = searchFolder(userId, serviceId);
        if (fileListResponse0 != null && fileListResponse0.getTotalResultsReturned() != 0) {
            for (FileInfo fileInfo : fileListResponse0.getFiles()) {
                // TextUtils.equals is case-sensitive, so "photos" does not match "Photos".
                if (TextUtils.equals(name, fileInfo.getName())) {
                    return fileInfo;
                }
            }
        }
        return null;
    }

    /**
     * Walks two levels below this item's folder and inserts every second-level entry as a status-2
     * TransferRecord, with the server name as its path. An BoxException ends the walk quietly, and
     * rows already inserted are kept.
     */
    private void addItemsTo(String itemId, BaseDao baseDao) {
        try {
            // Reads the cached "image" folder id, which is Photos, so this must run after
            // ensurePhotosFolder. The first level is its children, such as Photo, and the second
            // level is their entries.
            String rootUniqId = getItemFolderUniqId(itemId);
            FileListResponse fileListResponseA = searchFolder(userId, rootUniqId);
            for (FileInfo fileInfoA : fileListResponseA.getFiles()) {
                FileListResponse fileListResponseB = searchFolder(userId, fileInfoA.getUniqId());
                for (FileInfo fileInfoB : fileListResponseB.getFiles()) {
                    TransferRecord record = new TransferRecord();
                    record.setSize(fileInfoB.getSize());
                    record.setSid(userId);
                    record.setUniqId(fileInfoB.getUniqId());
                    record.setPath(fileInfoB.getName());
                    // Converted to epoch milliseconds from the server's Date.
                    record.setModifiedTime(fileInfoB.getModifiedDate().getTime());
                    record.setStatus(2);
                    baseDao.insert(record);
                }
            }
        } catch (BoxException e) {
            // Never mind
        }
    }

}
