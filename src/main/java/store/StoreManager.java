/*
 * Holds four Dependency values, two Channels and a TimeSource in public final fields set once by
 * the constructor. Argument position alone decides which dependency is first through fourth and
 * which channel is secondChannel.
 */
package store;

import deps.Dependency;
import time.TimeSource;

public final class StoreManager {
    public final Dependency first;
    public final Dependency second;
    public final Dependency third;
    public final Dependency fourth;
    public final Channel channel;
    public final Channel secondChannel;
    public final TimeSource timeSource;

    public StoreManager(Dependency first, Dependency second, Dependency third, Dependency fourth, Channel channel, Channel secondChannel, TimeSource timeSource) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.channel = channel;
        this.secondChannel = secondChannel;
        this.timeSource = timeSource;
    }
}
