/*
 * Tests the action mode on an ActionBarContextView inside a plain AppCompat activity. A recording
 * callback adds an entry to events for each prepare, click and destroy, and the tests assert on
 * that list to see which calls reach it. JUnit makes a new test instance per test, so each test
 * gets its own activity, view, mode and list.
 */
package unnamed

import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ActionBarContextView
import net.fenvaro.eq.bassbooster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionModeImplTest {
    private val events = ArrayList<String>()
    private val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val view = ActionBarContextView(context).also { context.setContentView(it) }
    private val mode = ActionModeImpl(context, view, object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
        // Prepare and click return the result of add, which is always true for an ArrayList.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = events.add("prepare")
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = events.add("click ${item.title}")
        override fun onDestroyActionMode(mode: ActionMode) { events.add("destroy") }
    }, false)

    @Test
    fun menuEventsReachCallbackAndModeChangeShowsOverflow() {
        val item = mode.menu.add("save")
        // Never shown as an action, so this item can only appear in the overflow menu.
        mode.menu.add("more").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        view.initForMode(mode)

        assertTrue(mode.menu.performIdentifierAction(item.itemId, 0))
        assertEquals(listOf("click save"), events)

        // Changing the menu mode must run prepare again, and the overflow shows only after the
        // main looper runs its posted work.
        mode.menu.changeMenuMode()
        assertEquals("prepare", events.last())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.isOverflowMenuShowing)
    }

    @Test
    fun titleSubtitleAndCustomViewGoToTheViewAndFinishDestroysOnce() {
        mode.setTitle(R.string.app_name)
        mode.subtitle = "sub"
        mode.titleOptionalHint = true
        assertEquals(context.getString(R.string.app_name), view.title)
        assertEquals("sub", mode.subtitle)
        assertTrue(mode.isTitleOptional)
        val custom = View(context)
        mode.customView = custom
        assertSame(view, custom.parent)
        assertSame(custom, mode.customView)

        // Finishing twice must reach the callback's destroy only once.
        mode.finish()
        mode.finish()
        assertEquals(listOf("destroy"), events)
    }
}
