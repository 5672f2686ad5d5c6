/*
 * Builds upload requests that send a local file with its metadata in custom headers. create posts
 * a new file under a parent object and names it after the local file. createUpdate puts new
 * content into an existing object by uniqId and sends no file name. Both record the file's
 * last-modified time and MD5 before attaching the file. Callers can add force, rename and network
 * headers after the factory returns.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.TimeZone;

import jp.co.weltalin.android.storage.util.DateUtil;
import jp.co.weltalin.android.common.digest.Md5Utils;
import jp.co.weltalin.android.common.util.io.IoUtils;
import jp.co.weltalin.android.common.lib.util.text.EncodeUtils;

public class FileUploadRequest extends ApiRequest {

    private FileUploadRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    public static FileUploadRequest create(String sid, String parentUniqId, File file) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.upload.box.weltalinapis.jp");
        uri.path("/v1/upload");

        FileUploadRequest request = new FileUploadRequest("POST", uri);
        request.setSid(sid);
        request.setParentUniqId(parentUniqId);
        request.setFileDetails(file);
        request.setFileName(file.getName());
        return request;
    }

    public static FileUploadRequest createUpdate(String sid, String uniqId, File file) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.upload.box.weltalinapis.jp");
        uri.path("/v1/upload");

        FileUploadRequest request = new FileUploadRequest("PUT", uri);
        request.setSid(sid);
        request.setUniqId(uniqId);
        request.setFileDetails(file);
        return request;
    }

    private void setSid(String sid) {
        addHeader("box-obj-sid", sid);
    }

    private void setParentUniqId(String parentUniqId) {
        addHeader("box-obj-parentuniqid", parentUniqId);

    }

    private void setUniqId(String uniqId) {
        addHeader("box-obj-uniqid", uniqId);

    }

    /**
     * The modified time comes from the file's last-modified value and is formatted in the device's
     * default time zone.
     */
    private void setFileDetails(File file) {
        Date date = new Date(file.lastModified());
        setModifiedTime(date, TimeZone.getDefault());
        setMd5(file);
        setFile(file);
    }

    /**
     * Streams the whole file through the MD5 helper. If the file cannot be opened, no MD5 header
     * is added and the request is still built. The finally block runs even on that early return,
     * while is may still be null.
     */
    private void setMd5(File file) {
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            String md5 = Md5Utils.computeMd5(is);
            addHeader("box-obj-md5", md5);
        } catch (FileNotFoundException e) {
            return;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    public void setFileName(String fileName) {
        // The name is passed through EncodeUtils before it goes into the header.
        addHeader("box-obj-filename", EncodeUtils.encode(fileName));
    }

    public void setModifiedTime(Date date, TimeZone tz) {
        addHeader("box-obj-modifiedtime", DateUtil.formatDate(date, tz));
    }

    /**
     * Boolean flags are sent as "1" or "0".
     */
    public void setForce(boolean force) {
        addHeader("box-force", String.valueOf(force ? 1 : 0));
    }

    public void setRename(boolean rename) {
        addHeader("box-rename", String.valueOf(rename ? 1 : 0));
    }

    public void setNetwork(String network) {
        addHeader("box-network", network);
    }

}
