/*
 * Helpers for the audio tests: recording from the default input, counting open input lines across
 * mixers, and measuring a clip's length and tone.
 */
package space.renroto.compose

import javax.sound.sampled.AudioSystem
import kotlin.math.abs
import space.renroto.core.AudioFlow
import space.renroto.core.systemAudioSystem

/** Records [millis] ms from the stand-in microphone. */
fun recordMicrophone(millis: Long): AudioFlow {
    // With no device and no format, this records from the default input at Medium quality.
    val session = systemAudioSystem.createRecordingSession(null, null)
    session.start()
    Thread.sleep(millis)
    session.stop()
    // stop joins the reader, so the value is final here.
    return session.audioFlow.value!!
}

fun openMicrophones() = AudioSystem.getMixerInfo().sumOf { AudioSystem.getMixer(it).targetLines.size }

/**
 * Divides the byte count by bytes per second: 16000 bytes at Medium are 16000 / (2 * 16000) = 0.5
 * s.
 */
val AudioFlow.seconds get() = chunks.sumOf { it.size } / (format.frameSize * format.frameRate)

/** True when the 16-bit audio crosses zero about as often as the stand-in microphone's 440 Hz sine. */
fun AudioFlow.isSine440(): Boolean {
    // Each little-endian pair makes one signed sample, the high byte times 256 plus the unsigned
    // low byte: bytes 0x34, 0x12 give 4660, and bytes 0x00, 0xFF give -256.
    val samples = chunks.flatMap { c -> (1 until c.size step 2).map { c[it] * 256 + (c[it - 1].toInt() and 0xff) } }
    val crossings = samples.zipWithNext().count { (a, b) -> (a < 0) != (b < 0) }
    // A 440 Hz sine crosses zero twice per cycle, or 880 times a second, so 0.5 s should give
    // about 440 crossings; the tolerance is 40 per second.
    return abs(crossings / seconds - 880) < 40
}
