/*
 * get always forwards to the LazySource built around the delegate at construction; the delegate
 * itself is never called here.
 */
package factories;

import providers.InstanceSource;

/** A source that reads its delegate once and answers that value from then on. */
public final class CachedSource implements InstanceSource {
    public final LazySource value;

    public CachedSource(InstanceSource delegate) {
        this.value = new LazySource(delegate);
    }

    @Override
    public Object get() {
        return value.get();
    }
}
