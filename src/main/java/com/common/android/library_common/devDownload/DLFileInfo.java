/*
 * An immutable value built by DLManager.start for each download and carried in every DLEvent, so
 * handlers can tell downloads apart by url or tag. fileName is the name taken from the url with
 * fileType as its extension, and the file is written under dirPath.
 */
package com.common.android.library_common.devDownload;

/**
 * One download: where it comes from, where it is written, and the caller's tag.
 */
public class DLFileInfo {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final String fileType;
    private final String tag;

    public DLFileInfo(String url, String dirPath, String fileName, String fileType, String tag) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getTag() {
        return tag;
    }
}
