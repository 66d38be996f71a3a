/*
 * Holds the navigation path strings for the app's pages as compile-time String constants in one
 * object, so callers can name a page instead of repeating its literal. The constants are grouped
 * by module between dashed section markers, and each value begins with a slash and names its page
 * with two to four slash-separated segments, such as "/page_start/AppStateActivity" (two) or
 * "/page/event/bind/selectScene" (four). Because every member is a const val, Kotlin copies the
 * literal into each use site and also allows it in annotation arguments. A changed value therefore
 * reaches other modules only after they are recompiled. The object holds no state and needs no
 * call order.
 */
package com.belderix.mxapp.base.router

/**
 * 命名规则：/page模块名/功能名
 */

object RouterConstants {

    //-----------------------------------------启动模块路由表开始---------------------------------------
    /** 欢迎页 */
    const val APP_STATE_ACTIVITY = "/page_start/AppStateActivity"

    /** 登录指引页 */
    const val LOGIN_GUIDE_ACTIVITY = "/page_start/LoginGuideActivity"

    /** 首页 */
    const val MAIN_ACTIVITY = "/page_start/MainActivity"

    /** 微信首次登录绑定手机号页面 */
    const val WECHAT_BIND_PHONE_ACTIVITY = "/page_start/WechatBindPhoneActivity"

    /**
     * 微信验证码
     */
    const val WECHAT_VERIFICATION_ACTIVITY = "/page_start/WechatVerificationActivity"

    /**
     * 协议弹框
     */

    const val PROTOCOL_ACTIVITY = "/page_start/ProtocolActivity"

    //---------------------------------------账号模块路由表开始-----------------------------------------
    /**
     * 登录页面
     */
    const val LOGIN_ACTIVITY = "/page_account/LoginActivity"

    //---------------------------------------注册模块路由表开始-----------------------------------------

    /**
     * 注册页面
     */
    const val REGISTER_ACTIVITY = "/page_account/RegisterActivity"

    /**
     * 选择地区
     */
    const val SELECT_REGION_ACTIVITY = "/page_count/SelectRegionCodeActivity"
    //---------------------------------------注册模块路由表结束-----------------------------------------

    /**
     * 忘记密码
     */
    const val PASSWORD_ACTIVITY = "/page_account/PasswordActivity"

    /**
     * 验证码页面
     */
    const val VERIFICATION_ACTIVITY = "/page_account/VerificationActivity"
    //---------------------------------------账号模块路由表结束-----------------------------------------


    //---------------------------------------我的模块路由表开始-----------------------------------------
    /**
     * 我的首页
     */
    const val MINE_ACTIVITY = "/page/mine/MineActivity"
    /** 设备分享 -编辑页 */
    const val DEVICE_SHARE_ACCOUNT_ACTIVITY = "/page/share/DeviceShareAccountActivity"
    /** 设备分享 -邀请好友页 */
    const val INVITEE_MEMBER_ACTIVITY = "/page/share/InviteMemberActivity"
    /** 设备分享 -设备分享列表页 */
    const val DEVICE_SHARE_LIST_ACTIVITY = "/page/share/DeviceShareListActivity"
    /**
     * 设备分享 -获取好友页 -输入完成邀请码
     */
    const val JOIN_HOME_BY_INVITE_CODE_ACTIVITY = "/page/share/JoinHomeByInviteCodeActivity"

    /**
     * 个人信息页面
     */
    const val PERSONAL_SETTING_ACTIVITY = "/page/mine/PersonalSettingActivity"

    /**
     * 消息中心
     */
    const val MESSAGE_CENTER_ACTIVITY = "/page/mine/MessageCenterActivity"

    /**
     * 消息设置
     */
    const val MESSAGE_SETTING_ACTIVITY = "/page/mine/MessageSettingActivity"

    /**
     * 帮助中心 -设备分享 -分享设备页
     */
    const val MINE_DEVICE_DETAIL_ACTIVITY = "/page/share/MineDeviceDetailActivity"
    /**
     * 帮助中心 - 第三方语音助手服务 - 授权指导页
     */
    const val THIRD_VOICE_SERVICE_ACTIVITY = "/page/mine/ThirdVoiceServiceActivity"

