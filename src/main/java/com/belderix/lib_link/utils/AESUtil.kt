/*
 * AES-CBC helpers and a random hex generator for the link library. encryptFog and decryptFog take
 * a hex key and a fixed IV with no padding, while encrypt and decrypt take raw key bytes, an IV
 * string and a padding mode. Both encrypt paths zero-fill their input to a 16-byte multiple, and
 * decrypt cuts its output at the first zero byte, so text passed through encrypt comes back
 * unchanged from decrypt. pbkdf2 derives a lowercase hex key from a password, using the SSID as
 * salt.
 */
package com.belderix.lib_link.utils

import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {
    private val POOL = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")
    fun generateRandomData(): String {
        val random = SecureRandom()
        val sb = StringBuilder()
        // The range is inclusive, so 32 characters are produced, each one of the 16 digits in
        // POOL.
        for (x in 0..31) {
            sb.append(POOL[random.nextInt(POOL.size)])
        }
        return sb.toString()
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptFog(key: String, dataBytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        var length = dataBytes.size
        // NoPadding rejects partial blocks, so the data is zero-filled to the next multiple of 16.
        // For 20 bytes, 20 % 16 = 4, so the length becomes 20 + 12 = 32; a 16-byte input stays 16
        // and an empty input stays empty.
        if (length % 16 != 0) {
            length += (16 - length % 16)
        }
        val plaintextTemp = ByteArray(length)
        System.arraycopy(dataBytes, 0, plaintextTemp, 0, dataBytes.size)
        // The key must decode to 16, 24 or 32 bytes, otherwise init throws InvalidKeyException.
        val keyByte = LinkByteUtil.hexStringToBytes(key)
        val keySpec = SecretKeySpec(keyByte, "AES")

        val ivSpec = IvParameterSpec(LinkByteUtil.hexStringToBytes("00000000000000000000000000000000"))
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(plaintextTemp)
    }


    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptFog(key: String, dataBytes: ByteArray): ByteArray {
        // The ciphertext length must be a multiple of 16 or doFinal throws
        // IllegalBlockSizeException, and any zero-fill added by encryptFog stays in the result.
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val keyByte = LinkByteUtil.hexStringToBytes(key)
        val keySpec = SecretKeySpec(keyByte, "AES")
        val ivSpec = IvParameterSpec(LinkByteUtil.hexStringToBytes("00000000000000000000000000000000"))
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(dataBytes)
    }


    fun encrypt(dataBytes: ByteArray, key: ByteArray, iv: String, padding: String = "NoPadding"): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/$padding")
        var length = dataBytes.size
        if (length % 16 != 0) {
            length += (16 - length % 16)
        }
        val plaintext = ByteArray(length)
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.size)
        val keySpec = SecretKeySpec(key, "AES")
        // The IV string is UTF-8 encoded and must give exactly 16 bytes, or init throws
        // InvalidAlgorithmParameterException.
        val ivSpec = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        val result = cipher.doFinal(plaintext)
        return result
    }

    fun decrypt(data: String, key: ByteArray, iv: String, password: String = "NoPadding"): String {
        val dataBytes = LinkByteUtil.hexStringToBytes(data)
        // The password argument is inserted into the transformation as the padding mode, the same
        // way padding is used in encrypt.
        val cipher = Cipher.getInstance("AES/CBC/${password}")
        val keySpec = SecretKeySpec(key, "AES")
        val ivSpec = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        val byteResult = cipher.doFinal(dataBytes)
        // Keeps only the bytes before the first zero byte, which strips encrypt's zero-fill: "abc"
        // followed by 13 zeros decodes to "abc". If there is no zero byte, everything is kept.
        var firstNull = 0
        while (firstNull < byteResult.size) {
            if (byteResult.get(firstNull).toInt() == 0) {
                break
            }
            firstNull++
        }

        val decryptTemp = ByteArray(firstNull)
        System.arraycopy(byteResult, 0, decryptTemp, 0, decryptTemp.size)
        return String(decryptTemp, StandardCharsets.UTF_8)
    }

    /**
     * @param password 需要加密的密码
     * @param ssid     热点名称
     * @return 加密后的密钥
     */

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun pbkdf2(password: String, ssid: String): String {
        // 4096 iterations and a 256-bit key length give 32 bytes, which are returned as 64
        // lowercase hex characters.
        val spec = PBEKeySpec(password.toCharArray(), ssid.toByteArray(StandardCharsets.UTF_8), 4096, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1")
        return LinkByteUtil.bytesToHexString(factory.generateSecret(spec).encoded).lowercase(Locale.ROOT)
    }


}
