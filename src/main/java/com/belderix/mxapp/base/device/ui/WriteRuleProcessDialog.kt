package com.belderix.mxapp.base.device.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belderix.lib.api.device.bean.DeviceWriteStateBean
import com.belderix.lib_http.adapter.BaseAdapter
import com.belderix.lib_http.adapter.BaseViewHolder
import com.belderix.mxapp.base.device.R
import com.belderix.mxapp.base.device.databinding.ItemWriteRuleProcessDialogBinding

/**
 * Shows the devices whose rules are written over mesh, one row each, with its state (writeState -1 waiting, 0 writing,
 * 1 written, 2 failed). Once it shows, onStart runs: the caller writes the devices in turn and reports each with
 * writeRule, success and failed, then complete(). When the writing is complete, or a device failed, Done closes the
 * dialog and runs onComplete; Retry, offered for failed devices when the caller gives onRetry, runs onRetry.
 * Callers give (onStart, onRetry, onComplete), or (onStart) { onComplete }.
 */
class WriteRuleProcessDialog(
    private val onStart: () -> Unit,
    private val onRetry: (() -> Unit)? = null,
    private val onComplete: () -> Unit,
) : DialogFragment() {

    private var datas: MutableList<DeviceWriteStateBean> = mutableListOf()
    private var completed = false
    private var dataTagId = 0
    private val main = Handler(Looper.getMainLooper())
    private val adapter = WriteStateAdapter()
    private var retryButton: TextView? = null
    private var doneButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_write_rule_process, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        view.requireViewById<RecyclerView>(R.id.rv_write_devices).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        retryButton = view.requireViewById<TextView>(R.id.btn_write_retry).apply { setOnClickListener { onRetry?.invoke() } }
        doneButton = view.requireViewById<TextView>(R.id.btn_write_done).apply {
            setOnClickListener {
                dismiss()
                onComplete()
            }
        }
        completed = false
        refresh()
        onStart.invoke()
    }

    /** The devices to write, all waiting. */
    fun setDatas(list: MutableList<DeviceWriteStateBean>) {
        list.forEach { it.writeState = -1 }
        datas = list
        refresh()
    }

    fun writeRule(index: Int) = setState(index, 0)

    fun success(index: Int) = setState(index, 1)

    fun failed(index: Int) = setState(index, 2)

    fun setWriteSuccessful(index: Int) = success(index)

    fun setWriteFailed(index: Int) = failed(index)

    /** Every device is done: Done (and Retry, for failed ones) shows. */
    fun complete() {
        completed = true
        refresh()
    }

    fun hasFailed(): Boolean = datas.any { it.writeState == 2 }

    fun getFailedData(): List<DeviceWriteStateBean> = datas.filter { it.writeState == 2 }

    /** A new round of writing begins: the buttons hide until it ends. */
    fun reStartState() {
        completed = false
        refresh()
    }

    /** What the writing belongs to, such as a scene's id. */
    fun setDataTagId(id: Int) {
        dataTagId = id
    }

    fun getDataTagId(): Int = dataTagId

    private fun setState(index: Int, state: Int) {
        datas.getOrNull(index)?.writeState = state
        refresh()
    }

    private fun refresh() = main.post {
        adapter.notifyDataSetChanged()
        val failed = hasFailed()
        doneButton?.visibility = if (completed || failed) View.VISIBLE else View.GONE
        retryButton?.visibility = if (failed && onRetry != null && (completed || datas.none { it.writeState == 0 })) View.VISIBLE else View.GONE
    }

    private inner class WriteStateAdapter : BaseAdapter<ItemWriteRuleProcessDialogBinding>() {

        override fun getItemCount(): Int = datas.size

        override fun getViewBinding(parent: ViewGroup): ItemWriteRuleProcessDialogBinding =
            ItemWriteRuleProcessDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        override fun onBindViewHolder(holder: BaseViewHolder<ItemWriteRuleProcessDialogBinding>, position: Int) {
            val bean = datas[position]
            val binding = holder.binding
            binding.deviceImage.load(bean.product_image)
            binding.deviceName.text = bean.nick_name?.ifEmpty { null } ?: bean.product_name
            val (icon, text) = when (bean.writeState) {
                0 -> R.drawable.mx_write_writing to R.string.mx_write_writing
                1 -> R.drawable.mx_write_success to R.string.mx_write_success
                2 -> R.drawable.mx_write_failed to R.string.mx_write_failed
                else -> R.drawable.mx_write_waiting to R.string.mx_write_waiting
            }
            binding.ivState.setImageResource(icon)
            binding.desc.text = bean.writeDescription ?: binding.root.context.getString(text)
            binding.saveFailed.visibility = if (bean.writeState == 2) View.VISIBLE else View.GONE
        }
    }
}
