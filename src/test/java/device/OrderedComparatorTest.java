/*
 * Sorts small real lists with OrderedComparator, whose second constructor argument selects how the
 * target orders items: by output surface class, nearness to a size, a field list, a score, a
 * preferred key, or chained key functions. sorted copies the varargs into a new list so that
 * List.sort, which is stable, can reorder it.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.util.Size;
import androidx.camera.core.impl.OutputConfig;
import app.dispatch.VolumeRetryTask;
import camera.OutputSurface;
import forms.FieldOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function1;
import media.SurfaceOutput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ranking.Scorer;
import sorting.SortKey;

@RunWith(RobolectricTestRunner.class)
public class OrderedComparatorTest {
    static List<Object> sorted(Object target, int kind, Object... items) {
        List<Object> list = new ArrayList<>(Arrays.asList(items));
        list.sort(new OrderedComparator(target, kind));
        return list;
    }

    @Test
    public void kindsSortRealLists() {
        OutputConfig codec = new OutputConfig(new OutputConfig.Surface(MediaCodec.class));
        OutputConfig other = new OutputConfig(new OutputConfig.Surface(String.class));
        OutputConfig surface = new OutputConfig(new OutputConfig.Surface(OutputSurface.class));
        OutputConfig output = new OutputConfig(new OutputConfig.Surface(SurfaceOutput.class));
        assertEquals(List.of(surface, output, other, codec), sorted(new VolumeRetryTask(), 0, codec, other, surface, output));
        // Kind 0 needs its target: a null one throws NullPointerException on the first compare,
        // not in the constructor.
        assertThrows(NullPointerException.class, () -> new OrderedComparator(null, 0).compare(codec, other));
        Size near = new Size(90, 110), exact = new Size(100, 100), far = new Size(200, 200);
        // The 100x100 match comes first, then 90x110, then 200x200.
        assertEquals(List.of(exact, near, far), sorted(new Rect(0, 0, 100, 100), 1, far, near, exact));
        // Fields follow their position in FieldOrder; "zip", which is absent from the list, goes
        // last.
        assertEquals(List.of("name", "phone", "zip"), sorted(new FieldOrder(List.of("name", "email", "phone")), 2, "zip", "phone", "name"));
        // Higher scores sort first, so here longer strings lead.
        assertEquals(List.of("ccc", "bb", "a"), sorted((Scorer) item -> item.toString().length(), 3, "a", "ccc", "bb"));
        // The key goes first; "at" then precedes "DE", the reverse of plain String order, where
        // upper case sorts before lower.
        assertEquals(List.of("US", "at", "DE"), sorted(new SortKey("US"), 4, "DE", "US", "at"));
        // Items other than the key keep their input order because the sort is stable.
        assertEquals(List.of("card", "link", "bank"), sorted(new SortKey("card"), 5, "link", "bank", "card"));
        Function1<String, Integer> length = String::length;
        Function1<String, String> self = s -> s;
        // Keys are tried in turn: length first, then the string itself breaks the tie between "ab"
        // and "bb".
        assertEquals(List.of("a", "ab", "bb"), sorted(new Function1[] {length, self}, 6, "bb", "a", "ab"));
        // With no key functions every pair ties, so the input order survives.
        assertEquals(List.of("bb", "a"), sorted(new Function1[0], 6, "bb", "a"));
    }
}
