package kr.co.torteren.aa

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode

import kr.co.torteren.basemodule.BannerController
import kr.co.torteren.basemodule.BaseMainActivity
import kr.co.torteren.basemodule.WebViewActivity

import java.io.File
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import stubs.ApiServer

/**
 * Runs the app as a user does: the launcher, then the BaseMainActivity it starts, against the API
 * stand-in of stubs/ that the base-URL setting points at.
 */
object Harness {

    val server: ApiServer by lazy { ApiServer() }
    private val httpLog = Logger.getLogger("okhttp3").apply { level = Level.WARNING }

    /** Starts the app; [edit] changes the app's entry of a copy of the stand-in's data first. */
    fun launch(grant: Boolean = true, edit: ((ObjectNode) -> Unit)? = null): ActivityController<BaseMainActivity> {
        server.dataFile = File("stubs/api-data.json")
        if (edit != null) {
            val mapper = ObjectMapper()
            val data = mapper.readTree(server.dataFile)
            edit(data.get("aa") as ObjectNode)
            server.dataFile = File.createTempFile("api-data", ".json").apply { deleteOnExit(); writeBytes(mapper.writeValueAsBytes(data)) }
        }
        System.setProperty("basemodule.api.url", server.baseUrl)
        BannerController.bannerList = arrayListOf()
        BannerController.menuData = null
        BannerController.headerBanner = null
        BannerController.profile1 = null
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (grant) shadowOf(launcher.application).grantPermissions(Manifest.permission.CALL_PHONE)
        return Robolectric.buildActivity(BaseMainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
    }

    /** Runs the main looper until the condition holds, while requests and image loads run on their threads. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Gives running requests, and the steps they start, half a second to end. */
    fun settle() = repeat(10) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Launches with the permission granted and waits past the loading chain and the 1 s intro. */
    fun loadedList(edit: ((ObjectNode) -> Unit)? = null): RecyclerView = shownList(launch(edit = edit).get())

    /** Waits until the activity's loading chain has set up the list, then past the 1 s intro. */
    fun shownList(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return list
    }

    /** What the last start of an activity opened: "web URL" for WebViewActivity's page, else "ACTION DATA". */
    fun opened(activity: Activity): String? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        if (intent.component?.className != WebViewActivity::class.java.name) return "${intent.action} ${intent.dataString}"
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        return "web " + shadowOf(views(web.window.decorView, WebView::class.java).single()).lastLoadedUrl
    }

    fun <T : View> views(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), type) }
        else -> emptyList()
    }
}
