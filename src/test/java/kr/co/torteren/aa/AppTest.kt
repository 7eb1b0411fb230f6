/*
 * Starts the app through Harness and checks the launcher's hand-off, the phone-permission gate and
 * the loading chain against the data the local API server serves. Every launch first clears
 * BannerController's stored results, so a null menuData or profile1 shows that a step never ran.
 * Requests run on other threads, so assertions wait with waitUntil or settle. The intro timer is
 * moved on by idling the main looper for a fixed duration.
 */
package kr.co.torteren.aa

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.node.ObjectNode

import kr.co.torteren.basemodule.BannerController
import kr.co.torteren.basemodule.BaseMainActivity
import kr.co.torteren.basemodule.ResourceManager
import kr.co.torteren.basemodule.common.flexiable.AbstractFlexibleAdapter
import kr.co.torteren.basemodule.data.ListItemData

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 1 to 3: the launch, the phone permission and the loading chain. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun launcherHandsOverArtAndKeyThenStartsTheMainScreen() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java.name,
            launcher.packageManager.getLaunchIntentForPackage(launcher.packageName)?.component?.className)
        // Each ResourceManager field is paired with the drawable expected in it. The live and
        // profile fields take the variants numbered 1.
        assertEquals(listOf(R.drawable.intro, R.drawable.main_btnplay, R.drawable.main_hotlive, R.drawable.main_live1,
            R.drawable.main_logo, R.drawable.profile_btn1),
            listOf(ResourceManager.intro, ResourceManager.main_btnplay, ResourceManager.main_hotlive,
                ResourceManager.main_live, ResourceManager.main_logo, ResourceManager.profile_btn))
        assertEquals("#ef6666", ResourceManager.alert_color)
        assertEquals(launcher.getString(R.string.app_key), ResourceManager.appKey)
        // nextStartedActivity removes the intent it returns, so it is read only once here.
        assertEquals(BaseMainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun withoutThePermissionItAsksAndLoadsOnceGranted() {
        val activity = Harness.launch(grant = false).get()
        assertEquals(R.drawable.intro, shadowOf(activity.findViewById<ImageView>(R.id.intro).drawable).createdFromResId)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // Half a second with no answer must not start loading, so menuData stays null.
        Harness.settle()
        assertNull(BannerController.menuData)

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Harness.waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
    }

    @Test
    fun aRefusedOrEmptyAnswerClosesWithoutLoading() {
        // Both a denial and an empty result array, which Android delivers when a request is
        // interrupted, must close the activity without loading.
        for (answer in listOf(intArrayOf(PackageManager.PERMISSION_DENIED), intArrayOf())) {
            val activity = Harness.launch(grant = false).get()
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer)
            Harness.settle()
            assertTrue(activity.isFinishing)
            assertNull(BannerController.menuData)
        }
    }

    @Test
    fun theChainLoadsEveryStepThenShowsProfileAAfterOneSecond() {
        // Harness grants the permission before the main screen starts, so no request is made.
        val activity = Harness.launch().get()
        assertNull(shadowOf(activity).lastRequestedPermission)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Harness.waitUntil { list.adapter != null }

        // Only the last path segment is compared, because the URIs begin with the server's base
        // URL.
        assertEquals(listOf("banner1.png", "banner2.png"), BannerController.bannerList.map { it.file_uri?.substringAfterLast('/') })
        assertEquals("All", BannerController.menuData?.menu_a)
        assertEquals("top.png", BannerController.headerBanner?.file_uri?.substringAfterLast('/'))
        assertEquals(listOf("Mina", "Haeun", "Yeji", "Lia"),
            listOf(BannerController.profile1, BannerController.profile2, BannerController.profile3, BannerController.profile4)
                .map { it?.list?.first()?.name })
        // Rows 0 and 1 are the header and the menu, so the first card of the first profile sits at
        // index 2.
        val manager = (list.adapter as AbstractFlexibleAdapter<*>).itemManager
        assertEquals("Mina", (manager.getItem(2) as ListItemData).name)

        // After loading, the intro stays up until one second of looper time has passed.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.intro).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.intro).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main).visibility)
    }

    @Test
    fun aFailedStepStopsTheChainLeavesTheIntroAndSaysSo() {
        val failures = listOf<(ObjectNode) -> Unit>(
            { it.remove("banners") },
            { it.remove("top") },
            { (it.get("profiles") as ObjectNode).remove("D") })
        for ((step, edit) in failures.withIndex()) {
            val activity = Harness.launch(edit = edit).get()
            Harness.settle()
            // Two seconds is past the one-second intro timer, so a still-visible intro shows that
            // the list never replaced it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

            // A failure at index step lets the earlier steps finish. Removing the banners leaves
            // menuData null. Removing the top banner leaves menuData set but headerBanner null.
            // Removing profile D leaves both set. profile1 stays null in every case.
            assertEquals(step > 0, BannerController.menuData != null)
            assertEquals(step > 1, BannerController.headerBanner != null)
            assertNull(BannerController.profile1)
            assertNull(activity.findViewById<RecyclerView>(R.id.recyclerView).adapter)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.intro).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.main).visibility)
            // Toasts add up across the loop's launches, so after index step the count is step + 1,
            // one toast per failure.
            assertEquals(step + 1, ShadowToast.shownToastCount())
            assertEquals("데이터를 불러오지 못했습니다.", ShadowToast.getTextOfLatestToast())
        }
    }
}
