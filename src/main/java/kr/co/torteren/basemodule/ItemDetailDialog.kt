/*
 * Shows one list entry in a full-screen dialog with a transparent background: its name, title,
 * text and image, the shared header banner, and a button whose tap calls onClickCall. The caller
 * stores the entry through setData and then shows the fragment. onCreateDialog builds InnerDialog,
 * whose onCreate reads the stored entry and BannerController once to fill the views. Taps go out
 * through userActionListener, which is looked up at tap time, so it may be set after the dialog is
 * shown.
 */
package kr.co.torteren.basemodule

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kr.co.torteren.basemodule.common.CommonUtils
import kr.co.torteren.basemodule.common.RoundFullImageView
import kr.co.torteren.basemodule.data.ListBannerData
import kr.co.torteren.basemodule.data.ListItemData

class ItemDetailDialog : DialogFragment() {

    /**
     * Read only when InnerDialog.onCreate runs, so setData must come before the dialog is created;
     * null leaves the text, the image and the profile click unset.
     */
    private var listItemData: ListItemData? = null
    private var bannerData: ListBannerData? = null
    var userActionListener: UserActionListener? = null

    /**
     * Falls back to the base dialog, without this layout or data, when the fragment has no
     * activity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            InnerDialog(it)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    fun setData(listItemData: ListItemData?, bannerData: ListBannerData?) {
        this.listItemData = listItemData
        this.bannerData = bannerData
    }

    inner class InnerDialog(context: Context) : Dialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Keeps the soft keyboard hidden on open and resizes the window when the keyboard does
            // appear.
            this.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.item_detail_dialog)
            val layoutParams = window?.attributes
            // Plain assignment replaces every existing window flag with just FLAG_DIM_BEHIND, so
            // the screen behind is dimmed while the window fills it.
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = layoutParams
            // Transparent, so only the layout's own backgrounds draw over the dimmed screen.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            listItemData?.let {
                findViewById<TextView>(R.id.title).text = it.name
                findViewById<TextView>(R.id.subTitle).text = it.title
                findViewById<TextView>(R.id.content).text = it.cont
                Glide.with(context)
                    .load(it.file_uri)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(findViewById<RoundFullImageView>(R.id.image))

                // Wired only when an entry was set; the entry passed is the field as read at tap
                // time.
                findViewById<ImageView>(R.id.profile_btn).setOnClickListener {
                    userActionListener?.onClickCall(listItemData!!)
                }
            }

            BannerController.headerBanner?.let { banner ->
                Glide.with(context)
                    .load(banner.file_uri)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(findViewById<AppCompatImageView>(R.id.banner))
                findViewById<AppCompatImageView>(R.id.banner).visibility = View.VISIBLE
            }
            // Set even when there is no header banner; a tap then does nothing, and it also does
            // nothing when banner_uri is null.
            findViewById<AppCompatImageView>(R.id.banner).setOnClickListener {
                BannerController.headerBanner?.let {
                    it.banner_uri?.let { url ->
                        CommonUtils.moveToNextAction(context, url) {
                            context.startActivity(WebViewActivity.createIntent(context, url))
                        }
                    }
                }
            }

            // Loaded for every dialog, whether or not an entry was set.
            Glide.with(context)
                .load(R.drawable.btn_01)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(findViewById<ImageView>(R.id.profile_btn))

        }
    }

    interface UserActionListener {
        fun onClick(data: ListBannerData)
        fun onClickCall(data: ListItemData)
    }
}
