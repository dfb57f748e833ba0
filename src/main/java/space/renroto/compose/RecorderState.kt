package space.renroto.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import io.github.oshai.kotlinlogging.KotlinLogging
import space.renroto.core.AudioDevice
import space.renroto.core.AudioQuality
import space.renroto.core.AudioRecording

private val logger = KotlinLogging.logger("RecorderState")

/**
 * Creates and remembers a [RecorderState], initializing the underlying recorder
 * asynchronously and releasing it when the composable leaves composition.
 *
 * @param quality Target recording quality.
 * @param device Specific input device, or `null` for none.
 * @param liveWaveformGain Gain applied for the live waveform. Defaults to `4.0`.
 * @param onRecordingComplete Invoked with the finished [AudioRecording]. Kept
 *   out of the state's remember keys so callback identity does not recreate
 *   the state.
 * @return A [RecorderState] that is initialized in a launched effect.
 * @see RecorderState
 */
@Composable
fun rememberRecorderState(
    quality: AudioQuality? = AudioQuality.default,
    device: AudioDevice.Input? = null,
    liveWaveformGain: Float = 4.0f,
    onRecordingComplete: ((AudioRecording) -> Unit)? = null
): RecorderState {
    val scope = rememberCoroutineScope()
    val currentCallback by rememberUpdatedState(onRecordingComplete)
    // Changing quality or device builds a new state. The effects below are keyed on it, so they
    // initialize the new state and release the old one.
    val state = remember(quality, device) {
        // The lambda reads the latest callback through rememberUpdatedState, so a new
        // onRecordingComplete reaches this state without recreating it.
        RecorderState(scope, quality, device, liveWaveformGain) { currentCallback }
    }

    LaunchedEffect(state) { state.initialize() }
    // Runs when the state key changes and when leaving composition.
    DisposableEffect(state) { onDispose { state.release() } }

    return state
}
