/*
 * Splits a byte array of attribute records into an ordered map from a four-hex-character attribute
 * type to its value bytes. Each record is a two-byte type followed by a value whose length is
 * taken from a shared length table. parseFillAttrMap must run before parseData, because with an
 * empty table every lookup returns null, parsing stops at once and the result is empty. Parsing
 * stops at the first type with no known length or a value that runs past the end of the data.
 */
package com.belderix.mxapp.base.mesh

import com.belderix.lib_log.MXLog
import com.belderix.lib_mesh_rule.utils.MeshTranscodeUtil
import com.belderix.lib_utils.ByteUtil
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONObject

object MeshAttrUtil {
    private val TAG = "MeshAttrUtil"

    //属性Type所占字节数
    private val ATTR_LEN = 2
    /**
     * The table is shared by both methods and filled lazily; entries are only added or
     * overwritten, never removed.
     */
    private val attrConfMap: HashMap<String, Int> by lazy { HashMap<String, Int>() }

    /**
     * 填充属性信息
     */
    fun parseFillAttrMap(attrJson: JSONObject) {
        // These built-in lengths are written before the JSON is read, so a JSON entry with the
        // same key replaces them.
        attrConfMap["0013"] = 1
        attrConfMap["0005"] = 3
        attrConfMap["000D"] = 4
        attrConfMap["000E"] = 4
        attrConfMap["000F"] = 4
        attrConfMap["0004"] = 4
        attrConfMap["0017"] = 4
        attrConfMap["0024"] = 4
        var keys = attrJson.keys()
        while (keys.hasNext()) {
            var key = keys.next()
            val value = attrJson.get(key)
            if (value is JSONObject) {
                if (value.has("value_length"))
                    attrConfMap[key] =
                        value.getInt("value_length")!!
            } else if (value is JSONArray) {
                // For an array, only its first element's value_length is read.
                val attr = value.getJSONObject(0)
                if (attr.has("value_length"))
                    attrConfMap[key] =
                        attr.getInt("value_length")!!
            }
        }
    }

    /**
     * 解析数据
     * @return 属性type与对应的数据内容。
     * */
    fun parseData(dataByteArray: ByteArray): Map<String, ByteArray> {
        val attrMap = LinkedHashMap<String, ByteArray>()
        var pos = 0 //索引位置
        var attrType: String
        // At least two bytes must remain to read a type, so a single trailing byte is ignored.
        while (pos + 1 < dataByteArray.size) {
            // The second byte is passed first, so the wire order is low byte then high byte; bytes
            // 0x13, 0x80 decode to "0013".
            attrType = attrTypeDecode(dataByteArray[pos + 1], dataByteArray[pos])
            //通过属性Type得到属性所对应的长度
            val attrLen = if (attrConfMap.containsKey(attrType)) {
                attrConfMap[attrType]
            } else {
                //旧的属性处理
                val attrLenEx =
                    MeshTranscodeUtil.getLowServiceAttrTypePair(attrType)
                // The length is looked up under the first element of the pair, but the value is
                // still stored under the decoded attrType.
                attrConfMap[attrLenEx.first]
            }
            if (attrLen == null || attrLen <= 0) {
                MXLog.w(
                    TAG,
                    "attr type: $attrType,value length not config"
                )
                break
            }
            // The value must fit in the bytes after the type: with 6 bytes at pos 0, a length of 4
            // fits and a length of 5 stops parsing.
            if (attrLen > dataByteArray.size - pos - ATTR_LEN) {
                MXLog.w(
                    TAG,
                    "attr type: $attrType,value length $attrLen exceeds remaining data"
                )
                break
            }
            //检查分组字节是否正确对应? 是否因设备报错而未返回???
            //属性值
            val attrValue = ByteArray(attrLen)
            System.arraycopy(dataByteArray, pos + ATTR_LEN, attrValue, 0, attrLen)
            MXLog.d(
                TAG,
                "attrType $attrType,value ${ByteUtil.bytesToHexString(attrValue)}"
            )
            // If a type repeats, the later value replaces the earlier one, and the key keeps its
            // first position in the LinkedHashMap.
            attrMap[attrType] = attrValue
            //报文解析, 跳转到下一属性
            pos += attrLen + ATTR_LEN
        }
        // After a stop, the attributes parsed before it are still returned.
        return attrMap
    }

    /**
     * 属性Type解析
     * @return 合并两个字节形成四个字符组成的字符串
     */
    private fun attrTypeDecode(byte1: Byte, byte2: Byte): String {
        // The top bit of the high byte is cleared before hex encoding.
        val tmp = (byte1.toInt() and 0x7F).toByte()
        val bytes = ByteArray(2)
        bytes[0] = tmp
        bytes[1] = byte2
        return MeshParserUtils.bytesToHex(bytes, false)
    }
}
