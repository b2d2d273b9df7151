/*
 * Looks up each id by reflection on first use. For group "emoji_" and index 0, it reads field
 * ic_border_style_emoji_1. A missing field fails the object's initialization.
 */
package unnamed

/**
 * The border style drawables of DrawableIds, one row per style group (plain, emoji, festival,
 * foods, love, sign), each in numeric order from style 1 to style 30.
 */
object BorderStyles {
    @JvmField
    val DRAWABLES: Array<IntArray> = arrayOf("", "emoji_", "festival_", "foods_", "love_", "sign_").map { group ->
        IntArray(30) { DrawableIds::class.java.getField("ic_border_style_$group${it + 1}").getInt(null) }
    }.toTypedArray()
}
