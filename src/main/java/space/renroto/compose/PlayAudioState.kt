package space.renroto.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import space.renroto.core.AudioDevice
import space.renroto.core.AudioFlow
import space.renroto.core.AudioPlaybackSession
import space.renroto.core.systemAudioSystem

sealed class PlayAudioState {
    class Error(val cause: Throwable) : PlayAudioState()

    data object NotReady : PlayAudioState()
    /**
     * The private onFinished still counts in data class equality, so Ready states holding
     * different lambdas are unequal.
     */
    data class Ready(val session: AudioPlaybackSession, private val onFinished: () -> Unit) :
        PlayAudioState() {
        /** Plays the loaded audio; onFinished runs once it has played to its end. */
        fun play() = session.play(onFinished)
    }
}

/**
 * Creates and remembers a [PlayAudioState] handle.
 *
 * A playback session is created on [preferredOutput] and, if given, loaded with [audioFlow].
 * Whenever either of them changes, a new session is created and the previous ready session
 * is stopped. Failures are reported as [PlayAudioState.Error].
 */
@Composable
public fun rememberPlayAudioState(
    preferredOutput: AudioDevice.Output? = null,
    audioFlow: AudioFlow? = null,
    onFinishedPlayback: () -> Unit = { },
): PlayAudioState {
    var state: PlayAudioState by remember { mutableStateOf(PlayAudioState.NotReady) }

    val blockToCreateSession: suspend CoroutineScope.() -> Unit = remember(
        preferredOutput,
        audioFlow,
        onFinishedPlayback,
    ) {
        {
            // Read before the new session exists, so the old Ready session is stopped only once
            // its replacement succeeds. If creation fails, the old session is not stopped and
            // state becomes Error.
            val previousState = state
            val sessionResult = runCatching {
                systemAudioSystem.createPlaybackSession(preferredOutput)
            }

            sessionResult
                .onSuccess { session ->
                    if (previousState is PlayAudioState.Ready) {
                        previousState.session.stop()
                    }
                    // With no audioFlow, the session is Ready but nothing is loaded.
                    if (audioFlow != null) {
                        session.load(audioFlow)
                    }
                }
            state = sessionResult.fold(
                onSuccess = { PlayAudioState.Ready(it, onFinishedPlayback) },
                onFailure = { PlayAudioState.Error(it) },
            )
        }
    }

    // Only preferredOutput and audioFlow restart this effect. The third argument is the effect
    // body, so a new onFinishedPlayback alone rebuilds the block without running it.
    LaunchedEffect(
        preferredOutput,
        audioFlow,
        blockToCreateSession,
    )

    return state
}