    /**
     * 使用帮助
     */
    const val USE_HELP_ACTIVITY = "/page/mine/UseHelpActivity"

    /**
     * 使用帮助 —— 条目列表
     */
    const val USE_HELP_ITEMS_ACTIVITY = "/page/mine/UseHelpItemsActivity"

    /**
     * 系统设置（主题色设置、关于我们、帮助与反馈）
     */
    const val SYSTEM_SETTING_ACTIVITY = "/page/mine/SystemSettingActivity"

    /**
     * 意见反馈
     */
    const val FEEDBACK_ACTIVITY = "/page/feedback/FeedbackActivity"

    /**
     * 夜间模式设置
     */
    const val NIGHT_MODE_ACTIVITY = "/page/mine/NightModeActivity"

    /**
     * 意见反馈 —— 编辑页面
     */
    const val FEEDBACK_EDIT_ACTIVITY = "/page/feedback/FeedbackEditActivity"

    /**
     * 意见反馈 —— 历史意见反馈
     */
    const val FEEDBACK_HISTORY_ACTIVITY = "/page/feedback/FeedbackHistoryActivity"

    /**
     * 意见反馈 —— 对话页面
     */
    const val FEEDBACK_CHAT_ACTIVITY = "/page/feedback/FeedbackChatActivity"

    /**
     * 帮助与反馈 -关于我们
     */
    const val ABOUT_ACTIVITY = "/page/mine/AboutActivity"

    /**
     * 账号注销二次确认页面
     */
    const val DELETE_ACCOUNT_CONFIRM_ACTIVITY = "/page/mine/DeleteAccountConfirmActivity"

    /**
     * 拓展服务
     */
    const val MORE_SERVICE_ACTIVITY = "/page/mine/MoreServiceActivity"

    /**
     * 裁剪图片
     */
    const val CLIP_IMAGE_ACTIVITY = "/page/mine/ClipImageActivity"

    /**
     * 产品体验
     */
    const val PRODUCT_EXPERIENCE_ACTIVITY = "/page/mine/ProductExperienceActivity"

    /**
     * 产品体验 —— 面板
     */
    const val PRODUCT_EXPERIENCE_PANEL_ACTIVITY = "/page/mine/ProductExperiencePanelActivity"

    //---------------------------------------我的模块路由表结束-----------------------------------------

    //---------------------------------------配网模块路由表开始-----------------------------------------

    /**
     * 产品列表
     */
    const val PRODUCT_ACTIVITY = "/page_pair/ProductActivity"

    /**
     * 指南帮助
     */
    const val PAIR_GUIDE_HELP_ACTIVITY = "/page_pair/PairGuideHelpActivity"

    /**
     * 配网扫描
     */
    const val PAIR_SCAN_ACTIVITY = "/page_pair/PairScanActivity"

    /**
     * 配网引导
     */
    const val PAIR_GUIDE_ACTIVITY = "/page_pair/PairGuideActivity"

    /**
     * Wi-Fi 配网页面
     */
    const val PAIR_WIFI_ACTIVITY = "/page_pair/PairWIFIActivity"

    /**
     * 配网等待页面
     */
    const val PAIRING_ACTIVITY = "/page_pair/PairingActivity"

    /**
     * 配网成功页面
     */
    const val PAIR_SUCCESS_ACTIVITY = "/page_pair/PairSuccessActivity"

    /**
     * 配网失败页面
     */
    const val PAIR_FAILED_ACTIVITY = "/page_pair/PairFailedActivity"

    /**
     * 搜索类别
     */
    const val CATEGORY_SEARCH_ACTIVITY = "/page_pair/CategorySearchActivity"

    /**
     * 替换配网
     */
    const val ONE_KEY_REPLACE_ACTIVITY = "/page_pair/ReplacePairingActivity"

    /**
     *   选择替换配网设备
     */
    const val SELECT_REPLACE_DEVICE_ACTIVITY = "/page/mine/SelectReplaceDeviceActivity"
    //---------------------------------------配网模块路由表结束-----------------------------------------

