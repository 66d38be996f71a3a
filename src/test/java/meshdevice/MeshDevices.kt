/*
 * Runs the app's MeshHelper against simulated mesh nodes under Robolectric. start() grants the
 * Bluetooth permissions, turns the adapter on, creates a new MeshAir and imports the home network.
 * node() and unprovisioned() add devices, each with its own BluetoothDevice, and connectGatt links
 * every GATT connection to that device. advertise() hands the devices' advertisements to running
 * scans, and connectProxy() relies on that to scan and connect. GATT events and notifications are
 * posted to the main looper, so every wait must run through await(). start() must come before
 * node(), networkJson() or advertise(), because those read air.
 */
package meshdevice

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.belderix.lib_log.MXLogHelper
import java.time.Duration
import java.util.UUID
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.scan.ScanProxyListener

/**
 * Starts the mesh device stand-in (stubs/meshdevice) for a test: the app's MeshHelper on a home network
 * (NET_KEY, APP_KEY, the provisioner at 0x0001), and nodes that the app reaches through Robolectric's Bluetooth
 * shadows, so that every PDU goes through BleMeshManager and the GATT link. Typical use:
 *
 *     MeshDevices.start()
 *     val lamp = MeshDevices.node(0x0105, mapOf("0101" to "00"))   // provisioned, in the app's network
 *     MeshDevices.connectProxy(lamp)
 *     ... MeshHelper / MeshSDKManage calls ...
 *     MeshDevices.await { lamp.attribute("0101") == "01" }        // runs the main looper until it holds
 *
 * A node keeps its attributes (attribute(type)), groups, roomGroup, rules and eventBinds; online = false makes it
 * deaf. unprovisioned() gives a device to pair; networkJson() the home's network as MeshHelper.importMeshNetwork
 * reads it (the cloud stand-in can serve it).
 */
object MeshDevices {

    /**
     * The network and application keys as hex. node() turns them into bytes to provision a node,
     * and networkJson() writes them out as they are.
     */
    const val NET_KEY = "7DD7364CD842AD18C17C2B820C84C3D6"
    const val APP_KEY = "6396416F004C7DA5BA6C256DF8BA1A6D"

    /**
     * Replaced on each start(), so devices from an earlier test drop out. Reading it before the
     * first start() throws.
     */
    private lateinit var air: MeshAir
        private set

