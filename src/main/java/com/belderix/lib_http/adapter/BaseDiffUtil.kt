/*
 * Builds DiffUtil item callbacks where item identity comes from the caller's itemSame lambda and
 * content equality uses equals, so data classes compare field by field.
 */
package com.belderix.lib_http.adapter

import androidx.recyclerview.widget.DiffUtil

object BaseDiffUtil {
    fun <Bean : Any> createDiffItemCallback(itemSame: (Bean, Bean) -> Boolean): DiffUtil.ItemCallback<Bean> {
        return object : DiffUtil.ItemCallback<Bean>() {
            override fun areItemsTheSame(oldItem: Bean, newItem: Bean) = itemSame(oldItem, newItem)

            override fun areContentsTheSame(oldItem: Bean, newItem: Bean) = oldItem == newItem

        }
    }
}
