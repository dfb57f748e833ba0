/*
 * Plays a recorded clip to its end and times it. It then checks that swapping the audio replaces
 * the session and that the stopped session never reports an end, and that an unknown output
 * becomes an error state.
 */
package space.renroto.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import java.util.concurrent.atomic.AtomicInteger
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import space.renroto.core.AudioDevice

@OptIn(ExperimentalTestApi::class)
class PlayAudioStateTest {
    @Test
    fun playsToTheEndThenCallsOnFinishedPlayback() = runComposeUiTest {
        val recording = recordMicrophone(500)
        // Kept in Compose state so that assigning it later recomposes and hands
        // rememberPlayAudioState a new audioFlow.
        var audioFlow by mutableStateOf(recording)
        // onFinishedPlayback runs on the playback thread, so the count is atomic.
        val finished = AtomicInteger()
        lateinit var state: PlayAudioState
        setContent { state = rememberPlayAudioState(audioFlow = audioFlow, onFinishedPlayback = { finished.incrementAndGet() }) }
        waitUntil(timeoutMillis = 5000) { state is PlayAudioState.Ready }
        val first = state as PlayAudioState.Ready
        val started = System.nanoTime()
        first.play()
        waitUntil(timeoutMillis = 10000) { finished.get() == 1 }
        val seconds = (System.nanoTime() - started) / 1e9
        // For 500 ms of audio, seconds is about 0.5, so playback must take between about 0.4 and 3
        // s. It cannot end before the audio has played, and the upper margin leaves time for
        // opening and draining the line.
        assertTrue(seconds in recording.seconds - 0.1..recording.seconds + 2.5)

        // A new audioFlow gives a new Ready session and stops the old one while it plays.
        first.play()
        audioFlow = recordMicrophone(100)
        // Identity, not equality, tells the new session from the old one.
        waitUntil(timeoutMillis = 5000) { (state as? PlayAudioState.Ready)?.session?.let { it !== first.session } == true }
        // This waits long enough for the first clip to have played out had its session not been
        // stopped. A count still at 1 shows that a stopped session does not call
        // onFinishedPlayback.
        Thread.sleep(((recording.seconds + 2.5) * 1000).toLong())
        assertEquals(1, finished.get())
    }

    @Test
    fun outputThatNoMixerHasIsAnError() = runComposeUiTest {
        lateinit var state: PlayAudioState
        setContent { state = rememberPlayAudioState(preferredOutput = AudioDevice.Output("none")) }
        waitUntil(timeoutMillis = 5000) { state is PlayAudioState.Error }
    }
}
