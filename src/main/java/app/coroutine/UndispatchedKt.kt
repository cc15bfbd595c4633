@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts the coroutine with a [receiver] and [completion] directly in the invoker's thread
 * until its first suspension. If it completes without suspending, [completion] is resumed
 * with the result; if it throws, [completion] is resumed with the error.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    // Every later resume goes through the returned continuation, so debug probes see the
    // completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context=completion.context
        // The context's thread-local elements are installed only while the synchronous part runs.
        // The finally restores the caller's values even when the block throws.
        val oldValue= updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        }finally{
            restoreThreadContext(context,oldValue)
        }
    } catch (e: Throwable) {
        // The error goes to completion instead of the caller. The return stops a second resume
        // below.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume completion itself later. Resuming here too
    // would complete it twice.
    if (result !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(result as T))

}

/**
 * Starts the coroutine with [completion] directly in the invoker's thread
 * until its first suspension. If it completes without suspending, [completion] is resumed
 * with the result; if it throws, [completion] is resumed with the error.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context=completion.context
        // Same thread-context swap as the receiver variant, and it is undone in the finally.
        val oldValue= updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context,oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // Resume only for a value returned without suspending.
    if (result !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(result as T))

}

/**
 * Runs [block] until its first suspension and
 * returns the handled result of this execution if it was completed
 * or [COROUTINE_SUSPENDED] if it suspended or still waits for children.
 */
@Suppress("UNCHECKED_CAST")
internal fun <Y, R> runInScope(scope: ScopeCoroutine<Y>,receiver: R, block: suspend R.() -> Y): Any? {
    val result = try {
        (block as Function2<R, Continuation<Y>, Any?>).invoke(receiver, scope)
    } catch (e: Throwable) {
        // A thrown error is wrapped as a state, so it takes the same completing path as a normal
        // result.
        CompletedExceptionally(e)
    }
    // A suspended block completes the scope by itself later.
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
    else with(scope){
    // The scope's children decide whether the result can be handed back now.
    val state = makeCompletingOnce(result)
    when {
        // Children are still running, so the final result arrives later and the caller must treat
        // this as suspended.
        state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        // A failed final state, from the block or a child, is thrown to the caller of runInScope.
        state is CompletedExceptionally -> throw state.cause
        else -> state.unboxState()
    }
    }
}
