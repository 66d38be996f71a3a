/*
 * Wraps a callback as a flow collector. With the four-argument constructor it also holds an owner,
 * a lifecycle state and a flow, so that collectWhileStarted can collect only while the owner is in
 * that state. Each collection run goes through collectInitData, which wraps the same callback in a
 * new collector.
 */
package com.belderix.mxapp.page.group.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow

/**
 * 收集初始化数据
 * @param action 每次收到初始化数据时的回调
 */
internal class InitDataCollector(private val action: (NetStateResponse?) -> Unit) : FlowCollector<NetStateResponse?> {

    /**
     * Stays null unless the four-argument constructor was used, and collectWhileStarted needs it
     * set.
     */
    private var owner: LifecycleOwner? = null
    private var activityState: Lifecycle.State = Lifecycle.State.CREATED
    private var flow: Flow<NetStateResponse?> = emptyFlow()

    /** Collects flow into action while owner is at least activityState (collectWhileStarted). */
    constructor(
        owner: LifecycleOwner,
        activityState: Lifecycle.State,
        flow: Flow<NetStateResponse?>,
        action: (NetStateResponse?) -> Unit
    ) : this(action) {
        this.owner = owner
        this.activityState = activityState
        this.flow = flow
    }

    override suspend fun emit(value: NetStateResponse?) {
        action.invoke(value)
    }

    /**
     * Suspends until the owner is destroyed, and collects flow again each time the owner reaches
     * activityState.
     */
    suspend fun collectWhileStarted() = owner!!.repeatOnLifecycle(this.activityState) {
        collectInitData(flow, action)
    }
}
