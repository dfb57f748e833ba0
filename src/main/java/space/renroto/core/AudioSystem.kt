/*
 * Finds javax.sound.sampled lines for sessions. A device picks the mixer of that name, no device
 * means the system default, and the format filters which lines fit.
 */
package space.renroto.core

import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.SourceDataLine
import javax.sound.sampled.TargetDataLine
import space.renroto.core.security.AudioPermissionManager
import javax.sound.sampled.AudioSystem as SampledAudioSystem

/**
 * One shared instance, which the tests also use to record.
 */
val systemAudioSystem = AudioSystem()

/** Opens recording and playback sessions on the JDK's javax.sound.sampled devices. */
class AudioSystem {
    val permissionManager = AudioPermissionManager()

    /**
     * Throws where no line fits: an input that no mixer has, or a format that no line supports.
     * Without a format, [AudioQuality.default] is used.
     */
    fun createRecordingSession(preferredInput: AudioDevice.Input?, requestedFormat: AudioFormat?): AudioRecordingSession {
        val format = requestedFormat ?: AudioQuality.default.format
        return AudioRecordingSession(line<TargetDataLine>(preferredInput, format), format)
    }

    fun createPlaybackSession(preferredOutput: AudioDevice.Output?) =
        AudioPlaybackSession(line<SourceDataLine>(preferredOutput, null))

    // The reified T gives the line class for DataLine.Info and a checked cast. A null format, as
    // playback passes, matches lines of any format, and the playback session opens the line in the
    // audio's own format later. Looking up a device uses first, which throws
    // NoSuchElementException when no mixer has that name, as with the name "none" in the tests.
    private inline fun <reified T : Line> line(device: AudioDevice?, format: AudioFormat?): T {
        val info = DataLine.Info(T::class.java, format)
        // Without a device, getLine takes a fitting line from any mixer and throws
        // IllegalArgumentException if none fits.
        if (device == null) return SampledAudioSystem.getLine(info) as T
        val mixer = SampledAudioSystem.getMixerInfo().first { it.name == device.name }
        return SampledAudioSystem.getMixer(mixer).getLine(info) as T
    }
}
