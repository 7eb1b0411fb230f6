/*
 * Marks the list's header row and carries no data beyond its view type.
 */
package kr.co.torteren.basemodule.data

import kr.co.torteren.basemodule.ItemManager
import kr.co.torteren.basemodule.common.flexiable.inteface.FlexibleItemImpl

class Header : FlexibleItemImpl(ItemManager.LIST_HEADER)
