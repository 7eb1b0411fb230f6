package kr.co.torteren.basemodule.common.flexiable

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal gaps of the grid's half-width items: horiSpacing between two columns and contentHoriEdge
 * beside the outer ones, shared so that every column keeps the same width. Full-column items get none.
 */
class FlexibleItemDecoration(private val itemManager: FlexibleItemManagerImpl, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {

    private var horiSpacing = 0
    private var contentHoriEdge = 0

    fun setHoriSpacing(px: Int) {
        horiSpacing = px
    }

    fun setContentHoriEdge(px: Int) {
        contentHoriEdge = px
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || itemManager.getItem(position).useFullColumn()) return

        val column = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex

        val share = (2 * contentHoriEdge + (spanCount - 1) * horiSpacing) / spanCount
        outRect.left = contentHoriEdge + column * (horiSpacing - share)
        outRect.right = share - outRect.left
    }
}
