package com.belderix.mxapp.page.scene.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

/** Collects [flow] into [action] each time [lifecycleOwner] reaches [state]. */
internal suspend fun <T> SceneManualInfoActivity.launchAndCollectUpdate(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State,
        flow: Flow<T>,
        action: (T) -> Unit,
) = lifecycleOwner.repeatOnLifecycle(state){flow.collect(UpdateDataCollector(action))}
