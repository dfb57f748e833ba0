/*
 * Pairs a container color with a content color for buttons.
 */
package space.renroto.compose

import androidx.compose.ui.graphics.Color

class RenrotoColors(
    val buttonContainerColor: Color,
    val buttonContentColor: Color,
)
