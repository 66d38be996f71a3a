package com.belderix.mxapp.page.device.ui

import com.belderix.lib_mesh_rule.rule.IRuleWrite
import com.belderix.lib_mesh_rule.rule.WriteButtonFunction
import com.belderix.lib_mesh_rule.rule.WriteGroup
import com.belderix.lib_mesh_rule.rule.WriteRule

/**
 * 执行写入操作的回调，判断结果以及触发执行下一个写入操作
 *
 * @param writeRule IRuleWrite 当前写入对象
 * @param writeRuleIndex Int 当前写入对象索引
 * @param writeDatas List<IRuleWrite> 写入对象列表
 * @param executeFinish (Boolean) -> Unit 写入完成的回调
 *
 */
fun DeviceRecoveryListActivity.executeWriteCallback(
    writeRule: IRuleWrite,
    writeRuleIndex: Int,
    writeDatas: List<IRuleWrite>,
    executeFinish: (Boolean) -> Unit
): (Boolean) -> Unit {
    // A group or rule is written only if the previous step returned true; otherwise the chain
    // stops with false. Any other object is written whatever the previous result was.
    return { result ->
        if (writeRule is WriteGroup || writeRule is WriteRule) {
            if (result) {
                writeRule.writing(writeGroupResultCallback(writeRuleIndex, writeDatas, executeFinish))
            } else {
                executeFinish(false)
            }
        } else {
            writeRule.writing(
                writeButtonResultCallback(
                    writeRule,
                    writeRuleIndex,
                    writeDatas,
                    executeFinish
                )
            )
        }
    }
}

/**
 * 写入组或者规则动作的回调，如果结果是成功，就继续写入下一个，失败则直接返回失败的结果
 *
 * @param writeRuleIndex Int 当前写入对象索引
 * @param writeDatas List<IRuleWrite> 写入对象列表
 * @param executeFinish (Boolean) -> Unit 写入完成的回调
 *
 */
private fun DeviceRecoveryListActivity.writeGroupResultCallback(
    writeRuleIndex: Int,
    writeDatas: List<IRuleWrite>,
    executeFinish: (Boolean) -> Unit
): (Boolean) -> Unit {
    return { resultWrite ->
        if (resultWrite) {

            // The last object is at index size - 1. For example, with 3 objects, index 2 finishes
            // with true, while index 0 or 1 writes the next one.
            if (writeRuleIndex + 1 == writeDatas.size) {
                executeFinish(true)
            } else {
                executeWrite(writeDatas, writeRuleIndex + 1, executeFinish)
            }
        } else {
            executeFinish(false)
        }

    }
}

/**
 * 其他写入对象的回调，失败且不是WriteButtonFunction时直接返回false；
 * WriteButtonFunction即使写入失败，后面的对象依然要进行写入操作
 *
 * @param writeRule IRuleWrite 当前写入对象
 * @param writeRuleIndex Int 当前写入对象索引
 * @param writeDatas List<IRuleWrite> 写入对象列表
 * @param executeFinish (Boolean) -> Unit 写入完成的回调
 *
 */
private fun DeviceRecoveryListActivity.writeButtonResultCallback(
    writeRule: IRuleWrite,
    writeRuleIndex: Int,
    writeDatas: List<IRuleWrite>,
    executeFinish: (Boolean) -> Unit
): (Boolean) -> Unit {
    return { resultWrite ->
        if (!resultWrite && writeRule !is WriteButtonFunction) {
            executeFinish(false)
        } else {
            if (writeRuleIndex + 1 == writeDatas.size) {
                executeFinish(true)
            } else {
                executeWrite(writeDatas, writeRuleIndex + 1, executeFinish)
            }
        }

    }
}
