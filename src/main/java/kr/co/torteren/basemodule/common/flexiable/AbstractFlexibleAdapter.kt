/*
 * Adapts a FlexibleItemManagerImpl to RecyclerView. The count, the view types and the bound items
 * all come from the manager, and each change the manager reports redraws the whole list.
 * Subclasses only map a view type to a holder in onCreateHolder.
 */
package kr.co.torteren.basemodule.common.flexiable

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the items of its manager; each item's view type picks the holder that onCreateHolder makes.
 */
abstract class AbstractFlexibleAdapter<T : FlexibleItemManagerImpl>(val itemManager: T) :
    RecyclerView.Adapter<AbstractFlexibleViewHolder<*>>() {

    init {
        // The assignment replaces any callback already on the manager, so a manager drives only
        // the adapter made last.
        itemManager.onChanged = { notifyDataSetChanged() }
    }

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): AbstractFlexibleViewHolder<*>?

    override fun getItemCount(): Int = itemManager.getItemCount()

    override fun getItemViewType(position: Int): Int = itemManager.getItem(position).getViewType()

    /**
     * A view type for which onCreateHolder returns null fails here with the type in the message.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractFlexibleViewHolder<*> =
        onCreateHolder(parent, viewType) ?: throw IllegalArgumentException("no holder for view type $viewType")

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: AbstractFlexibleViewHolder<*>, position: Int) {
        (holder as AbstractFlexibleViewHolder<Any>).bindData(itemManager.getItem(position))
    }
}
