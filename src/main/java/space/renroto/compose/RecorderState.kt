package space.renroto.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import space.renroto.core.AudioDevice
import space.renroto.core.AudioQuality
import space.renroto.core.AudioRecording
import space.renroto.core.AudioRecordingSession
import space.renroto.core.systemAudioSystem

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

/**
 * Records from [device] in [quality]'s format once [initialize] has opened the recorder.
 * [onRecordingComplete] is asked for the callback each time a recording stops.
 */
class RecorderState(
    private val scope: CoroutineScope,
    private val quality: AudioQuality?,
    private val device: AudioDevice.Input?,
    private val liveWaveformGain: Float,
    private val onRecordingComplete: () -> ((AudioRecording) -> Unit)?,
) {
    private var session: AudioRecordingSession? = null
    private var waveform: Job? = null

    /** Peak level (0 to 1) of each chunk recorded since [start], times the gain. */
    val liveWaveform = mutableStateListOf<Float>()

    /** A failure is logged and leaves the state unusable: [start] and [stop] then do nothing. */
    fun initialize() {
        session = runCatching { systemAudioSystem.createRecordingSession(device, quality?.format) }
            .onFailure { logger.error(it) { "Cannot open the recorder" } }
            .getOrNull()
    }

    fun start() {
        val session = session ?: return
        liveWaveform.clear()
        session.start()
        waveform = scope.launch {
            session.audioFlow.collect { audio ->
                // 16-bit little-endian samples, as every AudioQuality records.
                audio?.chunks?.lastOrNull()?.let { chunk ->
                    val peak = (1 until chunk.size step 2).maxOf { abs(chunk[it] * 256 + (chunk[it - 1].toInt() and 0xff)) }
                    liveWaveform += peak / 32768f * liveWaveformGain
                }
            }
        }
    }

    fun stop() {
        release()
        session?.audioFlow?.value?.let { onRecordingComplete()?.invoke(it) }
    }

    fun release() {
        waveform?.cancel()
        session?.stop()
    }
}
