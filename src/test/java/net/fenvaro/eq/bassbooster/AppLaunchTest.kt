/*
 * Smoke test that the launcher intent, driven through AppHost, gives the main screen in its
 * default state: two tabs, the switch on, the menu fragment added and the bound service's effect
 * enabled.
 */
package net.fenvaro.eq.bassbooster

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.tabs.TabLayout
import net.fenvaro.eq.bassbooster.service.EQService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLaunchTest {
    @Test
    fun launcherOpensMainScreenWithServiceBound() {
        val host = AppHost(RuntimeEnvironment.getApplication()).launch()
        val activity = host.activity.get()
        // The two pages, equalizer and volume.
        assertEquals(2, activity.findViewById<TabLayout>(R.id.tabs).tabCount)
        assertTrue(activity.findViewById<SwitchCompat>(R.id.switch_btn).isChecked)
        // The equalizer page stays invisible until the bound service has reported its state.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_main_root_layout).visibility)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("MenuFragment"))
        // The !! makes a missing service instance fail with an exception before the enabled check.
        assertTrue(EQService.instance!!.isEnabled())
    }
}
