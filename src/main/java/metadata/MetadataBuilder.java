/*
 * Collects string metadata into a Bundle. putString returns the builder so calls can chain, and a
 * repeated key keeps the last value.
 */
package metadata;

import android.os.Bundle;

/**
 * 媒体元数据的键值，收集在 bundle 中。
 */
public class MetadataBuilder {
    public final Bundle bundle;

    public MetadataBuilder(int capacity) {
        bundle = new Bundle(capacity);
    }

    public MetadataBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }
}
