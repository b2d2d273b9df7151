/*
 * Supplies ViewPager2 with the main screen's two fragments and lets the activity reach the live
 * ones. FragmentStateAdapter creates pages lazily and restores them itself, so the getters look
 * the pages up in the fragment manager instead of keeping references.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The two pages of the main screen: page 0 the equalizer, page 1 the volume boost. The pages are
 * found by the tag the adapter gives them ("f" + position), so they are also found after the
 * activity is recreated; each getter returns null until its page exists.
 */
class MainPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    /**
     * The f0 and f1 tags rely on the default item ids, which equal the positions. Overriding
     * getItemId would make the getters below return null.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) EqualizerFragment() else VolumeFragment()

    fun getEqualizerFragment(): EqualizerFragment? =
        activity.supportFragmentManager.findFragmentByTag("f0") as? EqualizerFragment

    fun getVolumeFragment(): VolumeFragment? =
        activity.supportFragmentManager.findFragmentByTag("f1") as? VolumeFragment

    companion object {
        // The tabs show icons only; the titles feed their content descriptions.
        fun tabTitles(): Array<String> = arrayOf("Equalizer", "Volume")
    }
}
