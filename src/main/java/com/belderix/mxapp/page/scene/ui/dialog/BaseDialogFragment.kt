package com.belderix.mxapp.page.scene.ui.dialog

import androidx.fragment.app.DialogFragment

/** The base of the scene dialogs: each builds its own view and window in onCreateView and onViewCreated. */
open class BaseDialogFragment : DialogFragment()
