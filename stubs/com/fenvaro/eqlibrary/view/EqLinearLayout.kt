// Stand-in for the maker's eqlibrary EqLinearLayout (not served by any registry): a plain
// LinearLayout that holds the band bars in a row.
package com.fenvaro.eqlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class EqLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
