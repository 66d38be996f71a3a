/*
 * Converts device properties between named identifier values and hex attr types with hex-coded
 * values. A JSON config drives both directions: it is keyed by four-digit hex attr types, and each
 * entry is an object or an array of objects describing identifier, value_type, value_length,
 * sub_propertys, sub_bits or property_valueHex. propertiesToAttrType encodes outward through
 * matchIdentifierData and valueToHex, and attrTypeToProperties decodes raw byte arrays through
 * fillPropertiesData and formatValueToIlop. Service numbers other than 1 travel in the bits above
 * the low ten of the attr type and in the numeric suffix after a name's last "_", so a lookup can
 * fall back to the _1 name and the low attr type. The object keeps no state, and each call reads
 * only its arguments.
 */
package com.belderix.lib_mesh_rule.utils

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 *  转码工具类
 */

object MeshTranscodeUtil {

    /**
     * 根据配置表 value_type 和 value_length 转为16进制字符串，用于拼接 attr_type_value
     * @param svalue 值
     * @param valueType 值类型， 参考配置
     * @param valueLength 值字节长度， 按配置的长度转码，不足前面补0
     */
    private fun valueToHex(svalue: Any, valueType: String?, valueLength: Int): String? {
        // "hex" passes the value's text through with no padding or swap, and "string" sends its
        // UTF-8 bytes as hex; valueLength is ignored by both branches.
        return if (valueType == "hex") svalue.toString()
        else if (valueType == "string") MeshByteUtil.bytesToHex(svalue.toString().toByteArray())
        else {
            // After the conversions below, any type other than Int or Long (Boolean, Short, a
            // String with a numeric type, and so on) yields null, and every caller then appends
            // nothing.
            var value: Any? = svalue
            // float and double types are sent as their IEEE bits, matching formatValueToIlop.
            if (valueType == "float" && svalue is Number) value = svalue.toFloat().toRawBits()
            else if (valueType == "double" && svalue is Number) value = svalue.toDouble().toRawBits()
            // Otherwise truncates toward zero. %X accepts only integer types, so a Float or Double
            // would throw here without this step.
            else if (value is Float) value = value.toInt()
            else if (value is Double) value = value.toInt()
            // The width is only a minimum, so a positive value wider than valueLength bytes keeps
            // all its digits: 0x12345 at length 2 gives "12345". As a float example, 1.5 has raw
            // bits 3FC00000, which at length 4 is sent as "0000C03F".
            if (value is Int || value is Long) {
                // Zero-padded to valueLength bytes, then byte-swapped to little-endian. For
                // example, 300 at length 2 is "012C" and is sent as "2C01". A negative value keeps
                // its low valueLength bytes: -10 at length 2 is "FFF6".
                val hexStr = String.format("%0${valueLength * 2}X", value)
                    .let { if ((value as Number).toLong() < 0) it.takeLast(valueLength * 2) else it }
                // 按字节对调顺序
                MeshStringUtil.stringReversed(hexStr)
            } else null
        }
    }

