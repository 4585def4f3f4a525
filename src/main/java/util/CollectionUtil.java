/*
 * unexpectedElement consumes one element and returns the exception rather than throwing it. An
 * empty iterator throws NoSuchElementException instead.
 */
package util;

import java.util.Iterator;

public class CollectionUtil {

    /**
     * 集合在应为空处仍有元素时的异常，消息里带上第一个多余的元素。
     */
    public static RuntimeException unexpectedElement(Iterator<?> iterator) {
        return new IllegalStateException("unexpected element: " + iterator.next());
    }
}
