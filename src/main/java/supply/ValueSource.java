/*
 * Exposes one int schema version; implementations decide its value.
 */
package supply;

public interface ValueSource {
    int getSchemaVersion();
}
