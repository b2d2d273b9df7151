/*
 * Checks under Robolectric that BorderStyleAdapter, hosted in a RecyclerView set as the activity's
 * content, binds one row per position, tints the selected check only once a listener is set, and
 * reports clicks by position. Each check first calls layOut to force measure and layout at a fixed
 * size, then reads holders by adapter position. imageColor samples pixel (3, 3) of a holder's
 * bitmap. checkTint is compared against the SRC_ATOP filters that tint builds.
 */
package unnamed

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BorderStyleAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = BorderStyleAdapter(activity, 4, 2)
    private val list = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@BorderStyleAdapterTest.adapter
        activity.setContentView(this)
    }

    private fun layOut() {
        // Exact specs make the list measure and lay out at once without waiting for a frame; the
        // assertion of 30 children shows that 3000 pixels is tall enough for every row to be
        // attached, so holder never looks up an unbound position.
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 3000)
    }

    private fun holder(position: Int) = list.findViewHolderForAdapterPosition(position) as BorderStyleAdapter.BorderViewHolder

    private fun imageColor(position: Int) = (holder(position).borderImage.drawable as BitmapDrawable).bitmap.getPixel(3, 3)

    private fun checkTint(position: Int) = holder(position).checkBox.colorFilter

    private fun tint(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    @Test
    fun listsOneRowMarksSelectionWhileListenedAndReportsClicks() {
        layOut()
        assertEquals(30, list.childCount)
        // The love row's images are pink; without a listener nothing is marked.
        assertEquals(0xffec407a.toInt(), imageColor(0))
        assertEquals(tint(AlertBuilder.normalTint), checkTint(2))

        val clicks = ArrayList<Int>()
        adapter.setListener { position, _ -> clicks.add(position) }
        // With the listener set, position 5 is expected to get the selected tint while 2 keeps the
        // normal one.
        adapter.setSelection(0, 5)
        // The second layout pass is what the following assertions read; the selection set just
        // before must show in it.
        layOut()
        // The plain row's images are blue grey; the selected one's check is tinted.
        assertEquals(0xff607d8b.toInt(), imageColor(29))
        assertEquals(tint(AlertBuilder.selectedTint), checkTint(5))
        assertEquals(tint(AlertBuilder.normalTint), checkTint(2))

        holder(7).borderImage.performClick()
        // A holder not bound to the list reports position 0, not -1.
        adapter.onCreateViewHolder(FrameLayout(activity), 0).borderImage.performClick()
        // Clicks arrive in order, so the list shows the bound holder's click first and the unbound
        // holder's second.
        assertEquals(listOf(7, 0), clicks)
    }
}
