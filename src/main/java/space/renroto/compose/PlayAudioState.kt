package space.renroto.compose

import space.renroto.core.AudioPlaybackSession

sealed class PlayAudioState {
    class Error(val cause: Throwable) : PlayAudioState()

    data object NotReady : PlayAudioState()
    /**
     * The private onFinished still counts in data class equality, so Ready states holding
     * different lambdas are unequal.
     */
    data class Ready(val session: AudioPlaybackSession, private val onFinished: () -> Unit) :
        PlayAudioState()
}
