// Stand-in for the maker's eqlibrary EqScrollView (not served by any registry): a plain
// HorizontalScrollView that scrolls the band bars.
package com.fenvaro.eqlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class EqScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs)
