/*
 * Gives holders a typed item view. bindData passes the cast view and the item to onBindData, which
 * by default binds nothing.
 */
package kr.co.torteren.basemodule.common.flexiable

import android.view.View

open class AbstractFlexibleDefaultHolderImpl<V : View, D>(itemView: V, viewType: Int) :
    AbstractFlexibleViewHolder<D>(itemView, viewType) {

    @Suppress("UNCHECKED_CAST")
    fun getItemView(): V = itemView as V

    override fun bindData(data: D) {
        onBindData(getItemView(), data)
    }

    open fun onBindData(itemView: V, data: D) {
    }
}
