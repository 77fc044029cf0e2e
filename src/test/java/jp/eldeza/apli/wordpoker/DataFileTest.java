/*
 * Checks DataFile against the app's storage under Robolectric: a write, read and delete cycle, and
 * a recursive search by file-name ending.
 */
package jp.eldeza.apli.wordpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DataFileTest {

    // checkPathFile before and after, a round trip of several lines, delete
    @Test
    public void writesReadsChecksAndDeletes() {
        DataFile file = new DataFile(RuntimeEnvironment.getApplication());
        // Relies on t.txt not existing yet at the start of the test.
        assertFalse(file.checkPathFile("t.txt"));

        file.writeInit("t.txt");
        file.write("one\n");
        file.write("二\n");
        file.writeExit();
        assertTrue(file.checkPathFile("t.txt"));
        file.readInit("t.txt");
        // read is expected to return the lines without their trailing newline, with non-ASCII text
        // kept intact.
        assertEquals(Arrays.asList("one", "二"), file.read());
        file.readExit();

        file.delete("t.txt");
        assertFalse(file.checkPathFile("t.txt"));
    }

    // searchFileName walks nested folders and matches lower-cased name endings
    @Test
    public void searchFindsNameEndingsInNestedFolders() throws Exception {
        DataFile file = new DataFile(RuntimeEnvironment.getApplication());
        File top = new File(file.getPath());
        File sub = new File(top, "a/b");
        sub.mkdirs();
        new File(top, "x.TXT").createNewFile();
        new File(sub, "y.txt").createNewFile();
        new File(sub, "z.dat").createNewFile();

        // Sets are compared so the order of the returned files does not matter; x.TXT is found by
        // ".txt" while z.dat is left out.
        assertEquals(new HashSet<File>(Arrays.asList(new File(top, "x.TXT"), new File(sub, "y.txt"))),
                new HashSet<File>(DataFile.searchFileName(top, ".txt")));
        // No match gives an empty list, not null.
        assertTrue(DataFile.searchFileName(top, ".csv").isEmpty());
    }
}
