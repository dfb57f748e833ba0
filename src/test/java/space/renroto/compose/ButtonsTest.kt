/*
 * Checks that both buttons pass their state and the theme's three values to the components
 * unchanged. The test theme returns fixed objects, and the test components append each call's
 * arguments to handed.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class ButtonsTest {
    private val colors = RenrotoColors(Color.Black, Color.White)
    private val icons = RenrotoIcons(ColorPainter(Color.Red), ColorPainter(Color.Gray), ColorPainter(Color.Green))
    private val graphTheme = AudioGraphTheme(SolidColor(Color.Blue), 1f, StrokeCap.Round, null, 1f, null, BlendMode.SrcOver)
    private val theme = object : RenrotoTheme() {
        @Composable override fun colors() = colors
        override fun icons() = icons
        @Composable override fun graphTheme() = graphTheme
    }
    /**
     * Holds one argument list per composed button content, in composition order. A recomposition
     * would add another entry and break the exact comparison below.
     */
    private val handed = mutableListOf<List<Any>>()
    private val components = object : RenrotoComponents() {
        @Composable
        override fun RecordingAudioButtonContent(state: RecordAudioState, colors: RenrotoColors, icons: RenrotoIcons, graphTheme: AudioGraphTheme) {
            handed += listOf(state, colors, icons, graphTheme)
        }

        @Composable
        override fun PlayAudioButtonContent(state: PlayAudioState, colors: RenrotoColors, icons: RenrotoIcons, graphTheme: AudioGraphTheme) {
            handed += listOf(state, colors, icons, graphTheme)
        }
    }

    @Test
    fun buttonsHandContentTheirStateAndTheTheme() = runComposeUiTest {
        val recordState = RecordAudioState.Error(IllegalStateException())
        setContent {
            RecordingAudioButton(recordState, theme, components)
            PlayAudioButton(PlayAudioState.NotReady, theme, components)
        }
        // List equality compares each argument with equals. The record button's entry must
        // therefore come first, as it is composed first, and each button must be composed exactly
        // once.
        assertEquals(listOf(listOf(recordState, colors, icons, graphTheme), listOf(PlayAudioState.NotReady, colors, icons, graphTheme)), handed)
    }
}
