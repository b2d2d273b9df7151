// Stand-in for the maker's gift screen: there are no gifts, so it closes at once.
package net.fenvaro.android.xmlparser.gift

import android.app.Activity
import android.os.Bundle

class GiftWithGameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
