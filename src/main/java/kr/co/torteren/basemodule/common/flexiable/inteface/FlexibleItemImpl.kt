/*
 * A list item with a fixed view type that always fills the whole row.
 */
package kr.co.torteren.basemodule.common.flexiable.inteface

open class FlexibleItemImpl(private val viewType: Int) : IFlexibleItem {

    override fun getViewType(): Int = viewType

    override fun useFullColumn(): Boolean = true
}
