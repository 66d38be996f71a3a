package com.belderix.mxapp.ui.fragment

import cloud.CloudServer
import com.belderix.mxapp.TestCloud
import com.belderix.mxapp.databinding.FragmentRoomBinding
import meshdevice.MeshDevices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomFragmentTest {

    companion object {
        lateinit var cloud: CloudServer

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = TestCloud.start()
        }
    }

    @Test
    fun roomTabListsTheRoomsAndEachRoomsDevices() {
        TabHost.room(cloud, 1, "Living room")
        TabHost.room(cloud, 2, "Kitchen")
        TabHost.device(cloud, "d1", "Lamp", 1)
        TabHost.device(cloud, "d2", "Kettle", 2)

        val fragment = TabHost.start(RoomFragment())
        val view = fragment.requireView()
        MeshDevices.await { "Lamp" in TabHost.texts(view) }
        assertEquals(listOf("Living room", "Kitchen"), TabHost.texts(FragmentRoomBinding.bind(view).tabLayoutRoom))
        assertFalse("Kettle" in TabHost.texts(view))

        TabHost.click(view, "Kitchen")
        MeshDevices.await { "Kettle" in TabHost.texts(view) && "Lamp" !in TabHost.texts(view) }
    }
}
