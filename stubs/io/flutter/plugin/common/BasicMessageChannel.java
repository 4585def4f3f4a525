// Stand-in for Flutter's BasicMessageChannel: only its Reply callback.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }
}
