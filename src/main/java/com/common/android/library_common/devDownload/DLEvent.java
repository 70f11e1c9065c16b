/*
 * An immutable pair that DLManager creates for each message it sends; progress is 100 for
 * WHAT_COMPLETE and 0 for WHAT_FAILED.
 */
package com.common.android.library_common.devDownload;

/**
 * The {@code Message.obj} of every download message: the download and its progress (0-100).
 */
public class DLEvent {

    private final DLFileInfo fileInfo;
    private final long progress;

    public DLEvent(DLFileInfo fileInfo, long progress) {
        this.fileInfo = fileInfo;
        this.progress = progress;
    }

    public DLFileInfo getFileInfo() {
        return fileInfo;
    }

    public long getProgress() {
        return progress;
    }
}
