/*
 * Wraps MainRepository calls for the UI and sets up mesh provisioning data. Most request methods
 * hand a repository call to BaseViewModel's launchFlow and return the resulting
 * Flow<NetStateResponse>. userStat and setMeshSeq send requests and discard the results.
 * getMeshInfo fetches three pieces of mesh data concurrently and pushes them into MeshHelper. When
 * the mesh network import completes, importMeshState publishes a new timestamp.
 */
package com.belderix.mxapp.viewmodel

import androidx.lifecycle.viewModelScope
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_http.vm.BaseViewModel
import com.belderix.mxapp.repository.MainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

class MainViewModel : BaseViewModel() {

    //创建Repository
    private val repository: MainRepository by lazy { MainRepository() }

    /**
     * Stays null until the first mesh import completes, then holds that completion time in
     * milliseconds. A StateFlow does not re-emit an equal value, so a fresh timestamp lets
     * collectors see each later import as a new event.
     */
    private val _importMeshState: MutableStateFlow<Long?> by lazy { MutableStateFlow(null) }
    val importMeshState: StateFlow<Long?> = _importMeshState


    fun findHomeAttrConfig(): Flow<NetStateResponse> {
        return launchFlow { repository.findHomeAttrConfig() }
    }

    fun getWebSocketInfo(): Flow<NetStateResponse> {
        return launchFlow { repository.getWebSocket() }
    }

    fun getMQTTInfo(): Flow<NetStateResponse> {
        return launchFlow { repository.getMQTT() }
    }

    fun readPrivacy(docId: Int): Flow<NetStateResponse> {
        // The server expects the document id under the "doc_id" key.
        val map = mapOf("doc_id" to docId)
        return launchFlow { repository.readPrivacy(map) }
    }

    fun privacyChange(): Flow<NetStateResponse> {
        return launchFlow { repository.privacyChange() }
    }


    fun fastLogin(
        mobToken: String,
        opToken: String,
        operator: String,
        clientid: String? = null
    ): Flow<NetStateResponse> {
        return launchFlow { repository.fastLogin(mobToken, opToken, operator, clientid) }
    }


    fun userStat() {
        // Goes through launchMain and discards the response, so callers never learn whether it
        // succeeded.
        launchMain { repository.userStat() }
    }

    /**
     * 设置mesh Sequence
     */
    fun setMeshSeq(homeId: Int, currentSeq: Int) {
        // Runs on Dispatchers.IO in viewModelScope, separate from the caller's coroutine, and the
        // response is ignored.
        viewModelScope.launch(Dispatchers.IO) {
            val map = mapOf(
                "home_id" to homeId,
                "sequence_number" to currentSeq,
            )
            repository.setMeshSeq(map)
        }

    }

    /**
     * mesh 蓝牙配网
     */
    fun getMeshInfo(homeId: Int) {
        launchMain {
            // All three requests start at once with async. They are awaited in order, so the
            // unicast address is set before the sequence number, and the sequence number before
            // the network import.
            val meshAddress = async {
                repository.getMeshAddress(mapOf("home_id" to homeId, "type" to 1))
            }
            val meshSeq = async {
                repository.getMeshSeq(mapOf("home_id" to homeId))
            }
            val meshNetConfig = async {
                repository.getHomeMeshConfig(mapOf("home_id" to homeId))
            }

            meshAddress.await().let {
                if (NetState.SUCCESS == it.getState()) {
                    it.getData()?.let { res ->
                        val json = JSONObject(res)
                        // A successful response without this key leaves MeshHelper's address
                        // unchanged.
                        if (json.has("mesh_address")) {
                            val provisionUnicastAddress = json.getInt("mesh_address")
                            MeshHelper.setProvisionUnicastAddress(provisionUnicastAddress)
                        }
                    }
                }
            }

            meshSeq.await().let {
                if (NetState.SUCCESS == it.getState()) {
                    it.getData()?.let { res ->
                        val json = JSONObject(res)
                        if (json.has("sequence_number")) {
                            //从云端获取的seq 需要加200 才是手机使用的seq
                            val currentSeq = json.getInt("sequence_number") + 200
                            // Example: a cloud value of 1000 becomes 1200 here. Writing 1200 back
                            // means the next fetch returns 1200, which then yields 1400.
                            MeshHelper.setMeshMessageSequence(currentSeq)
                            //更新服务端seq
                            setMeshSeq(homeId, currentSeq)
                        }
                    }
                }
            }
            meshNetConfig.await().let {
                if (NetState.SUCCESS == it.getState()) {
                    it.getData()?.let { res ->
                        MeshHelper.importMeshNetwork(res) {
                            // Runs in MeshHelper's import callback, not when the request returns.
                            _importMeshState.value = System.currentTimeMillis()
                        }
                    }
                }
            }

        }
    }


}
