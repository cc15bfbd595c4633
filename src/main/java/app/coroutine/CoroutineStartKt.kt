@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes [completion] with the failure [e] and then rethrows [e].
 */
private fun resumeWithFailureAndRethrow(completion: Continuation<*>, e: Throwable) {
    // The failure reaches both sides: whoever awaits completion sees it as the result, and the
    // invoker gets the same exception thrown.
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes this already created coroutine in a cancellable way.
 * If that fails, [fatalCompletion] is resumed with the error and the error is rethrown.
 */
internal fun Continuation<Unit>.startCancellable(fatalCompletion: Continuation<*>) {
    try {
        // intercepted() routes the first resume through the context's dispatcher. The cancellable
        // resume lets a job that is already cancelled end the coroutine with a cancellation
        // instead of running the body.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // A throw here happened while starting, so the coroutine body cannot report it itself.
        resumeWithFailureAndRethrow(fatalCompletion, e)
    }
}

/**
 * Starts a coroutine with a [receiver] and [completion] in a cancellable way.
 * The [onCancellation] call back is handed to the cancellable resume of the started coroutine.
 * If the start fails, [completion] is resumed with the error and the error is rethrown.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created but not run. The first step runs only once the dispatcher
        // schedules it.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        // Without this, a failed start would leave completion waiting forever.
        resumeWithFailureAndRethrow(completion, e)
    }
}

/**
 * Starts a coroutine with the given [completion] continuation in a cancellable way.
 * If the start fails, [completion] is resumed with the error and the error is rethrown.
 */
internal fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>
) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithFailureAndRethrow(completion, e)
    }
}
