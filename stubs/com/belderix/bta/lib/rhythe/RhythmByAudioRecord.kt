/*
 * Stand-in for the rhythm library's RhythmByAudioRecord (com.belderix.bta.lib.rhythe), which listens to the phone's
 * microphone and makes a light follow the music. The microphone is a device, which is not rebuilt: this one records
 * nothing, so the light it is started for gets no beats. It keeps which light it listens for until stopped.
 */
package com.belderix.bta.lib.rhythe

import android.content.Context

object RhythmByAudioRecord {

    /** The mesh uuid of the light that follows the music, while listening. */
    var listeningFor: String? = null
        private set

    fun start(context: Context, uuid: String) {
        listeningFor = uuid
    }

    fun stop() {
        listeningFor = null
    }

    /** Stops listening and gives the microphone back. */
    fun release() = stop()
}
