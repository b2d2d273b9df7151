package unnamed

import androidx.fragment.app.Fragment

/**
 * Common base of the app's pages.
 */
abstract class BaseFragment : Fragment()
