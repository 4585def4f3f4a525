/*
 * Holds field names in the same list object passed to the constructor, without copying it.
 */
package forms;

import java.util.List;

public final class FieldOrder {
    public final List<String> names;

    public FieldOrder(List<String> names) {
        this.names = names;
    }
}
