package com.belderix.mxapp.page.device.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import com.belderix.mxapp.TestCloud
import devices.camera.UdpCamera
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Random
import javax.imageio.ImageIO
import meshdevice.MeshDevices
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceCameraPanelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            TestCloud.start()
            System.setProperty(DeviceCameraPanel.CAMERA_ADDRESS_PROPERTY, "127.0.0.1")
        }
    }

    /** A picture of speckles, large enough to take several packets. */
    private fun picture(width: Int, height: Int): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // A fixed seed gives the same picture bytes on every run.
        val random = Random(7)
        // Each pixel is a random RGB value from 0 up to 0xFFFFFE.
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, random.nextInt(0xFFFFFF))
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    @Test
    fun cameraPanelShowsTheFrameTheCameraSends() {
        // use closes the camera even if an assertion fails.
        UdpCamera(picture(120, 90)).use { camera ->
            val intent = Intent(RuntimeEnvironment.getApplication(), DeviceCameraPanel::class.java).putExtra("device.name", "Door")
            val panel = Robolectric.buildActivity(DeviceCameraPanel::class.java, intent).setup()
            // Waits up to 10000 ms for a bitmap 120 pixels wide, the width of the sent picture,
            // showing that the whole frame was put together and decoded.
            MeshDevices.await(10000) { ((panel.get().binding.img.drawable as? BitmapDrawable)?.bitmap?.width) == 120 }
            panel.get().finish()
            // The panel is finished first and destroyed only after the camera has dropped its
            // watcher.
            MeshDevices.await { camera.watcher == null }
            panel.destroy()
        }
    }
}
