/*
 * A small desktop app that uses the library. The record state's onFinishRecording stores the
 * finished AudioFlow in window state, which feeds the play state, so the play button gets each new
 * recording. ExampleComponents draws both buttons with ExampleButton, which is enabled only while
 * the button's state is Ready.
 */
package space.renroto.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import space.renroto.core.AudioFlow

/** The caller's part: its own theme and components, and a window that records, then plays back. */
object ExampleTheme : RenrotoTheme() {
    private val colors = RenrotoColors(buttonContainerColor = Color(0xFF37474F), buttonContentColor = Color.White)
    private val icons = RenrotoIcons(record = ColorPainter(Color.Red), stop = ColorPainter(Color.Yellow), play = ColorPainter(Color.Green))

    @Composable
    override fun colors() = colors

    override fun icons() = icons

    @Composable
    override fun graphTheme() = AudioGraphTheme.default()
}

object ExampleComponents : RenrotoComponents() {
    @Composable
    override fun RecordingAudioButtonContent(state: RecordAudioState, colors: RenrotoColors, icons: RenrotoIcons, graphTheme: AudioGraphTheme) {
        // A remembered flag, kept apart from state, picks the label, the icon and whether a click
        // starts or stops; it flips on every click.
        var recording by remember { mutableStateOf(false) }
        // The button is clickable only while state is Ready, and the click lambda sees the same
        // state that set enabled, so the cast below matches it.
        ExampleButton(if (recording) "Stop" else "Record", if (recording) icons.stop else icons.record, colors, state is RecordAudioState.Ready) {
            val ready = state as RecordAudioState.Ready
            // Stopping goes through the Ready state's stop, which the tests expect to deliver the
            // recording through onFinishRecording; starting goes straight to the session.
            if (recording) ready.stop() else ready.session.start()
            recording = !recording
        }
    }

    @Composable
    override fun PlayAudioButtonContent(state: PlayAudioState, colors: RenrotoColors, icons: RenrotoIcons, graphTheme: AudioGraphTheme) {
        ExampleButton("Play", icons.play, colors, state is PlayAudioState.Ready) { (state as PlayAudioState.Ready).play() }
    }
}

@Composable
private fun ExampleButton(word: String, icon: Painter, colors: RenrotoColors, enabled: Boolean, onClick: () -> Unit) {
    // Modifier order sets the layout: the outer 8 dp padding stays outside both the background and
    // the click area, while the inner 12 dp lies inside both.
    Row(
        Modifier.padding(8.dp).background(colors.buttonContainerColor).clickable(enabled, onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(icon, null, Modifier.size(16.dp))
        // The leading space keeps the word apart from the 16 dp icon.
        BasicText(" $word", style = TextStyle(colors.buttonContentColor))
    }
}

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Renroto example") {
        var recording by remember { mutableStateOf<AudioFlow?>(null) }
        Row(Modifier.padding(16.dp)) {
            // Each finished recording replaces recording, and the recomposition passes it on as
            // the play state's audioFlow.
            RecordingAudioButton(rememberRecordAudioState(onFinishRecording = { recording = it }), ExampleTheme, ExampleComponents)
            PlayAudioButton(rememberPlayAudioState(audioFlow = recording), ExampleTheme, ExampleComponents)
        }
    }
}
