/*
 * Drives BaseRepository.stateApiCall against a MockWebServer and checks how response bodies become
 * NetStateResponse values. setUp starts the server and points HttpManager at it, with a filter
 * that records the codes it is asked about. call enqueues one body, then runs one request through
 * a fresh repository. The tests cover success codes, business errors and the filter, transport
 * failures and cancellation.
 */
package com.belderix.lib_http

import com.belderix.lib_http.internal.CustomResponseFilter
import com.belderix.lib_http.internal.HttpError
import com.belderix.lib_http.repository.BaseRepository
import com.belderix.lib_http.response.NetState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {

    interface Api {
        @GET("app/v3/test")
        suspend fun call(): ResponseBody
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * filter list.
     */
    private val server = MockWebServer()
    private val filtered = ArrayList<Int>()

    @Before
    fun setUp() {
        server.start()
        HttpManager.init(server.url("/").toString(), customResponseFilter = object : CustomResponseFilter {
            override fun onResponseFilter(code: Int, message: String): Boolean {
                // Records every code the filter is asked about, in order, and takes only 10401.
                filtered.add(code)
                return code == 10401
            }
        })
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The body is enqueued before the request, because MockWebServer answers with queued responses
     * in order.
     */
    private fun call(body: String) = runBlocking {
        server.enqueue(MockResponse().setBody(body))
        val repository = BaseRepository(Api::class.java)
        repository.stateApiCall { repository.apiService.call() }
    }

    @Test
    fun successCodesHandOnDataAsJsonText() {
        val zero = call("""{"code":0,"message":"ok","data":{"home_id":7}}""")
        assertEquals(NetState.SUCCESS, zero.state)
        // The data object reaches the caller as JSON text; here it is parsed back to read home_id
        // 7.
        assertEquals(7, org.json.JSONObject(zero.data!!).getInt("home_id"))
        // Code 200 counts as success just like 0; a body with no data field yields null.
        val twoHundred = call("""{"code":200,"message":"ok"}""")
        assertEquals(NetState.SUCCESS, twoHundred.state)
        assertNull(twoHundred.data)
        // An explicit JSON null also yields null data.
        assertNull(call("""{"code":0,"message":"ok","data":null}""").data)
    }

    @Test
    fun businessCodesAreErrorsUnlessTheFilterTakesThem() {
        // A business error keeps its code, its message and its data.
        val error = call("""{"code":10086,"message":"name taken","data":"x"}""")
        assertEquals(NetState.Status.ERROR, error.state.status)
        assertEquals(10086, error.state.code)
        assertEquals("name taken", error.state.message)
        assertEquals("x", error.data)
        assertEquals(NetState.Status.FILTER, call("""{"code":10401,"message":"expired"}""").state.status)
        // Both non-success codes went through the filter, in call order.
        assertEquals(listOf(10086, 10401), filtered)
    }

    @Test
    fun failuresBecomeHttpErrors() {
        val noMessage = call("""{"code":0}""")
        // A body that lacks a message yields UNKNOWN_ERROR, even though its code is 0.
        assertEquals(HttpError.UNKNOWN_ERROR.errorCode, noMessage.state.code)
        // With the server down the connection fails, and that maps to INTERNET_DISCONNECT_ERROR.
        server.shutdown()
        val repository = BaseRepository(Api::class.java)
        val offline = runBlocking { repository.stateApiCall { repository.apiService.call() } }
        assertEquals(NetState.Status.ERROR, offline.state.status)
        assertEquals(HttpError.INTERNET_DISCONNECT_ERROR.errorCode, offline.state.code)
    }

    @Test
    fun aCancelledCallerGetsNoResponse() = runBlocking {
        // The 5 s header delay keeps the request pending while the caller is cancelled after 300
        // ms.
        server.enqueue(MockResponse().setBody("""{"code":0,"message":"ok"}""").setHeadersDelay(5, TimeUnit.SECONDS))
        val repository = BaseRepository(Api::class.java)
        var response: Any? = null
        val caller = launch(Dispatchers.IO) { response = repository.stateApiCall { repository.apiService.call() } }
        delay(300)
        caller.cancelAndJoin()
        // Still null: a cancelled caller gets no NetStateResponse at all, not even an error one.
        assertNull(response)
    }
}
