/*
 * Streams camera images from a device over UDP and shows them in this screen. onInit opens a
 * broadcast-enabled socket on port 10300 inside a single-thread executor. That thread loops on
 * receive and passes each datagram to parseReceived, which joins the packets of one image in
 * receiveData and decodes them into a Bitmap once the last packet arrives. Start, stop and
 * detection-box commands go to port 7080 on coroutines. finish stops the start loop and sends the
 * stop command, and onDestroy ends the receive loop and closes the socket.
 */
package com.belderix.mxapp.page.device.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.ByteUtil
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.device.databinding.ActivityDeviceCameraPanelBinding
import com.belderix.mxapp.base.utils.deepCopy
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.text.Charsets

class DeviceCameraPanel: MXBusinessActivity<ActivityDeviceCameraPanelBinding>() {

    companion object {
        private const val TAG: String = "DeviceCameraPanel"

        /** The setting (a JVM system property) that names where the camera messages go; tests point it at 127.0.0.1. */
        const val CAMERA_ADDRESS_PROPERTY = "mx.camera.address"
    }

    private var bitmap: Bitmap? = null

    /**
     * Holds the payload bytes of the image being built. currentImgId starts at -1, so the first
     * packet always opens a new image, and currentPackId is the id of the last accepted packet.
     */
    private val receiveData = ArrayList<Byte>()
    private var currentImgId = -1
    private var currentPackId = 0

    @Volatile
    private var receiveStateTag = false
    private lateinit var service: ExecutorService
    private lateinit var ctInetAddress: InetAddress
    private var udpSocket: DatagramSocket? = null

    override fun getLayoutBinding(): ActivityDeviceCameraPanelBinding = ActivityDeviceCameraPanelBinding.inflate(layoutInflater)

    override fun onInit() {
        binding.toolbar.title(intent.getStringExtra("device.name") ?: "")
        initSocket()
        sendStartMsg()
        initEvent()
    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
        binding.detail.setOnClickListener {
            MxRouter.build("/page/device/detail").withBundle(intent.extras!!).navigation(this)
        }
        binding.cameraBox.addWatcher { left, top, right, bottom ->
            //发送调整目标检测
            sendCameraBox(left, top, right, bottom)
        }
    }

    private fun initSocket() {
        receiveStateTag = true
        // With the property unset, commands are broadcast to 255.255.255.255.
        ctInetAddress = InetAddress.getByName(System.getProperty(CAMERA_ADDRESS_PROPERTY, "255.255.255.255"))
        service = Executors.newSingleThreadExecutor()
        service.execute {
            udpSocket = DatagramSocket(10300).apply {
                broadcast = true
            }
            while (receiveStateTag) {
                try {
                    // Each packet gets a fresh zero-filled 2048-byte buffer, and data returns the
                    // whole array whatever the datagram length. The fixed offsets in parseReceived
                    // rely on that size.
                    val receivePacket = DatagramPacket(ByteArray(1024 * 2), 1024 * 2)
                    udpSocket?.receive(receivePacket)
                    MXLog.d(TAG, "receiveData")
                    parseReceived(receivePacket.data)
                } catch (e: Exception) {
                    MXLog.d(TAG, "receive exception")
                    e.printStackTrace()
                }
            }
        }
    }

    @Volatile
    private var finished = false
    private fun sendStartMsg() {
        udpSocket?.broadcast = true
        val buffer = ByteUtil.hexStringToBytes("2036")
        val packet = DatagramPacket(buffer, buffer.size, ctInetAddress, 7080)
        lifecycleScope.launch(Dispatchers.IO) {
            // Each cycle sends the start packet three times 20 ms apart, then waits 3 s. It runs
            // until finish sets finished or lifecycleScope is cancelled.
            while (!finished) {
                repeat(3) {
                    send(packet, 1)
                    delay(20)
                }
                delay(3000)
            }

        }
    }

    /** Sends the packet times times; a failed send (no network, say) is logged and ends the sending. */
    private fun send(packet: DatagramPacket, times: Int) {
        try {
            // An exception in any one send skips the remaining repeats.
            repeat(times) { udpSocket?.send(packet) }
        } catch (e: Exception) {
            MXLog.d(TAG, "send exception")
            e.printStackTrace()
        }
    }