    //---------------------------------------家庭模块路由表开始-----------------------------------------
    /**
     * 家庭编辑页
     */
    const val FAMILY_EDIT_ACTIVITY = "/page/home/HomeEditActivity"

    /**
     * 家庭管理页
     */
    const val FAMILY_MANAGE_ACTIVITY = "/page/home/HomeManageActivity"

    /**
     * 家庭成员详情页
     */
    const val HOME_MEMBER_DETAIL_ACTIVITY = "/page/home/HomeMemberDetailActivity"

    /**
     * 创建房间引导页
     */
    const val CREATE_ROOM_GUIDE_ACTIVITY = "/page/home/CreateRoomGuideActivity"

    /**
     * 创建家庭引导页
     */
    const val CREATE_HOME_GUIDE_ACTIVITY = "/page/home/CreateHomeGuideActivity"

    /**
     * 家庭位置页
     */
    const val LOCATION_ACTIVITY = "/page/home/LocationActivity"

    /**
     * 家庭移交校验页
     */
    const val HAND_OVER_VERIFICATION_ACTIVITY = "/page/home/HandOverVerificationActivity"

    /**
     * 创建或编辑执行场景
     */
    const val CREATE_MANUAL_SCENE_ACTIVITY = "/page/scene/CreateExecutionSceneActivity"

    //---------------------------------------家庭模块路由表结束-----------------------------------------

    //---------------------------------------设备模块路由表开始-----------------------------------------
    /**
     * 设备详情
     */
    const val DEVICE_DETAIL_ACTIVITY = "/page/device/detail"

    /**
     * 设备列表
     */
    const val DEVICE_LIST_ACTIVITY = "/page/scene/DeviceListActivity"
    /**
     * Declared in the device section, yet like DEVICE_LIST_ACTIVITY just above it points under
     * /page/scene. The two values differ only by the Multi inserted into the last segment, so an
     * edit to one path is not carried over to the other.
     */
    const val DEVICE_LIST_MULTI_ACTIVITY = "/page/scene/DeviceListMultiActivity"

    /**
     * 摄像头设备面板
     */
    const val DEVICE_CAMERA_PANEL_ACTIVITY = "/page/device/DeviceCameraPanel"

    /**
     * 创建群组选择设备
     */
    const val CREATE_GROUP_ACTIVITY = "/page/device/CreateGroupActivity"

    /**
     * 创建群组选择产品
     */
    const val CREATE_GROUP_PRODUCT_ACTIVITY = "/page/device/GroupProductActivity"

    /**
     * 编辑群组选择设备
     */
    const val GROUP_EDIT_ACTIVITY = "/page/device/GroupEditActivity"

    /**
     * 群组控制面板
     */
    const val GROUP_PANEL_ACTIVITY = "/page_device/GroupPanelActivity"

    /**
     * 设备详情二合一
     */
    const val DEVICE_EDIT_ACTIVITY = "/page_device/DeviceEditActivity"

    /**
     * 设备详情调式
     */
    const val DEVICE_DEBUG_ACTIVITY = "/page_device/DeviceEditActivity"

    /**
     * 控制面板
     */
    const val DEVICE_PANEL_ACTIVITY = "/page_device/DevicePanelActivity"
    /**
     * ota升级
     */
    const val OTA_FOG_ACTIVITY = "/page/ota/OTAFogActivity"

    //---------------------------------------设备模块路由表结束-----------------------------------------

    //---------------------------------------开关页模块路由表开始-----------------------------------------
    /**
     * 集控开关
     */
    const val CENTER_CONTROL_SMART_ACTIVITY = "/page/switch/CenterControlSmartListActivity"

    /**
     * 多控设备
     */
    const val MULTI_CONTROL_DEVICE_ACTIVITY = "/page/scene/MultiControlDeviceActivity"

    //---------------------------------------开关页模块路由表结束-----------------------------------------

    //---------------------------------------场景模块路由表开始-----------------------------------------
    /**
     * 场景状态
     */
    const val SCENE_STATUS_ACTIVITY = "/page/scene/SceneStatusActivity"