    /**
     * 根据配置表 value_type 转换为转 Int、 String、 Double 等 Java 类型
     * @param valueByteArray 字节数组值
     * @param valueType 值类型， 参考配置
     */
    private fun formatValueToIlop(valueByteArray: ByteArray, valueType: String?): Any? {
        // Decodes the bytes as UTF-8, the inverse of valueToHex's "string" branch; the bytes are
        // used as given, with no trimming.
        if (valueType == "string") return String(valueByteArray)
        // Every multi-byte number is read least significant byte first, matching the byte swap
        // that valueToHex applies on the way out.
        val byteOrder = ByteOrder.LITTLE_ENDIAN
        // Scaled types return a Double divided by 10 or 100. The int16 variants first narrow to
        // Short so bit 15 acts as a sign: a read of 65526 becomes -10, giving -1.0 for int16_1f
        // and -0.1 for int16_2f. uint8_1f masks its single byte to 0..255, so 0xC8 gives 20.0,
        // while int8_1f keeps the byte signed, so 0xC8 gives -5.6.
        return when (valueType) {
            "uint16", "uint32" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder)
            "uint16_1f" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder) / 10.0
            "int16_1f" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder).toShort() / 10.0
            "uint16_2f" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder) / 100.0
            "int16_2f" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder).toShort() / 100.0
            "uint8_1f" -> (valueByteArray[0].toInt() and 0xFF) / 10.0
            "int8_1f" -> valueByteArray[0] / 10.0
            "float" -> Float.fromBits(MeshByteUtil.bytesToInt(valueByteArray, byteOrder))
            "double" -> {
                // The hex is reversed to put the most significant byte first and is parsed
                // unsigned, so the set top bit of a negative double does not overflow. For
                // example, -1.0 arrives as 00 00 00 00 00 00 F0 BF and is parsed as
                // BFF0000000000000.
                val hexvalue = MeshStringUtil.stringReversed(MeshByteUtil.bytesToHex(valueByteArray))
                java.lang.Double.longBitsToDouble(java.lang.Long.parseUnsignedLong(hexvalue, 16))
            }
            "int16" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder).toShort().toInt()
            "int32" -> MeshByteUtil.bytesToInt(valueByteArray, byteOrder)
            else -> {
                // Any other value_type, including the "" that optString returns when the key is
                // missing, is read as a little-endian hex number and returned as a Long.
                // toLong(16) is signed, so eight bytes with the top bit set throw
                // NumberFormatException.
                val hexValue = MeshByteUtil.bytesToHex(valueByteArray)
                MeshStringUtil.stringReversed(hexValue).toLong(16)
            }
        }
    }

    /**
     * 获取低service编号的identifier
     * @param identifier 支持多service编号的identifier, 例 RgbwBrightness_2,SwitchPowerSwitch_2
     */
    fun getLowServiceIdentifierPair(identifier: String): Pair<String, Int?> {
        // Examples: "RgbwBrightness_2" gives ("RgbwBrightness_1", 2), "Rgbw_1" comes back
        // unchanged with 1, and "Rgbw" comes back unchanged with null.
        var mIdentifier = identifier
        var serviceNum: Int? = null
        val index = identifier.lastIndexOf("_")
        if (index > -1) {
            try {
                // A non-numeric suffix such as "Power_on" throws here and is swallowed, which
                // leaves the name unchanged and serviceNum null. A suffix of 0 gives ("X_1", 0).
                serviceNum = identifier.substring(index + 1).toInt()
                if (serviceNum != 1) {
                    mIdentifier = identifier.substring(0, index) + "_" + 1
                }
            } catch (e: Exception) {
            }
        }
        return Pair(mIdentifier, serviceNum)
    }

    /**
     * 根据属性和service编号获取高service编号属性
     * @param serviceNum service编号
     * @return 返回高service编号属性
     */
    fun getHighServiceAttrType(attrType: String, serviceNum: Int?): String {
        // Service numbers are stored minus one. Bits 12-14 take (serviceNum - 1) mod 8, and bits
        // 10-11 take (serviceNum - 1) / 8; getLowServiceAttrTypePair reverses this. For 02C3,
        // service 2 gives 12C3, 9 gives 06C3 and 16 gives 76C3.
        return if (serviceNum != null && serviceNum != 1) {
            val attNum = (serviceNum - 1) and 0x7
            // 属性中高于3的二进制表示的高位数值，例如属性 100，值为100，二进制表示为 001 100 100， 高 n 个bit表示的值为 n-1
            var ogNum = 0
            // Both branches give the same bits up to service 32; service 8, for instance, gives
            // 72C3 here. From 33 on, the quotient reaches bit 12 and mixes with attNum, so the
            // encoding round-trips only for services 1 to 32.
            val ogVal = if (serviceNum > 7) {
                var mServNum = ((serviceNum - 1) shr 3) or (attNum shl 2)
                ogNum = ogNum or (mServNum shl 10)
                // The attr type is ORed in unmasked, so it must fit in 000-3FF to keep the service
                // bits apart. A non-hex attrType throws NumberFormatException.
                attrType.toInt(16)
            } else {
                ogNum = ogNum or (attNum shl 12)
                attrType.toInt(16)
            }
            ogNum = ogNum or ogVal
            // The result is always four uppercase hex digits, the same form as config keys such as
            // "02C3".
            String.format("%04X", ogNum)
        } else attrType
    }

    /**
     * 全属性 service编号高于2时， 获取对应低service编号属性和属性值
     * @param attrType attr_type, 例： 02C3， 025A 等
     * @return Pair<attr_type, serviceNum> 根据 attr_type 获取低service编号的值
     */
    fun getLowServiceAttrTypePair(attrType: String): Pair<String, Int> {
        // service 编号 = 属性二进制表示的前2个 bit 值 + 1
        val attrTypeInt = attrType.toInt(16)
        // Keeps the low ten bits, so 76C3 gives 02C3. A key with no bits above them, such as 02C3,
        // decodes as service 1, and a non-hex key throws NumberFormatException.
        val lowAttrType = String.format("%04X", attrTypeInt and 0x3FF)
        // For 06C3, bits 10-11 hold 1, which shifted left by 3 gives 8.
        val serviceNum = ((attrTypeInt shr 10) and 0x3) shl 3
        // Bits 12-14 hold the service number minus one, and bits 10-11 add multiples of 8 to it.
        // For example, 06C3 gives (0 or 8) + 1 = 9, 12C3 gives (1 or 0) + 1 = 2, and 76C3 gives
        // (7 or 8) + 1 = 16.
        return Pair(lowAttrType, ((attrTypeInt shr 12) or serviceNum) + 1)
    }

    /**
     * 获取 properties 物模型指定 id 属性的属性模型 attr_type 值
     * @param attrConfigJson 属性模型，例 0101， 02C3 等作为 key， 值列表或 attributes_key 为 0102 等属性模型
     * @return attrType 返回获取到的 attr_type 值
     */
    fun getAttrTypeByIdentifier(attrConfigJson: JSONObject, identifier: String): String? {
        // The lookup always uses the name normalized to _1, so a config entry literally named
        // "X_2" is not found by a request for "X_2". If "RgbwBrightness_2" is found under key
        // 0102, the result is "1102"; a name found under no key returns null.
        var attrType: String? = null
        var serviceNum: Int? = null
        val pair = getLowServiceIdentifierPair(identifier)  // serviceNum null 或 1 时为按低service编号属性处理
        var lowServiceIdentifier = pair.first
        serviceNum = pair.second
        // Keys are scanned in keys() iteration order. The first key whose object, or any object in
        // whose array, names the identifier wins. Array elements that are not JSONObjects make
        // getJSONObject throw JSONException.
        loop@ for(typeKey in attrConfigJson.keys()) {
            // 例如,多个type为key的属性列表都包含identifier=100的属性
            val attrContent = attrConfigJson.get(typeKey)
            if (attrContent is JSONObject) {
                val result = findAttrType(attrContent, lowServiceIdentifier)
                if (result) {
                    attrType = typeKey
                    break@loop
                }
            } else if (attrContent is JSONArray) {
                for (i in 0 until attrContent.length()) {
                    val subAttrObj = attrContent.getJSONObject(i)
                    val result = findAttrType(subAttrObj, lowServiceIdentifier)
                    if (result) {
                        attrType = typeKey
                        break@loop
                    }
                }
            }
        }
        // serviceNum is null when the name has no numeric suffix, and then the low attr type is
        // returned as found.
        if (attrType != null && serviceNum != null && serviceNum != 1) {
            // 高service编号 translate
            attrType = getHighServiceAttrType(attrType, serviceNum)
        }
        return attrType
    }

    /**
     * When an entry has a top-level identifier, that is the only name compared. Otherwise each
     * sub_propertys element's identifier is checked. Names held inside sub_bits are never
     * searched, so they return false.
     */
    private fun findAttrType(attrContent: JSONObject, identifier: String): Boolean {
        var isFind = false
        if (attrContent.has("identifier")) {
            if (attrContent.getString("identifier") == identifier) isFind = true
        } else if (attrContent.has("sub_propertys")) { // 混合值模型
            val qpropertys = attrContent.getJSONArray("sub_propertys")
            for (i in 0 until qpropertys.length()) {
                val subAttrObj = qpropertys.getJSONObject(i)
                if (subAttrObj.has("identifier")){
                    if (subAttrObj.getString("identifier") == identifier){
                        isFind = true
                        break
                    }
                }
            }
        }
        return isFind
    }

    /**
     * 原生物模型属性键值对转全属性 attr_type 表示的属性和对应属性值
     * @param attrTypeConfigJson 属性模型关系表，从配置表获取各属性的值， 属性模型 JSON
     * @param properties ILOP 上报或下发的值键值对， 例： {rgbStatus_5=1, rgbBrightness_5=60}
     */
    fun propertiesToAttrType(attrTypeConfigJson: JSONObject, properties: Map<String, Any>): List<Pair<String, String>> {
        // Each property adds zero or more (attr type, hex value) pairs, in the iteration order of
        // properties. A name found under no key adds nothing and raises no error.
        val attrTypeValuelist = mutableListOf<Pair<String, String>>()
        // The first pass matches the exact name and applies no service encoding, so a config entry
        // spelled "X_2" is used as it stands. Only when that pass fails is the name normalized to
        // _1 and the service bits added to the attr type. Example: {rgbBrightness_5=60}, with
        // rgbBrightness_1 under 0102 as uint8 of length 1, gives ("4102", "3C").
        for((key, identifierValue) in properties) {
            // matchIdentifierData returns true as soon as the identifier matches, even if it
            // appends nothing (for instance a non-Map value for a mixed property). Such a name
            // therefore never moves on to another key or to the second pass.
            var isFind = false
            for (typeKey in attrTypeConfigJson.keys()) {
                if (isFind) break
                // 例如,多个type为key的属性列表都包含identifier=100的属性
                val attrContent = attrTypeConfigJson.get(typeKey)
                if (attrContent is JSONObject) {
                    isFind = matchIdentifierData(attrContent, key, identifierValue, attrTypeValuelist, typeKey, null)
                } else if (attrContent is JSONArray) {
                    for (i in 0 until attrContent.length()) {
                        val subAttrObj = attrContent.getJSONObject(i)
                        isFind = matchIdentifierData(subAttrObj, key, identifierValue, attrTypeValuelist, typeKey, null)
                        if (isFind) break
                    }
                }
            }
            // 找不到时按低service编号查找
            if (!isFind) {
                // For a name without a numeric suffix, the name stays the same and serviceNum is
                // null, so this pass repeats the first one with no service encoding.
                val pair = getLowServiceIdentifierPair(key) //低service编号属性
                val lowServiceIdentifier = pair.first
                val serviceNum = pair.second    //高service编号
                loop@ for (typeKey in attrTypeConfigJson.keys()) {
                    // 例如,多个type为key的属性列表都包含identifier=100的属性
                    val attrContent = attrTypeConfigJson.get(typeKey)
                    if (attrContent is JSONObject) {
                        isFind = matchIdentifierData(attrContent, lowServiceIdentifier, identifierValue, attrTypeValuelist, typeKey, serviceNum)
                        if (isFind) break@loop
                    } else if (attrContent is JSONArray) {
                        for (i in 0 until attrContent.length()) {
                            val subAttrObj = attrContent.getJSONObject(i)
                            isFind = matchIdentifierData(subAttrObj, lowServiceIdentifier, identifierValue, attrTypeValuelist, typeKey, serviceNum)
                            if (isFind) break@loop
                        }
                    }
                }
            }
        }

        return attrTypeValuelist
    }

    /**
     * Only entries with a top-level identifier can match. An entry holding only sub_propertys
     * returns false here even when one of its sub-properties has the name, unlike findAttrType.
     * The branch is chosen by the entry's config keys, tested in the order below, and the result
     * is true exactly when the identifier matched.
     */
    private fun matchIdentifierData(attrContent: JSONObject, identifier: String, identifierValue: Any,
                                    attrTypeValuelist: MutableList<Pair<String, String>>, attrType: String, serviceNum: Int?): Boolean {
        if (attrContent.has("identifier")) {
            var isFind = false
            if (identifier == attrContent.getString("identifier")) {
                isFind = true
                // 暂时只兼容枚举key为数字的部分
                if (attrContent.has("property_valueHex")) {
                    val attrPropertyValueObj = attrContent.getJSONObject("property_valueHex")
                    val valueKeys = attrPropertyValueObj.keys()
                    for (valKey in valueKeys) {
                        // Enum values are looked up by the decimal text of the value's Int part,
                        // with non-numbers taken as 0, so both 2 and 2.7 look up key "2". The
                        // mapped hex is appended with an empty attr type and no service encoding.
                        val ikey = if (identifierValue is Number) identifierValue.toInt() else 0
                        if (ikey.toString() == valKey) {
                            attrTypeValuelist.add(Pair("", attrPropertyValueObj.getString(valKey)))
                        }
                    }
                } else if (attrContent.has("sub_propertys")) {
                    // A non-Map value matches but adds nothing. Sub-properties that have
                    // value_length add their hex in config order. One that is missing from the
                    // map, or lacks value_length, adds nothing, and the ones after it move up,
                    // because positions here come only from the order of concatenation.
                    if (identifierValue is Map<*, *>) {
                        val dataMap = identifierValue as Map<String, Any>
                        val qpropertys = attrContent.getJSONArray("sub_propertys")
                        val attrTypeArr = mutableListOf<String>()
                        for (i in 0 until qpropertys.length()) {
                            val subAttrObj = qpropertys.getJSONObject(i)
                            if (subAttrObj.has("value_length")) {
                                val items_vlen = subAttrObj.getInt("value_length")
                                if (subAttrObj.has("identifier")) {
                                    val attr = subAttrObj.getString("identifier")
                                    if (dataMap.containsKey(attr)) {
                                        val valueTypeStr = subAttrObj.optString("value_type")
                                        val value = dataMap.get(attr)!!
                                        // Each sub-value uses its own value_type and value_length,
                                        // so uint16 300 gives "2C01". No ×10 or ×100 scaling is
                                        // applied here, unlike the single-value branch below.
                                        val strHex = valueToHex(value, valueTypeStr, items_vlen)
                                        if (strHex != null) {
                                            attrTypeArr.add(strHex!!)
                                        }

                                    }
                                } else if (subAttrObj.has("sub_bits")) {
                                    // 同 sub_bits 逻辑， sub_bits 判断多个高低位的转进制
                                    val subBits = subAttrObj.getJSONArray("sub_bits")
                                    // Each named field is shifted to its value_startIndex and ORed
                                    // in, with no masking to its width. The result is written most
                                    // significant byte first, without valueToHex's swap, which
                                    // matches how fillPropertiesData reads it back. For example,
                                    // a=1 at 0 and b=3 at 4 give 0x31, written "31" at length 1.
                                    // Non-numeric values are skipped.
                                    var tempBis = 0
                                    for (i in 0 until subBits.length()) {
                                        val subObj = subBits.getJSONObject(i)
                                        if (!subObj.has("identifier")) continue
                                        val subIdentifier = subObj.getString("identifier")
                                        if (dataMap.containsKey(subIdentifier)) {
                                            val value = dataMap.get(subIdentifier)!!
                                            if (value is Number) {
                                                tempBis = tempBis or (value.toInt() shl subObj.getInt("value_startIndex"))
                                            }
                                        }
                                    }
                                    // 最终添加一个属性值 hex字符串，作为属性的属性值
                                    val strHex = String.format("%0${items_vlen * 2}X", tempBis)
                                    attrTypeArr.add(strHex)
                                }
                            }
                        }

                        // Nothing is added when no sub-value produced hex. The joined hex is
                        // padded with 00 bytes up to the entry's value_length, so "2C01" at length
                        // 4 becomes "2C010000". A longer join is kept whole, and a missing
                        // value_length throws JSONException.
                        if (attrTypeArr.isNotEmpty()) {
                            // 所属子属性值拼接为一条属性值
                            val attrTypeValue = StringBuilder()
                            attrTypeArr.forEach {
                                attrTypeValue.append(it)
                            }
                            // 拼接长度不足 value_length 时补 00
                            val blankSize = attrContent.getInt("value_length") - attrTypeValue.length/2
                            if (blankSize > 0) {
                                for(i in 0 until blankSize) {
                                    attrTypeValue.append("00")
                                }
                            }
                            val attrTypeHex = getHighServiceAttrType(attrType, serviceNum)
                            attrTypeValuelist.add(Pair(attrTypeHex, attrTypeValue.toString()))
                        }
                    }

                } else if (attrContent.has("sub_bits")) {
                    // Uses the same bit packing as sub_bits inside sub_propertys, but over the
                    // whole value_length. A non-Map value matches and adds nothing, and an empty
                    // map gives all zeros, such as "0000" at length 2.
                    if (identifierValue is Map<*, *>) {
                        val dataMap = identifierValue as Map<String, Any>
                        val subBits = attrContent.getJSONArray("sub_bits")
                        var value = 0
                        for (i in 0 until subBits.length()) {
                            val subObj = subBits.getJSONObject(i)
                            if (!subObj.has("identifier")) continue
                            val subIdentifier = subObj.getString("identifier")
                            if (dataMap.containsKey(subIdentifier)) {
                                val subVal = dataMap.get(subIdentifier)!!
                                if (subVal is Number) {
                                    value = value or (subVal.toInt() shl subObj.getInt("value_startIndex"))
                                }
                            }
                        }
                        val valueLength = attrContent.getInt("value_length")
                        // 最终添加一个属性值 hex字符串，作为属性的属性值
                        val strHex = String.format("%0${valueLength * 2}X", value)
                        val attrTypeHex = getHighServiceAttrType(attrType, serviceNum)
                        attrTypeValuelist.add(Pair(attrTypeHex, strHex))
                    }
                } else if (attrContent.has("value_length")) {
                    // 只有value_length 和 value_type 个属性的情况，为具体属性值，转换为 attr_type, attr_type_value 表示（）
                    val valueTypeStr = attrContent.optString("value_type")
                    val valueLength = attrContent.getInt("value_length")
                    // Scaled types are sent as integers of value × 10 or × 100, rounded. For
                    // example, 25.57 with int16_1f gives 255.7, which becomes 256, or "0001" at
                    // length 2, and 0.29 with a _2f type gives 29. A non-Number value becomes 0.
                    val identifierValue2 = when (valueTypeStr) {
                        "uint16_1f", "uint8_1f", "int16_1f", "int8_1f" -> if (identifierValue is Number) Math.round(identifierValue.toDouble() * 10) else 0
                        "uint16_2f", "int16_2f" -> if (identifierValue is Number) Math.round(identifierValue.toDouble() * 100) else 0
                        else -> identifierValue
                    }
                    // Math.round returns a Long, which valueToHex formats like an Int. For
                    // example, -2.5 with int16_1f gives -25, which is "FFE7" at length 2 and is
                    // sent as "E7FF".
                    val strHex = valueToHex(identifierValue2, valueTypeStr, valueLength)
                    if (strHex != null) {
                        val attrTypeHex = getHighServiceAttrType(attrType, serviceNum)
                        attrTypeValuelist.add(Pair(attrTypeHex, strHex))
                    }
                } else if (attrContent.has("value_type")) {
                    // 没有value_length 只有value_type 个属性的情况，字符串等变长属性， 转换为 attr_type, attr_type_value 表示
                    val valueTypeStr = attrContent.optString("value_type")
                    // Length 0 is passed, which suits "hex" and "string", the two types that
                    // ignore the length.
                    val attrTypeValue = valueToHex(identifierValue, valueTypeStr, 0)
                    if (attrTypeValue != null) {
                        val attrTypeHex = getHighServiceAttrType(attrType, serviceNum)
                        attrTypeValuelist.add(Pair(attrTypeHex, attrTypeValue))
                    }
                }
            }
            return isFind
        }
        return false
    }


    /**
     * 根据属性值 attr_type_value 表示的属性值 根据配置表转全下行属性键值对
     * @param attrTypeConfigJson 属性模型关系表，从配置表获取各属性的值， 属性模型 JSON
     * @param attrTypeValueMap 属性列表 <属性, 属性值>
     */
    fun attrTypeToProperties(attrTypeConfigJson: JSONObject, attrTypeValueMap: Map<String, Any>): JSONObject {
        // Each decoded identifier maps to {"value": v}, where v is a number, a string or a nested
        // JSONObject of grouped sub-values. Every map value must be a ByteArray, or the cast in
        // fillPropertiesData throws ClassCastException.
        val propertiesJson = JSONObject()
        // The first pass looks up the hex attr type exactly and keeps names as configured. The
        // second pass decodes the service and renames suffixes: "4102", when it is not a key,
        // becomes ("0102", 5), and rgbBrightness_1 is written as rgbBrightness_5.
        for ((key, attrTypeValue) in attrTypeValueMap) {
            var isFind = false
            val identifiers = attrTypeConfigJson.keys()

            while (identifiers.hasNext() && !isFind) {
                val identify = identifiers.next()
                if (key == identify) {
                    isFind = true
                    val attrContent = attrTypeConfigJson.get(identify)
                    if (attrContent is JSONObject) {
                        fillPropertiesData(attrContent, attrTypeValue, propertiesJson, null)
                    } else if (attrContent is JSONArray) {
                        // Every array element decodes the same bytes, and a later element that
                        // writes the same identifier replaces the earlier one through
                        // JSONObject.put.
                        for (i in 0 until attrContent.length()) {
                            val subContent = attrContent.getJSONObject(i)
                            fillPropertiesData(subContent, attrTypeValue, propertiesJson, null)
                        }
                    }
                }
            }

            if (!isFind) {      // 高service编号
                // A key with no bits above the low ten comes back unchanged as service 1, so an
                // unknown plain key fails again here and is dropped. A non-hex key throws
                // NumberFormatException.
                val pair = getLowServiceAttrTypePair(key)// 低service编号属性标识中
                val lowServiceAttrType = pair.first
                val serviceNum = pair.second
                val identifiers2 = attrTypeConfigJson.keys()

                while (identifiers2.hasNext()) {
                    val identify = identifiers2.next()
                    if (lowServiceAttrType == identify) {
                        isFind = true
                        val attrContent = attrTypeConfigJson.get(lowServiceAttrType)
                        if (attrContent is JSONObject) {
                            // These Log.e calls run on every high-service decode and print the
                            // whole config entry.
                            Log.e("MeshTranscode", "~~~~~~~~neAttrType:$lowServiceAttrType,serviceNum:$serviceNum,attrContent JSONObject:$attrContent,")
                            fillPropertiesData(attrContent, attrTypeValue, propertiesJson, serviceNum)
                        } else if (attrContent is JSONArray) {
                            Log.e("MeshTranscode", "~~~~~~~~neAttrType:$lowServiceAttrType,serviceNum:$serviceNum,attrContent JSONArray:$attrContent")
                            for (i in 0 until attrContent.length()) {
                                val subContent = attrContent.getJSONObject(i)
                                fillPropertiesData(subContent, attrTypeValue, propertiesJson, serviceNum)
                            }
                        }
                        break
                    }
                }
            }
        }
        return propertiesJson
    }

    /**
     * The shape is chosen by config keys, tested in the order sub_propertys, sub_bits, identifier;
     * an entry with none of them writes nothing. attrTypeValue must be a ByteArray.
     */
    private fun fillPropertiesData(attrContent: JSONObject, attrTypeValue: Any, propertiesJson: JSONObject, serviceNum: Int?) {
        if (attrContent.has("sub_propertys")) {
            val qpropertys = attrContent.getJSONArray("sub_propertys")
            var tempJson: JSONObject? = null
            // With a parent identifier, sub-values are grouped as {parent: {"value": {sub1: v1,
            // ...}}}. Without one, each sub-value is written at top level as {sub: {"value": v}}.
            if (attrContent.has("identifier")) {
                tempJson = JSONObject()
            }
            val bufferData = ByteBuffer.wrap(attrTypeValue as ByteArray)
            for (i in 0 until qpropertys.length()) {
                val subAttrObj = qpropertys.getJSONObject(i)
                val items_vlen = subAttrObj.getInt("value_length")
                val items_vstart = subAttrObj.getInt("value_startIndex")
                val bytes = ByteArray(items_vlen)
                // Each field reads value_length bytes from the absolute offset value_startIndex,
                // so fields may appear in any order or overlap. A field that runs past the end
                // throws BufferUnderflowException, or IllegalArgumentException when the start is
                // past the limit.
                bufferData.position(items_vstart)
                bufferData.get(bytes, 0, items_vlen)
                if (subAttrObj.has("identifier")) {
                    val valueTypeStr = subAttrObj.optString("value_type")
                    val realValue = formatValueToIlop(bytes, valueTypeStr)
                    if (tempJson == null) {
                        propertiesJson.put(convertIdentifier(subAttrObj.getString("identifier"), serviceNum), JSONObject().put("value", realValue))
                    } else {
                        tempJson.put(convertIdentifier(subAttrObj.getString("identifier"), serviceNum), realValue)
                    }
                } else if (subAttrObj.has("sub_bits")) {
                    val qbits = subAttrObj.getJSONArray("sub_bits")
                    // The bytes are read most significant first into an Int, so a value above
                    // 7FFFFFFF, such as four bytes with the top bit set, throws
                    // NumberFormatException.
                    val bitsHexValue = MeshByteUtil.bytesToHex(bytes)
                    val bitsNumValue = bitsHexValue.toInt(radix = 16)
                    for (i in 0 until qbits.length()) {
                        val bitsAttrObj = qbits.getJSONObject(i)
                        if (!bitsAttrObj.has("identifier")) continue
                        val items_vlen = bitsAttrObj.getInt("value_length")
                        val items_vstart = bitsAttrObj.getInt("value_startIndex")
                        // Each field is the value shifted right by its start and masked to
                        // value_length bits. With 0x31, start 4 and length 2 give mask 0x30, then
                        // 0x30, then 3; start 0 and length 4 give 1.
                        val newValue = if (items_vstart > 0) ((1 shl items_vlen) - 1 shl items_vstart and bitsNumValue) shr items_vstart
                                        else (1 shl items_vlen) - 1 and bitsNumValue
                        if (tempJson == null) {
                            propertiesJson.put(convertIdentifier(bitsAttrObj.getString("identifier"), serviceNum), JSONObject().put("value", newValue))
                        } else {
                            tempJson.put(convertIdentifier(bitsAttrObj.getString("identifier"), serviceNum), newValue)
                        }
                    }
                }
            }

            // The parent is written only after every sub-value has been collected into tempJson.
            if (tempJson != null) {
                propertiesJson.put(convertIdentifier(attrContent.getString("identifier"), serviceNum), JSONObject().put("value", tempJson))
            }
        } else if (attrContent.has("sub_bits")) {   // 第三级子属性
            val qbits = attrContent.getJSONArray("sub_bits")
            // Uses the same big-endian read and field extraction as above. The results are always
            // grouped under the entry's identifier, which must exist or getString throws
            // JSONException.
            val bitsHexValue = MeshByteUtil.bytesToHex(attrTypeValue as ByteArray)
            val bitsNumValue = bitsHexValue.toInt(radix = 16)
            val tempJson = JSONObject()
            for (i in 0 until qbits.length()) {
                val bitsAttrObj = qbits.getJSONObject(i)
                if (!bitsAttrObj.has("identifier")) continue
                val items_vlen = bitsAttrObj.getInt("value_length")
                val items_vstart = bitsAttrObj.getInt("value_startIndex")
                val newValue = if (items_vstart > 0) ((1 shl items_vlen) - 1 shl items_vstart and bitsNumValue) shr items_vstart
                                else (1 shl items_vlen) - 1 and bitsNumValue
                tempJson.put(convertIdentifier(bitsAttrObj.getString("identifier"), serviceNum), newValue)
            }
            propertiesJson.put(convertIdentifier(attrContent.getString("identifier"), serviceNum), JSONObject().put("value", tempJson))
        } else if (attrContent.has("identifier")) {
            val bytesValue = attrTypeValue as ByteArray
            val valueTypeStr = attrContent.optString("value_type")
            // A missing value_type becomes "" and is decoded by formatValueToIlop's fallback as an
            // unsigned little-endian Long.
            val realValue = formatValueToIlop(bytesValue, valueTypeStr)

            val mKey = convertIdentifier(attrContent.getString("identifier"), serviceNum)
            Log.e("MeshTranscode", "has identifier ,serviceNum:$serviceNum,mKey:$mKey, identifier:${attrContent.getString("identifier")}")

            // convertIdentifier leaves the key unchanged when serviceNum is null (the first pass)
            // and replaces the suffix in the second pass.
            propertiesJson.put(convertIdentifier(attrContent.getString("identifier"), serviceNum), JSONObject().put("value", realValue))
        }

    }

    /**
     * 将属性名最后一个 "_" 之后的部分替换为service编号, 无 "_" 或 serviceNum 为空时不变,
     * RgbwStatus_1 + 2 = RgbwStatus_2
     */
    private fun convertIdentifier(identifier: String, serviceNum: Int?): String {
        var newIdentifier = identifier
        serviceNum?.let {
            // Everything after the last "_" is replaced, as getLowServiceIdentifierPair reads it,
            // e.g. A_B_1 with service 3 becomes A_B_3. A null serviceNum leaves it unchanged.
            val index = identifier.lastIndexOf("_")
            // A name without "_" keeps its form even when a service number is given, so several
            // services of that name write the same key.
            if (index > -1) {
                newIdentifier = identifier.substring(0, index) + "_" + serviceNum
            }
        }
        return newIdentifier
    }

}
