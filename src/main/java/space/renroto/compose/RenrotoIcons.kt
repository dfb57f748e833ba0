package space.renroto.compose

import androidx.compose.ui.graphics.painter.Painter

/**
 * Button icons, passed to both record and play button content.
 */
class RenrotoIcons(
    val record: Painter,
    val stop: Painter,
    val play: Painter,
)
