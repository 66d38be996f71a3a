/*
 * Checks both directions of MeshTranscodeUtil, between named properties and mesh attribute bytes,
 * using the config table. That table maps each attribute type to an identifier, a value type and a
 * byte length. roundTrip encodes one property, turns the hex back into bytes and decodes it again.
 */
package com.belderix.lib_mesh_rule.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeshTranscodeUtilTest {

    private val config = JSONObject(
        """{
        "0101": {"identifier": "Light_Mode_1", "value_type": "uint8", "value_length": 1},
        "0102": {"identifier": "Temperature_1", "value_type": "uint8_1f", "value_length": 1},
        "0103": {"identifier": "Offset_1", "value_type": "int16", "value_length": 2},
        "0104": {"identifier": "Power_1", "value_type": "uint16_2f", "value_length": 2},
        "0105": {"identifier": "Energy_1", "value_type": "double", "value_length": 8},
        "0106": {"identifier": "Humidity_1", "value_type": "float", "value_length": 4}
        }"""
    )

    /** Encodes one property, then decodes what was encoded: type, value hex and the value read back. */
    private fun roundTrip(identifier: String, value: Any): Triple<String, String, Any> {
        // single() fails unless exactly one attribute comes out of the encoding.
        val (type, hex) = MeshTranscodeUtil.propertiesToAttrType(config, mapOf(identifier to value)).single()
        val decoded = MeshTranscodeUtil.attrTypeToProperties(config, mapOf(type to MeshParserUtils.toByteArray(hex)))
        // The decoded object is keyed by identifier; the value under its only key is returned.
        return Triple(type, hex, decoded.getJSONObject(decoded.keys().next()).get("value"))
    }

    @Test
    fun scaledAndSignedValuesGoBothWays() {
        // 25.5 scaled by ten is 255, which is FF in one byte.
        assertEquals(Triple("0102", "FF", 25.5), roundTrip("Temperature_1", 25.5))
        // -10 as a two's-complement int16 is 0xFFF6; stored low byte first, that gives F6FF.
        assertEquals(Triple("0103", "F6FF", -10), roundTrip("Offset_1", -10))
        // 0.29 scaled by a hundred is 29, or 0x001D, which is stored low byte first as 1D00.
        assertEquals(Triple("0104", "1D00", 0.29), roundTrip("Power_1", 0.29))
        // 25.5 as an IEEE float is 0x41CC0000, written low byte first. It decodes as a Float,
        // hence 25.5f.
        assertEquals(Triple("0106", "0000CC41", 25.5f), roundTrip("Humidity_1", 25.5))
    }

    @Test
    fun identifiersKeepTheirServiceBothWays() {
        // An identifier ending in _2 maps to type 1101, not to its config type 0101.
        val (type, _, _) = roundTrip("Light_Mode_2", 1)
        assertEquals("1101", type)
        val decoded = MeshTranscodeUtil.attrTypeToProperties(config, mapOf(type to byteArrayOf(1)))
        // A uint8 decodes as a Long, so the expected value must be 1L.
        assertEquals(1L, decoded.getJSONObject("Light_Mode_2").get("value"))

        val service16 = MeshTranscodeUtil.getAttrTypeByIdentifier(config, "Light_Mode_16")!!
        // The Light_Mode_16 type splits back into the config type 0101 and 16.
        assertEquals("0101" to 16, MeshTranscodeUtil.getLowServiceAttrTypePair(service16))
    }

    @Test
    fun negativeDoubleDecodes() {
        // The eight little-endian bytes of -1.5, as the attribute would carry them.
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(-1.5).array()
        val decoded = MeshTranscodeUtil.attrTypeToProperties(config, mapOf("0105" to bytes))
        assertEquals(-1.5, decoded.getJSONObject("Energy_1").get("value"))
    }
}
