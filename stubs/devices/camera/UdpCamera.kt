/*
 * Stand-in for the LAN camera that DeviceCameraPanel shows (a device, which is not rebuilt). It listens on UDP port
 * 7080 of an address (127.0.0.1 for the tests, which point the panel's camera address setting there) and answers
 * the panel as the panel reads it:
 * - 0x2036 (start) sends the picture the camera sees, a JPEG, to the sender as one frame: packets of a 4-byte header
 *   (frame id, 1 on the last packet else 0, packet number, 0) and 1468 bytes of the picture, the last one shorter;
 * - 0x2037 (stop) ends sending; 0x2038 and a JSON box {"x1","y1","x2","y2"} sets where the camera looks (box).
 */
package devices.camera

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketAddress
import org.json.JSONObject

class UdpCamera(private val picture: ByteArray, address: String = "127.0.0.1") : Closeable {

    private val socket = DatagramSocket(PORT, InetAddress.getByName(address))

    /** The box the panel last set, as the panel sent it. */
    @Volatile
    var box: JSONObject? = null
        private set

    /** Where frames go while the panel watches. */
    @Volatile
    var watcher: SocketAddress? = null
        private set

    private var frameId = 0

    init {
        Thread({
            val buffer = ByteArray(2048)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: Exception) {
                    break
                }
                receive(packet.data.copyOf(packet.length), packet.socketAddress)
            }
        }, "UdpCamera").apply { isDaemon = true }.start()
    }

    private fun receive(message: ByteArray, from: SocketAddress) {
        if (message.size < 2 || message[0].toInt() != 0x20) return
        when (message[1].toInt()) {
            0x36 -> {
                watcher = from
                sendFrame(from)
            }
            0x37 -> watcher = null
            0x38 -> box = JSONObject(String(message, 2, message.size - 2, Charsets.UTF_8))
        }
    }

    private fun sendFrame(to: SocketAddress) {
        frameId = (frameId + 1) % 100
        val parts = (picture.indices step BODY).map { picture.copyOfRange(it, minOf(it + BODY, picture.size)) }
        parts.forEachIndexed { number, part ->
            val last = if (number == parts.lastIndex) 1 else 0
            val data = byteArrayOf(frameId.toByte(), last.toByte(), number.toByte(), 0) + part
            socket.send(DatagramPacket(data, data.size, to))
            Thread.sleep(2)
        }
    }

    override fun close() = socket.close()

    companion object {
        const val PORT = 7080
        private const val BODY = 1468
    }
}
