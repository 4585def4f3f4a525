/*
 * An empty interface with no methods.
 */
package bluetooth;

public interface LocationManagerWrapper {}
