/*
 * Flattens a PhoneResponse into the mixed list passed to FlexibleItemManagerImpl through
 * setDataList: a Header, then BannerController.menuData if present, then the entries with banners
 * placed between them. As a side effect it stores the response's bannerList in BannerController
 * before any banner is requested.
 */
package kr.co.torteren.basemodule

import kr.co.torteren.basemodule.common.flexiable.FlexibleItemManagerImpl
import kr.co.torteren.basemodule.data.Header
import kr.co.torteren.basemodule.data.ListBannerData
import kr.co.torteren.basemodule.data.ListItemData
import kr.co.torteren.basemodule.data.MenuItemData
import kr.co.torteren.basemodule.data.PhoneResponse

class ItemManager : FlexibleItemManagerImpl() {

    companion object {

        var init = false
        const val LIST_HEADER = 1
        const val LIST_BANNER = 2
        const val LIST_MENU = 3
        const val LIST_ITEM = 4
    }

    /**
     * A null response or null list gives just the Header and menu; a null bannerList keeps
     * whatever banners BannerController already held.
     */
    fun setData(response: PhoneResponse?) {
        val array = arrayListOf<Any>()
        val dataList = arrayListOf<ListItemData>()

        response?.list?.let {
            dataList.addAll(it)
        }

        response?.bannerList?.let {
            BannerController.bannerList = it
        }

        array.add(Header())
        BannerController.menuData?.let {
            array.add(it)
        }
        // a banner is inserted after every fourth item
        dataList.mapIndexed { index, listItemData ->
            array.add(listItemData)
            // Example: 10 entries give Header, menu, entries 1-4, banner, entries 5-8, banner,
            // entries 9-10, as long as getNextBanner returns non-null each time.
            val position = index + 1
            if (position > 0) {
                if (position % 4 == 0) {
                    if (!BannerController.isEmpty) {
                        BannerController.getNextBanner()?.let {
                            array.add(it)
                        }
                    }
                }
            }
        }
        setDataList(array)
    }
}
