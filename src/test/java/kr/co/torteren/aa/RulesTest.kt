/*
 * Checks rules without an activity. It covers how RetrofitUtils builds request bodies, how
 * BannerController picks a random banner, and how ItemManager places a profile's cards among the
 * header, the menu and the banners.
 */
package kr.co.torteren.aa

import kr.co.torteren.basemodule.BannerController
import kr.co.torteren.basemodule.ItemManager
import kr.co.torteren.basemodule.data.Header
import kr.co.torteren.basemodule.data.ListBannerData
import kr.co.torteren.basemodule.data.ListItemData
import kr.co.torteren.basemodule.data.MenuItemData
import kr.co.torteren.basemodule.data.PhoneResponse
import kr.co.torteren.basemodule.retrofit.RetrofitUtils

import java.io.File

import okhttp3.RequestBody
import okio.Buffer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 12 and the banner rules of the list. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * Renders a body as its media type, a space, then its bytes read as UTF-8, so type and content
     * are checked in one string.
     */
    private fun content(body: RequestBody) = body.contentType().toString() + " " + Buffer().also { body.writeTo(it) }.readUtf8()

    @Test
    fun requestBodiesCarryTheirTypeAndContent() {
        val utils = RetrofitUtils.instance
        assertEquals("text/plain; charset=utf-8 홍길동", content(utils.getStringRequestBody("홍길동")))
        // A null string gives an empty body that still carries the text type.
        assertEquals("text/plain; charset=utf-8 ", content(utils.getStringRequestBody(null)))
        val image = File.createTempFile("image", ".png").apply { deleteOnExit(); writeText("PNG") }
        assertEquals("image/* PNG", content(utils.getImageRequestBody(image)))
        assertEquals("application/json; charset=utf-8 {\"tel\":\"0101\"}", content(utils.getJsonRequestBody(JSONObject().put("tel", "0101"))))
    }

    @Test
    fun aRandomBannerIsNoneOfAnEmptyListAndAnyOfAFullOne() {
        BannerController.bannerList = arrayListOf()
        assertNull(BannerController.getRandomBanner())
        val banners = arrayListOf(ListBannerData(), ListBannerData(), ListBannerData())
        BannerController.bannerList = banners
        // Comparing sets only asks that each draw comes from the list and that every banner turns
        // up within 300 draws.
        assertEquals(banners.toSet(), (1..300).map { BannerController.getRandomBanner() }.toSet())
    }

    @Test
    fun bannersFollowEveryFourthCardInTurnAndAProfilesOwnListReplacesThem() {
        val menu = MenuItemData()
        val shared = arrayListOf(ListBannerData(), ListBannerData())
        BannerController.menuData = menu
        BannerController.bannerList = shared
        fun profile(cards: Int, banners: ArrayList<ListBannerData>? = null) =
            PhoneResponse().apply { list = ArrayList((1..cards).map { ListItemData() }); bannerList = banners }
        val manager = ItemManager()
        fun shown() = (0 until manager.getItemCount()).map { manager.getItem(it) }

        // Twelve cards lay out as header 0, menu 1, cards 2 to 5, banner 6, cards 7 to 10, banner
        // 11, cards 12 to 15 and banner 16. The two shared banners are used in turn and wrap back
        // to the first.
        manager.setData(profile(12))
        val items = shown()
        assertEquals(listOf(Header::class.java, MenuItemData::class.java), items.take(2).map { it.javaClass })
        assertEquals(menu, items[1])
        assertEquals(listOf(6, 11, 16), items.indices.filter { items[it] is ListBannerData })
        assertEquals(listOf(shared[0], shared[1], shared[0]), items.filterIsInstance<ListBannerData>())

        val own = arrayListOf(ListBannerData())
        // A profile's own bannerList replaces the shared one. Four cards are enough for one banner
        // after them.
        manager.setData(profile(4, own))
        assertEquals(own, shown().filterIsInstance<ListBannerData>())

        BannerController.menuData = null
        BannerController.bannerList = arrayListOf()
        // With no menu and no shared banners, only the header and the four cards remain.
        manager.setData(profile(4))
        assertEquals(listOf(Header::class.java) + List(4) { ListItemData::class.java }, shown().map { it.javaClass })
        // A null response still leaves the header.
        manager.setData(null)
        assertEquals(1, manager.getItemCount())
    }
}
