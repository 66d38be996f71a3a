/*
 * Holds the swatches as HSV float arrays and tracks one selected index. setData and appendData
 * notify nothing, leaving the redraw to the caller; updateCenterColor redraws only the first
 * swatch; a tap moves the selection and calls select.
 */
package com.belderix.mxapp.page.device.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.base.utils.dp2px

/**
 * The colours taken from a photo, as HSV swatches in a row; the first is the colour at the photo's centre. A tap
 * selects a swatch and reports it with its position; the selected one has a white ring.
 */
class SelectorPhotoColorAdapter(private val select: (Int, FloatArray) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val datas = mutableListOf<FloatArray>()
    private var selected = 0

    /** The selected colour; editing it edits the swatch. */
    val selectedSwatch: FloatArray? get() = datas.getOrNull(selected)

    fun setData(list: MutableList<FloatArray>) {
        datas.clear()
        datas.addAll(list)
        // A new list always starts with the first swatch selected; appendData leaves the selection
        // as it is.
        selected = 0
    }

    fun appendData(list: MutableList<FloatArray>) {
        datas.addAll(list)
    }

    /** The colour at the photo's centre, shown as the first swatch. */
    fun updateCenterColor(hsv: FloatArray) {
        // Both branches leave the colour at index 0, so the first swatch always tracks the photo's
        // centre.
        if (datas.isEmpty()) datas.add(hsv) else datas[0] = hsv
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View(parent.context).apply {
            // Each swatch is a bare 40dp square with 8dp of space after it; the oval background
            // makes it round.
            layoutParams = ViewGroup.MarginLayoutParams(dp2px(40), dp2px(40)).apply { marginEnd = dp2px(8) }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hsv = datas[position]
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.HSVToColor(hsv))
            // Only the selected swatch gets the 3dp white ring; a new drawable on each bind drops
            // any ring left from earlier use.
            if (position == selected) setStroke(dp2px(3), Color.WHITE)
        }
        holder.itemView.setOnClickListener {
            // The position is read when tapped, since the one passed to onBindViewHolder can be
            // stale after items move.
            val at = holder.bindingAdapterPosition
            val old = selected
            selected = at
            // Both the old and the new swatch are redrawn, e.g. with 0 selected and a tap on 2,
            // swatch 0 loses its ring, 2 gains it, and then select(2, datas[2]) runs.
            notifyItemChanged(old)
            notifyItemChanged(at)
            select(at, datas[at])
        }
    }
}
