/*
 * Adapts an upstream flow into a ChannelFlow. Subclasses supply flowCollect, and both ways of
 * running it end there: collectTo wraps the producer scope in a SendingCollector, and collect
 * calls it directly. When capacity is OPTIONAL_CHANNEL and the context change allows it, collect
 * skips creating a channel and a sub-scope.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    public override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path -- check channel capacity
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // Rebuild collectContext+context
            val newContext = collectContext.newCoroutineContext(context)
            // Equal contexts mean this operator adds nothing to the collector's context, so the
            // upstream is collected inline with no channel and no context switch.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // The dispatcher is unchanged but other elements differ, so the context is swapped
            // without a dispatch. The collector is wrapped so that emissions run back in the
            // collector's own context.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // slow-path - create sub-scope
        return super.collect(collector)
    }

    // Confine changing of the context to the undispatched origin flow only
    suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) {
        withContextUndispatched(newContext, collector.withUndispatchedContextCollector(coroutineContext)) {
            flowCollect(it)
        }
    }

    public override fun toString(): String = "$flow -> ${super.toString()}"
}
