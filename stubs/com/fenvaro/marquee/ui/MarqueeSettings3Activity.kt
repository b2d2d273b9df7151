// Stand-in for the maker's marquee library settings screen: one switch turns the edge light on or
// off, drawn with the switch images and background of AlertBuilder's settings.
package com.fenvaro.marquee.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import net.fenvaro.eq.bassbooster.R
import unnamed.AlertBuilder

class MarqueeSettings3Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val switch = SwitchCompat(this)
        switch.setText(R.string.menu_marquee)
        switch.setTextColor(Color.WHITE)
        val on = AlertBuilder.drawable("switchOnDrawable")
        val off = AlertBuilder.drawable("switchOffDrawable")
        if (on != null && off != null) {
            switch.buttonDrawable = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), on)
                addState(intArrayOf(-android.R.attr.state_checked), off)
            }
        }
        switch.isChecked = isOn(this)
        switch.setOnCheckedChangeListener { _, checked ->
            preferences(this).edit().putBoolean("marquee_on", checked).apply()
            setResult(Activity.RESULT_OK)
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = FrameLayout(this)
        root.setPadding(padding, padding, padding, padding)
        root.setBackgroundColor(AlertBuilder.color("backgroundColor"))
        root.addView(switch)
        setContentView(root)
    }

    companion object {
        private fun preferences(context: Context) = context.getSharedPreferences("marquee_settings", Context.MODE_PRIVATE)

        /** Whether the user has the light on; until chosen, the settings' default. */
        fun isOn(context: Context): Boolean =
            preferences(context).getBoolean("marquee_on", AlertBuilder.flag("defaultOn"))
    }
}
