/*
 * Launches without the permission and answers the pending request as granted. It then waits for
 * the images and writes one line for each row of the list. The tall-screen qualifier lets every
 * row be laid out at once. Native graphics mode makes the decor view draw real pixels into the
 * bitmap.
 */
package kr.co.torteren.aa

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import kr.co.torteren.basemodule.ListBannerItemView
import kr.co.torteren.basemodule.ListHeaderView
import kr.co.torteren.basemodule.view.ListMenuItemView

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command (README): runs the app from MainActivity under Robolectric against the API
 * stand-in, grants CALL_PHONE when the app asks for it, prints what the screen shows and saves it as
 * target/screen.png. Not one of the tests: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
class AppStart {

    @Test
    fun start() {
        // Without the grant, the app's permission request stays pending, so it can be read back
        // and answered.
        val activity = Harness.launch(grant = false).get()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val list = Harness.shownList(activity)
        // Image loads finish off the main thread. The wait ends once every visible ImageView has a
        // drawable; hidden ones are skipped, so a hidden banner cannot stall it.
        Harness.waitUntil {
            Harness.views(list, ImageView::class.java).all { it.visibility != View.VISIBLE || it.drawable != null }
        }

        println("== the screen, top to bottom")
        for (i in 0 until list.childCount) println(describe(list.getChildAt(i)))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path resolves against the working directory of the run. PNG is lossless, so the
        // quality of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/screen.png")
    }

    private fun describe(view: View): String {
        val texts = Harness.views(view, TextView::class.java).filter { it.isShown }.map { it.text }
        return when (view) {
            is ListHeaderView -> "header: top banner " +
                (if (view.findViewById<View>(R.id.banner).isShown) "shown" else "hidden") + ", " + texts.joinToString()
            is ListMenuItemView -> "tabs: " + (1..4).joinToString(" ") { n ->
                val label = texts[n - 1]
                // Labels come from the shown texts in order, so the first four must be the tab
                // labels. The selected tab is bracketed, as in "[All] Hot New Pick".
                if (isSelected(view, n)) "[$label]" else "$label"
            }
            is ListBannerItemView -> "banner: " + view.listBannerData?.file_uri
            else -> "card: " + texts.joinToString(" / ")
        }
    }

    /**
     * A tab counts as selected when its indicator, the n-th of the four ids, is visible. n starts
     * at 1, hence the index n - 1.
     */
    private fun isSelected(view: ListMenuItemView, n: Int): Boolean {
        val ids = intArrayOf(R.id.viewMenu1, R.id.viewMenu2, R.id.viewMenu3, R.id.viewMenu4)
        return view.findViewById<View>(ids[n - 1]).visibility == View.VISIBLE
    }
}
