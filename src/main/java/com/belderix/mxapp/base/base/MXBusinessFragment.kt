package com.belderix.mxapp.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** The base of the app's fragments: the view is getLayoutBinding()'s root, and onInit runs once it is created. */
abstract class MXBusinessFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB

    abstract fun getLayoutBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): VB

    abstract fun onInit(view: View, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getLayoutBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit(view, savedInstanceState)
    }
}
