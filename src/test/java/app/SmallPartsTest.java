/*
 * Tests small, unrelated pieces one at a time under Robolectric. It checks how a share result
 * travels from SharePlusPendingIntent to ShareResultListener, and that Parcelable types read back
 * what they wrote. It also checks how CallbackRunnable chooses its action from a kind number, how
 * RandomSource keeps one Random per thread, how EnumEntriesProxy comes back from serialization,
 * and how coroutine lambdas report their arity, text and interception. The tests share no fields;
 * the parcel checks all go through roundTrip.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentSender;
import android.os.Binder;
import android.os.IBinder;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.concurrent.futures.m;
import app.futures.CallbackRunnable;
import app.randomsource.RandomSource;
import app.result.ActivityResult;
import app.result.IntentSenderRequest;
import coroutine.internal.CompletedContinuation;
import coroutine.internal.FunctionLambda;
import coroutine.internal.SuspendFunctionLambda;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import dispatch.DispatchedContinuation;
import listeners.OpenListener;
import hcaptcha.CaptchaCallbacks;
import hcaptcha.CaptchaError;
import hcaptcha.HCaptchaStateListener;
import hcaptcha.HCaptchaTokenResponse;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.y_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import ralvalix.EnumEntriesProxy;
import share.ShareResultListener;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {
    /**
     * Writes the value into a pooled Parcel and reads it back through the creator, so a test sees
     * only what writeToParcel and the creator agree on. setDataPosition(0) is needed because
     * writing leaves the position at the end, where a read would find nothing.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void shareResultAnswersItsRequestOnce() {
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.mail", "com.mail.Send"));
        // The chooser broadcast must come first: it carries the picked component, and the listener
        // built next holds no reference to the receiver, so the reply reaches it through state
        // shared beyond either instance.
        new SharePlusPendingIntent().onReceive(RuntimeEnvironment.getApplication(), chosen);
        List<Object> replies = new ArrayList<>();
        ShareResultListener listener = new ShareResultListener();
        // The flag and result are set by hand; the flag is what lets the listener answer only
        // once.
        listener.handled = new AtomicBoolean();
        listener.result = new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("notImplemented"); }
        };
        // Only the listener's own request code is claimed: code 1 returns false, while 22643
        // returns true on both calls yet adds a single reply, the second call being claimed but
        // sending nothing.
        assertFalse(listener.onActivityResult(1, Activity.RESULT_OK, null));
        assertTrue(listener.onActivityResult(22643, Activity.RESULT_OK, null));
        assertTrue(listener.onActivityResult(22643, Activity.RESULT_OK, null));
        // The one reply is the chosen ComponentName in package/class form.
        assertEquals(Arrays.asList("com.mail/com.mail.Send"), replies);
        // built without its flag (nothing sets it): the request's own code fails
        assertThrows(NullPointerException.class, () -> new ShareResultListener().onActivityResult(22643, 0, null));
    }

    @Test
    public void resultParcelsReadBackWhatTheyWrote() {
        // An Intent with an action and an int extra survives the trip with both intact.
        ActivityResult ok = roundTrip(new ActivityResult(Activity.RESULT_OK, new Intent("picked").putExtra("n", 3)), ActivityResult.CREATOR);
        assertEquals(Activity.RESULT_OK, ok.getResultCode());
        assertEquals("picked", ok.getData().getAction());
        assertEquals(3, ok.getData().getIntExtra("n", 0));
        // A null Intent is written so that it reads back as null, not as an empty Intent.
        ActivityResult none = roundTrip(new ActivityResult(7, null), ActivityResult.CREATOR);
        assertNull(none.getData());
        assertEquals("ActivityResult{resultCode=7, data=null}", none.toString());
        assertEquals(2, ActivityResult.CREATOR.newArray(2).length);

        // IntentSender is built by reflection from a fresh Binder. The trip must return an equal
        // sender, the fill-in intent, and both ints in their own slots (mask 4, values 8), so a
        // swapped write order would show.
        IntentSender sender = ReflectionHelpers.callConstructor(IntentSender.class, ClassParameter.from(IBinder.class, new Binder()));
        IntentSenderRequest request = roundTrip(new IntentSenderRequest(sender, new Intent("fill"), 4, 8), IntentSenderRequest.CREATOR);
        assertEquals(sender, request.getIntentSender());
        assertEquals("fill", request.getFillInIntent().getAction());
        assertEquals(4, request.getFlagsMask());
        assertEquals(8, request.getFlagsValues());
        assertNull(roundTrip(new IntentSenderRequest(sender, null, 0, 0), IntentSenderRequest.CREATOR).getFillInIntent());
    }

    /**
     * Serializable so HCaptchaStateListener can write it into a parcel; the plain lambda
     * OpenListener in the next test is not, and writing it throws ClassCastException.
     */
    static final class Opened implements OpenListener, Serializable {
        public Object invoke() { return "opened"; }
    }

    @Test
    public void hCaptchaListenerParcelsAndTokenResponseCompares() {
        // The intersection casts make both lambdas Serializable, which the parcel write needs. The
        // failure lambda throws, so after the trip the test can tell that the right function came
        // back in each slot.
        Function1<String, Unit> onSuccess = (Function1<String, Unit> & Serializable) token -> Unit.INSTANCE;
        Function1<Object, Unit> onFailure = (Function1<Object, Unit> & Serializable) failure -> {
            throw new IllegalStateException("failed");
        };
        HCaptchaStateListener read = roundTrip(new HCaptchaStateListener(onSuccess, onFailure, new Opened()), HCaptchaStateListener.CREATOR);
        assertEquals("opened", read.getOnOpen().invoke());
        assertEquals(Unit.INSTANCE, ((Function1<String, Unit>) read.getOnSuccess()).invoke("token"));
        assertThrows(IllegalStateException.class, () -> ((Function1<Object, Unit>) read.getOnFailure()).invoke("error"));
        OpenListener plain = () -> "opened";
        // The ClassCastException comes from writeToParcel itself, before anything is read back.
        assertThrows(ClassCastException.class, () -> new HCaptchaStateListener(onSuccess, onFailure, plain).writeToParcel(Parcel.obtain(), 0));

        Handler handler = new Handler(Looper.getMainLooper());
        // Two responses are equal when both token and handler match. The hash is the token's hash
        // times 31 plus the handler's hash: "tok" hashes to 115024, so the expected value is
        // 3565744 plus handler.hashCode().
        HCaptchaTokenResponse response = new HCaptchaTokenResponse(handler, "tok");
        assertEquals(response, new HCaptchaTokenResponse(handler, "tok"));
        assertNotEquals(response, new HCaptchaTokenResponse(handler, "other"));
        assertEquals("tok".hashCode() * 31 + handler.hashCode(), response.hashCode());
        assertTrue(response.toString().startsWith("HCaptchaTokenResponse(tokenResult=tok, handler="));
    }

    @Test
    public void callbackRunnableFailsCaptchasOrCancelsTheFuture() {
        // With kind 0 the runnable treats its target as captcha callbacks and calls every failure
        // listener, in the order added, with TOKEN_TIMEOUT; two listeners give two entries.
        CaptchaCallbacks callbacks = new CaptchaCallbacks();
        List<CaptchaError> seen = new ArrayList<>();
        callbacks.failureListeners.add(failure -> seen.add(failure.getError()));
        callbacks.failureListeners.add(failure -> seen.add(failure.getError()));
        new CallbackRunnable(callbacks, 0).run();
        assertEquals(Arrays.asList(CaptchaError.TOKEN_TIMEOUT, CaptchaError.TOKEN_TIMEOUT), seen);

        m<String> future = new m<>();
        // With kind 1 the same runnable cancels what it was given. The kind alone decides the
        // cast, so a kind that does not match the target fails with ClassCastException when run,
        // not when built.
        new CallbackRunnable(future, 1).run();
        assertTrue(future.isCancelled());
        assertThrows(ClassCastException.class, () -> new CallbackRunnable(future, 0).run());
    }

    @Test
    public void randomSourceUsesEachThreadsRandom() throws Exception {
        // getRandom gives the same instance on repeated calls from one thread and a different one
        // on a second thread; the join makes the other thread's value visible before the check.
        RandomSource source = new RandomSource();
        assertSame(source.getRandom(), source.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(source.getRandom()));
        thread.start();
        thread.join();
        assertNotEquals(source.getRandom(), other.get());

        // Seeding this thread's holder with 42 makes the source replay a Random(42) step for step.
        // nextBits(4) takes the top four bits of the next int, so it lies in 0 to 15 and uses the
        // second value; that is why expected calls nextInt again, in the same order.
        source.getRandomHolder().set(new Random(42));
        Random expected = new Random(42);
        assertEquals(expected.nextInt(), source.nextInt());
        assertEquals(expected.nextInt() >>> 28, source.nextBits(4));
    }

    enum Mode { OFF, ON }

    @Test
    public void enumEntriesProxyResolvesToTheEntries() throws Exception {
        // A local enum and a platform enum both go through Java serialization. What comes back is
        // a List equal to the entries, not the proxy, so the proxy is replaced on read.
        for (Enum<?>[] entries : new Enum<?>[][] {Mode.values(), Thread.State.values()}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new EnumEntriesProxy(entries));
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                assertEquals(Arrays.asList(entries), in.readObject());
            }
        }
    }

    /**
     * The arity given to the super constructor sets the FunctionN type that toString shows when
     * there is no completion.
     */
    static final class Lambda extends FunctionLambda implements Function2<Object, Object, Object> {
        Lambda(Continuation<Object> completion) { super(2, completion); }
        public CoroutineContext getContext() { return null; }
        public Object invoke(Object a, Object b) { return a; }
    }

    static final class SuspendLambda extends SuspendFunctionLambda implements Function1<Object, Object> {
        SuspendLambda(Continuation<Object> completion) { super(1, completion); }
        public Object invoke(Object a) { return a; }
    }

    @Test
    public void coroutineLambdasReportArityTextAndInterception() {
        y_2 dispatcher = new y_2();
        // The completion's context is the y_2 instance; the dispatched case later finds it as its
        // dispatcher.
        Continuation<Object> completion = () -> dispatcher;
        Lambda lambda = new Lambda(null);
        assertEquals(2, lambda.getArity());
        // With no completion toString gives the function signature; with one it reports the
        // continuation and the lambda's class name instead.
        assertEquals("Function2<java.lang.Object, java.lang.Object, java.lang.Object>", lambda.toString());
        assertEquals("Continuation at " + Lambda.class.getName(), new Lambda(completion).toString());

        SuspendLambda plain = new SuspendLambda(null);
        assertEquals(1, plain.getArity());
        assertEquals("Function1<java.lang.Object, java.lang.Object>", plain.toString());
        // Built with a null completion, intercepted throws NullPointerException, as it has no
        // context to look in.
        assertThrows(NullPointerException.class, plain::intercepted);

        SuspendLambda dispatched = new SuspendLambda(completion);
        // intercepted wraps the lambda once in a DispatchedContinuation tied to that dispatcher
        // and returns the same wrapper on later calls.
        DispatchedContinuation wrapper = (DispatchedContinuation) dispatched.intercepted();
        assertSame(dispatcher, wrapper.getDispatcher());
        assertSame(wrapper, dispatched.intercepted());
        kotlinx.coroutines.CancellableContinuationImpl reused = new kotlinx.coroutines.CancellableContinuationImpl();
        // Giving the wrapper a reusable CancellableContinuationImpl lets the test see
        // releaseIntercepted release it. After that, intercepted returns
        // CompletedContinuation.INSTANCE, not a new wrapper.
        wrapper.state = reused;
        dispatched.releaseIntercepted();
        assertTrue(reused.released);
        assertSame(CompletedContinuation.INSTANCE, dispatched.intercepted());

        // A context that answers null for every key has no interceptor, so intercepted gives back
        // the lambda itself.
        SuspendLambda undispatched = new SuspendLambda(() -> key -> null);
        assertSame(undispatched, undispatched.intercepted());
    }
}
