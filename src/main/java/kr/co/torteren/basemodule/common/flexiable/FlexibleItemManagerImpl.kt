package kr.co.torteren.basemodule.common.flexiable

import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleItem

/**
 * Holds the flat list that the adapter shows; a new list is drawn at once.
 */
open class FlexibleItemManagerImpl {

    private var dataList: List<IFlexibleItem> = emptyList()
    internal var onChanged: (() -> Unit)? = null

    fun setDataList(list: List<Any>) {
        dataList = list.filterIsInstance<IFlexibleItem>()
        onChanged?.invoke()
    }

    fun getItemCount(): Int = dataList.size

    fun getItem(position: Int): IFlexibleItem = dataList[position]
}
