/*
 * Checks EqualizerPresets' static lookups: icon choice by id, name or position, and theme colours
 * chosen from saved preferences. presetList and pro status are set directly and reset after each
 * test.
 */
package unnamed

import net.fenvaro.eq.bassbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EqualizerPresetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("setting_preference", 0)

    @After
    fun freshProcess() {
        EqualizerPresets.presetList = null
        ProManager.getInstance().isPro = false
    }

    @Test
    fun iconsComeFromTheIdRangesThenRoomNamesAndFromPositionsForPro() {
        // With begin index 30, ids 1 to 10 are expected to map to icons 0 to 9 and ids 30 to 41 to
        // icons 10 to 21; id 11, between the ranges, gets the normal icon.
        prefs.edit().putInt("insert_begin_index", 30).commit()
        EqualizerPresets.presetList = mutableListOf(
            EqPreset(1, "a"), EqPreset(10, "b"), EqPreset(11, "c"), EqPreset(30, "d"),
            EqPreset(41, "e"), EqPreset(42, "M Hall"), EqPreset(43, "m hall")
        )
        // Past the ranges the icon comes from the name, matched with exact case, so M Hall gets
        // its own icon and m hall the normal one.
        val icons = EqualizerPresets.eqIcons
        val normal = R.drawable.home_icon17_normal
        assertEquals(
            listOf(icons[0], icons[9], normal, icons[10], icons[21], R.drawable.eq_ic_m_hall, normal),
            (0..6).map { EqualizerPresets.getIconResource(app, it) }
        )
        // For pro users the position, not the id, picks home icons 0 to 15; 16 and -1 fall outside
        // and get the normal icon.
        ProManager.getInstance().isPro = true
        val home = EqualizerPresets.homeIcons
        assertEquals(
            listOf(home[0], home[15], normal, normal),
            listOf(0, 15, 16, -1).map { EqualizerPresets.getIconResource(app, it) }
        )
    }

    @Test
    fun initColorsTakesTheSavedThemeWithinItsSeventeenEntriesElseTheFirst() {
        val custom = 0xFF123456.toInt()
        ThemePrefs.saveThemeColor(app, custom)
        // Saved indexes -1 and 17 fall outside the seventeen themes and select 0, while 15 and 16
        // are used as they are.
        for ((saved, used) in listOf(-1 to 0, 15 to 15, 16 to 16, 17 to 0)) {
            ThemePrefs.saveThemeIndex(app, saved)
            EqualizerPresets.initColors(app)
            assertEquals(used, EqualizerPresets.currentTheme)
            assertSame(EqualizerPresets.colorList[used], EqualizerPresets.currentColors)
        }
        // Theme 16 takes the saved custom colour for all three of its colours, while theme 15
        // keeps its colour resource.
        val last = EqualizerPresets.colorList[16] as ThemeColor
        assertEquals(listOf(custom, custom, custom), listOf(last.brightColor, last.strokeStartColor, last.progressEndColor))
        assertEquals(app.getColor(R.color.color_bright16), (EqualizerPresets.colorList[15] as ThemeColor).brightColor)
    }
}
