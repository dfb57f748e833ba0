/*
 * Declares the composables an implementation must supply to draw the recording and playback
 * buttons; each receives its state along with colors, icons and a graph theme.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable

abstract class RenrotoComponents {
    @Composable
    abstract fun RecordingAudioButtonContent(
        state: RecordAudioState,
        colors: RenrotoColors,
        icons: RenrotoIcons,
        graphTheme: AudioGraphTheme,
    )

    @Composable
    abstract fun PlayAudioButtonContent(
        state: PlayAudioState,
        colors: RenrotoColors,
        icons: RenrotoIcons,
        graphTheme: AudioGraphTheme,
    )
}