    /**
     * 情景灯带
     */
    const val LIGHT_EFFECT_WEB_ACTIVITY = "/page/scene/LightEffectWebActivity"

    /**
     * 创建非自动化场景
     */
    const val CREATE_SCENE_ACTIVITY = "/page/scene/CreateSceneActivity"
    /**
     * Declared among the scene routes, yet its value lies under /page/device, the prefix most
     * device-section routes use. Its last segment, group_info, is lower case with an underscore
     * rather than a class-style name such as GroupEditActivity, so searching for a class-style
     * name will not find this route.
     */
    const val GROUP_DETAIL_ACTIVITY = "/page/device/group_info"
    /**
     * 情景灯
     */
    const val LIGHT_SCENE_ACTIVITY = "/page/scene/LightSceneActivity"

    /**
     * 模板详情页
     */
    const val TEMPLATE_MANAGER_ACTIVITY = "/page/scene/TemplateManagerActivity"

    /**
     * 智能场景管理页
     */
    const val SCENE_MANAGER_ACTIVITY = "/page/scene/SceneManagerActivity"

    /**
     * 智能场景-推荐场景列表
     */
    const val RECOMMEND_SCENE_ROOM_ACTIVITY = "/page/scene/RecommendSceneRoomActivity"

    /**
     * 场景详情页/创建（绑定）事件页
     */
    const val SCENE_MANAGER_PROVIDER = "/page/scene/SceneManagerProvider"

    /**
     * 创建自动化场景
     */
    const val CREATE_AUTO_SCENE_ACTIVITY = "/page/scene/CreateAutoSceneActivity"

    /**
     * 选择手动场景
     */
    const val CHOOSE_MANUAL_SCENE_ACTIVITY = "/page/scene/ChooseManualSceneActivity"

    /**
     * 设备属性设置页
     */
    const val DEVICE_ACTION_LIST_ACTIVITY = "/page/scene/settingProperty"

    /**
     * 选择动作
     */
    const val SELECT_ACTION_ACTIVITY = "/page/scene/SelectActionActivity"

    /**
     * 智能场景推荐场景创建本地自动化规则
     */
    const val CREATE_LOCAL_RULE_ACTIVITY = "/page/scene/CreateLocalRuleActivity"

    /**
     * 智能场景推荐场景创建云端自动化场景
     */
    const val CREATE_RECOMMEND_SCENE_ACTIVITY = "/page/scene/CreateRecommendSceneActivity"

    //---------------------------------------场景模块路由表结束-----------------------------------------

    //---------------------------------------素材模块路由表开始-----------------------------------------
    /**
     * 首页素材管理页面
     */
    const val SMART_HOME_EDIT_ACTIVITY = "/page/smarthome/SmartHomeEditActivity"

    /**
     * 首页素材管理页面——调整区域
     */
    const val SMART_HOME_EDIT_AREA_ACTIVITY = "/page/smarthome/SmartHomeEditAreaActivity"

    /**
     * 首页素材管理页面——择常用场景
     */
    const val SMART_HOME_EDIT_FAVORITE_SCENE_ACTIVITY = "/page/smarthome/SmartHomeEditFavoriteSceneActivity"

    /**
     * 首页素材管理页面——增减设备
     */
    const val SMART_HOME_EDIT_FAVORITE_DEVICE_ACTIVITY = "/page/smarthome/SmartHomeEditFavoriteDeviceActivity"
    //---------------------------------------素材模块路由表结束-----------------------------------------

    //-----------------------------------------同步Matter相关页面路由-------------------------------------------------

    /**
     * 同步Matter设备列表
     */
    const val DEVICE_SYNC_MATTER_LIST_ACTIVITY = "/page_device/DeviceSyncMatterListActivity"

    /**
     * 同步Matter帮助页面
     */
    const val SYNC_MATTER_HELP_ACTIVITY = "/page_device/SyncMatterHelpActivity"



    //--------------------------------同步Matter相关页面路由-------------------------------------------------

