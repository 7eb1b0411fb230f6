/*
 * A view that shows the one item of type T passed to setData.
 */
package kr.co.torteren.basemodule.common.flexiable.inteface

interface IFlexibleView<T> {
    fun setData(data: T)
}
