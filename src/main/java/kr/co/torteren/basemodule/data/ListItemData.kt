/*
 * Holds one list entry as parsed from the API and also serves as a row item for the flexible list,
 * drawn by ListItemView.
 */
package kr.co.torteren.basemodule.data

import kr.co.torteren.basemodule.ItemManager
import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleItem

class ListItemData : ApiResult(), IFlexibleItem {
    var title: String? = null
    var name: String? = null
    var cont: String? = null
    var tel: String? = null
    var file_uri: String? = null
    var profile: String? = null

    override fun getViewType(): Int = ItemManager.LIST_ITEM

    /**
     * Entries sit side by side in columns, unlike banners and the menu, which take a full row.
     */
    override fun useFullColumn(): Boolean = false
}
