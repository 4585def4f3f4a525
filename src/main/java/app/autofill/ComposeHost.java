package app.autofill;

/**
 * The tree of autofill nodes of a composition.
 */
public final class ComposeHost {
}
