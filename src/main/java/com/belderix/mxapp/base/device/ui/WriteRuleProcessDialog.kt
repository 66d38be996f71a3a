package com.belderix.mxapp.base.device.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.base.device.R
import com.belderix.mxapp.base.device.databinding.ItemWriteRuleProcessDialogBinding

/**
 * The progress of a write over mesh to several devices, one row each (its writeState: -1 waiting, 0 writing,
 * 1 written, 2 failed). When the dialog shows it runs onStart, where the screen hands it the rows (setDatas) and
 * starts writing, reporting each row with writeRule, success and failed. complete() ends the write: with every row
 * written the dialog closes and runs onComplete; otherwise it offers Retry (onRetry, when given), where the screen
 * writes getFailedData() again after reStartState(), and Done (closes, then onComplete). Done also shows as soon as a
 * row fails, for a screen that stops writing at a failure. Any thread may report. Callers give (onStart, onRetry,
 * onComplete), or (onStart) { onComplete }.
 */
class WriteRuleProcessDialog(
    private val onStartWrite: () -> Unit = {},
    private val onRetry: (() -> Unit)? = null,
    private val onComplete: () -> Unit = {}
) : DialogFragment() {

    private val datas = ArrayList<DeviceWriteStateBean>()
    private val main = Handler(Looper.getMainLooper())
    private var completed = false
    private var dataTagId = 0
    private var title: TextView? = null
    private var retry: View? = null
    private var done: View? = null
    private val adapter = RowAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_write_rule_process, container, false)
        view.requireViewById<RecyclerView>(R.id.write_rule_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WriteRuleProcessDialog.adapter
        }
        title = view.requireViewById(R.id.write_rule_title)
        retry = view.requireViewById<View>(R.id.write_rule_retry).apply { setOnClickListener { onRetry?.invoke() } }
        done = view.requireViewById<View>(R.id.write_rule_done).apply { setOnClickListener { close() } }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        completed = false
        showButtons()
        onStartWrite()
    }

    /** The rows to write, all waiting. */
    fun setDatas(list: List<DeviceWriteStateBean>) = onMain {
        datas.clear()
        datas.addAll(list)
        datas.forEach { it.writeState = -1 }
        adapter.notifyDataSetChanged()
    }

    fun writeRule(index: Int) = setState(index, 0)

    fun success(index: Int) = setState(index, 1)

    fun failed(index: Int) = setState(index, 2)

    fun setWriteSuccessful(index: Int) = success(index)

    fun setWriteFailed(index: Int) = failed(index)

    fun hasFailed(): Boolean = datas.any { it.writeState == 2 }

    fun getFailedData(): List<DeviceWriteStateBean> = datas.filter { it.writeState == 2 }

    /** Every row has had its turn. */
    fun complete() = onMain {
        completed = true
        if (hasFailed()) showButtons() else close()
    }

    /** Back to writing, for a retry. */
    fun reStartState() = onMain {
        completed = false
        showButtons()
    }

    /** An id that the screen keeps with the write (such as the scene written). */
    fun setDataTagId(id: Int) {
        dataTagId = id
    }

    fun getDataTagId(): Int = dataTagId

    private fun setState(index: Int, state: Int) = onMain {
        datas.getOrNull(index)?.let {
            it.writeState = state
            adapter.notifyItemChanged(index)
        }
        if (state == 2) showButtons()
    }

    private fun showButtons() {
        val failed = hasFailed()
        title?.setText(if (completed && failed) R.string.mx_write_rule_failed else R.string.mx_write_rule_writing)
        retry?.isVisible = completed && failed && onRetry != null
        done?.isVisible = failed
    }

    private fun close() {
        if (isAdded) dismissAllowingStateLoss()
        onComplete()
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowAdapter.Holder>() {

        inner class Holder(val binding: ItemWriteRuleProcessDialogBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemWriteRuleProcessDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = datas.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = datas[position]
            holder.binding.deviceImage.load(item.product_image)
            holder.binding.deviceName.text = item.nick_name
            holder.binding.desc.text = item.writeDescription
            holder.binding.ivState.setImageResource(
                when (item.writeState) {
                    0 -> R.drawable.mx_write_writing
                    1 -> R.drawable.mx_write_success
                    2 -> R.drawable.mx_write_failed
                    else -> R.drawable.mx_write_waiting
                }
            )
            holder.binding.saveFailed.isVisible = item.writeState == 2
        }
    }
}
