/*
 * Tests helpers that combine flows, fed with in-memory flows and recording collectors. List
 * combiners turn one flow per item or holder into a single emitted list. A collector feeds factory
 * items into an owner. Two sources merge into a state consumer. A merged flow keeps only the
 * transform of the latest value. A forwarder drains a channel. Each test compares the exact
 * emissions, or their set where the order between sources is not fixed.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class CombiningFlowsTest {
    /**
     * An item with fixed primary and secondary flows.
     */
    private class Tracked(val primary: Flow<Any?>, val secondary: Flow<Any?>) : TrackedItem {
        override fun primaryFlow() = primary
        override fun secondaryFlow() = secondary
    }

    /**
     * tokens counts across every call on the same factory; create pairs each value with its holder
     * so the receiver can tell which request it came from.
     */
    private class Factory(val values: List<Any?>) : ItemFlowFactory {
        var tokens = 0
        override val tokenSource = TokenSource { ++tokens }
        override fun create(holder: RequestHolder): Flow<Any?> = flowOf(*values.map { holder to it }.toTypedArray())
    }

    @Test
    fun `tracked items combine into one list, each with its own token, and no items give one empty list`() = runTest {
        val a = Tracked(flowOf("a"), flowOf("x"))
        val b = Tracked(flowOf("b"), flowOf("y"))
        val factory = Factory(emptyList())
        // The combiner runs inside the flow builder, so what it emits becomes the flow's elements.
        val lists = flow { asyncListCombiner(factory, listOf(a, b)) }.toList()
        // Each entry is Pair(Triple(item, token, primary value), secondary value); tokens 1 and 2
        // come from the factory's counter in item order.
        assertEquals(listOf<Any?>(listOf(Pair(Triple(a, 1, "a"), "x"), Pair(Triple(b, 2, "b"), "y"))), lists)
        // With no items the combiner still emits once, an empty list, instead of emitting nothing.
        assertEquals(listOf<Any?>(emptyList<Any?>()), flow { asyncListCombiner(factory, emptyList()) }.toList())
    }

    @Test
    fun `holder flows combine into one list and no holders give one empty list`() = runTest {
        val holders = listOf(OwnerHolder(flowOf(1)), OwnerHolder(flowOf(2)))
        // Holders' flows are combined into one list in holder order, and an empty holder list
        // still emits a single empty list.
        assertEquals(listOf<Any?>(listOf(1, 2)), flow { ListToFlowCollector()(this, holders) }.toList())
        assertEquals(listOf<Any?>(emptyList<Any?>()), flow { ListToFlowCollector()(this, emptyList()) }.toList())
    }

    @Test
    fun `item factories are collected into the owner one after the other, in list order`() = runTest {
        val request = object : RequestHolder {}
        val added = mutableListOf<Any?>()
        val owner = object : ItemOwner {
            override suspend fun add(item: Any?) {
                added += item
            }
        }
        // One emitted list holding two factories; the owner must receive 1, 2 and then 3, so the
        // second factory is collected only after the first finishes.
        flowOf(listOf<Any?>(Factory(listOf(1, 2)), Factory(listOf(3)))).collect(ListCollectCoroutine(request, owner))
        assertEquals(listOf<Any?>(request to 1, request to 2, request to 3), added)
    }

    @Test
    fun `both sources are merged into the state consumer`() = runTest {
        val updates = mutableListOf<Any?>()
        val options = object : UpdateOptions {}
        val consumer = StateConsumer { value, given -> if (given === options) updates += value }
        CombinedFlowCoroutine(flowOf(1, 2), flowOf(3), consumer, options)(this)
        // The set and the size together show that every value from both sources arrived exactly
        // once, whatever the interleaving.
        assertEquals(setOf<Any?>(1, 2, 3), updates.toSet())
        assertEquals(3, updates.size)
    }

    @Test
    fun `merged flow cancels the transform of the previous value when a new one arrives`() = runTest {
        val upstream = flow { emit(1); delay(10); emit(2) }
        val merged = MergedFlow(upstream) { value -> emit("start $value"); delay(100); emit("end $value") }
        // Virtual time: 1 emits "start 1" and waits 100; at 10 the value 2 arrives and cancels
        // that transform, so "end 1" never appears, while 2's transform completes.
        assertEquals(listOf<Any?>("start 1", "start 2", "end 2"), merged.toList())
    }

    @Test
    fun `channel forwarder drains the channel in order and cancels it when the collector fails`() = runTest {
        val channel = Channel<Any?>(Channel.UNLIMITED)
        // The unlimited buffer lets trySend succeed with no receiver; closing the channel lets
        // forward return after the third value.
        listOf(1, 2, 3).forEach { channel.trySend(it) }
        channel.close()
        val seen = mutableListOf<Any?>()
        ChannelForwarder(channel).forward(FlowCollector { seen += it })
        assertEquals(listOf<Any?>(1, 2, 3), seen)

        val failing = Channel<Any?>(Channel.UNLIMITED)
        listOf(1, 2).forEach { failing.trySend(it) }
        assertFailsWith<IllegalStateException> { ChannelForwarder(failing).forward(FlowCollector { error("full") }) }
        // The test never closed this channel, so being closed for receive shows the forwarder
        // cancelled it when the collector threw.
        assertTrue(failing.isClosedForReceive)
    }
}
