/*
 * Keeps its own copy of the catalogue and rebuilds the list whenever either the data or the view
 * arrives, so the order of categoryData and onViewCreated does not matter.
 */
package com.belderix.mxapp.page.pair.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.belderix.mxapp.base.bean.FirstCategory
import com.belderix.mxapp.page.pair.R

/** The By-category page of the pairing entry: the products of the catalogue, category by category. */
class CategoryFragment : Fragment(R.layout.fragment_pair_list) {

    private val categories = ArrayList<FirstCategory>()

    /** The catalogue to show; it may come before the page has its view. */
    fun categoryData(categoryList: ArrayList<FirstCategory>) {
        categories.clear()
        categories.addAll(categoryList)
        if (view != null) show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show()

    private fun show() {
        // Flattens each first category into its categorys and those into their products, keeping
        // catalogue order. The hint shows only when this list comes out empty.
        val products = categories.flatMap { it.categorys }.flatMap { it.products }
        requireView().requireViewById<TextView>(R.id.pair_hint).apply {
            setText(R.string.mx_pair_no_product)
            isVisible = products.isEmpty()
        }
        pairRows(products) { product, row -> row.requireViewById<TextView>(R.id.tv_name).text = product.name }
    }
}
