/*
 * rx2.buffer-size defaults to 128, and a value of 0 or less becomes 1.
 */
package reactive;

/** Flowable base; bufferSize is the default prefetch of its operators. */
public abstract class BufferedStream extends BaseObservable {
    public static int bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));
}
