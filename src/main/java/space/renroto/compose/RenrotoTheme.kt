/*
 * Supplies colors, icons and graph theme; only icons can be read outside composition.
 */
package space.renroto.compose

import androidx.compose.runtime.Composable

abstract class RenrotoTheme {
    @Composable
    abstract fun colors(): RenrotoColors

    abstract fun icons(): RenrotoIcons

    @Composable
    abstract fun graphTheme(): AudioGraphTheme
}
