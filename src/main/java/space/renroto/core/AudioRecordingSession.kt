/*
 * Records on a background thread. start opens the line and reads chunks until stop closes it, and
 * each read publishes a new AudioFlow with one more chunk. stop waits for that thread, so
 * audioFlow is final once stop returns.
 */
package space.renroto.core

import javax.sound.sampled.TargetDataLine
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Captures [format] from [line]; [audioFlow] holds what has been recorded since [start]. */
class AudioRecordingSession(private val line: TargetDataLine, private val format: AudioFormat) {
    private val recorded = MutableStateFlow<AudioFlow?>(null)
    val audioFlow: StateFlow<AudioFlow?> = recorded
    private var reader: Thread? = null

    fun start() {
        line.open(format)
        line.start()
        // This is set before the reader starts, so the !! in the loop always finds a value, and
        // each start begins an empty recording instead of adding to an earlier one.
        recorded.value = AudioFlow(format, emptyList())
        // Chunks of 50 ms, so that listeners see the audio as it comes.
        val size = (format.frameRate / 20).toInt() * format.frameSize
        reader = thread {
            val chunk = ByteArray(size)
            while (line.isOpen) {
                val read = line.read(chunk, 0, size)
                // The buffer is reused, so each chunk is copied at its read length. The list is
                // rebuilt rather than changed, so a collector's list never changes under it.
                if (read > 0) recorded.value = AudioFlow(format, recorded.value!!.chunks + chunk.copyOf(read))
            }
        }
    }

    fun stop() {
        line.stop()
        line.close()
        reader?.join()
    }
}
