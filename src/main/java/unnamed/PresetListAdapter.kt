/*
 * Shows the presets held in EqualizerPresets.presetList in a RecyclerView, reading that shared
 * list directly on every count and bind rather than keeping a copy. Clicks and long clicks report
 * the row's position to separately set listeners, and the caller maps the position back to the
 * list. Any change to the list must be followed by a notify call so the rows match it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.fenvaro.eq.bassbooster.R

/**
 * The preset popup's list of EqualizerPresets.presetList. A click selects a preset, a long click
 * asks to rename or delete it.
 */
class PresetListAdapter(context: Context?) : RecyclerView.Adapter<PresetListAdapter.PresetHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var selectedListener: PresetSelectedListener? = null
    private var clickListener: ((Int) -> Unit)? = null

    interface PresetSelectedListener {
        fun onPresetSelected(position: Int)
    }

    fun setOnPresetSelectedListener(listener: PresetSelectedListener) {
        selectedListener = listener
    }

    fun setOnPresetClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount(): Int = EqualizerPresets.presetList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetHolder {
        // Listeners are attached once per holder here rather than on every bind. They read the
        // position at click time, so a recycled or moved row reports its current position.
        val holder = PresetHolder(inflater.inflate(R.layout.item_preset, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // NO_POSITION occurs during a pending update or after the row was removed, and then
            // the click is dropped.
            if (position != RecyclerView.NO_POSITION) selectedListener?.onPresetSelected(position)
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) clickListener?.invoke(position)
            // Returning true consumes the long press, so no click follows.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: PresetHolder, position: Int) {
        holder.nameText.text = EqualizerPresets.presetList[position].name
    }

    class PresetHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.tv_preset_name)
    }
}
