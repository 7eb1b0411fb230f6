/*
 * Holds a banner row's image addresses and tells the flexible list to draw it with the banner view
 * type.
 */
package kr.co.torteren.basemodule.data

import kr.co.torteren.basemodule.ItemManager
import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleItem

class ListBannerData : IFlexibleItem{
    var banner_uri: String? = null
    var file_uri: String? = null

    override fun getViewType(): Int = ItemManager.LIST_BANNER

    /**
     * A banner fills the whole row instead of one grid column.
     */
    override fun useFullColumn(): Boolean = true
}
