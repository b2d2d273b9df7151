/*
 * A start-up run that prints rather than asserts. It launches through AppHost on a fixed 411x891
 * dp xxhdpi screen with native graphics. It prints the service and switch state, each tab and
 * every visible text, then draws the whole window into a PNG. Output goes to standard out and to
 * the target folder.
 */
package net.fenvaro.eq.bassbooster

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import java.io.File
import net.fenvaro.eq.bassbooster.service.EQService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): `mvn test -Dtest=AppStart`. Starts the app as Android would, prints what the
 * main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    @Test
    fun start() {
        val host = AppHost(RuntimeEnvironment.getApplication()).launch()
        val activity = host.activity.get()
        val root = activity.window.decorView
        // Prints null for the effect state when no service instance exists.
        println("EQService running: ${EQService.instance != null}, effect on: ${EQService.instance?.isEnabled()}")
        val switch = activity.findViewById<SwitchCompat>(R.id.switch_btn)
        println("Equalizer switch: ${if (switch.isChecked) "on" else "off"}, shown: ${switch.isShown}")
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        for (i in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(i)!!
            // Uses the tab's content description when it is set, otherwise its text, and marks the
            // selected tab.
            println("Tab $i: ${tab.contentDescription ?: tab.text}${if (tab.isSelected) " (selected)" else ""}")
        }
        printTexts(root)
        // Sized from the decor view laid out by setup; at xxhdpi the scale is 3, so 411 dp gives
        // 1233 pixels of width.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        // The quality of 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${file.absolutePath} (${root.width}x${root.height})")
    }

    private fun printTexts(view: View) {
        // A hidden view and everything under it are skipped, since isShown is false for them.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("Text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
