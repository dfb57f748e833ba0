/*
 * Runs two recorders on the same input at once, with gains 1 and 3. It then checks that the live
 * waveform scales with gain, that only the first delivers a recording, and that leaving
 * composition closes the microphone.
 */
package space.renroto.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import space.renroto.core.AudioRecording

@OptIn(ExperimentalTestApi::class)
class RecorderStateTest {
    @Test
    fun recordsWithLiveWaveformAndReleasesOnLeaving() = runComposeUiTest {
        var shown by mutableStateOf(true)
        val recordings = mutableListOf<AudioRecording>()
        lateinit var plain: RecorderState
        lateinit var loud: RecorderState
        setContent {
            if (shown) {
                plain = rememberRecorderState(liveWaveformGain = 1f) { recordings += it }
                loud = rememberRecorderState(liveWaveformGain = 3f)
            }
        }
        plain.start()
        loud.start()
        // Both must have captured some audio before stopping, so that last() below has a value.
        waitUntil(timeoutMillis = 5000) { plain.liveWaveform.isNotEmpty() && loud.liveWaveform.isNotEmpty() }
        plain.stop()
        loud.stop()
        assertTrue(plain.liveWaveform.last() > 0.1f)
        // A ratio of 3, within 0.1, shows that the gain multiplies the waveform level.
        assertEquals(3f, loud.liveWaveform.last() / plain.liveWaveform.last(), 0.1f)
        // single() also shows that loud, which has no callback, added nothing and that plain
        // delivered exactly once.
        assertTrue(recordings.single().isSine440())

        // Only plain restarts, so exactly one target line is open.
        plain.start()
        assertEquals(1, openMicrophones())
        shown = false
        // waitForIdle lets the removal from composition finish, which releases the line.
        waitForIdle()
        assertEquals(0, openMicrophones())
    }
}
