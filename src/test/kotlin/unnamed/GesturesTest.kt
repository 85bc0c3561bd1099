/*
 * Runs Compose pointer-input code on virtual time against LayoutNodeImpl, which receives
 * dispatched PointerEvents for the gesture code waiting on it. A fixed ViewConfiguration sets a
 * 400 ms long-press timeout and an 8 px touch slop, and density 1 makes px equal dp. The tests
 * cover timed pointer waits, touch padding and px-to-sp conversion, long press, drag detection
 * with tap and cancel, drag deltas along an orientation, and the delayed drag-stop lambda.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest

class GesturesTest {
    private val config = object : ViewConfiguration {
        override val longPressTimeoutMillis = 400L
        override val doubleTapTimeoutMillis = 300L
        override val doubleTapMinTimeMillis = 40L
        override val touchSlop = 8f
    }

    /**
     * The size is packed with the width in the high 32 bits and the height in the low 32 bits, so
     * the default is a 100 by 100 node.
     */
    private fun CoroutineScope.node(side: Long = 100) = LayoutNodeImpl(this, Density(1f), config, side shl 32 or side)

    /**
     * Builds one change for pointer 1 at y 5, with the previous time one millisecond earlier;
     * pressed and was are the current and previous down states.
     */
    private fun event(time: Long, pressed: Boolean, was: Boolean, type: PointerType = PointerType.Touch, x: Float = 5f, fromX: Float = x) =
        PointerEvent(listOf(PointerInputChange(PointerId(1), time, Offset(x, 5f), pressed, time - 1, Offset(fromX, 5f), was, false, type)))

    @Test
    fun `a pointer wait with a time limit returns the event, or fails with its timeout`() = runTest {
        val node = node()
        val waits = async { node.run { withTimeoutOrNull(100) { awaitPointerEvent() } } }
        // runCurrent lets the async block start waiting before the event is dispatched.
        runCurrent()
        val down = event(0, pressed = true, was = false)
        node.dispatch(down)
        assertEquals(down, waits.await())

        assertNull(node.run { withTimeoutOrNull(100) { awaitPointerEvent() } })
        // With no dispatch, the 100 ms limit runs out in virtual time and gives null; the 50 ms
        // timeout that follows moves the clock to 150.
        assertEquals(100, currentTime)
        node.run { assertFailsWith<PointerEventTimeoutCancellationException> { withTimeout(50) { awaitPointerEvent() } } }
        assertEquals(150, currentTime)
        // Timed-out waits leave no handler behind on the node.
        assertTrue(node.handlers.isEmpty())
    }

    @Test
    fun `the touch padding is half the minimum target's excess over the node, and px turn to sp by density and font scale`() = runTest {
        // A node 40 wide and 100 high, at density 2 and font scale 1.5.
        val node = LayoutNodeImpl(this, Density(2f, 1.5f), config, 40L shl 32 or 100L)
        node.run {
            // At density 2, Compose's 48 dp minimum target is 96 px, so the width padding is (96 -
            // 40) / 2 = 28; the 100 px height already exceeds 96, which gives 0.
            assertEquals(Size(28f, 0f), extendedTouchPadding)
            // 30 px / (2 × 1.5) = 10 sp; the result carries the float's bits, which are read back
            // through toInt and Float.fromBits.
            assertEquals(10f, Float.fromBits((this as UnitDensity).pxToSp(30f).toInt()))
        }
    }

    @Test
    fun `a long press starts its worker after the timeout, and not on an early release`() = runTest {
        val node = node()
        var started = 0
        val collector = StateCollector(this) { started++ }
        suspend fun press(holdMillis: Long): PointerInputChange {
            val gesture = launch { node.run { with(collector) { call() } } }
            runCurrent()
            // Each press dispatches a down at the current virtual time, holds for holdMillis,
            // dispatches an up, then waits for the gesture coroutine to finish.
            node.dispatch(event(currentTime, pressed = true, was = false))
            advanceTimeBy(holdMillis)
            val up = event(currentTime, pressed = false, was = true)
            node.dispatch(up)
            gesture.join()
            return up.changes.single()
        }

        // 399 ms is under the 400 ms timeout, so nothing starts and the up stays unconsumed; at
        // 401 ms the worker has started and the up is consumed.
        assertEquals(false, press(399).isConsumed)
        assertEquals(0, started)
        assertEquals(true, press(401).isConsumed)
        assertEquals(1, started)
    }

    @Test
    fun `a press from a pointer other than touch or stylus never starts the long-press worker`() = runTest {
        val node = node()
        var started = 0
        val gesture = launch { node.run { with(StateCollector(this@runTest) { started++ }) { call() } } }
        runCurrent()
        // A down from an Eraser ends the gesture at once, without starting the worker.
        node.dispatch(event(0, pressed = true, was = false, type = PointerType.Eraser))
        gesture.join()
        assertEquals(0, started)
    }

    @Test
    fun `a drag on the node reports its start, its moves past the touch slop and its end, and a cancel`() = runTest {
        val node = node()
        val calls = mutableListOf<Any?>()
        val session = object : ExportSession {
            override val stateSync: Orientation? = null
            override val cancelHandler = DragCancelHandler { calls += it }
        }
        val runner = DragGestureScopeRunner(node, session, { _, delta -> calls += delta }, { calls += "start" }, { calls += "cancel" }, { calls += "end" }, { calls += "tap" })
        val job = launch { runner(this) }
        runCurrent()
        // A down and then an up at the same x is reported as a tap.
        node.dispatch(event(0, pressed = true, was = false))
        node.dispatch(event(1, pressed = false, was = true))
        node.dispatch(event(2, pressed = true, was = false))
        // This 20 px move passes the 8 px slop, so the first reported delta is the 12 px beyond
        // the slop; the next move reports its full 5 px.
        node.dispatch(event(3, pressed = true, was = true, x = 25f, fromX = 5f))
        node.dispatch(event(4, pressed = true, was = true, x = 30f, fromX = 25f))
        node.dispatch(event(5, pressed = false, was = true, x = 30f))
        // Cancelling while the runner waits for the next gesture reports CancelReason.Default
        // through the session's cancel handler.
        job.cancel()
        job.join()
        assertEquals(listOf<Any?>("tap", "start", Offset(12f, 0f), Offset(5f, 0f), "end", CancelReason.Default), calls)
    }

    @Test
    fun `a drag reports its deltas along the scroll orientation, then its stop`() = runTest {
        val sent = mutableListOf<Pair<Int, Offset>>()
        suspend fun drag(orientation: Orientation) = OffsetUpdater(
            { each -> each(DragDelta(Offset(3f, 4f))); each(DragDelta(Offset(-1f, 2f))) },
            object : ScrollLogic { override val orientation = orientation },
        ).invoke { source, delta -> sent += source to delta }
        drag(Orientation.Horizontal)
        drag(Orientation.Vertical)
        // The horizontal run keeps only the x of each delta and the vertical run only the y, each
        // sent with source 1.
        assertEquals(listOf(1 to Offset(3f, 0f), 1 to Offset(-1f, 0f), 1 to Offset(0f, 4f), 1 to Offset(0f, 2f)), sent)

        var stopped = 0
        // The lambda is cast to the suspend drag-stop shape; invoking it with a velocity of 120
        // calls the handler once.
        @Suppress("UNCHECKED_CAST")
        val onDragStopped = DelayedInvokeLambda(DragHandler { stopped++ }, null) as suspend CoroutineScope.(Float) -> Unit
        onDragStopped(this, 120f)
        assertEquals(1, stopped)
    }
}
