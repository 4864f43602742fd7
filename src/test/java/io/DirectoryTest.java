/*
 * Checks that Directory deletes and lists folders without reaching outside them, and that
 * ImageDiskCache cleaning stays inside its own cache path.
 */
package io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deleteAllRemovesALinkButNotWhatItPointsTo() throws Exception {
        File outside = tmp.newFolder("outside");
        File kept = new File(outside, "kept.jpg");
        kept.createNewFile();
        File tree = tmp.newFolder("tree");
        new File(tree, "a.jpg").createNewFile();
        // The link inside tree points at a folder outside it. deleteAll must remove the tree, link
        // included, while kept.jpg behind the link survives.
        Files.createSymbolicLink(new File(tree, "link").toPath(), outside.toPath());
        new Directory(tree).deleteAll();
        assertFalse(tree.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void listingAMissingFolderFindsNothing() {
        Directory missing = new Directory(new File(tmp.getRoot(), "missing"));
        // A folder that does not exist gives empty collections rather than an error.
        assertTrue(missing.getAllFiles().isEmpty());
        assertTrue(missing.getAllSubDirectories().isEmpty());
    }

    @Test
    public void cleaningTheDefaultCacheLeavesOtherTemporaryFilesAlone() throws Exception {
        ImageDiskCache cache = new ImageDiskCache();
        // checked first, so that a failing run never empties the shared temporary folder
        assertNotEquals(new File(System.getProperty("java.io.tmpdir")), new File(cache.getCachePath()));
        File other = tmp.newFile("other.jpg");
        // other.jpg sits in the test's temporary folder, outside the cache path, so cleaning must
        // leave it.
        cache.cleanCacheDir();
        assertTrue(other.exists());
        // Cleaning empties the cache folder but keeps the folder itself.
        assertTrue(new File(cache.getCachePath()).isDirectory());
    }
}
