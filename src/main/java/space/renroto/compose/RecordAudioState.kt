/*
 * Turns audio permission state into a Compose RecordAudioState: whenever permission, preferred
 * input or requested format changes, it builds a fresh recording session, stops a Ready one it
 * replaces, and publishes Ready, Error or NotReady.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import space.renroto.core.AudioDevice
import space.renroto.core.AudioFlow
import space.renroto.core.AudioFormat
import space.renroto.core.AudioRecordingSession
import space.renroto.core.security.AudioPermissionManager
import space.renroto.core.systemAudioSystem

sealed class RecordAudioState {
    data class NotReady(val permissionsState: AudioPermissionManager.State) : RecordAudioState()
    data class Ready(val session: AudioRecordingSession, val stop: () -> Unit) : RecordAudioState()
    data class Error(val exception: Throwable) : RecordAudioState()
}

@Composable
fun rememberRecordAudioState(
    preferredInput: AudioDevice.Input? = null,
    requestedFormat: AudioFormat? = null,
    onFinishRecording: (AudioFlow) -> Unit = {}
): RecordAudioState {
    // Collected as state so a permission change restarts the effect below.
    val permissionState by systemAudioSystem.permissionManager.state.collectAsState()

    val recordingState = remember { mutableStateOf<RecordAudioState>(RecordAudioState.NotReady(permissionState)) }

    // A change of any key cancels the running effect and starts it again.
    LaunchedEffect(permissionState, preferredInput, requestedFormat) {
        val previousState = recordingState.value

        if (permissionState == AudioPermissionManager.State.Granted) {
            // A throw here becomes Error instead of escaping the effect.
            val sessionResult = runCatching { systemAudioSystem.createRecordingSession(preferredInput, requestedFormat) }

            sessionResult.onSuccess { newSession ->
                // A ready session is stopped; the new one is only started if permission was not granted before
                when (previousState) {
                    is RecordAudioState.Ready -> previousState.session.stop()
                    is RecordAudioState.NotReady -> {
                        // Starts only when the earlier NotReady held a non-Granted state; from
                        // Error nothing is started.
                        if (previousState.permissionsState != AudioPermissionManager.State.Granted) {
                            newSession.start()
                        }
                    }
                    else -> {}
                }
            }

            // The stop lambda stops the session, then passes audioFlow.value to onFinishRecording
            // only if it is non-null.
            recordingState.value = sessionResult.fold(
                onSuccess = { session ->
                    RecordAudioState.Ready(
                        session = session,
                        stop = { session.stop(); session.audioFlow.value?.let(onFinishRecording) }
                    )
                },
                onFailure = { RecordAudioState.Error(it) }
            )
        } else {
            (previousState as? RecordAudioState.Ready)?.session?.stop()
            // A Ready session is stopped first so it does not keep recording once permission is
            // not Granted.
            recordingState.value = RecordAudioState.NotReady(permissionState)
        }
    }

    // Reading value in composition makes each assignment in the effect recompose the caller.
    return recordingState.value
}
