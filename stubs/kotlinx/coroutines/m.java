// Stand-in for an obfuscated kotlinx.coroutines class in the CancellableContinuationImpl role; m()
// releases a reusable continuation that its dispatched continuation claimed.
package kotlinx.coroutines;

public class m {
    public boolean released;

    public void m() {
        released = true;
    }
}
