package space.renroto.compose

/**
 * Vertical alignment of waveform bars within their containing box.
 *
 * @property Top Align bars to the top edge.
 * @property Center Center bars vertically.
 * @property Bottom Align bars to the bottom edge.
 */
enum class WaveformAlignment {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    Top,
    Center,
    Bottom
}
