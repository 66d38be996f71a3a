/*
 * Entry point for pairing: startPair reports progress per identifier through its callback, and
 * stopPair ends pairing.
 */
package com.belderix.lib_link.pair

import com.belderix.lib_link.consts.LinkState

interface IPair {
    /**
     * 开始配网
     *
     * @param linkState 结果返回
     */
    fun startPair(linkState: (String, LinkState) -> Unit)

    /**
     * 停止配网
     *
     */
    fun stopPair()
}
