/*
 * Looks up an offset and items by time, and a long by index.
 */
package timing;

import java.util.List;

public interface TimedItems {
    int resolveOffset(long time);

    List getItems(long time);

    long checkNoOffset(int index);
}
