/*
 * Base activity that creates its view binding by reflection from the subclass's type argument,
 * sets it as the content view and then calls init.
 */
package com.melnerio.app.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseViewBindingActivity<T : ViewBinding> : BaseActivity() {

    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolves the binding class from the direct superclass, so the subclass must extend this
        // class with a concrete binding type.
        val type: Type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method = (type as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        binding = method.invoke(null, layoutInflater) as T

        setContentView(binding.root)
        // Called after setContentView, so init can use binding and its views at once.
        init()
    }

    abstract fun init()
}
