/*
 * Checks small file, asset, handler and time helpers against Robolectric's application context.
 * Assets are copied into the cache directory, and files are written, read and removed there.
 * Posted handler work runs only when the main looper is idled or its clock is moved forward.
 */
package com.jieli.audio.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copyAssetReportsEachOutcome() throws Exception {
        // Robolectric serves the framework assets, listed by their full paths.
        String name = "geoid_map/README.md";
        // dest does not exist yet; the copy writes to dest joined with the asset's relative path.
        File dest = new File(app.getCacheDir(), "copy");
        // A null context gives 102, a missing asset 110 and a missing target folder 111; only once
        // the folder exists does the copy return 0.
        assertEquals(102, new JL_Assets(null).copyFileToDest(name, dest.getPath()));
        assertEquals(110, new JL_Assets(app).copyFileToDest("missing.txt", dest.getPath()));
        // The asset's subfolder is missing under dest, so writing the copy fails.
        assertEquals(111, new JL_Assets(app).copyFileToDest(name, dest.getPath()));
        assertTrue(new File(dest, "geoid_map").mkdir());
        assertEquals(0, new JL_Assets(app).copyFileToDest(name, dest.getPath()));
        // The buffer is sized so one read takes in the whole asset, and the copy must match it
        // byte for byte.
        byte[] expected = new byte[110];
        assertEquals(110, app.getAssets().open(name).read(expected));
        assertArrayEquals(expected, JL_File.getFileContent(new File(dest, name).getPath()));
    }

    @Test
    public void fileAndFolderHelpers() {
        String dir = new File(app.getCacheDir(), "music").getPath();
        // Listing a missing folder gives an empty list and also creates the folder, as the next
        // line checks.
        assertEquals(Collections.emptyList(), JL_Dir.getDirList(dir));
        assertTrue(new File(dir).isDirectory());
        assertTrue(JL_File.writeFile(dir + "/a.txt", "hello".getBytes()));
        // A second write replaces the file rather than appending, so "hi" leaves size 2.
        assertTrue(JL_File.writeFile(dir + "/a.txt", "hi".getBytes()));
        assertTrue(JL_File.writeFile(dir + "/b.txt", new byte[3]));
        assertTrue(JL_File.exists(dir + "/a.txt"));
        assertEquals(2, JL_File.filesize(dir + "/a.txt"));
        assertEquals("hi", new String(JL_File.getFileContent(dir + "/a.txt")));
        // A missing file reads as an empty array, not null.
        assertEquals(0, JL_File.getFileContent(dir + "/none.txt").length);
        List<String> names = new ArrayList<>(JL_Dir.getDirList(dir));
        Collections.sort(names);
        assertEquals(Arrays.asList("a.txt", "b.txt"), names);
        assertTrue(JL_File.remove(dir + "/a.txt"));
        assertTrue(JL_File.remove(new File(dir, "b.txt")));
        // Removing a file that is already gone returns false.
        assertFalse(JL_File.remove(dir + "/a.txt"));
        assertFalse(JL_File.exists(dir + "/a.txt"));
    }

    @Test
    public void handlerPassesArgumentsAndTimeFormats() {
        List<String> runs = new ArrayList<>();
        JL_Handler handler = new JL_Handler();
        // post passes its trailing arguments to the task as one array; postDelayed waits 1000 ms
        // on the main looper's clock.
        handler.post(args -> runs.add("now " + Arrays.toString(args)), "a", 1);
        handler.postDelayed(args -> runs.add("later " + Arrays.toString(args)), 1000, "b");
        // idle runs only due work, so the delayed task waits until the clock moves forward by a
        // second.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("now [a, 1]"), runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("now [a, 1]", "later [b]"), runs);

        // Seconds become two-digit minutes and seconds: 754 = 12 x 60 + 34 gives 12:34.
        assertEquals("00:00", JL_Time.secToTimeString(0));
        assertEquals("01:05", JL_Time.secToTimeString(65));
        assertEquals("12:34", JL_Time.secToTimeString(754));
    }
}
