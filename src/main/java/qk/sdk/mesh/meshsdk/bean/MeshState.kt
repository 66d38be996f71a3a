/*
 * Lists the result statuses the mesh SDK reports, each pairing a numeric code with a readable
 * message. Codes are grouped by range: the low hundreds for general outcomes, 201xx for Bluetooth
 * connection, 301xx for provisioning, 401xx for empty inputs, 402xx for missing nodes, elements
 * and models, and 501xx for network and application keys.
 */
package qk.sdk.mesh.meshsdk.bean

enum class MeshState(val code: Int, val msg: String) {

    NOT_INIT(100, "mesh sdk not init"),
    FAIL(199, "failed"),
    SUCCESS(200, "success"),
    TIME_OUT(201, "timeout"),

    // region： 2xxxx 蓝牙
    CONNECTING(20101, "connecting"),
    CONNECTED(20102, "蓝牙已连接"),
    DISCOVERED_SERVICE(20103, "已发现服务"),
    DISCONNECTED(20104, "连接已断开"),
    DEVICE_NOT_SUPPORTED(20105, "device not supported"),
    DEVICE_BONDING_FAILED(20106, "device not supported"),
    DEVICE_BONDED(20107, "device bonded"),
    // endregion

    PROVISIONING_UNICAST_ADDRESS_IS_NULL(
        30101,
        "unicast address is null,please execute [MeshHelper.setUnprovisionedNodeUnicastAddress(String,Int)]"
    ),
    /**
     * The range 0x0101 to 0x7FFF appears only in the message text, and this enum performs no range
     * check itself.
     */
    PROVISIONING_UNICAST_ADDRESS_INVALID(
        30102,
        "unicast address is invalid, valid range is [0x0101~0x7FFF]"
    ),
    PROVISIONING_UNICAST_ADDRESS_USED(30103, "unicast address is already in use"),
    PROVISIONING_AUTHENTICATION_INPUT_WAITING(30104, "waiting for input of authentication"),
    PROVISIONING_CONFIRMATION_RECEIVED(30105, "received device confirmation"),
    PROVISIONING_RANDOM_RECEIVED(30106, "received device random authentication"),
    PROVISIONING_BIND_APP_KEY_FAILED(30107, "binding application key failed"),
    PROVISIONING_CONFIG_COMPOSITION_DATA_FAILED(30108, "failed to configure composition data"),

    DEVICE_EMPTY(40101, "bluetooth device object is null"),
    UUID_EMPTY(40102, "uuid of the ExtendedBluetoothDevice is null"),
    PARAMETER_EMPTY(40103, "the input parameter is empty"),
    /**
     * Codes 40201 to 40204 follow the lookup chain of node, then element, then model, then the
     * model's bound app key.
     */
    NODE_NOT_EXIST(40201, "node does not exist"),
    ELEMENT_NOT_EXIST(40202, "element does not exist"),
    MODEL_NOT_EXIST(40203, "model does not exist"),
    MODEL_NOT_BOUND_APP_KEY(40204, "model don't boundAppKey"),
    NET_KEY_NOT_EXIST(50101, "network key does not exist"),
    APP_KEY_NOT_EXIST(50102, "application key is null"),
    NET_KEY_EXIST(50103, "network key already exist"),
    APP_KEY_EXIST(50104, "application key already exist");
}
