package listeners;

/**
 * A step that runs on demand and hands back its outcome.
 */
public interface OpenListener {
    Object invoke();
}
