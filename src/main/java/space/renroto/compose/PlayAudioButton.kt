/*
 * Renders the play button by handing the state, plus the theme's colors, icons and graph theme, to
 * the supplied components.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable

@Composable
fun PlayAudioButton(
    state: PlayAudioState,
    theme: RenrotoTheme,
    components: RenrotoComponents
) {
    components.PlayAudioButtonContent(
        state = state,
        colors = theme.colors(),
        icons = theme.icons(),
        graphTheme = theme.graphTheme()
    )
}
