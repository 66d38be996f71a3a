/*
 * A plain Dialog whose mode is fixed at construction from the property's dataType.specs. A map
 * with both min and max counts as a number. For any other map, the keys are the choosable values
 * and the entries are their labels. Number mode hands off to the layoutConditionProgress view,
 * which holds the value and the comparison. List mode keeps the choice in chosen, which a tap on a
 * ValueAdapter row sets before redrawing the rows.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogConditionBinding
import com.belderix.mxapp.scene.consts.SceneConstants
import com.belderix.mxapp.scene.util.formatInt

/**
 * Asks for the value a condition on a device's property waits for. A number property (specs with min and max) gets a
 * comparison and a value on a bar; any other gets its named values to pick one of (compared with "=="). Confirm
 * tells the listener the value and the comparison.
 */
class ConditionDialog(
    context: Context,
    private val property: PropertyBean,
    private val listener: (value: Any, compareType: String) -> Unit
) : Dialog(context) {

    private val binding = DialogConditionBinding.inflate(LayoutInflater.from(context))
    /**
     * Specs that are not a map give null. That means no number mode and no values, so confirm
     * never reaches the listener.
     */
    private val specs = property.dataType?.specs as? Map<*, *>
    private val isNumber = specs?.containsKey("min") == true && specs.containsKey("max")
    /**
     * Example: specs {"0":"Off","1":"On"} give values ["0","1"] and rows labelled Off and On.
     */
    private val values = if (isNumber) emptyList() else specs?.keys?.map { it.toString() }.orEmpty()
    /**
     * Preselects the key equal to the current value once both pass through formatInt. With no
     * current value, nothing is chosen.
     */
    private var chosen: String? = values.firstOrNull { property.value != null && formatInt(it) == formatInt(property.value) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView for the feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        // Width fills the screen, and height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.title.text = property.name ?: property.identifier
        binding.layoutConditionProgress.isVisible = isNumber
        binding.rvActions.isVisible = !isNumber
        // The bar is set up only in number mode; the list then has no rows, since values is empty.
        if (isNumber) binding.layoutConditionProgress.setProperty(property)
        binding.rvActions.layoutManager = LinearLayoutManager(context)
        binding.rvActions.adapter = ValueAdapter()
        binding.cancel.setOnClickListener { dismiss() }
        binding.confirm.setOnClickListener {
            if (isNumber) {
                listener(binding.layoutConditionProgress.value, binding.layoutConditionProgress.compareType)
            } else {
                // With nothing chosen, the tap does nothing and the dialog stays open. A chosen
                // key goes through formatInt before it is sent.
                listener(formatInt(chosen ?: return@setOnClickListener), SceneConstants.COMPARE_TYPE_EQUAL)
            }
            dismiss()
        }
    }

    private inner class ValueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setPadding(dp2px(12), dp2px(12), dp2px(12), dp2px(12))
            }) {}

        override fun getItemCount(): Int = values.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            val key = values[position]
            // The label is the spec's entry for the key, not the key itself.
            view.text = specs?.get(key).toString()
            view.setTextColor(
                if (key == chosen) ContextCompat.getColor(context, AppConfigManager.appColorRes)
                else context.getColor(R.color.global_primary_text_color)
            )
            view.setOnClickListener {
                // The whole list is redrawn so that the previous choice loses its highlight.
                chosen = key
                notifyDataSetChanged()
            }
        }
    }
}
