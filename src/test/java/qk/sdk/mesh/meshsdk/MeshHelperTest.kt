package qk.sdk.mesh.meshsdk

import meshdevice.MeshDevices
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener

@RunWith(RobolectricTestRunner::class)
class MeshHelperTest {

    @Before
    fun start() = MeshDevices.start()

    @Test
    fun setPropertyReachesTheNodeAndReadsBack() {
        val lamp = MeshDevices.node(0x0105, mapOf("0101" to "00"))
        MeshDevices.connectProxy(lamp)
        val uuid = lamp.uuid.toString()

        var set: MeshState? = null
        MeshHelper.sendDeviceMessage(uuid, 0, "11", "010101", { state, _ -> set = state }, true)
        MeshDevices.await { set != null }
        assertEquals(MeshState.SUCCESS, set)
        assertEquals("01", lamp.attribute("0101"))

        var read: ByteArray? = null
        MeshHelper.sendDeviceMessage(uuid, 0, "10", "0101", { _, map -> read = map?.get("data") as ByteArray? }, true)
        MeshDevices.await { read != null }
        assertEquals("010101", MeshParserUtils.bytesToHex(read!!, false))
    }

    @Test
    fun groupMessageReachesTheNodesOfTheGroupOnly() {
        val nodes = (1..3).map { MeshDevices.node(0x0105 + it, mapOf("0101" to "00")) }
        nodes[0].groups.add(0 to 0xC001)
        nodes[2].groups.add(0 to 0xC001)
        MeshDevices.connectProxy(nodes[1])

        MeshHelper.sendGroupMessage(0xC001, "12", "010101")
        MeshDevices.await { nodes[0].attribute("0101") == "01" && nodes[2].attribute("0101") == "01" }
        assertEquals("00", nodes[1].attribute("0101"))
    }

    @Test
    fun unansweredMessageEndsInTimeoutAfterTheRetry() {
        val lamp = MeshDevices.node(0x0105, mapOf("0101" to "00"))
        MeshDevices.connectProxy(lamp)
        lamp.online = false

        var state: MeshState? = null
        MeshHelper.sendDeviceMessage(lamp.uuid.toString(), 0, "11", "010101", { s, _ -> state = s }, true, true, 1000L)
        MeshDevices.await { state != null }
        assertEquals(MeshState.TIME_OUT, state)
    }

    @Test
    fun provisioningAddsTheDeviceWithItsApplicationKey() {
        val device = MeshDevices.unprovisioned(elements = 2)
        var found: ExtendedBluetoothDevice? = null
        MeshHelper.subscribeScanDataListener(object : ScanProvisioningListener() {
            override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
                found = extendedBluetoothDevice
            }
        })
        MeshHelper.startScan()
        MeshDevices.await { MeshDevices.advertise(); found != null }
        assertEquals(device.mac, found!!.address)
        assertEquals(1, found!!.businessDataMap!!["productId"])

        val uuid = found!!.uuid!!
        val states = mutableListOf<MeshState>()
        MeshHelper.setUnprovisionedNodeUnicastAddress(uuid, 0x0110) {}
        // The connection states come first.
        MeshHelper.deviceProvisioning(found!!) { states.add(it) }
        MeshDevices.await { MeshState.SUCCESS in states }

        assertEquals(0x0110, device.unicastAddress)
        assertEquals(MeshDevices.APP_KEY, MeshParserUtils.bytesToHex(device.appKeys.single(), false))
        val node = MeshHelper.getNode(uuid)
        assertNotNull(node)
        assertEquals(listOf(0x0110, 0x0111), node!!.elements.keys.toList())
        assertTrue(node.elements.values.all { element -> element.meshModels.values.all { it.boundAppKeyIndex == 0 } })
    }
}
