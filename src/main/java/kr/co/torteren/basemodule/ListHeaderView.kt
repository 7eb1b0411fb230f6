/*
 * Builds the top of the list: the app logo, the shared header banner, and login and join links.
 * All three constructors repeat the same setup, so a change to one must be copied to the others.
 * Banner image and link visibility are read from BannerController once, when the view is built,
 * while the click handlers read BannerController again each time they fire. setData ignores its
 * Header, so rebinding the view changes nothing that is shown.
 */
package kr.co.torteren.basemodule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kr.co.torteren.basemodule.common.CommonUtils
import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleView
import kr.co.torteren.basemodule.data.Header

/**
 * Plugs into the flexible list as the view for Header rows.
 */
class ListHeaderView : FrameLayout, IFlexibleView<Header> {
    /**
     * Receives the login link; the view itself does not open it.
     */
    interface Listener {
        fun url(uri: String?)
    }

    /**
     * Assigned by whoever creates the view, after construction; the login handler reads it on each
     * tap.
     */
    var listener: Listener? = null

    constructor(context: Context) : super(context) {
        // Inflates with this as root and attaches, so the layout's views become children of this
        // FrameLayout and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(
            R.layout.list_header_view, this
        )

        // Overrides the size the layout gave the banner: full width, with the height following the
        // loaded image.
        findViewById<AppCompatImageView>(R.id.banner).layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,    // LinearLayout의 width 속성값 세팅
            LinearLayout.LayoutParams.WRAP_CONTENT    // LinearLayout의 height 속성값 세팅
        )

        // Reads the current header banner at tap time. With no banner or no banner_uri the tap is
        // ignored; otherwise CommonUtils.moveToNextAction gets the URL along with a block that
        // starts WebViewActivity on it.
        findViewById<AppCompatImageView>(R.id.banner).setOnClickListener {
            BannerController.headerBanner?.let {
                it.banner_uri?.let { url ->
                    CommonUtils.moveToNextAction(context, url) {
                        context.startActivity(WebViewActivity.createIntent(context, url))
                    }
                }
            }
        }

        // The logo comes from ResourceManager.main_logo and is set once here.
        findViewById<AppCompatImageView>(R.id.main_logo).let {
            it.setImageResource(ResourceManager.main_logo)
        }


        // Shown only when the banner's file_uri is non-null and non-empty; otherwise the banner
        // keeps the visibility set in the layout.
        BannerController.headerBanner?.file_uri?.let { url ->
            if (url.isNotEmpty()) {
                BannerController.headerBanner?.let { banner ->
                    Glide.with(context)
                        .load(banner.file_uri)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(findViewById<AppCompatImageView>(R.id.banner))
                    findViewById<AppCompatImageView>(R.id.banner).visibility = View.VISIBLE
                }

            }
        }


        // The login link becomes visible only for a non-empty login_url; a later change to
        // menuData does not show or hide it.
        BannerController.menuData?.login_url?.let { uri ->
            if (uri.isNotEmpty()) findViewById<TextView>(R.id.login).visibility = View.VISIBLE
        }
        // Forwards login_url to the listener even when it is null. Nothing happens if no listener is set.
        findViewById<TextView>(R.id.login).setOnClickListener {
            listener?.url(BannerController.menuData?.login_url)
        }
        // Join uses menuData.push_url and goes through the same moveToNextAction path as the
        // banner.
        findViewById<TextView>(R.id.join).setOnClickListener {
            BannerController.menuData?.let {
                it.push_url?.let { url ->
                    CommonUtils.moveToNextAction(context, url) {
                        context.startActivity(WebViewActivity.createIntent(context,url))
                    }
                }
            }
        }
    }

    /**
     * Used when inflated from XML; performs the same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.list_header_view, this
        )

        findViewById<AppCompatImageView>(R.id.banner).layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,    // LinearLayout의 width 속성값 세팅
            LinearLayout.LayoutParams.WRAP_CONTENT    // LinearLayout의 height 속성값 세팅
        )

        // Duplicate of the banner handler above; keep both in step.
        findViewById<AppCompatImageView>(R.id.banner).setOnClickListener {
            BannerController.headerBanner?.let {
                it.banner_uri?.let { url ->
                    CommonUtils.moveToNextAction(context, url) {
                        context.startActivity(WebViewActivity.createIntent(context, url))
                    }
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.main_logo).let {
            it.setImageResource(ResourceManager.main_logo)
        }


        BannerController.headerBanner?.file_uri?.let { url ->
            if (url.isNotEmpty()) {
                BannerController.headerBanner?.let { banner ->
                    Glide.with(context)
                        .load(banner.file_uri)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(findViewById<AppCompatImageView>(R.id.banner))
                    findViewById<AppCompatImageView>(R.id.banner).visibility = View.VISIBLE
                }

            }
        }


        BannerController.menuData?.login_url?.let { uri ->
            if (uri.isNotEmpty()) findViewById<TextView>(R.id.login).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.login).setOnClickListener {
            listener?.url(BannerController.menuData?.login_url)
        }
        findViewById<TextView>(R.id.join).setOnClickListener {
            BannerController.menuData?.let {
                it.push_url?.let { url ->
                    CommonUtils.moveToNextAction(context, url) {
                        context.startActivity(WebViewActivity.createIntent(context,url))
                    }
                }
            }
        }
    }

    /**
     * Same setup again, with a default style attribute passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.list_header_view, this
        )

        findViewById<AppCompatImageView>(R.id.banner).layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,    // LinearLayout의 width 속성값 세팅
            LinearLayout.LayoutParams.WRAP_CONTENT    // LinearLayout의 height 속성값 세팅
        )

        findViewById<AppCompatImageView>(R.id.banner).setOnClickListener {
            BannerController.headerBanner?.let {
                it.banner_uri?.let { url ->
                    CommonUtils.moveToNextAction(context, url) {
                        context.startActivity(WebViewActivity.createIntent(context,url))
                    }
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.main_logo).let {
            it.setImageResource(ResourceManager.main_logo)
        }


        // As in the other constructors, the banner is made visible only once its file_uri is
        // confirmed non-empty.
        BannerController.headerBanner?.file_uri?.let { url ->
            if (url.isNotEmpty()) {
                BannerController.headerBanner?.let { banner ->
                    Glide.with(context)
                        .load(banner.file_uri)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(findViewById<AppCompatImageView>(R.id.banner))
                    findViewById<AppCompatImageView>(R.id.banner).visibility = View.VISIBLE
                }

            }
        }



        BannerController.menuData?.login_url?.let { uri ->
            if (uri.isNotEmpty()) findViewById<TextView>(R.id.login).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.login).setOnClickListener {
            listener?.url(BannerController.menuData?.login_url)
        }

        findViewById<TextView>(R.id.join).setOnClickListener {
            BannerController.menuData?.let {
                it.push_url?.let { url ->
                    CommonUtils.moveToNextAction(context, url) {
                        context.startActivity(WebViewActivity.createIntent(context, url))
                    }
                }
            }
        }
    }
    /**
     * Left empty: everything shown is taken from BannerController in the constructor, so the bound
     * Header has no effect.
     */
    override fun setData(data: Header) {
    }
}