    /**
     * Besides linking each device to its BluetoothDevice, its size numbers the MAC address of the
     * next device.
     */
    private val bluetoothDevices = mutableMapOf<MeshDevice, BluetoothDevice>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Scan, connect and fine location are granted, so the SDK's permission checks pass.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        air = MeshAir()
        // Cleared together with air, so MAC numbering restarts at 01 on each start().
        bluetoothDevices.clear()
        // As the app starts: its log, then the mesh.
        MXLogHelper.create(app)
        MeshHelper.init(app)
        // air is empty at this point, so this imports the keys with no nodes yet.
        MeshHelper.importMeshNetwork(networkJson()) {}
        MeshHelper.setCurrentNetworkKey(NET_KEY)
    }

    /** A node provisioned into the home at this address, with attributes as "0101" to the value's hex. */
    fun node(address: Int, attributes: Map<String, String> = emptyMap(), elements: Int = 1): MeshDevice {
        val device = device(attributes, elements)
        // The device is provisioned at the given unicast address with the byte forms of both keys.
        device.provision(MeshParserUtils.toByteArray(NET_KEY), MeshParserUtils.toByteArray(APP_KEY), address)
        // Imported again so that MeshHelper knows the new node. Each call rebuilds the network
        // from every provisioned device.
        MeshHelper.importMeshNetwork(networkJson()) {}
        return device
    }

    /** A device that waits to be paired. */
    fun unprovisioned(attributes: Map<String, String> = emptyMap(), elements: Int = 1): MeshDevice =
        device(attributes, elements)

    /** The home's network with its provisioned nodes, in the form importMeshNetwork reads. */
    fun networkJson(): String {
        val appKeys = JSONArray().put(JSONObject().put("netKey", NET_KEY).put("key", APP_KEY))
        val nodes = JSONArray()
        // Only provisioned devices are written; an unprovisioned one stays out until it is paired.
        // Each gets elementCount elements, each with one model bound to APP_KEY.
        air.devices.filter { it.isProvisioned }.forEach { device ->
            val elements = JSONArray()
            repeat(device.elementCount) {
                val model = JSONObject().put("modelId", "09220000").put("bind", JSONArray().put(APP_KEY))
                elements.put(JSONObject().put("models", JSONArray().put(model)))
            }
            nodes.put(
                JSONObject().put("deviceUUID", device.uuid.toString()).put("appKeys", appKeys)
                    .put("unicastAddress", String.format("%04X", device.unicastAddress)).put("elements", elements)
            )
        }
        return JSONObject()
            .put("netKeys", JSONArray().put(JSONObject().put("key", NET_KEY).put("appKeys", JSONArray().put(APP_KEY))))
            .put("nodes", nodes).toString()
    }

    /** Scans and connects the app to this node as its proxy, as the home screen's proxy listener does. */
    fun connectProxy(node: MeshDevice) {
        var found: ExtendedBluetoothDevice? = null
        val listener = object : ScanProxyListener() {
            override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
                // Matched by MAC, since every device in air advertises.
                if (extendedBluetoothDevice.address == node.mac) found = extendedBluetoothDevice
            }
        }
        MeshHelper.subscribeScanDataListener(listener)
        MeshHelper.startScan()
        // Advertises on every pass of the wait, because a scan hears only advertisements sent
        // while it is running.
        await { advertise(); found != null }
        MeshHelper.unSubscribeScanDataListener(listener)
        MeshHelper.stopScan()
        var state: MeshState? = null
        // The callback keeps only the latest state, and the wait ends when that state is SUCCESS.
        MeshHelper.connect(found!!) { state = it }
        await { state == MeshState.SUCCESS }
    }

    /**
     * Hands every device's advertisement to the running scans, as the air does: a scan that starts later hears the
     * next one. (The shadow scanner's addScanResult only keeps a result for scans that start after it.)
     */
    fun advertise() {
        // parseFromBytes is not public, so it is called through reflection to turn each device's
        // advertisement bytes into a ScanRecord.
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        air.devices.forEach { device ->
            val record = ReflectionHelpers.callStaticMethod<ScanRecord>(
                ScanRecord::class.java, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(ByteArray::class.java, device.advertisement())
            )
            // A fixed RSSI of -50 and the current elapsed time are used for every result.
            val result = ScanResult(bluetoothDevices[device], record, -50, SystemClock.elapsedRealtimeNanos())
            // activeScans is copied first, because a scan callback may start or stop scans while
            // the list is being walked. A scan with no filters hears every device; otherwise one
            // of its filters must match.
            scanner.activeScans.toList()
                .filter { scan -> scan.scanFilters().let { it.isNullOrEmpty() || it.any { f -> f.matches(result) } } }
                .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
    }

    /** Runs the main looper, its clock in step with the time that passes, until the condition holds. */
    fun await(timeoutMillis: Long = 15000, condition: () -> Boolean) {
        // Under Robolectric, uptimeMillis follows the looper clock that idleFor moves forward. So
        // the timeout counts looper time: the default of 15000 allows about 1500 passes of 10 ms.
        val end = SystemClock.uptimeMillis() + timeoutMillis
        while (!condition()) {
            // Throws IllegalStateException once the looper clock passes the end.
            check(SystemClock.uptimeMillis() < end) { "condition not met in $timeoutMillis ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The real 10 ms sleep gives other threads time to run at the same pace as the looper
            // clock.
            Thread.sleep(10)
        }
    }

    private fun device(attributes: Map<String, String>, elements: Int): MeshDevice {
        // The number is the device count plus one, in two hex digits: the first device ends in 01
        // and the sixteenth in 10.
        val mac = String.format("C0:FF:EE:00:00:%02X", bluetoothDevices.size + 1)
        val device = MeshDevice(air, MeshDevice.deviceUuid(1, mac), mac, attributes, elements)
        val bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        // The interceptor runs on every connectGatt to this device, so each new connection is set
        // up again.
        shadowOf(bluetoothDevice).setGattConnectionInterceptor { gatt -> connectGatt(device, gatt) }
        bluetoothDevices[device] = bluetoothDevice
        return device
    }

    /** Gives the link the device's services and puts the device between the link and the app's callback. */
    private fun connectGatt(device: MeshDevice, gatt: BluetoothGatt) {
        val gattShadow = shadowOf(gatt)
        val characteristics = mutableMapOf<UUID, BluetoothGattCharacteristic>()
        // Each service has a write-without-response input and a notify output with a CCCD. The
        // output is stored by its UUID so the device's notifications can find it.
        fun service(uuid: UUID, dataIn: UUID, dataOut: UUID) = BluetoothGattService(uuid, 0).apply {
            addCharacteristic(BluetoothGattCharacteristic(dataIn, PROPERTY_WRITE_NO_RESPONSE, PERMISSION_WRITE))
            addCharacteristic(BluetoothGattCharacteristic(dataOut, PROPERTY_NOTIFY, 0).apply {
                addDescriptor(BluetoothGattDescriptor(CCCD, PERMISSION_WRITE))
                characteristics[dataOut] = this
            })
            gattShadow.addDiscoverableService(this)
            // Marks the output as a characteristic that the shadow lets the app enable
            // notifications on.
            getCharacteristic(dataOut).let(gattShadow::allowCharacteristicNotification)
        }
        // Every device offers the proxy service, and only an unprovisioned one also offers the
        // provisioning service.
        service(MeshDevice.PROXY_SERVICE, MeshDevice.PROXY_DATA_IN, MeshDevice.PROXY_DATA_OUT)
        if (!device.isProvisioned) {
            service(MeshDevice.PROVISIONING_SERVICE, MeshDevice.PROVISIONING_DATA_IN, MeshDevice.PROVISIONING_DATA_OUT)
        }
        // The app's own callback is kept and wrapped. The wrapper forwards every event, letting
        // the device see disconnections and writes.
        val app = gattShadow.gattCallback
        gattShadow.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                // The device learns of the disconnection before the app does.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) device.onDisconnected()
                app.onConnectionStateChange(gatt, status, newState)
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(gatt, descriptor, status)

            @Suppress("DEPRECATION")
            override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                // The value is read before the app's callback runs, because that callback may put
                // the next write into the same characteristic object.
                val value = c.value
                app.onCharacteristicWrite(gatt, c, status)
                // The device gets each write only after the app has seen it completed.
                device.onWrite(value)
            }
        }
        // The device's notifications are posted to the main looper for the output characteristic
        // with that UUID. getValue throws on a UUID that neither service has.
        device.onConnected { uuid, value ->
            main.post { app.onCharacteristicChanged(gatt, characteristics.getValue(uuid), value) }
        }
        // Reported on the main looper, after the services and the wrapper are in place.
        main.post { gattShadow.notifyConnection(device.mac) }
    }

    /**
     * The standard Client Characteristic Configuration descriptor (0x2902), which a client writes
     * to turn notifications on.
     */
    private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    private const val PROPERTY_WRITE_NO_RESPONSE = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
    private const val PROPERTY_NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY
    private const val PERMISSION_WRITE = BluetoothGattCharacteristic.PERMISSION_WRITE
}
