/*
 * Shows one circle per entry of EqualizerPresets.colorList, coloured from COLORS, and reports taps
 * to the listener. A tap on the last position calls onCustomColorClick; a tap on any other calls
 * onColorClick. selectedPosition marks one entry, and -1, the starting value, marks none.
 * setSelectedPosition rebinds every item, so the old mark is cleared.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.view.CustomColorView

/**
 * The theme colour grid: one circle per entry of EqualizerPresets.colorList, the last being the
 * custom colour, which opens the colour picker instead. The selected entry carries a check mark.
 */
class ColorAdapter(private val context: Context) : RecyclerView.Adapter<ColorAdapter.ColorHolder>() {

    interface Listener {
        fun onColorClick(position: Int)

        fun onCustomColorClick(position: Int)
    }

    private var listener: Listener? = null
    private var selectedPosition = -1

    fun setOnColorClickListener(listener: Listener) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * A null list gives an empty grid.
     */
    override fun getItemCount(): Int = EqualizerPresets.colorList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder =
        ColorHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false))

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        val custom = position == itemCount - 1
        holder.colorView.setColor(COLORS[position])
        // The check mark takes precedence over the custom entry's "+", so a selected custom colour
        // shows the check.
        holder.markText.text = if (position == selectedPosition) "\u2713" else if (custom) "+" else ""
        holder.itemView.setOnClickListener {
            if (custom) listener?.onCustomColorClick(position) else listener?.onColorClick(position)
        }
    }

    class ColorHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorView: CustomColorView = view.findViewById(R.id.color_view)
        val markText: TextView = view.findViewById(R.id.color_mark)
    }

    companion object {
        /** The colours of the grid, by theme index. */
        val COLORS: IntArray
            get() = (EqualizerPresets.colorList ?: emptyList<Any>()).map { (it as ThemeColor).accentColor() }.toIntArray()
    }
}
