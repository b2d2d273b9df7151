/*
 * Mutable colour holder for one theme. Every single-colour getter and setter reads or writes the
 * same brightColor, while the two gradient setters give both ends of a gradient one colour.
 */
package unnamed

/**
 * The colours of one theme: the theme colour and the two gradients of the band bars (stroke and
 * fill, each from bottom start to top end).
 */
class ThemeColor {
    var brightColor = 0
    var strokeStartColor = 0
    var strokeEndColor = 0
    var progressStartColor = 0
    var progressEndColor = 0

    fun getColor(): Int = brightColor

    fun accentColor(): Int = brightColor

    fun primaryColor(): Int = brightColor

    fun getThumbColor(): Int = brightColor

    fun setPrimaryColor(color: Int) {
        brightColor = color
    }

    fun setAccentColor(color: Int) {
        brightColor = color
    }

    fun setIndicatorColor(color: Int) {
        brightColor = color
    }

    /**
     * One colour for the whole bar stroke.
     */
    fun setSecondaryColor(color: Int) {
        strokeStartColor = color
        strokeEndColor = color
    }

    /**
     * One colour for the whole bar fill.
     */
    fun setHighlightColor(color: Int) {
        progressStartColor = color
        progressEndColor = color
    }

    /**
     * Returns this object and not a copy, so changes made after build still show in the result.
     */
    fun build(): ThemeColor = this
}
