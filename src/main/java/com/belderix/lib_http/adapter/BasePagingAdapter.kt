package com.belderix.lib_http.adapter

import android.view.ViewGroup
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewbinding.ViewBinding

/**
 * itemSame decides item identity for diffing, and content changes use equals().
 */
abstract class BasePagingAdapter<Binding : ViewBinding, Bean : Any>(itemSame: (Bean, Bean) -> Boolean) :
    PagingDataAdapter<Bean, BaseViewHolder<Binding>>(BaseDiffUtil.createDiffItemCallback(itemSame)) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Binding> {
        return BaseViewHolder(getViewBinding(parent))
    }

    abstract fun getViewBinding(parent: ViewGroup): Binding

    /**
     * The footer's loadState follows this adapter's append state; the list shows the returned adapter.
     */
    fun <VB : ViewBinding> addFooter(footer: LoadStateAdapter<BaseViewHolder<VB>>): ConcatAdapter {
        return withLoadStateFooter(footer)
    }

    /**
     * The header's loadState follows this adapter's prepend state; the list shows the returned adapter.
     */
    fun <VB : ViewBinding> addHeader(header: LoadStateAdapter<BaseViewHolder<VB>>): ConcatAdapter {
        return withLoadStateHeader(header)
    }
}