    private fun sendStopMsg() {
        val buffer = ByteUtil.hexStringToBytes("2037")
        val packet = DatagramPacket(buffer, buffer.size, ctInetAddress, 7080)
        lifecycleScope.launch(Dispatchers.IO) { send(packet, 3) }
    }

    /**
     * The packet is the command bytes followed by UTF-8 JSON. For example, (10, 20, 300, 400)
     * sends {"x1":10,"y1":20,"x2":300,"y2":400}.
     */
    private fun sendCameraBox(x1: Int, y1: Int, x2: Int, y2: Int) {
        val buffer = ByteUtil.hexStringToBytes("2038")
        val cameraBuffer =
            "{\"x1\":${x1},\"y1\":${y1},\"x2\":${x2},\"y2\":${y2}}".toByteArray(Charsets.UTF_8)
        val sentBuffer = ArrayList<Byte>()
        sentBuffer.addAll(buffer.toList())
        sentBuffer.addAll(cameraBuffer.toList())
        val packet = DatagramPacket(
            sentBuffer.toByteArray(),
            sentBuffer.size,
            ctInetAddress,
            7080
        )
        lifecycleScope.launch(Dispatchers.IO) { send(packet, 3) }
    }

    private fun parseReceived(byteArray: ByteArray) {
        //解析返回摄像头数据数据 1472 -> 4 + 1468
        if (byteArray.size < 4) {
            return
        }
        //头四个字节[帧id, 图片的标识, 序列包id]
        val imgId = byteArray[0]
        val type = byteArray[1]
        val packId = byteArray[2]

        MXLog.i(TAG, "收到设备消息：imgId = $imgId  type = $type  pack_id = $packId 当前的imgId: $currentImgId  当前的packId: $currentPackId")

        //上次和这次imgID不相同，说明是一张新的图片
        if (currentImgId != imgId.toInt()) {
            MXLog.i(TAG, "imgId不相等")
            currentImgId = imgId.toInt()
            currentPackId = 0
            receiveData.clear()
        }
        //序列号为0
        //本次序列号等于上次序列号加1
        if (packId.toInt() != 0 && packId.toInt() != currentPackId + 1) {
            return
        }

        val list = ArrayList<Byte>()
        // A nonzero type marks the last packet. Its payload ends where 24 zero bytes in a row
        // begin: zeros at 500..523 stop the scan at i = 523, so resultIndex = 499 and bytes 4..499
        // are kept. With no such run the fixed 954 is used.
        if (type.toInt() != 0) {
            //说明这是最后一组数据
            var continueTimes = 0
            var resultIndex = 0
            for (i in 4 until 1024 * 2) {
                if (byteArray[i].toInt() == 0) {
                    continueTimes += 1
                } else {
                    continueTimes = 0
                }
                if (continueTimes == 24) {
                    resultIndex = i - 24
                    MXLog.i(TAG, "endIndex: $resultIndex, currentIndex: $i")
                    break
                }
            }
            if (resultIndex == 0) {
                resultIndex = 954
            }
            if (4 <= resultIndex) {
                for (i in 4..resultIndex) {
                    list.add(byteArray[i])
                }
            }
        } else {
            // Every other packet adds bytes 4..1471, that is 1468 bytes.
            for (i in 4 until 1472) {
                list.add(byteArray[i])
            }
        }
        currentPackId = packId.toInt()
        receiveData.addAll(list)

        // Only type 1 decodes; other nonzero types are trimmed the same way but only appended.
        if (type.toInt() == 1) { //传输完成
            MXLog.i(TAG, "收到完整数据")
            val result = receiveData.deepCopy()
            bitmap =
                BitmapFactory.decodeByteArray(result.toByteArray(), 0, result.size)
            // parseReceived runs on the executor thread, so the view is updated on the main
            // dispatcher.
            lifecycleScope.launch(Dispatchers.Main) {
                binding.img.setImageBitmap(bitmap)
            }
        }
    }

    override fun finish() {
        // Setting finished ends the start loop before the stop command goes out three times.
        finished = true
        sendStopMsg()
        super.finish()
    }

    override fun onDestroy() {
        // Closing the socket makes the blocked receive throw; the catch then lets the loop check
        // the cleared flag and exit.
        service.shutdownNow()
        receiveStateTag = false
        udpSocket?.close()
        udpSocket = null
        super.onDestroy()
    }
}
