/*
 * Holds one file or folder entry as read from a list response. FileListResponse fills it through
 * the setters, and callers read it back through the getters. Several fields have only a setter
 * here, so the public URL, ETag, public flags, bookmark flag and image set are stored but cannot
 * be read from this class. getModifiedDate derives a Date from the stored modified-time string on
 * each call instead of caching one.
 */
package jp.co.weltalin.android.box.model;

import java.util.Date;

import jp.co.weltalin.android.storage.util.DateUtil;

public class FileInfo {
    private String type;
    private String sid;
    private String uniqId;
    private String name;
    private String path;
    private String publicUrl;
    private String contentType;
    private String url;
    private long size;
    /**
     * The modified time is kept as the raw string from the response, and getModifiedDate parses it
     * on demand.
     */
    private String modifiedTime;
    private String md5;
    private String etag;
    private boolean publicAccess;
    private boolean publicInherited;
    private boolean bookmark;
    private ImageSet image;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Parses the stored string through DateUtil on every call, so the result follows whatever
     * string setModifiedTime last stored.
     */
    public Date getModifiedDate() {
        return DateUtil.parseDate(getModifiedTime());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setPublicAccess(boolean publicAccess) {
        this.publicAccess = publicAccess;
    }

    public void setPublicInherited(boolean publicInherited) {
        this.publicInherited = publicInherited;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setImage(ImageSet image) {
        this.image = image;
    }
}
