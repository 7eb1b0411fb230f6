/*
 * A RecyclerView holder that keeps its view type and binds one item of type T.
 */
package kr.co.torteren.basemodule.common.flexiable

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractFlexibleViewHolder<T>(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindData(data: T)
}
