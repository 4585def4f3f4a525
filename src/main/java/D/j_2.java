package D;

/** A request on a surface, answered once it is served. */
public final class j_2 {
    public boolean served;
}
