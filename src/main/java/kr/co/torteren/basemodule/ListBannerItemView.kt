/*
 * Displays one banner of the list. setData keeps the ListBannerData and loads its file_uri into
 * the image child through Glide, which caches the decoded resource on disk. A tap anywhere on the
 * card passes the kept data to userActionListener. Before setData, or with no listener, a tap does
 * nothing.
 */
package kr.co.torteren.basemodule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleView
import kr.co.torteren.basemodule.data.ListBannerData

/**
 * The full-width banner card of the list: shows the banner's image and reports a tap.
 */
class ListBannerItemView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    IFlexibleView<ListBannerData> {

    var listBannerData: ListBannerData? = null
    var userActionListener: UserActionListener? = null

    init {
        // Inflating with this view as the root attaches the layout as children, which is why
        // findViewById in setData finds the image.
        LayoutInflater.from(context).inflate(R.layout.list_banner_item_view, this)

        setOnClickListener {
            listBannerData?.let {
                userActionListener?.onClick(it)
            }
        }
    }

    override fun setData(data: ListBannerData) {
        listBannerData = data

        Glide.with(context)
            .load(data.file_uri)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(findViewById<ImageView>(R.id.image))
    }

    interface UserActionListener {
        fun onClick(data: ListBannerData)
    }
}
