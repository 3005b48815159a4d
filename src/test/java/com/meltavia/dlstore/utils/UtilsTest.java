/*
 * Checks Utils string and size helpers, then ZipManager.upZip on an archive built by
 * TestSupport.zip in a new temporary folder.
 */
package com.meltavia.dlstore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltavia.dlstore.TestSupport;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class UtilsTest {

    @Test
    public void accentsGoAndSizesReadInMegabytes() {
        // Letters are lowercased and stripped of their marks, but Đ becomes đ, not d.
        assertEquals("tro choi đien tu", Utils.removeAccent("Trò Chơi Điện Tử"));
        // 1572864 is 1.5 × 1048576, so one decimal shows; an exact 1048576 prints "1" with no
        // ".0".
        assertEquals("1.5", Utils.formatFileSizeMB(1572864));
        assertEquals("1", Utils.formatFileSizeMB(1048576));
        assertEquals(List.of("a", "b"), Utils.stringToList("a,b,,"));
    }

    @Test
    public void upZipKeepsApksInsideTheFolder() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "x.apks");
        Files.write(zip.toPath(), TestSupport.zip("../evil.apk", "split/base.apk", "info.json"));
        File out = new File(dir, "out");
        assertTrue(ZipManager.upZip(zip.getPath(), out.getPath()));
        assertTrue(new File(out, "split/base.apk").exists());
        // The "../evil.apk" entry must not escape out into dir, and entries that are not APKs,
        // such as info.json, are skipped.
        assertFalse(new File(dir, "evil.apk").exists());
        assertFalse(new File(out, "info.json").exists());
        Files.write(zip.toPath(), "broken".getBytes());
        assertFalse(ZipManager.upZip(zip.getPath(), out.getPath()));
    }
}
