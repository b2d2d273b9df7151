/*
 * Drives the marquee border and its menu indicator from the user's on/off setting and
 * AlertBuilder's stored colours. initMarquee sets the colours once and then the visibility.
 * updateMarquee can be called again on each play-state change. release hands cleanup to
 * AlertBuilder.reset().
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvaro.marquee.MarqueeSmallCircleView
import com.fenvaro.marquee.ui.MarqueeSettings3Activity
import com.fenvaro.marquee.view.MarqueeView
import net.fenvaro.eq.bassbooster.R

/**
 * Shows the marquee light round the main screen while music plays, if the user has switched it on
 * in the marquee settings, in the colours of AlertBuilder's settings.
 */
object MarqueeController {
    fun initMarquee(context: Context, view: MarqueeView?, playing: Boolean) {
        view?.setColors(AlertBuilder.color("startColor"), AlertBuilder.color("centerColor"), AlertBuilder.color("endColor"))
        updateMarquee(context, view, playing)
    }

    fun updateMarquee(context: Context, view: MarqueeView?, visible: Boolean) {
        // INVISIBLE rather than GONE keeps the view's space in the layout, so hiding the light
        // does not shift the screen.
        view?.visibility = if (visible && MarqueeSettings3Activity.isOn(context)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The menu's small circle shows the light's first colour while it is on, the off colour else.
     */
    fun updateSmallCircle(context: Context?, view: MarqueeSmallCircleView?) {
        context ?: return
        view?.setColor(
            if (MarqueeSettings3Activity.isOn(context)) AlertBuilder.color("startColor")
            else ContextCompat.getColor(context, R.color.color_marquee_seek_bar_off)
        )
    }

    fun release() {
        AlertBuilder.reset()
    }
}
