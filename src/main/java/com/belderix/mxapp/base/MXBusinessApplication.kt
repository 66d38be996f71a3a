/*
 * Application base class that, on startup, initialises MMKV storage, file logging, the router and
 * the mesh SDK in that order, and keeps a stack of live activities. An activity lifecycle callback
 * pushes each created activity and removes it when it is destroyed. As a result, finishAllActivity
 * and finishAllActivityExcept act on every activity that has been created and not yet destroyed.
 */
package com.belderix.mxapp.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.StrictMode
import com.belderix.lib_log.MXLog
import com.belderix.lib_log.MXLogHelper
import com.belderix.lib_router_api.MxRouter
import com.tencent.mmkv.MMKV
import no.nordicsemi.android.mesh.logger.MeshLogger
import qk.sdk.mesh.meshsdk.MeshHelper
import java.io.File
import java.util.Calendar
import java.util.Stack

open class MXBusinessApplication : Application() {

    companion object {
        private const val TAG = "MXBusinessApplication"
        /**
         * Assigned in onCreate; reading it earlier throws because the property is lateinit.
         */
        lateinit var mxBusinessApp: MXBusinessApplication
            private set
    }

    /**
     * 记录主界面的simpleName
     */
    var appMainActivity: String
        get() {
            // Reading this before any assignment throws, since the backing field is lateinit.
            return mainActivitySimpleName
        }
        set(value) {
            mainActivitySimpleName = value
        }

    private lateinit var mainActivitySimpleName: String

    /**
     * Holds activities in creation order; pushed in onActivityCreated and removed in
     * onActivityDestroyed.
     */
    private val stack = Stack<Activity>()
    /**
     * A subclass must set this before super.onCreate runs, because initLog, initRouter and
     * initMesh all read it during onCreate.
     */
    protected var enableLog = true

    override fun onCreate() {
        super.onCreate()
        mxBusinessApp = this
        val builder = StrictMode.VmPolicy.Builder()
        // 设置空的VmPolicy，避免文件Uri暴露异常
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        registerActivityLifeCycle()
        initMMKV(this)
        initLog()
        initRouter()
        initMesh()
    }

    private fun registerActivityLifeCycle() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                stack.push(activity) // 入栈
                MXLog.d(TAG, "ActivityLifecycle--->onActivityCreated-->${activity::class.java.simpleName}")
            }

            override fun onActivityStarted(activity: Activity) {
                MXLog.d(TAG, "ActivityLifecycle--->onActivityStarted-->${activity::class.java.simpleName}")
            }

            override fun onActivityResumed(activity: Activity) {
                MXLog.d(TAG, "ActivityLifecycle--->onActivityResumed-->${activity::class.java.simpleName}")
            }

            override fun onActivityPaused(activity: Activity) {
                MXLog.d(TAG, "ActivityLifecycle--->onActivityPaused-->${activity::class.java.simpleName}")
            }

            override fun onActivityStopped(activity: Activity) {
                MXLog.d(TAG, "ActivityLifecycle--->onActivityStopped-->${activity::class.java.simpleName}")
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                MXLog.d(TAG, "ActivityLifecycle--->onActivitySaveInstanceState-->${activity::class.java.simpleName}")
            }

            override fun onActivityDestroyed(activity: Activity) {
                stack.remove(activity)
                MXLog.d(TAG, "ActivityLifecycle--->onActivityDestroyed-->${activity::class.java.simpleName}")
            }
        })
    }

    private fun initLog() {
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val logDir = File(externalCacheDir, "log")
        if (logDir.exists()) {
            logDir.listFiles()?.let {
                // Old logs are pruned by day of month only. Files are checked in listing order
                // until one was last modified on a different day than today. That file and every
                // file listed after it are deleted, while files listed before it are kept. For
                // example, on the 12th a listing of [12th, 12th, 11th, 12th] keeps the first two
                // and deletes the last two.
                var toDel = false
                for (f in it) {
                    if (f.isFile) {
                        if (!toDel) {
                            calendar.timeInMillis = f.lastModified()
                            toDel = currentDay != calendar[Calendar.DAY_OF_MONTH]
                        }
                        if (toDel) {
                            f.delete()
                        }
                    }
                }
            }
        }
        MXLogHelper.appendFileStoreAppender(
            this@MXBusinessApplication,//Application上下文
            3
        )
            .enableLog(enableLog)
            .create(this@MXBusinessApplication)
        MXLog.flush()
    }

    private fun initRouter(){
        MxRouter.init(this@MXBusinessApplication, enableLog)
    }

    private fun initMMKV(context: Context){
        MMKV.initialize(context)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Buffered log output is flushed here and in onTerminate so pending entries reach storage.
        MXLog.flush()
    }

    override fun onTerminate() {
        super.onTerminate()
        MXLog.flush()
    }

    private fun initMesh() {
        // Routes the Nordic mesh library's log output into MXLog with its original level and tag.
        MeshLogger.setLogHandler { level, tag, message ->
            MXLog.println(level, tag, message)
        }
        MeshHelper.init(this@MXBusinessApplication, enableLog, interval = 200L)
    }

    /**
     * 关闭所有页面
     */
    fun finishAllActivity() {
        // finish only schedules destruction, so the stack is not changed while this loop runs;
        // entries are removed later by onActivityDestroyed. Activities already finishing are
        // skipped.
        for (activity in stack) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    //finishAllActivityExcept 关闭除类simpleName为classSimpleName以外的所有活动
    fun finishAllActivityExcept(classSimpleName: String) {
        for (activity in stack) {
            // The comparison ignores case and there is no isFinishing check. Every instance of the
            // named class is kept, and every other activity is finished, even one already
            // finishing.
            if (!activity::class.java.simpleName.equals(classSimpleName, true)) {
                activity.finish()
            }
        }
    }
}
