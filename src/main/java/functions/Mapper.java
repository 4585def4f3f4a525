/*
 * Maps one object to another through apply; neither type is checked.
 */
package functions;

public interface Mapper {
    Object apply(Object value);
}
