/*
 * Gives an item an int score; the interface sets no range for it.
 */
package ranking;

public interface Scorer {
    int score(Object item);
}
