/*
 * Base RecyclerView adapter that wraps each ViewBinding from the subclass in a BaseViewHolder.
 * Subclasses still provide item count and binding.
 */
package com.belderix.lib_http.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<Binding : ViewBinding> : RecyclerView.Adapter<BaseViewHolder<Binding>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Binding> {
        return BaseViewHolder(getViewBinding(parent))
    }

    abstract fun getViewBinding(parent: ViewGroup): Binding
}