    //--------------------------------事件模块相关页面路由-------------------------------------------------

    /**
     * 事件绑定 —— 选择场景
     */
    const val EVENT_BOUND_SCENE_ACTIVITY = "/page/event/bind/selectScene"

    //--------------------------------事件模块相关页面路由-------------------------------------------------

    //--------------------------------多模态智能联动相关页面路由------------------------------------------

    /**
     * 选择智能方案
     */
    const val CHOOSE_SCENE_ACTIVITY = "/page/device/linkage/selectScene"

    //--------------------------------多模态智能联动相关页面路由------------------------------------------

    /**
     * 选择房间
     */
    const val ROOM_SELECT_ACTIVITY = "/page/room/roomSelectActivity"
    /**
     * This constant and the five after it share the /page/room prefix with ROOM_SELECT_ACTIVITY
     * above and carry no doc comment. Each of the six values ends in its constant's name written
     * in camel case; for example, ROOM_MANAGE_ACTIVITY gives "/page/room/RoomManageActivity", with
     * three segments: page, room and RoomManageActivity.
     */
    const val ROOM_MANAGE_ACTIVITY = "/page/room/RoomManageActivity"
    /**
     * Built the same way as the line above: ROOM_CREATE_ACTIVITY maps to the final segment
     * RoomCreateActivity under /page/room.
     */
    const val ROOM_CREATE_ACTIVITY = "/page/room/RoomCreateActivity"
    /**
     * ROOM_PERMISSION_ACTIVITY follows the same three-segment pattern and ends in
     * RoomPermissionActivity, so renaming the constant does not change the path string.
     */
    const val ROOM_PERMISSION_ACTIVITY = "/page/room/RoomPermissionActivity"
    /**
     * The value ends in RoomEditActivity, which is different from FAMILY_EDIT_ACTIVITY's
     * HomeEditActivity under /page/home; the two edit routes live under different second segments.
     */
    const val ROOM_EDIT_ACTIVITY = "/page/room/RoomEditActivity"
    /**
     * This value and the next one differ only by List versus Confirm in the final segment. A swap
     * between them still compiles and yields a well-formed path, so their uses have to be matched
     * by name.
     */
    const val ROOM_WRAPPER_LIST_ACTIVITY = "/page/room/RoomWrapperListActivity"
    /**
     * This is the last of the six /page/room constants; its final segment is
     * RoomWrapperConfirmActivity, matching the constant name in camel case.
     */
    const val ROOM_WRAPPER_CONFIRM_ACTIVITY = "/page/room/RoomWrapperConfirmActivity"

    //--------------------------------OTA 相关页面路由-------------------------------------------------
    /** ota升级 */
    const val OTA_LIST_ACTIVITY = "/page/ota/OTAListActivity"
    /** mesh-ota升级 */
    const val OTA_MESH_ACTIVITY = "/page/ota/OTAMeshActivity"

    //--------------------------------OTA 相关页面路由-------------------------------------------------

    //--------------------------------故障列表-------------------------------------------------

    /** 设备故障恢复列表 */
    const val DEVICE_RECOVERY_LIST_ACTIVITY = "/page_device/DeviceRecoveryListActivity"
    /** 拍照取色 */
    const val DEVICE_PHOTO_COLOR_ACTIVITY = "/page/device/cameraColoring"
    /** 预览取色 */
    const val DEVICE_PREVIEW_COLOR_ACTIVITY = "/page/device/cameraTracing"

    /**
     * This is the only four-segment route under /page/local, and it sits inside the 故障列表 section
     * markers. Its last segment, selectScene, also ends EVENT_BOUND_SCENE_ACTIVITY
     * ("/page/event/bind/selectScene") and CHOOSE_SCENE_ACTIVITY
     * ("/page/device/linkage/selectScene"). Only the middle segments, local/scene, event/bind or
     * device/linkage, tell the three apart, so any comparison has to use the whole string.
     */
    const val LOCAL_CHOOSE_SCENE_ACTIVITY = "/page/local/scene/selectScene"

    //--------------------------------故障列表-------------------------------------------------
}
