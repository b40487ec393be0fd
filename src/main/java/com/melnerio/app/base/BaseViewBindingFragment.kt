/*
 * Base fragment that creates its view binding by reflection instead of from a layout id. It
 * mirrors the root into mView and clears the binding when the view is destroyed. Subclasses put
 * their setup in init, which runs once the view exists.
 */
package com.melnerio.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseViewBindingFragment<T : ViewBinding> : BaseFragment() {

    private var _binding: T? = null
    val binding: T get() = _binding!!

    /**
     * Left empty because setup happens in init, after the binding has been created.
     */
    override fun initiate() {
        //do nothing
    }

    /** The binding makes the view, so there is no layout id. */
    override fun getRootLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Takes the first type argument of the direct superclass and calls that class's static
        // inflate(LayoutInflater). The passed inflater and container are not used.
        val type: Type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method = (type as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        _binding = method.invoke(null, layoutInflater) as T

        // Also stored in mView for code in BaseFragment that reads the root view from there.
        mView = binding.root
        return mView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold views after they are destroyed. After this,
        // reading binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the binding, so init may use it.
        init()
    }

    abstract fun init()
}
