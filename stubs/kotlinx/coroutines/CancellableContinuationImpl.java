// Stand-in for kotlinx.coroutines' CancellableContinuationImpl; releaseClaimedReusableContinuation()
// releases a reusable continuation that its dispatched continuation claimed.
package kotlinx.coroutines;

public class CancellableContinuationImpl {
    public boolean released;

    public void releaseClaimedReusableContinuation() {
        // Only sets a flag, where kotlinx.coroutines may also cancel the continuation.
        released = true;
    }
}
