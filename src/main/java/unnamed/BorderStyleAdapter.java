/*
 * RecyclerView adapter that shows the border drawables of one style, picked by styleIndex from
 * BorderStyles.DRAWABLES, with a check image marking the item at selectedIndex. The item count is
 * the length of that style's drawable array. bindStyle sets each image and tints it with
 * AlertBuilder's normal or selected tint. Clicks on a border image go to the OnItemClickListener,
 * and an item shows as selected only while a listener is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.fenvaro.eq.bassbooster.R;

public class BorderStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position of the selected border within the current style.
     */
    public int selectedIndex;
    public int styleIndex;
    public final Context context;
    public OnItemClickListener listener;

    public BorderStyleAdapter(Context context, int styleIndex, int selectedIndex) {
        this.context = context;
        this.styleIndex = styleIndex;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Stores both indices and then calls notifyDataSetChanged(). setSelectedIndex only stores the index.
     */
    public void setSelection(int styleIndex, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.styleIndex = styleIndex;
        notifyDataSetChanged();
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public BorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_style, parent, false);
        return new BorderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStyle((BorderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // styleIndex must be a valid index into DRAWABLES, or this throws
        // ArrayIndexOutOfBoundsException.
        return BorderStyles.DRAWABLES[styleIndex].length;
    }

    public void bindStyle(BorderViewHolder holder, int position) {
        // Both conditions are needed: with selectedIndex 2 at position 2 but no listener set, the
        // item is drawn unselected.
        boolean isSelected = selectedIndex == position && listener != null;
        holder.borderImage.setImageResource(BorderStyles.DRAWABLES[styleIndex][position]);
        holder.borderImage.setColorFilter(AlertBuilder.getNormalTint());
        // Each branch sets both the image and its tint, so a recycled holder never keeps the look
        // from its previous position.
        if (isSelected) {
            holder.checkBox.setImageResource(DrawableIds.bg_border_style_not_state);
            holder.checkBox.setColorFilter(AlertBuilder.getSelectedTint());
        } else {
            holder.checkBox.setImageResource(DrawableIds.bg_border_style_not_state2);
            holder.checkBox.setColorFilter(AlertBuilder.getNormalTint());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Declared as an inner class, so the click handler reads the adapter's listener at click time
     * and picks up a listener set after the holder was created.
     */
    public class BorderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView borderImage;
        public final ImageView checkBox;

        public BorderViewHolder(View itemView) {
            super(itemView);
            borderImage = itemView.findViewById(R.id.img_border_style);
            checkBox = itemView.findViewById(R.id.cb_border_style);
            borderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BorderStyleAdapter.this.listener != null) {
                        // getBindingAdapterPosition returns -1 when the holder is no longer bound
                        // to a position; Math.max turns that into 0, so such a click reports
                        // position 0.
                        BorderStyleAdapter.this.listener.onItemClick(Math.max(getBindingAdapterPosition(), 0), view);
                    }
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
