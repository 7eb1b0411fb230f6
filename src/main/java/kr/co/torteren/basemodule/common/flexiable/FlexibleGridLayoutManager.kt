package kr.co.torteren.basemodule.common.flexiable

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid of spanCount columns in which a full-column item takes the whole row.
 */
class FlexibleGridLayoutManager(context: Context, spanCount: Int, itemManager: FlexibleItemManagerImpl) :
    GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (itemManager.getItem(position).useFullColumn()) spanCount else 1
        }
    }
}
