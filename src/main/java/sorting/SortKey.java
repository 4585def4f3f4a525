/*
 * Holds one string key in a final field named first.
 */
package sorting;

public final class SortKey {
    public final String first;

    public SortKey(String first) {
        this.first = first;
    }
}
