/*
 * Supplies the shared IPairBusiness. It creates an AppPairBusiness on first use and stores it in
 * PairManager, so later calls get that same instance back.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.mxapp.base.pair.utils.PairManager
import com.belderix.mxapp.base.pair.viewmodel.IPairBusiness

internal object DefaultPairBusinessProvider : () -> IPairBusiness {
    override fun invoke(): IPairBusiness {
        if (PairManager.pairBusiness == null) {
            PairManager.pairBusiness = AppPairBusiness()
        }
        return PairManager.pairBusiness!!
    }
}
