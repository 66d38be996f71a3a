/*
 * A dialog that asks whether a scene needs all of its conditions or any one of them to match. Each
 * choice closes the dialog and then hands a fixed logic string to the listener. Cancel closes it
 * without calling the listener.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.mxapp.base.utils.ShapeRadius
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogChooseConditionLogicBinding

class ChooseConditionLogicDialog : BaseDialogFragment() {

    /**
     * Defaults to a no-op, so a choice made before setLogicChangedListener is called is dropped,
     * and invoke needs no null check.
     */
    private var logicListener: (logic: String) -> Unit = {}

    private lateinit var binding: DialogChooseConditionLogicBinding

    fun setLogicChangedListener(listener: (logic: String) -> Unit) {
        logicListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChooseConditionLogicBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses separate radii for each corner instead of one uniform radius.
        binding.root.background = generateShape(
            requireContext().getColor(R.color.global_background_third),
            radius = ShapeRadius(20, 20, 0, 0)
        )

        inject()
    }

    private fun inject() {

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // The listener receives "mx/logic/and" when all conditions must match and "mx/logic/or"
        // when any one is enough.
        binding.btnAllCondition.setOnClickListener {
            dismiss()
            logicListener.invoke("mx/logic/and")
        }

        binding.btnAnyCondition.setOnClickListener {
            dismiss()
            logicListener.invoke("mx/logic/or")
        }

    }

}
