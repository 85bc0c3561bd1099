/*
 * Tests text cutting and the progress animations under virtual time. A fake frame clock waits 16
 * ms per frame and reports currentTime in nanoseconds. Animations therefore advance only as
 * runTest's scheduler moves, and their durations can be checked in milliseconds. A fake clipboard
 * keeps the ClipEntry it is given and reads its string back through AWT.
 */
package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext

@OptIn(ExperimentalComposeUiApi::class)
class AnimationAndTextTest {
    /** A frame every 16 ms of virtual time. */
    private fun TestScope.frames() = object : MonotonicFrameClock {
        // A delay on the test scheduler, so there is no wall-clock wait, and each frame moves
        // currentTime on by 16.
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            delay(16)
            // Milliseconds times 1_000_000 gives nanoseconds: 32 ms becomes 32_000_000.
            return onFrame(currentTime * 1_000_000)
        }
    }

    private class FakeClipboard : Clipboard {
        var entry: ClipEntry? = null
        /**
         * Reads the entry's native value as a Transferable in the string flavor.
         */
        val text get() = (entry?.nativeClipEntry as Transferable?)?.getTransferData(DataFlavor.stringFlavor)
        override suspend fun getClipEntry() = entry
        override suspend fun setClipEntry(clipEntry: ClipEntry?) {
            entry = clipEntry
        }
    }

    @Test
    fun `cut puts the selection on the clipboard and removes it from the field`() = runTest {
        val clipboard = FakeClipboard()
        // TextRange(10, 5) is a reversed selection. The cut still takes characters 5 to 9, " big
        // ", and leaves "helloworld" with the caret at 5.
        val editor = TextSelectionManager(TextFieldValue("hello big world", TextRange(10, 5)), clipboard)
        CopySelectionCoroutine(editor).invokeSuspend()
        assertEquals(" big ", clipboard.text)
        assertEquals(TextFieldValue("helloworld", TextRange(5)), editor.value)
        assertEquals(HandleState.None, editor.handleState)
        assertTrue(editor.undo.forceNextSnapshot)
    }

    @Test
    fun `cut with a collapsed selection changes nothing, and without a clipboard it still removes the text`() = runTest {
        val clipboard = FakeClipboard()
        val collapsed = TextSelectionManager(TextFieldValue("abc", TextRange(1)), clipboard)
        // With a collapsed selection there is nothing to cut, so the clipboard stays null and no
        // undo snapshot is forced.
        CopySelectionCoroutine(collapsed).invokeSuspend()
        assertEquals(TextFieldValue("abc", TextRange(1)), collapsed.value)
        assertNull(clipboard.entry)
        assertFalse(collapsed.undo.forceNextSnapshot)

        // With no clipboard, the selected text is still removed and the caret lands at the
        // selection's start.
        val noClipboard = TextSelectionManager(TextFieldValue("abcdef", TextRange(0, 3)), null)
        CopySelectionCoroutine(noClipboard).invokeSuspend()
        assertEquals(TextFieldValue("def", TextRange(0)), noClipboard.value)
    }

    @Test
    fun `the offset fades to zero in 150 ms`() = runTest {
        withContext(frames()) {
            val tracker = ProgressTracker(TimeValue(0), 0f, true)
            tracker.animatedOffset.snapTo(40f)
            val start = currentTime
            fadeToZero(tracker)
            assertEquals(0f, tracker.animatedOffset.value)
            // Allows 150 ms plus up to two 16 ms frames of slack, that is 150 to 182.
            assertTrue(currentTime - start in 150L..182L, "took ${currentTime - start} ms")
        }
    }

    @Test
    fun `the indicator shows after its delay and fades out once told to hide`() = runTest {
        withContext(frames()) {
            // With a 300 ms delay the indicator is still hidden at 299 ms and shown at 301 ms.
            val tracker = ProgressTracker(TimeValue(300), 0f, true)
            tracker.animatedOffset.snapTo(10f)
            val shown = launch { tracker.showAfterDelay() }
            delay(299)
            assertFalse(tracker.visibleFlag.value)
            delay(2)
            assertTrue(tracker.visibleFlag.value)
            // The send on mutex lets showAfterDelay go on to hide and fade out; join waits until
            // it has.
            tracker.mutex.send(Unit)
            shown.join()
            assertFalse(tracker.visibleFlag.value)
            assertEquals(0f, tracker.animatedOffset.value)
        }
    }

    @Test
    fun `the float animation jumps to its start value, springs back to 0 and clears the indicator`() = runTest {
        withContext(frames()) {
            val host = AnimationHost(JumpAnimator(0f), mutableStateOf<Any?>("shown"))
            val job = launch { FloatAnimationJob(host, 50f).run() }
            // runCurrent runs the job up to its first frame wait. By then the value has jumped to
            // 50 and the indicator is not yet touched.
            runCurrent()
            assertEquals(50f, host.animator.animatable.value)
            assertEquals("shown", host.indicator.value)
            // After the spring settles, the value is 0 and the indicator has been set to null.
            job.join()
            assertEquals(0f, host.animator.animatable.value)
            assertNull(host.indicator.value)
        }
    }
}
