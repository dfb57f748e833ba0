/*
 * An AudioFlow is a format plus the byte chunks that were captured in it. A device is looked up by
 * its mixer name, and each quality fixes the format a recording uses.
 */
package space.renroto.core

/** The format of PCM audio, as javax.sound.sampled gives it. */
typealias AudioFormat = javax.sound.sampled.AudioFormat

/** A finished recording: its audio and format. */
typealias AudioRecording = AudioFlow

/** Audio in [format], as the chunks of bytes in which it was captured. */
class AudioFlow(val format: AudioFormat, val chunks: List<ByteArray>)

/** A sound device, found among the javax.sound.sampled mixers by its [name]. */
sealed interface AudioDevice {
    val name: String

    data class Input(override val name: String) : AudioDevice
    data class Output(override val name: String) : AudioDevice
}

/** Recording qualities, each with the 16-bit mono format that a recording in it uses. */
enum class AudioQuality(val format: AudioFormat) {
    /**
     * The arguments are sample rate, bits per sample, channels, signed and big-endian, so every
     * quality is signed little-endian with 2-byte frames; Medium gives 16000 frames, or 32000
     * bytes, per second.
     */
    Low(AudioFormat(8000f, 16, 1, true, false)),
    Medium(AudioFormat(16000f, 16, 1, true, false)),
    High(AudioFormat(44100f, 16, 1, true, false));

    companion object {
        val default = Medium
    }
}
