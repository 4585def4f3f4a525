/*
 * abort only ever sets aborted to true; nothing here resets it.
 */
package encoder;

public class EncoderSession {
    public boolean aborted;

    public void abort() {
        aborted = true;
    }
}
