/*
 * Builds one list cell: it inflates list_item_view, gives the RoundImageView a fixed pixel height,
 * and fills the title, subtitle, content and image from a ListItemData. setData stores the bound
 * item in listItemData, and the click listener set up in each constructor reads that field when
 * the tap happens. Taps are passed to userActionListener only after setData has run and a listener
 * has been assigned.
 */
package kr.co.torteren.basemodule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kr.co.torteren.basemodule.common.RoundImageView
import kr.co.torteren.basemodule.common.flexiable.inteface.IFlexibleView
import kr.co.torteren.basemodule.data.ListItemData

/**
 * Each of the three constructors repeats the same setup, so a change to inflation, image height or
 * click handling has to be made in all three.
 */
class ListItemView: LinearLayout, IFlexibleView<ListItemData> {
    
    var listItemData: ListItemData? = null
    var userActionListener: UserActionListener? = null

    constructor(context: Context) : super(context) {
        val layoutInflater = LayoutInflater.from(getContext())
        layoutInflater.inflate(R.layout.list_item_view, this)

        // The height is 221 dp converted to pixels, then scaled. At density 2.0 that gives 442 ×
        // 1.3393939 ≈ 592.01, which toInt truncates to 592 px, while the width fills the parent.
        var height = (221 * resources.displayMetrics.density).toDouble()
        height *= 1.3393939393939394

        findViewById<RoundImageView>(R.id.image).layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height.toInt()
            )

        // The item is read when the tap happens, not when the listener is set. A tap before
        // setData, or with no listener assigned, does nothing.
        setOnClickListener {
            listItemData?.let {
                userActionListener?.onClick(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(getContext())
        layoutInflater.inflate(R.layout.list_item_view, this)

        var height = (221 * resources.displayMetrics.density).toDouble()
        height *= 1.3393939393939394

        findViewById<RoundImageView>(R.id.image).layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height.toInt()
            )
        setOnClickListener {
            listItemData?.let {
                userActionListener?.onClick(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val layoutInflater = LayoutInflater.from(getContext())
        layoutInflater.inflate(R.layout.list_item_view, this)

        var height = (221 * resources.displayMetrics.density).toDouble()
        height *= 1.3393939393939394

        findViewById<RoundImageView>(R.id.image).layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height.toInt()
            )
        setOnClickListener {
            listItemData?.let {
                userActionListener?.onClick(it)
            }
        }
    }

    /**
     * The views are rebound from the new item on every call. The stored item decides what a later
     * click reports. The name goes to the title view, and the title goes to the subtitle view.
     */
    override fun setData(data: ListItemData) {

        listItemData = data

        findViewById<TextView>(R.id.title).text = data.name
        findViewById<TextView>(R.id.subTitle).text = data.title
        findViewById<TextView>(R.id.content).text = data.cont

        // Glide ties the request to the view's context and caches the decoded, transformed image
        // on disk, so a rebound cell does not decode the same file_uri again.
        Glide.with(context)
            .load(data.file_uri)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(findViewById<RoundImageView>(R.id.image))
    }

    interface UserActionListener {
        fun onClick(data: ListItemData)
    }
}
