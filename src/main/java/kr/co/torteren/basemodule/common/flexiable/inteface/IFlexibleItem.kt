package kr.co.torteren.basemodule.common.flexiable.inteface

/**
 * An entry of the flexible list: its view type picks the holder, and a full-column item takes the
 * whole row of the grid.
 */
interface IFlexibleItem {
    fun getViewType(): Int

    fun useFullColumn(): Boolean
}
