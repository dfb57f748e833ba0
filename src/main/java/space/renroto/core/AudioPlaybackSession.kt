/*
 * Plays one loaded AudioFlow at a time. play opens the line in the audio's format and writes every
 * chunk on a new thread, while stop closes the line from any thread.
 */
package space.renroto.core

import javax.sound.sampled.SourceDataLine
import kotlin.concurrent.thread

/** Plays the loaded [AudioFlow] on [line], at the audio's own format. */
class AudioPlaybackSession(private val line: SourceDataLine) {
    private var audio: AudioFlow? = null

    fun load(audioFlow: AudioFlow) {
        audio = audioFlow
    }

    /** Plays in the background; [onFinished] runs once the audio has played to its end, not after [stop]. */
    fun play(onFinished: () -> Unit) {
        // With no audio loaded, play does nothing and onFinished never runs.
        val audio = audio ?: return
        line.open(audio.format)
        line.start()
        thread {
            audio.chunks.forEach { line.write(it, 0, it.size) }
            line.drain()
            // The check and stop lock the same session monitor, so once stop has closed the line
            // the thread skips onFinished; without the check, a stopped playback would still
            // report its end.
            if (synchronized(this) { line.isOpen }) {
                line.close()
                onFinished()
            }
        }
    }

    @Synchronized fun stop() = line.close()
}
