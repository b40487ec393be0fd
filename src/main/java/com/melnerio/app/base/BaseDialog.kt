/*
 * Base dialog fragment that creates its view binding by reflection from the subclass's type
 * argument. It sizes and positions the window from open properties in onStart and calls init once
 * the view exists. It also forwards dismissal to an optional callback.
 */
package com.melnerio.app.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.melnerio.core.utils.ActivityUtil
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseDialog<T : ViewBinding> : RxAppCompatDialogFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var _binding: T? = null
    /**
     * Throws a NullPointerException if read outside that window, for example in a callback that
     * runs after the view is destroyed.
     */
    val binding: T get() = _binding!!
    /**
     * Read only in onStart, so subclasses must override these values before the dialog starts to
     * change its size, position or dim.
     */
    open var width = ScreenUtil.getDialogWidth()
    open var height = ViewGroup.LayoutParams.WRAP_CONTENT
    open var gravity = Gravity.CENTER
    open var dimAmount = 0.5f
    private var onDismissListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Takes the first type argument of the concrete class's direct superclass. This works only
        // when the subclass extends BaseDialog with a concrete binding class directly.
        val type: Type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method = (type as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        // Calls the binding's static inflate(LayoutInflater), so the receiver is null. The
        // fragment's own layoutInflater is used, and the container is not attached.
        _binding = method.invoke(null, layoutInflater) as T

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so subclasses can use binding in init.
        init()
    }

    abstract fun init()

    fun setOnDismissListener(onDismissListener: () -> Unit) {
        this.onDismissListener = onDismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismissal handling.
        onDismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        getDialog()?.window?.let {
            // A transparent background lets the layout's own background and shape show instead of
            // the default window frame.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = it.attributes
            layoutParams.width = width
            layoutParams.height = height
            layoutParams.dimAmount = dimAmount
            layoutParams.gravity = gravity
            // The modified attributes are assigned back to the window so that it applies them.
            it.attributes = layoutParams
        }
    }

    /**
     * A null context does nothing. If the context does not resolve to a FragmentActivity, or show
     * throws, the exception is printed and the dialog is not shown.
     */
    fun show(context: Context?) {
        context?.let {
            try {
                val activity = ActivityUtil.getActivity(it) as FragmentActivity
                show(activity.supportFragmentManager, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
