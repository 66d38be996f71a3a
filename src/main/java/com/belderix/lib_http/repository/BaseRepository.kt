/*
 * Runs a suspend call that returns a raw response body and turns the outcome into a
 * NetStateResponse. The body is read as JSON with "code" and "message" and an optional "data".
 * Codes 0 and 200 give success; other codes go to HttpManager.filter, which chooses between a
 * filter result and an error result. Exceptions other than cancellation are mapped through
 * HttpError.getError and offered to the same filter.
 */
package com.belderix.lib_http.repository

import com.belderix.lib_http.HttpManager
import com.belderix.lib_http.internal.HttpError
import com.belderix.lib_http.response.NetStateResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * @Description: 处理网络请求
 */
open class BaseRepository<T>(private val apiServiceClass: Class<T>) {

    /** 接口业务类对象 */
     val apiService: T by lazy {

         // Created once, on first access, from the Retrofit instance HttpManager returns at that
         // moment.
         HttpManager.getRetrofit().create(apiServiceClass)
     }



    /**
     * 判断返回业务码
     */
    suspend fun stateApiCall(remote: suspend () -> ResponseBody) : NetStateResponse{

        var responseBody: String?
        try {
            //服务返回结果
            val res = remote()
            responseBody = res.string()

            val jsonObject = JSONObject(responseBody)
            // getInt and getString throw JSONException when a key is missing, and HttpError maps
            // that to UNKNOWN_ERROR.
            val status = jsonObject.getInt("code")
            val message = jsonObject.getString("message")
            //data 可能为空
            val data = when(jsonObject.has("data") && !jsonObject.isNull("data")){
                // An object or array under "data" is returned as its JSON text, for the caller to
                // parse; a JSON null counts as no data.
                true -> jsonObject.getString("data")
                false -> null
            }


            //这里对业务码进行匹配
            return when(status) {
                0 , 200-> {
                    //成功
                    NetStateResponse.success(data)
                }
                else -> {
                    //以下是开发者自己处理业务码
                    val handle = HttpManager.filter?.onResponseFilter(status,message) ?: false
                    if(handle){
                        NetStateResponse.filter(status,message,data)
                    }else{
                        NetStateResponse.error(status,message,data)
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an error result.
            throw e
        } catch (e: Exception) {

            //以下是开发者自己处理异常
            e.printStackTrace()

            //是否经过库处理
            val error = HttpError.getError(e)

            // With no filter set, handle is false and the result is always error.
            val handle = HttpManager.filter?.onException(error) ?: false

            return if(handle) {

                NetStateResponse.filter(error.errorCode,error.msg,null)
            }else{

                NetStateResponse.error(error.errorCode,error.msg,null)
            }
        }
    }

}
