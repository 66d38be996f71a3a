/*
 * Checks LiveDataBus's keyed channels. Typed and untyped with() calls on the same key reach one
 * channel, and a new observer gets only the values posted after it subscribes. postValue delivers
 * on the main looper, so each step idles it.
 */
package com.belderix.lib_utils

import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveDataBusTest {

    @Test
    fun typedAndUntypedCallsShareOneChannel() {
        val received = ArrayList<String>()
        val observer = Observer<String> { received.add(it) }
        LiveDataBus.with<String>("event.room.wrapper").observeForever(observer)
        LiveDataBus.with("event.room.wrapper").postValue("#FF8800")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("#FF8800"), received)
        // The bus outlives the test; removing the observer keeps it from seeing posts made by
        // later tests.
        LiveDataBus.with<String>("event.room.wrapper").removeObserver(observer)
    }

    @Test
    fun aLaterObserverMissesEarlierEvents() {
        LiveDataBus.with("home.refresh").postValue(0)
        ShadowLooper.idleMainLooper()
        val received = ArrayList<Any>()
        // Unlike a plain LiveData, the bus does not replay the earlier 0 to this observer.
        LiveDataBus.with("home.refresh").observeForever { received.add(it) }
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Any>(), received)
        LiveDataBus.with("home.refresh").postValue(1)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any>(1), received)
    }
}
