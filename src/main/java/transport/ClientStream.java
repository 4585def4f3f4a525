/*
 * Each stream gets its own TransportState and a Method holding the full name. useGet starts false
 * and stays mutable.
 */
package transport;

public final class ClientStream {
    public final Method method;
    public boolean useGet;
    public final TransportState transportState = new TransportState();

    public ClientStream(String fullName) {
        this.method = new Method(fullName);
    }

    public static final class Method {
        public final String fullName;

        public Method(String fullName) {
            this.fullName = fullName;
        }
    }
}
