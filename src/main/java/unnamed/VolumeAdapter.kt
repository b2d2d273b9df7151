/*
 * Shows one button for each entry of levels, labelled with its percent through a format string.
 * The fragment makes the decisions: it hears clicks through the listener, then calls
 * selectPosition, refresh or setInteractive. Each of these rebinds every button, so colours and
 * the enabled state follow at once.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.fenvaro.eq.bassbooster.R

/**
 * The level buttons of the volume page. A click reports the position and its percent; the fragment
 * decides whether to select it (the last level asks first).
 */
class VolumeAdapter(private val context: Context?) : RecyclerView.Adapter<VolumeAdapter.LevelHolder>() {
    private var listener: Listener? = null
    /**
     * -1 means no button is selected.
     */
    private var selectedPosition = -1
    private var interactive = true

    interface Listener {
        fun onVolumeChanged(position: Int, percent: Int)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /** Clears the selection, for a volume that no button shows. */
    fun refresh() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /** While the arc is dragged the buttons take no clicks. */
    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelHolder =
        LevelHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_volume, parent, false) as TextView)

    override fun onBindViewHolder(holder: LevelHolder, position: Int) {
        // Falls back to the item's own context when the adapter was given none.
        val ctx = context ?: holder.itemView.context
        val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
        holder.label.text = String.format(fmt, levels[position])
        // The selected level takes the theme colour, the others a darker shade of it.
        val color = EqualizerPresets.currentColors?.getColor() ?: Color.GRAY
        val selected = position == selectedPosition
        // Example: with position 2 selected, button 2 gets the theme colour and black text, and
        // every other button gets the colour adjusted by 50 and white text.
        holder.label.background = ColorUtilOps.createBackground(if (selected) color else ColorUtilOps.adjustColor(color, 50))
        holder.label.setTextColor(if (selected) Color.BLACK else Color.WHITE)
        // Disabled buttons take no clicks; this is how setInteractive(false) blocks them.
        holder.label.isEnabled = interactive
        // Reports the clicked position and its percent, so position 4 gives 125. Selection is left
        // to the listener.
        holder.label.setOnClickListener { listener?.onVolumeChanged(position, levels[position]) }
    }

    override fun getItemCount(): Int = levels.size

    class LevelHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    companion object {
        /** Percent of the system maximum; above 100 the rest is boost. Position 7, 200 %, is the max level. */
        val levels = intArrayOf(25, 50, 75, 100, 125, 150, 175, 200)
    }
}
