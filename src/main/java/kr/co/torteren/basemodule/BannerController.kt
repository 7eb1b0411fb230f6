/*
 * Holds banner, menu, profile and main data in shared companion-object fields, and hands out
 * banners from bannerList either at random or in turn through a private pointer.
 */
package kr.co.torteren.basemodule

import java.util.Random

import kr.co.torteren.basemodule.data.ListBannerData
import kr.co.torteren.basemodule.data.MainData
import kr.co.torteren.basemodule.data.MenuItemData
import kr.co.torteren.basemodule.data.PhoneResponse

class BannerController {

    companion object {
        var menuData: MenuItemData? = null
        var profile1: PhoneResponse? = null
        var profile2: PhoneResponse? = null
        var profile3: PhoneResponse? = null
        var profile4: PhoneResponse? = null
        var headerBanner: ListBannerData? = null
        var mainData: MainData? = null

        private var pointer = 0
        // 목록을 바꾸면 순환 위치를 처음으로 되돌린다
        var bannerList = arrayListOf<ListBannerData>()
                set(value) {
                    pointer = 0
                    field = value
                }

        fun getRandomBanner(): ListBannerData? {
            // Returns null when the list is empty, otherwise any index below its size.
            return if (bannerList.isNotEmpty()) bannerList[Random().nextInt(bannerList.size)] else null
        }

        fun getNextBanner(): ListBannerData? {
            return if (bannerList.isNotEmpty()) {
                // The list can shrink in place without going through the setter, so the pointer
                // wraps here; with 3 banners, calls yield indices 0, 1, 2, 0.
                if (pointer >= bannerList.size) pointer = 0
                bannerList[pointer++]
            } else null
        }

        val isEmpty get() = bannerList.isEmpty()
    }
}
