/*
 * Numeric codes that mark a scene ability as either a condition or an action.
 */
package com.belderix.mxapp.scene.consts

enum class SceneAbilityType(val value: Int) {
    CONDITION(1), // 条件
    ACTION(2); //执行
}
