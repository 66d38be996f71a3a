/*
 * Holds the string keys, integer dialog-type codes, scene-list names, comparison symbols and URI
 * paths that scene code shares. Each member is a compile-time constant, so the value is inlined at
 * each use site and the object holds no state. The integer groups fit into one range without
 * overlap, so a new code has to avoid the values of every group.
 */
package com.belderix.mxapp.scene.consts

object SceneConstants {

    /**
     * key params start
     */
    const val KEY_SCENE_BEAN = "scene.bean"
    /**
     * Every key string is distinct, so entries stored in one shared map or bundle under these keys
     * cannot overwrite each other.
     */
    const val KEY_SCENE_BEAN_LIST = "scene.bean.list"
    const val KEY_CONDITION_BEAN = "condition.bean"
    const val KEY_AUTO_CONDITION_BEAN = "auto.condition.bean"
    const val KEY_CHOSEN_ACTIONS_LIST = "chosen.actions"
    const val KEY_DEVICE_PROPERTY_BEAN = "device.property.bean"
    const val KEY_PARAMS_BEAN = "scene.params.bean"
    const val KEY_SCENE_ID = "scene.id"
    const val KEY_PIR_IMAGE_URI = "pir.image.url"
    const val KEY_DEVICE_TYPE = "device.type"
    const val KEY_SCENE_TYPE = "scene.type"
    const val KEY_PARAMS_BEAN_SELECTED = "scene.params.bean.selected"
    const val KEY_PARAMS_BEAN_UNSELECTED = "scene.params.bean.unselected"
    const val KEY_SCENE_DEVICE_BEAN = "scene.device.bean"
    const val KEY_LIGHT_SCENE_TEMPLATE = "ligntsene.template"
    const val KEY_CREATE_MANUAL_SCENE_STATE_EDIT = "create.manual.scene.edit.state"
    const val KEY_DELAY_EXECUTE_TIME = "delay.execute.time"
    const val KEY_POWER_WITH_CARD_DELAY_EXECUTE_TIME = "power.with.card.delay.execute.time"
    const val TASK = "task"
    const val CONDITION = "condition"
    const val ACTION = "action"
    const val SUB_PATH = "sub.path"
    const val KEY_TYPE = "type"
    /**
     * key params end
     */

    /**
     * devices selected list dialog types start
     */
    const val KEY_DEVICE_LIST_DIALOG_TYPE_MANUAL = 0
    /**
     * The dialog codes run from 0 to 6 and then jump to 9. The gaps at 7, 8 and 10 are used by the
     * time and edit result codes further down.
     */
    const val KEY_DEVICE_LIST_DIALOG_TYPE_MANUAL_RESULT = 1
    const val KEY_DEVICE_LIST_DIALOG_TYPE_AUTO = 2
    const val KEY_DEVICE_LIST_DIALOG_TYPE_AUTO_CONDITION_RESULT = 3
    const val KEY_DEVICE_LIST_DIALOG_TYPE_AUTO_ACTION_RESULT = 4
    const val KEY_DEVICE_LIST_DIALOG_TYPE_LOCAL_RULE = 5
    const val KEY_DEVICE_LIST_DIALOG_TYPE_LOCAL_RULE_RESULT = 6
    const val KEY_DEVICE_LIST_DIALOG_TYPE_LOCAL_RULE_CONDITION_RESULT = 9

    /**
     * devices selected list dialog types end
     */


    /**
     * scene list type start
     */
    const val SCENE_LIST_ONE_CLICK = "one_click"
    /**
     * List type names use underscores and none of the keys above does, so a list name never equals
     * a key.
     */
    const val SCENE_LIST_CLOUD_AUTO = "cloud_auto"
    const val SCENE_LIST_CEVT = "cevt"
    const val SCENE_LIST_LOCAL_AUTO = "local_auto"
    /**
     * scene list type end
     */

    /**
     * scene params start
     */
    const val MULTI_CONTROL_DEVICE_DEVICE_REFRESH = "device.refresh"
    const val MULTI_CONTROL_DEVICE_PROPERTY_REFRESH = "property.refresh"
    /**
     * -1 can never equal the positive light code 1 or switch code 2.
     */
    const val SCENE_DEVICE_TYPE_ALL = -1
    const val SCENE_DEVICE_TYPE_LIGHT = 1
    const val SCENE_DEVICE_TYPE_SWITCH = 2
    //比较类型: > < ==
    const val COMPARE_TYPE_LESS_THAN: String = "<"
    const val COMPARE_TYPE_EQUAL: String = "=="
    const val COMPARE_TYPE_GREATER_THAN: String = ">"


    const val RECOMMEND_SCENE_NAME = "recommend.scene.name"
    const val RECOMMEND_SCENE_ROOM = "recommend.scene.room"
    const val RECOMMEND_SCENE_ROOM_NAME = "recommend.scene.room.name"
    const val RECOMMEND_SCENE_BEAN = "recommend.scene.bean"
    /**
     * scene params end
     */

    /**
     * scene device params start
     */
    const val KEY_DIALOG_TYPE_AUTO_START_TIME_RESULT = 7
    /**
     * These codes fill the gaps left by the device-list dialog codes, so the two groups together
     * cover 0 to 10 with no clash.
     */
    const val KEY_DIALOG_TYPE_AUTO_END_TIME_RESULT = 8
    const val KEY_DIALOG_TYPE_AUTO_EDIT_RESULT = 10
    /**
     * scene device params end
     */

    /**
     * uri start
     */
    const val URI_CONDITION_TIMER = "mx/condition/timer"
    /**
     * These URIs are slash-separated paths whose second segment is condition, logic, action or
     * attachment.
     */
    const val URI_CONDITION_DEVICE = "mx/condition/device/property"
    const val URI_LOGIC_AND = "mx/logic/and"
    const val URI_LOGIC_OR = "mx/logic/or"
    const val URI_ACTION_DEVICE = "mx/action/device/property/set"
    const val URI_ACTION_GROUP = "mx/action/group/property/set"
    const val URI_ACTION_ONE_KEY = "mx/action/oneclick/do"
    const val URI_ACTION_NOTIFICATION = "mx/action/message/push"
    const val URI_ACTION_SWITCH_AUTO_SCENE = "mx/action/scene/switch"
    const val URI_ATTACHMENT_DELAY_EXEC_LOCAL = "mx/attachment/delay/exec"
    const val URI_ATTACHMENT_TIMER_RANGE = "mx/attachment/time/range"
    /**
     * This path has a sequence segment that URI_ATTACHMENT_DELAY_EXEC_LOCAL lacks, so the two
     * paths never match.
     */
    const val URI_ATTACHMENT_DELAY_EXEC = "mx/attachment/sequence/delay/exec"
    /**
     * uri end
     */


}
