/*
 * Holds the menu response: four menu labels plus login and push addresses. As a full-width row, it
 * also keeps the chosen menu position.
 */
package kr.co.torteren.basemodule.data

import kr.co.torteren.basemodule.ItemManager
import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleItem

class MenuItemData : ApiResult(), IFlexibleItem {
    /**
     * Starts at 0, meaning the first position is selected until something changes it.
     */
    var selectPosition: Int = 0

    var menu_a: String? = null
    var menu_b: String? = null
    var menu_c: String? = null
    var menu_d: String? = null
    var login_url: String? = null
    var push_url: String? = null

    override fun getViewType(): Int = ItemManager.LIST_MENU

    override fun useFullColumn(): Boolean = true
}
