/*
 * Marker interface with no methods; DiscoveryOperation holds one as discovery.
 */
package connection;

public interface Discovery {}
