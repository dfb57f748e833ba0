/*
 * Groups brush, stroke and blending settings into one value that component implementations receive
 * as their graph theme. A composable factory gives every parameter a default, so callers override
 * only what they need.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class AudioGraphTheme(
    val brush: Brush,
    val strokeWidth: Float,
    val cap: StrokeCap,
    val pathEffect: PathEffect?,
    val alpha: Float,
    val colorFilter: ColorFilter?,
    val blendMode: BlendMode,
) {
    companion object {
        /**
         * Defaults are a blue-to-green sweep gradient, a width of 0 (a hairline in Compose
         * strokes) and full opacity, with no path effect or color filter and the draw scope's
         * standard cap and blend mode.
         */
        @Composable
        fun default(
            brush: Brush = Brush.sweepGradient(listOf(Color.Blue, Color.Green)),
            strokeWidth: Float = 0f,
            cap: StrokeCap = Stroke.DefaultCap,
            pathEffect: PathEffect? = null,
            alpha: Float = 1f,
            colorFilter: ColorFilter? = null,
            blendMode: BlendMode = DrawScope.DefaultBlendMode,
        ) = AudioGraphTheme(
            brush = brush,
            strokeWidth = strokeWidth,
            cap = cap,
            pathEffect = pathEffect,
            alpha = alpha,
            colorFilter = colorFilter,
            blendMode = blendMode,
        )
    }
}
