/*
 * Shows up to five cells from an observable list of image file paths, where the last entry stands
 * for an "add image" cell instead of an image. The view type and the prompt text both depend on
 * positions relative to the list size. While the adapter is attached to a RecyclerView, it watches
 * the list and redraws every cell on any change. Clicks on each cell go through the binding to the
 * shared listener.
 */
package com.xk.span.zutuan.module.product.ui.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.xk.span.zutuan.R
import com.xk.span.zutuan.databinding.ItemFeedbackAddImageBinding
import com.xk.span.zutuan.databinding.ItemFeedbackImageBinding
import com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

class GoodsFeedbackImageAdapter constructor(context: Context, data: ObservableArrayList<String>,listener: OnItemViewClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemData: ObservableArrayList<String> = data
    val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Given to every cell's binding to handle clicks on images, delete icons and the add cell.
     */
    val mListener: OnItemViewClickListener = listener
    private val mDataChangedCallback = ListChangedCallback()
    /**
     * Starts at the default prompt and is overwritten each time an add cell is bound.
     */
    var mAddTextPrompt = "添加图片"

    /**
     * For example, 3 entries give 3 cells, and 8 entries are capped at 5 cells.
     */
    override fun getItemCount(): Int {
        return if (mItemData.size > 5){
            5
        }else {
            mItemData.size
        }
    }

    // The last entry of the data is shown as the add-image cell
    override fun getItemViewType(position: Int): Int {
        return  if (mItemData.size - 1> position ) 0 else 1
    }

    /**
     * With 3 entries, positions 0 and 1 get type 0 because 2 is greater than both, and position 2
     * gets type 1; with 6 or more entries, all five shown cells are images.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType != 0){
            val addBinding: ItemFeedbackAddImageBinding = DataBindingUtil.inflate(mInflater, R.layout.item_feedback_add_image, parent, false)
            return AddViewHolder(addBinding)
        }else {
            val imageBinding: ItemFeedbackImageBinding = DataBindingUtil.inflate(mInflater, R.layout.item_feedback_image, parent, false)
            return ImageViewHolder(imageBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ImageViewHolder){
            val binding = holder.binding
            binding.clickImpl = mListener
            ImageLoaderUtils.loadImageFormFile(binding.ivFeedback.context,mItemData[position],binding.ivFeedback)
            // The tag lets the listener tell which image to delete, and it stays right because
            // every list change rebinds all cells.
            binding.ivDeleteImage.tag = position
            binding.executePendingBindings()
        }else if (holder is AddViewHolder){
            // The add cell's position equals the number of images before it, so position 3 shows
            // "3/5" and an empty set of images shows the default prompt.
            mAddTextPrompt = if (position == 0){
                "添加图片"
            }else{
                "$position/5"
            }
            val binding = holder.binding
            binding.clickImpl = mListener
            binding.addTextPromptStr = mAddTextPrompt
            binding.executePendingBindings()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The callback is only attached while the adapter is attached to a RecyclerView, so list
        // changes made while it is detached send no notifications.
        mItemData.addOnListChangedCallback(mDataChangedCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mItemData.removeOnListChangedCallback(mDataChangedCallback)
    }

    /**
     * Every kind of change redraws everything, because a change in size moves the add cell and
     * shifts the delete tags and prompt of other cells.
     */
    inner class ListChangedCallback : ObservableList.OnListChangedCallback<ObservableArrayList<String>>() {
        override fun onChanged(sender: ObservableArrayList<String>?) {
            notifyDataSetChanged()
        }
        override fun onItemRangeRemoved(sender: ObservableArrayList<String>?, positionStart: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
        override fun onItemRangeMoved(sender: ObservableArrayList<String>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
        override fun onItemRangeInserted(sender: ObservableArrayList<String>?, positionStart: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
        override fun onItemRangeChanged(sender: ObservableArrayList<String>?, positionStart: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
    }

    /**
     * Keeps only the binding so that onBindViewHolder can set the image, tag and listener.
     */
    inner class ImageViewHolder(itemBinding: ItemFeedbackImageBinding): RecyclerView.ViewHolder(itemBinding.root) {
        private var mItemBinding: ItemFeedbackImageBinding = itemBinding
        val binding get() = mItemBinding
    }
    inner class AddViewHolder(itemBinding: ItemFeedbackAddImageBinding): RecyclerView.ViewHolder(itemBinding.root) {
        private var mItemBinding: ItemFeedbackAddImageBinding = itemBinding
        val binding get() = mItemBinding
    }
}
