/*
 * Checks MeshHelper's scan and provisioning against a MeshDevices device under Robolectric. The
 * scan must report the advertising device with its product id. Provisioning it at a chosen unicast
 * address must then give consecutive element addresses, one application key, and every model bound
 * to key index 0.
 */
package qk.sdk.mesh.meshsdk

import meshdevice.MeshDevices
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener

@RunWith(RobolectricTestRunner::class)
class MeshHelperTest {

    @Test
    fun provisioningAddsTheScannedDeviceWithItsApplicationKey() {
        MeshDevices.start()
        val device = MeshDevices.unprovisioned(elements = 2)
        var found: ExtendedBluetoothDevice? = null
        MeshHelper.subscribeScanDataListener(object : ScanProvisioningListener() {
            override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
                found = extendedBluetoothDevice
            }
        })
        MeshHelper.startScan()
        // The condition calls advertise before each check, so the device advertises again until
        // the listener has seen it.
        MeshDevices.await { MeshDevices.advertise(); found != null }
        // Comparing pairs checks the address and the product id in one assertion; the product id
        // must equal the Int 1.
        assertEquals(device.mac to 1, found!!.address to found!!.businessDataMap!!["productId"])

        val uuid = found!!.uuid!!
        val states = mutableListOf<MeshState>()
        MeshHelper.setUnprovisionedNodeUnicastAddress(uuid, 0x0110) {}
        // The connection states come first.
        MeshHelper.deviceProvisioning(found!!) { states.add(it) }
        MeshDevices.await { MeshState.SUCCESS in states }

        assertEquals(0x0110, device.unicastAddress)
        // The call to single also fails the test unless exactly one application key reached the
        // device.
        assertEquals(MeshDevices.APP_KEY, MeshParserUtils.bytesToHex(device.appKeys.single(), false))
        val node = MeshHelper.getNode(uuid)!!
        // The two elements take consecutive addresses from the unicast set above (0x0110, then
        // 0x0111), in ascending key order.
        assertEquals(listOf(0x0110, 0x0111), node.elements.keys.toList())
        assertTrue(node.elements.values.all { element -> element.meshModels.values.all { it.boundAppKeyIndex == 0 } })
    }
}
