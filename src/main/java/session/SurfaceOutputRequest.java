/*
 * A single mutable served flag, false until some caller sets it.
 */
package session;

/** A request on a surface, answered once it is served. */
public final class SurfaceOutputRequest {
    public boolean served;
}
