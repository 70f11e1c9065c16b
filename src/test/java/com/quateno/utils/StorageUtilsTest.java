/*
 * Checks StorageUtils against Robolectric's shadowed file-system statistics and external-storage
 * state. It also checks how StorageUtils reads an HTML page into one string with its path tokens
 * replaced.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void measuresTheVolumeAPathIsOnLessFourBlocks() {
        String external = StorageUtils.getExternalStoragePath();
        // registerStats takes total, free and available blocks. External storage has 20 available
        // and data has 10; the expected 16 and 6 are four blocks fewer.
        ShadowStatFs.registerStats(external, 100, 50, 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 10);

        // A path under the external storage path is measured on that volume; any other path is
        // measured on the data directory.
        assertEquals(ShadowStatFs.BLOCK_SIZE * 16L, StorageUtils.getAvailableBytes(external + "Download/a.jpg"));
        assertEquals(ShadowStatFs.BLOCK_SIZE * 6L, StorageUtils.getAvailableBytes("/elsewhere/b.jpg"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(ShadowStatFs.BLOCK_SIZE * 16L, StorageUtils.getExternalAvailableBytes());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // When external storage is not mounted, the result is 0.
        assertEquals(0, StorageUtils.getExternalAvailableBytes());
    }

    @Test
    public void readsAPageJoiningLinesAndResolvingItsPathTokens() throws IOException {
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileWriter writer = new FileWriter(page)) {
            // The expected output has the newlines removed. The token in /js/a.js becomes an
            // android_asset URL. The token in /b.png becomes a file URL under external storage's
            // data/com.qw.android/js directory.
            writer.write("<script src=\"_#QZSP#_/js/a.js\"></script>\n<img src=\"_#QZSP#_/b.png\">\n");
        }

        assertEquals("<script src=\"file:///android_asset/a.js\"></script><img src=\"file://"
                        + Environment.getExternalStorageDirectory() + "/data/com.qw.android/js/b.png\">",
                StorageUtils.readJsFile(page.getPath()));
    }
}
