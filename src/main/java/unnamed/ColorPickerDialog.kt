/*
 * Keeps the colour being edited in color and ties it to a preview, four seek bars and a hex field.
 * Moving a bar replaces that bar's byte in color, and typing a parsable value replaces the whole
 * colour. Either way, showColor repaints the other views. setAlphaEnabled and setHexEnabled take
 * effect only when called before show. OK reports the colour and its hex text; cancelling, by
 * button or by back, reports onCancel.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import net.fenvaro.eq.bassbooster.R

/**
 * Picks a colour with one bar per channel (alpha, red, green, blue) and, if enabled, a hex field;
 * without the alpha bar the colour is opaque. Reports the colour and its "#AARRGGBB" text, or the
 * cancel. The buttons take the theme's accent colour.
 */
class ColorPickerDialog(private val context: Context, private var color: Int, private val theme: ThemeColor) {

    interface Callback {
        fun onColorSelected(color: Int, colorStr: String)

        fun onCancel()
    }

    private var callback: Callback? = null
    private var alphaEnabled = false
    private var hexEnabled = false

    fun setOnColorPickedListener(callback: Callback) {
        this.callback = callback
    }

    fun setAlphaEnabled(enabled: Boolean) {
        alphaEnabled = enabled
    }

    fun setHexEnabled(enabled: Boolean) {
        hexEnabled = enabled
    }

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null)
        val preview = view.findViewById<View>(R.id.color_preview)
        val hexText = view.findViewById<EditText>(R.id.et_hex)
        // Bars and shifts share one order, alpha first, so index i pairs each bar with its bit
        // offset.
        val bars = intArrayOf(R.id.sb_alpha, R.id.sb_red, R.id.sb_green, R.id.sb_blue).map { view.findViewById<SeekBar>(it) }
        // Bit offset of each bar's channel in the colour.
        val shifts = intArrayOf(24, 16, 8, 0)
        if (!alphaEnabled) {
            bars[0].visibility = View.GONE
            // Black is 0xFF000000, so the or sets alpha to 255 and keeps the RGB: 0x00112233
            // becomes 0xFF112233.
            color = color or Color.BLACK
        }
        hexText.visibility = if (hexEnabled) View.VISIBLE else View.GONE
        // Set while the views are filled from the colour, so their listeners do not feed back.
        var updating = false
        // A local function, so it shares updating and color with the listeners built below.
        fun showColor(fromHex: Boolean) {
            updating = true
            preview.setBackgroundColor(color)
            bars.forEachIndexed { i, bar -> bar.progress = (color ushr shifts[i]) and 0xFF }
            // When the change came from the hex field, its text is left alone so the field is not
            // rewritten under the cursor while the user types.
            if (!fromHex) hexText.setText(toHex(color))
            updating = false
        }
        bars.forEachIndexed { i, bar ->
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (updating) return
                    // Clears the channel's byte and puts the bar's value there. For example, red
                    // 0x80 on 0xFF112233 gives 0xFF802233.
                    color = (color and (0xFF shl shifts[i]).inv()) or (progress shl shifts[i])
                    showColor(false)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        hexText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (updating) return
                // Only a complete "#RRGGBB" or "#AARRGGBB" is taken; anything else waits for more input.
                val parsed = try { Color.parseColor(s.toString()) } catch (e: IllegalArgumentException) { return }
                // Without the alpha bar, a typed alpha is overridden so the colour stays opaque.
                color = if (alphaEnabled) parsed else parsed or Color.BLACK
                showColor(true)
            }
        })
        // Fills every view from the starting colour before the dialog opens.
        showColor(false)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback?.onColorSelected(color, toHex(color)) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.onCancel() }
            .setOnCancelListener { callback?.onCancel() }
            .show()
        // The buttons exist only once the dialog is shown, so the tint is applied after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(theme.accentColor())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(theme.accentColor())
    }

    /**
     * Always eight upper-case hex digits with alpha first: 0xFF802233 gives "#FF802233".
     */
    private fun toHex(color: Int): String = String.format("#%08X", color)
}
