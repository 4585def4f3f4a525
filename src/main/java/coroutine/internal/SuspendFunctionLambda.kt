/*
 * Works like FunctionLambda but is built on InterceptingContinuation: it has a fixed arity set at
 * construction, and toString uses Reflection's lambda rendering only when completion is null.
 */
package coroutine.internal

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class SuspendFunctionLambda : InterceptingContinuation, FunctionBase<Any?> {
    constructor (arity : kotlin.Int, completion : Continuation<Any?>?) : super(completion) {
        this.arity = arity
       }

    public final override val arity : kotlin.Int
    public override fun toString () : kotlin.String {
        return if ((completion == null)) Reflection.renderLambdaToString(this) else super.toString()
    }

   }
