/*
 * Composes the record button: it reads the theme's colors, icons and graph theme, then hands them
 * with the state to the caller's components, which draw everything.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable

@Composable
fun RecordingAudioButton(
    state: RecordAudioState,
    theme: RenrotoTheme,
    components: RenrotoComponents
) {
    components.RecordingAudioButtonContent(
        state = state,
        colors = theme.colors(),
        icons = theme.icons(),
        graphTheme = theme.graphTheme()
    )
}
