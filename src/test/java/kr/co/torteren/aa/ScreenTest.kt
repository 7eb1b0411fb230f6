/*
 * Loads the full list through Harness, then checks what each row shows and what a tap opens.
 * Dialogs are found by their fragment tags, "detail" and "alert". Each opened screen is read back
 * with Harness.opened, which consumes the started intent. After checkActivities(true), Robolectric
 * refuses intents that no activity resolves, so later starts in that test meet that failure.
 */
package kr.co.torteren.aa

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.node.ObjectNode

import kr.co.torteren.basemodule.BannerController
import kr.co.torteren.basemodule.ListBannerItemView
import kr.co.torteren.basemodule.ListHeaderView
import kr.co.torteren.basemodule.ListItemView
import kr.co.torteren.basemodule.common.CommonUtils
import kr.co.torteren.basemodule.view.ListMenuItemView

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 4 to 11: the main list and what a tap on it opens. A tall screen lays out the whole list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class ScreenTest {

    private lateinit var list: RecyclerView
    /**
     * The list's context is the activity that hosts it.
     */
    private val activity get() = list.context as FragmentActivity
    private val base get() = Harness.server.baseUrl

    /**
     * Rows are the laid-out children, not adapter positions; on the tall screen the two match.
     */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when the fragment is gone or was never shown.
     */
    private fun dialog(tag: String) = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog

    /** Opens the detail dialog of the card in that row and taps its call button. */
    private fun callFromDetail(row: Int) {
        // performClick calls the listener directly, and idling lets the fragment transaction
        // commit before the dialog is looked up.
        rows()[row].performClick()
        idle()
        dialog("detail")!!.findViewById<View>(R.id.profile_btn).performClick()
        idle()
    }

    @Test
    fun theGridPutsTwoCardsARowAndABannerInTurnAfterEveryFourth() {
        list = Harness.loadedList()
        val rows = rows()
        // The rows read header, menu, four cards, a banner, four cards, a banner and one card, so
        // the first profile has nine cards.
        assertEquals(listOf("H", "M", "C", "C", "C", "C", "B", "C", "C", "C", "C", "B", "C"), rows.map {
            when (it) { is ListHeaderView -> "H"; is ListMenuItemView -> "M"; is ListBannerItemView -> "B"; else -> "C" }
        })
        assertEquals(BannerController.bannerList, listOf(rows[6], rows[11]).map { (it as ListBannerItemView).listBannerData })

        // item_horizon is both the outer margin and the gap between columns. A left card starts
        // edge from the left, a right card ends edge before the right side, and the two cards are
        // edge apart.
        val edge = activity.resources.getDimensionPixelSize(R.dimen.item_horizon)
        val cards = rows.filterIsInstance<ListItemView>()
        val columns = listOf(0, 1, 0, 1, 0, 1, 0, 1, 0)
        assertEquals(columns.map { if (it == 0) edge else list.width - edge - cards[0].width }, cards.map { it.left })
        assertEquals(cards[0].width, cards[1].width)
        assertEquals(edge, cards[1].left - cards[0].right)
        // Full-width rows get no horizontal offsets.
        rows.filter { it !is ListItemView }.forEach { assertEquals(0, it.left); assertEquals(list.width, it.width) }
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        // The header, the menu and the banner at position 6 take both spans; cards take one.
        assertEquals(listOf(2, 2, 1, 1, 1, 1, 2), (0..6).map { spans.getSpanSize(it) })
    }

    @Test
    fun theHeaderShowsLogoTopBannerLoginAndJoin() {
        list = Harness.loadedList()
        val header = rows()[0] as ListHeaderView
        assertEquals(R.drawable.main_logo, shadowOf(header.findViewById<ImageView>(R.id.main_logo).drawable).createdFromResId)
        val banner = header.findViewById<ImageView>(R.id.banner)
        // The top banner loads off the main thread, so the wait needs both a drawable and a
        // laid-out height.
        Harness.waitUntil { banner.drawable != null && banner.height > 0 }

        banner.performClick()
        // The header's links open in WebViewActivity, so opened reports the URL that its WebView
        // loaded.
        assertEquals("web $base/event/top", Harness.opened(activity))
        val login = header.findViewById<TextView>(R.id.login)
        assertEquals(View.VISIBLE, login.visibility)
        login.performClick()
        assertEquals("web $base/login", Harness.opened(activity))
        header.findViewById<View>(R.id.join).performClick()
        assertEquals("web $base/join", Harness.opened(activity))
    }

    @Test
    fun withoutATopImageOrLoginUrlTheHeaderHidesThem() {
        list = Harness.loadedList { (it.get("top") as ObjectNode).remove("file_uri"); (it.get("menu") as ObjectNode).remove("login_url") }
        val header = rows()[0] as ListHeaderView
        assertEquals(View.GONE, header.findViewById<View>(R.id.banner).visibility)
        assertEquals(View.GONE, header.findViewById<View>(R.id.login).visibility)
    }

    @Test
    fun aTabShowsItsProfileAndMovesTheIndicator() {
        list = Harness.loadedList()
        val menu = rows()[1] as ListMenuItemView
        assertEquals(listOf("All", "Hot", "New", "Pick"), Harness.views(menu, TextView::class.java).map { it.text.toString() })

        // The tab swaps the list to the second profile, so the rows are read again after the tap.
        menu.findViewById<View>(R.id.body2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rows = rows()
        assertEquals(listOf("Haeun", "Seoyeon", "Jiwoo", "Minji", "Chaewon"),
            rows.filterIsInstance<ListItemView>().map { it.listItemData?.name })
        // profile B brings its own banner list, which replaces the shared one
        assertEquals("$base/images/banner3.png", (rows[6] as ListBannerItemView).listBannerData?.file_uri)
        val indicators = listOf(R.id.viewMenu1, R.id.viewMenu2, R.id.viewMenu3, R.id.viewMenu4)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE),
            indicators.map { (rows[1] as ListMenuItemView).findViewById<View>(it).visibility })
    }

    @Test
    fun aCardShowsItsItemAndATapOpensTheDetailDialog() {
        list = Harness.loadedList()
        val card = rows()[2] as ListItemView
        assertEquals(listOf("Mina", "Seoul", "Weekdays 10-18"), Harness.views(card, TextView::class.java).map { it.text.toString() })
        Harness.waitUntil { card.findViewById<ImageView>(R.id.image).drawable != null }

        card.performClick()
        idle()
        val dialog = dialog("detail")!!
        assertEquals("Mina", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Weekdays 10-18", dialog.findViewById<TextView>(R.id.content).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.banner).visibility)
    }

    @Test
    fun theDetailDialogCallsTheNumberOrAlertsWithoutOne() {
        list = Harness.loadedList()
        callFromDetail(2)
        val call = shadowOf(activity).nextStartedActivity
        // The call button starts ACTION_CALL, not the dialler, with a tel: URI of the card's
        // number.
        assertEquals(Intent.ACTION_CALL to "tel:01011110001", call.action to call.dataString)
        // The dialog's banner opens the same page as the header's top banner.
        dialog("detail")!!.findViewById<View>(R.id.banner).performClick()
        assertEquals("web $base/event/top", Harness.opened(activity))

        callFromDetail(4) // Hana has an empty number
        // An empty number starts nothing and shows the alert instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(dialog("alert"))
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With checkActivities on, the call intent resolves to nothing, so nothing is recorded and
        // the tap must not throw.
        callFromDetail(2) // no app takes the call
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aBannerCardShowsItsImageAndOpensItsLink() {
        list = Harness.loadedList()
        val banner = rows()[6] as ListBannerItemView
        Harness.waitUntil { banner.findViewById<ImageView>(R.id.image).drawable != null }
        banner.performClick()
        assertEquals("web $base/event/1", Harness.opened(activity))
    }

    @Test
    fun aLinkOpensTheWebViewTheDiallerOrAView() {
        list = Harness.loadedList()
        rows()[11].performClick() // banner2's link is a number
        assertEquals("android.intent.action.DIAL tel:15881234", Harness.opened(activity))
        // moveToNextAction returns true when it starts something. A number opens the dialler with
        // DIAL, and a market URI is passed on as VIEW.
        assertTrue(CommonUtils.moveToNextAction(activity, "market://details?id=aa"))
        assertEquals("android.intent.action.VIEW market://details?id=aa", Harness.opened(activity))

        // A URL under the server's base returns false and starts nothing.
        assertFalse(CommonUtils.moveToNextAction(activity, "$base/x"))
        assertNull(Harness.opened(activity))
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With checkActivities on, an unresolved scheme and a bare number both return false
        // instead of throwing.
        assertFalse(CommonUtils.moveToNextAction(activity, "nothing:handles"))
        assertFalse(CommonUtils.moveToNextAction(activity, "15881234"))
    }

    @Test
    fun theMemberAlertShowsItsTextsInTheAlertColour() {
        list = Harness.loadedList()
        callFromDetail(4)
        val alert = dialog("alert")!!
        assertEquals("알림", alert.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("현재 회원은 미접속중입니다.", alert.findViewById<TextView>(R.id.message).text.toString())
        val ok = alert.findViewById<Button>(R.id.ok)
        // This is "#ef6666", the launcher's alert_color, as a fully opaque colour.
        assertEquals(0xffef6666.toInt(), (ok.background as ColorDrawable).color)
        // OK dismisses the dialog, so after idling its fragment is gone.
        ok.performClick()
        idle()
        assertNull(dialog("alert"))
    }
}
