/*
 * Serves more than rooms: through RoomApi it also reaches groups, scenes, home members, user info,
 * room recommendations and home sharing. It holds no state, so several view models may each make
 * their own without conflict.
 */
package com.belderix.lib.api.room.api

import com.belderix.lib_http.repository.BaseRepository

/**
 * Each method passes its params to the RoomApi call of the same name, through stateApiCall.
 */
class RoomRepository : BaseRepository<RoomApi>(RoomApi::class.java) {

    suspend fun createRoom(param: Map<String, Any>) = stateApiCall { apiService.createRoom(param) }

    suspend fun deleteRoom(param: Map<String, Int>) = stateApiCall { apiService.deleteRoom(param) }

    /**
     * Shares its name with GroupRepository.delGroups but goes through RoomApi; its map values must
     * be lists of Int.
     */
    suspend fun delGroups(data: Map<String, List<Int>>) = stateApiCall { apiService.delGroups(data) }

    suspend fun roomListV4(param: Map<String, Any>) = stateApiCall { apiService.roomListV4(param) }

    suspend fun updateRoom(param: Map<String, Any>) = stateApiCall { apiService.updateRoom(param) }

    suspend fun orderRoom(param: Map<String, Any>) = stateApiCall { apiService.orderRoom(param) }

    suspend fun updateGroup(data: Map<String, Any>) = stateApiCall { apiService.updateGroup(data) }

    /**
     * Scene deletes and edits here go through RoomApi, apart from SceneRepository's calls of the
     * same names.
     */
    suspend fun deleteScene(param: Map<String, Any>) = stateApiCall { apiService.deleteScene(param) }

    suspend fun modifyScene(param: Map<String, Any>) = stateApiCall { apiService.modifyScene(param) }

    suspend fun updateMember(map: Map<String, Any>) = stateApiCall { apiService.updateMember(map) }

    suspend fun memberList(map: Map<String, Any>) = stateApiCall { apiService.memberList(map) }

    suspend fun getSceneList(param: Map<String, Any>) = stateApiCall { apiService.getSceneList(param) }

    /**
     * getUserInfo and roomRecommend take no parameters.
     */
    suspend fun getUserInfo() = stateApiCall { apiService.getUserInfo() }

    suspend fun roomRecommend() = stateApiCall { apiService.roomRecommend() }

    suspend fun generateShareFamilyCode(map: Map<String, Any>) = stateApiCall { apiService.generateShareFamilyCode(map) }

    suspend fun shareFamilyByAccount(map: Map<String, Any>) = stateApiCall { apiService.shareFamilyByAccount(map) }
}
