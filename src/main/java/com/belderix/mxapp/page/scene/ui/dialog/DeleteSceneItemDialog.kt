/*
 * Holds the choices made through the setters and wires them to the duration, delete and cancel
 * rows in onViewCreated. The setters only store values, which are read once when the view is
 * built, so they must be called before the dialog is shown. Each button closes the dialog before
 * it calls its listener, and cancel only closes it.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.belderix.mxapp.page.scene.R

/**
 * What to do with an item of a scene page: delete it (the del listener) or, for a gateway automation's device
 * trigger (setContinueDuration), set how long its state must last (the duration listener): the row offers to add
 * one while the cloud's default holds, else to drop it. Each choice closes the dialog first.
 */
class DeleteSceneItemDialog : BaseDialogFragment() {

    private var delListener: () -> Unit = {}
    private var durationListener: () -> Unit = {}
    /**
     * When false, the duration row is hidden and its listener can't be reached.
     */
    private var showDuration = false
    private var addDuration = false

    /**
     * Unlike the other setters this returns nothing, so it has to come last in a chain.
     */
    fun setDelListener(listener: () -> Unit) {
        delListener = listener
    }

    fun setContinueDuration(show: Boolean, cloudDefaultDuration: Boolean): DeleteSceneItemDialog {
        showDuration = show
        addDuration = cloudDefaultDuration
        return this
    }

    fun setDurationListener(listener: () -> Unit): DeleteSceneItemDialog {
        durationListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_delete_scene_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.duration)!!.apply {
            isVisible = showDuration
            // Selected means a duration is set (the cloud default is off), so the row offers to
            // drop it. Unselected means it offers to add one.
            isSelected = !addDuration
            setOnClickListener {
                dismiss()
                durationListener()
            }
        }
        view.findViewById<View>(R.id.delete)!!.setOnClickListener {
            dismiss()
            delListener()
        }
        view.findViewById<View>(R.id.cancel)!!.setOnClickListener { dismiss() }
    }
}
