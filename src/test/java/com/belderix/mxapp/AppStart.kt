package com.belderix.mxapp

import android.graphics.Bitmap
import android.graphics.Canvas
import com.belderix.mxapp.ui.MainActivity
import com.belderix.mxapp.ui.fragment.TabHost
import meshdevice.MeshDevices
import org.json.JSONObject
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (README: "Start"): MXApplication and the launcher, MainActivity, against the
 * cloud stand-in and an MQTT broker on 127.0.0.1, with the home data of src/test/resources/start/seed.json. It
 * prints the texts the screen shows and writes a picture of it to target/main-screen.png. Surefire's default
 * includes don't match its name: it runs only when asked for (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    companion object {
        /**
         * Read once, then used both to load the cloud and to compute the expected texts.
         */
        private val seed = AppStart::class.java.getResource("/start/seed.json")!!.readText()

        @JvmStatic
        @BeforeClass
        fun startCloud() {
            val cloud = TestCloud.start()
            // Loaded under the model's lock, the same lock the tests take for every change to the
            // model.
            synchronized(cloud.model) { cloud.model.load(JSONObject(seed)) }
        }
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Wait until the home page shows the seed's current home with its devices.
        val data = JSONObject(seed)
        val home = data.getInt("current_home_id")
        // The objects of the named array that belong to the current home; named("homes") gives
        // that home itself.
        fun named(key: String) = data.getJSONArray(key).let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
            .filter { it.getInt("home_id") == home }
        // For example, a current home "Home" with devices "Lamp" and "Fan" expects all three
        // texts.
        val shown = named("homes").map { it.getString("name") } + named("devices").map { it.getString("nick_name") }
        // Polls for up to 60 s, because the home's data shows up only after the activity is set
        // up.
        MeshDevices.await(60_000) { TabHost.texts(root).containsAll(shown) }
        println("Screen texts:")
        TabHost.texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        // Sized to the decor view; w360dp-h720dp at xhdpi (2 px per dp) makes a screen of 720 by
        // 1440 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        // PNG is lossless, so the quality argument 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen picture: ${file.absolutePath}")
    }
}
