/*
 * A horizontal row of four tappable menu cells that shows the four labels of a MenuItemData and a
 * marker under the selected cell. Each constructor inflates the layout and attaches a click
 * handler to each cell. A tap writes the cell's index (0 to 3) into the held data object, reports
 * the matching letter ("A" to "D") to the listener, and then calls setData to redraw. The data
 * object is changed in place, so the caller's own MenuItemData ends up with the new
 * selectPosition.
 */
package kr.co.torteren.basemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import kr.co.torteren.basemodule.R
import kr.co.torteren.basemodule.data.MenuItemData

class ListMenuItemView: LinearLayout {

    /**
     * Inflating with this as the root puts the layout's children inside this view, so findViewById
     * can reach them here and later in setData. All three constructors repeat the same setup, so a
     * change to one click handler must be copied into the other two.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.list_menu_item_view, this)

        findViewById<FrameLayout>(R.id.body1).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // If no data has been set yet, nothing is stored, but the listener is still
                // notified and setData(null) still runs.
                data?.selectPosition = 0
                listener?.selectPosition("A")
                // Redrawing with the same object shows the marker for the index that was just
                // written.
                setData(data)
            }
        })
        findViewById<FrameLayout>(R.id.body2).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 1
                listener?.selectPosition("B")
                setData(data)
            }
        })

        findViewById<FrameLayout>(R.id.body3).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 2
                listener?.selectPosition("C")
                setData(data)
            }
        })

        findViewById<FrameLayout>(R.id.body4).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 3
                listener?.selectPosition("D")
                setData(data)
            }
        })
    }

    /**
     * This is the constructor used when the view is declared in XML; its wiring matches the
     * constructor above.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.list_menu_item_view, this)

        findViewById<FrameLayout>(R.id.body1).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 0
                listener?.selectPosition("A")
                setData(data)
            }
        })
        findViewById<FrameLayout>(R.id.body2).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 1
                listener?.selectPosition("B")
                setData(data)
            }
        })

        findViewById<FrameLayout>(R.id.body3).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 2
                listener?.selectPosition("C")
                setData(data)
            }
        })

        findViewById<FrameLayout>(R.id.body4).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 3
                listener?.selectPosition("D")
                setData(data)
            }
        })
    }

    /**
     * defStyleAttr is passed straight to LinearLayout; the setup after it matches the other
     * constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.list_menu_item_view, this)

        findViewById<FrameLayout>(R.id.body1).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 0
                listener?.selectPosition("A")
                setData(data)
            }
        })
        findViewById<FrameLayout>(R.id.body2).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 1
                listener?.selectPosition("B")
                setData(data)
            }
        })

        findViewById<FrameLayout>(R.id.body3).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 2
                listener?.selectPosition("C")
                setData(data)
            }
        })

        findViewById<FrameLayout>(R.id.body4).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                data?.selectPosition = 3
                listener?.selectPosition("D")
                setData(data)
            }
        })
    }

    /**
     * This keeps a reference to the caller's object rather than a copy, which is why the click
     * handlers' writes are visible outside this view.
     */
    private var data : MenuItemData? = null
    /**
     * When the listener is null, taps only update the stored index and the markers.
     */
    var listener : Listener? = null

    /**
     * The labels are set on every call; with null data, each TextView receives null text.
     */
    fun setData(data: MenuItemData?) {
        this.data = data

        // The index is read once, before the branches, from the object that was just stored.
        val select = data?.selectPosition
        findViewById<TextView>(R.id.txtMenu1).text = data?.menu_a
        findViewById<TextView>(R.id.txtMenu2).text = data?.menu_b
        findViewById<TextView>(R.id.txtMenu3).text = data?.menu_c
        findViewById<TextView>(R.id.txtMenu4).text = data?.menu_d

        // A null index or one outside 0 to 3 leaves the markers exactly as they were. For example,
        // selectPosition 5 changes no visibility.
        if (select != null) {
            // Exactly one marker is shown and the rest are GONE. For example, select 2 shows only
            // viewMenu3, and the hidden markers take up no layout space.
            if (select == 0) {
                findViewById<View>(R.id.viewMenu1).visibility = VISIBLE
                findViewById<View>(R.id.viewMenu2).visibility = GONE
                findViewById<View>(R.id.viewMenu3).visibility = GONE
                findViewById<View>(R.id.viewMenu4).visibility = GONE
            } else if (select == 1) {
                findViewById<View>(R.id.viewMenu1).visibility = GONE
                findViewById<View>(R.id.viewMenu2).visibility = VISIBLE
                findViewById<View>(R.id.viewMenu3).visibility = GONE
                findViewById<View>(R.id.viewMenu4).visibility = GONE
            } else if (select == 2) {
                findViewById<View>(R.id.viewMenu1).visibility = GONE
                findViewById<View>(R.id.viewMenu2).visibility = GONE
                findViewById<View>(R.id.viewMenu3).visibility = VISIBLE
                findViewById<View>(R.id.viewMenu4).visibility = GONE
            } else if (select == 3) {
                findViewById<View>(R.id.viewMenu1).visibility = GONE
                findViewById<View>(R.id.viewMenu2).visibility = GONE
                findViewById<View>(R.id.viewMenu3).visibility = GONE
                findViewById<View>(R.id.viewMenu4).visibility = VISIBLE
            }
        }
    }

    /**
     * The letter passed in matches the tapped cell's index: 0 gives "A", 1 "B", 2 "C" and 3 "D".
     */
    interface Listener {
        fun selectPosition(menu: String)
    }
}
