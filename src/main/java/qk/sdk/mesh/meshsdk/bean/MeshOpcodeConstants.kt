/*
 * Holds the opcodes for custom mesh commands, device replies, heartbeat, clock sync and app key
 * adding, stored as strings rather than integers.
 */
package qk.sdk.mesh.meshsdk.bean

object MeshOpcodeConstants {

    //Mesh自定义命令
    const val VENDOR_MSG_OPCODE_GET = "10"
    const val VENDOR_MSG_OPCODE_SET = "11"

    const val VENDOR_MSG_OPCODE_SET_UNACK = "12"

    //设备返回
    const val VENDOR_MSG_OPCODE_RECEIVE = "13"

    //心跳
    const val VENDOR_MSG_OPCODE_HEART_BEAT = "14"

    //时钟同步命令
    const val VENDOR_MSG_OPCODE_SYNC = "15"

    //添加应用相关
    const val VENDOR_MSG_ADD_APP_KEY = "8003"

}
