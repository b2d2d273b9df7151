/*
 * The colour resource of each built-in theme, in a fixed order. A theme index selects its entry,
 * so index 3 means color_bright04, and reordering the array changes which index gives which
 * colour.
 */
package unnamed

import net.fenvaro.eq.bassbooster.R

object TintColors {
    /**
     * The theme colour of each resource theme, in theme order.
     */
    @JvmField
    val COLOR_BRIGHT = intArrayOf(
        R.color.color_bright01, R.color.color_bright02, R.color.color_bright03, R.color.color_bright04,
        R.color.color_bright05, R.color.color_bright06, R.color.color_bright07, R.color.color_bright08,
        R.color.color_bright09, R.color.color_bright10, R.color.color_bright11, R.color.color_bright12,
        R.color.color_bright13, R.color.color_bright14, R.color.color_bright15, R.color.color_bright16
    )
}
