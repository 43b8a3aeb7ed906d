/*
 * Runs suspend blocks straight away on the calling thread, without a dispatcher. runAndResume
 * hands the outcome to a completion continuation. The two undispatched variants instead finish a
 * ScopeCoroutine themselves and return its value or COROUTINE_SUSPENDED to the caller. Visibility
 * checks are suppressed so the file can reach kotlinx.coroutines internals such as
 * makeCompletingOnce and the thread-context helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.probeCoroutineCreated as onCoroutineCreated
import kotlinx.coroutines.internal.probeCoroutineResumed as onCoroutineResumed

// 不经调度、直接在当前线程启动协程的辅助方法

object CoroutineRunner {

    // 在当前线程直接启动 block，结果或异常交给 completion
    @JvmStatic
    fun <R, T> runAndResume(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        val actualCompletion = onCoroutineCreated(completion)
        val value = try {
            val context = actualCompletion.context
            // Context elements are installed for the block and restored in finally, so the thread
            // is back to its old state even before resumeWithException runs for a synchronous
            // throw.
            val oldValue = updateThreadContext(context, null)
            try {
                onCoroutineResumed(actualCompletion)
                block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWithException(e)
            return
        }
        // COROUTINE_SUSPENDED means the block will resume completion itself later, so only an
        // immediate value is delivered here.
        if (value !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(value as T)
        }
    }

    // 直接运行 block，未挂起时立即返回结果，挂起或等待子协程时返回 COROUTINE_SUSPENDED
    @JvmStatic
    internal fun <T, R> undispatchedOrReturn(coroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            // A synchronous throw is wrapped rather than rethrown, so it passes through
            // makeCompletingOnce like any other result.
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        // While children are still running, the coroutine completes later, so the caller must
        // treat this like a suspension.
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        return state.unboxState()
    }

    // 同上，但本协程自身的超时取消不抛出，而是返回 block 的结果
    @JvmStatic
    internal fun <T, R> undispatchedOrReturnIgnoreTimeout(
        coroutine: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // Only a timeout raised for this very coroutine is ignored; an outer scope's timeout
            // or any other failure still propagates. For example, if the block returned 5 after
            // this coroutine's own timeout fired, the method returns 5.
            if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                throw cause
            }
            if (result is CompletedExceptionally) {
                throw result.cause
            }
            return result
        }
        return state.unboxState()
    }

}
