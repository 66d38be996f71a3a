/*
 * Suspends while exchangeHomeState is collected, passing each value to ExchangeHomeCollector.
 */
package com.belderix.mxapp.ui

internal suspend fun MainActivity.observeExchangeHome() {
    homeVM.exchangeHomeState.collect(ExchangeHomeCollector(this))
}
