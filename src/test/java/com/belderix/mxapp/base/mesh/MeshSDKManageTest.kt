/*
 * Exercises MeshSDKManage against simulated nodes from MeshDevices: setting and reading a
 * property, group messages, joining and leaving a group, timeouts, and rules written through
 * WriteRule. Before each test the mesh simulation is started and the attribute map is filled from
 * a one-entry config, so identifiers and hex attribute types convert both ways. Every call answers
 * asynchronously; each test stores the callback's outcome in a local, polls with
 * MeshDevices.await, and only then asserts on the node.
 */
package com.belderix.mxapp.base.mesh

import com.belderix.lib_mesh_rule.bean.WriteLocalAutoBean
import com.belderix.lib_mesh_rule.bean.WriteOneClickBean
import com.belderix.lib_mesh_rule.bean.WritePropertyBean
import com.belderix.lib_mesh_rule.rule.WriteRule
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import meshdevice.MeshDevices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.MeshState

@RunWith(RobolectricTestRunner::class)
class MeshSDKManageTest {

    /**
     * Maps attribute type 0102 to PowerSwitch_1 as a one-byte uint8, so PowerSwitch_1 = 1 becomes
     * attribute 0102 holding "01", which is what the set test checks on the node.
     */
    private val config = JSONObject("""{"0102": {"identifier": "PowerSwitch_1", "value_type": "uint8", "value_length": 1}}""")

    @Before
    fun start() {
        MeshDevices.start()
        MeshAttrUtil.parseFillAttrMap(config)
    }

    /**
     * The default onError ignores errors, so tests that only expect success pass just the onResult
     * lambda.
     */
    private fun callback(onError: (CallbackMsg) -> Unit = {}, onResult: (Map<String, Any>) -> Unit) =
        object : MapCallback() {
            override fun onResult(result: Map<String, Any>) = onResult(result)

            override fun onError(callbackMsg: CallbackMsg) = onError(callbackMsg)
        }

    @Test
    fun setPropertyReachesTheNodeAndReadsBackThroughAGet() {
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        val uuid = lamp.uuid.toString()

        var set = false
        // Turns the identifier map into the attribute-type string the node understands, using the
        // same config.
        val write = MeshTranscodeUtil.propertiesToAttrType(config, mapOf("PowerSwitch_1" to 1))
        MeshSDKManage.setMsg(uuid, write, callback { set = true })
        MeshDevices.await { set }
        assertEquals("01", lamp.attribute("0102"))

        var read: JSONObject? = null
        // A null value asks only for the current value of type 0102.
        MeshSDKManage.getMsg(uuid, MeshSDKManage.combineAttTypeAndAttValue(listOf("0102" to null)), callback {
            // The raw bytes in "data" are parsed into an attribute map and then turned back into
            // named properties.
            read = MeshTranscodeUtil.attrTypeToProperties(config, MeshAttrUtil.parseData(it["data"] as ByteArray))
        })
        MeshDevices.await { read != null }
        // A uint8 comes back as a Long here; assertEquals is type-sensitive, so an Int 1 would not
        // match.
        assertEquals(1L, read!!.getJSONObject("PowerSwitch_1").get("value"))
    }

    @Test
    fun groupMessageReachesTheNodesOfTheGroupOnly() {
        // Three nodes at 0x0106, 0x0107 and 0x0108, all switched off.
        val nodes = (1..3).map { MeshDevices.node(0x0105 + it, mapOf("0102" to "00")) }
        nodes[0].groups.add(0 to 0xC001)
        nodes[2].groups.add(0 to 0xC001)
        // Only nodes 0 and 2 are in group 0xC001; node 1 is the connected node, so the message
        // passes through it yet must leave it at "00".
        MeshDevices.connectProxy(nodes[1])

        MeshSDKManage.senDeviceGroupMsg(0xC001, "020101", callback = null)
        MeshDevices.await { nodes[0].attribute("0102") == "01" && nodes[2].attribute("0102") == "01" }
        assertEquals("00", nodes[1].attribute("0102"))
    }

    @Test
    fun nodeJoinsAndLeavesAGroup() {
        val lamp = MeshDevices.node(0x0105)
        MeshDevices.connectProxy(lamp)
        val uuid = lamp.uuid.toString()

        var added: Boolean? = null
        MeshSDKManage.addDeviceGroup(uuid, 0xC001) { added = it }
        MeshDevices.await { added != null }
        // Pairing the callback value with the node's groups checks both in one assertion.
        assertEquals(true to listOf(0 to 0xC001), added to lamp.groups)

        var removed: Boolean? = null
        MeshSDKManage.delDeviceGroup(uuid, 0xC001) { removed = it }
        MeshDevices.await { removed != null }
        assertEquals(true to emptyList<Pair<Int, Int>>(), removed to lamp.groups)
    }

    @Test
    fun unansweredSetEndsInTimeoutAfterTheRetry() {
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        // Taken offline after the connection is made, so the set is sent but never answered.
        lamp.online = false

        var error: CallbackMsg? = null
        MeshSDKManage.setMsg(lamp.uuid.toString(), "020101", callback({ error = it }) {})
        MeshDevices.await { error != null }
        // The error arrives only after the retry, with the TIME_OUT code.
        assertEquals(MeshState.TIME_OUT.code, error!!.code)
    }

    @Test
    fun ruleWritesReachTheNodeAndClearRemovesThem() {
        val lamp = MeshDevices.node(0x0105, mapOf("0102" to "00"))
        MeshDevices.connectProxy(lamp)
        val uuid = lamp.uuid.toString()
        val switchOn = listOf(WritePropertyBean("PowerSwitch_1", 1))
        // One one-click rule with id 7 and scene vid 3, and one local-auto rule with id 8, both
        // switching PowerSwitch_1 on.
        val rules = WriteRule(
            MeshCommand(), config, uuid,
            listOf(WriteOneClickBean(7, 3, switchOn)), listOf(WriteLocalAutoBean(0x0106, 8, "PowerSwitch_1", 0, switchOn))
        )

        var written: Boolean? = null
        rules.writing { written = it }
        MeshDevices.await { written != null }
        // Both rule ids must land under type 0x0017 on the node.
        assertEquals(true to setOf(7, 8), written to lamp.rules[0x0017]!!.keys)
        // The scene with vid 3 runs the one-click rule on the node.
        MeshHelper.sendGroupMessage(0xD003, "13", "078003")
        MeshDevices.await { lamp.attribute("0102") == "01" }

        var cleared: Boolean? = null
        rules.clear { cleared = it }
        MeshDevices.await { cleared != null }
        // Clearing must report success and leave no rules under type 0x0017.
        assertTrue(cleared!! && lamp.rules[0x0017]!!.isEmpty())
    }
}
