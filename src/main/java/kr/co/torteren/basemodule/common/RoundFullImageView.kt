package kr.co.torteren.basemodule.common

import android.content.Context
import android.util.AttributeSet

/**
 * A round-cornered image view that shows its whole image across its full width.
 */
class RoundFullImageView(context: Context, attrs: AttributeSet? = null) : RoundImageView(context, attrs) {

    init {
        adjustViewBounds = true
    }
}
