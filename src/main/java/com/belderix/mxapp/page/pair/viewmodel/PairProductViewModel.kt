/*
 * Hands the product catalogue request to launchFlow; the repository is built on the first
 * findProducts call and reused for every later one.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.lib.api.pair.api.AppPairRepository
import com.belderix.lib_http.vm.BaseViewModel

/** The product catalogue of the pairing entry: categories of sub-categories of products. */
class PairProductViewModel : BaseViewModel() {

    private val repository by lazy { AppPairRepository() }

    fun findProducts() = launchFlow { repository.findProducts() }
}
