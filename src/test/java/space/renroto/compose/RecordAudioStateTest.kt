/*
 * Records half a second from the default input through the Ready state, then checks that the
 * microphone is released and that the audio is the test input's 440 Hz tone. A second test checks
 * that an unknown input gives an error state.
 */
package space.renroto.compose

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import kotlin.test.Test
import kotlin.test.assertTrue
import space.renroto.core.AudioDevice
import space.renroto.core.AudioFlow

@OptIn(ExperimentalTestApi::class)
class RecordAudioStateTest {
    @Test
    fun recordsTheMicrophone() = runComposeUiTest {
        var recorded: AudioFlow? = null
        lateinit var state: RecordAudioState
        setContent { state = rememberRecordAudioState(onFinishRecording = { recorded = it }) }
        waitUntil(timeoutMillis = 5000) { state is RecordAudioState.Ready }
        val ready = state as RecordAudioState.Ready
        ready.session.start()
        Thread.sleep(500)
        // The test expects stop to have called onFinishRecording by the time it returns, as
        // recorded is read right after with !!.
        ready.stop()
        // No open target lines across all mixers means stop closed the line.
        assertTrue(openMicrophones() == 0)
        assertTrue(recorded!!.isSine440())
    }

    @Test
    fun inputThatNoMixerHasIsAnError() = runComposeUiTest {
        lateinit var state: RecordAudioState
        setContent { state = rememberRecordAudioState(preferredInput = AudioDevice.Input("none")) }
        // No mixer is named "none", so creating the session throws and the state must become
        // Error.
        waitUntil(timeoutMillis = 5000) { state is RecordAudioState.Error }
    }
}
