/*
 * Shows a simple alert dialog whose message, button labels and button result keys all travel in
 * the fragment's arguments bundle. The nested Builder fills that bundle and the cancelable flag,
 * then build() attaches both to a new fragment. onCreateDialog reads the arguments lazily and adds
 * a button only when its label was supplied. A click posts an empty fragment result under that
 * button's key, so the caller tells the buttons apart by key alone.
 */
package org.allatra.legislativecoverage.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

class AlertDialogFragment : DialogFragment() {

  /**
   * Lazy, so the arguments are read only when the dialog is created; requireArguments throws if
   * the fragment was made without arguments. A missing message shows as an empty string.
   */
  private val message: String by lazy {
    requireArguments().getString(ARG_MESSAGE) ?: ""
  }

  private val positiveButtonText: String? by lazy {
    requireArguments().getString(ARG_POSITIVE_BUTTON_TEXT)
  }

  /**
   * If no key is set, the default is used, so two dialogs built without explicit keys report
   * clicks under the same key.
   */
  private val positiveButtonResultKey: String by lazy {
    requireArguments().getString(
      ARG_POSITIVE_BUTTON_RESULT_KEY, DEFAULT_POSITIVE_BUTTON_RESULT_KEY
    )
  }

  private val negativeButtonText: String? by lazy {
    requireArguments().getString(ARG_NEGATIVE_BUTTON_TEXT)
  }

  private val negativeButtonResultKey: String by lazy {
    requireArguments().getString(
      ARG_NEGATIVE_BUTTON_RESULT_KEY, DEFAULT_NEGATIVE_BUTTON_RESULT_KEY
    )
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Throws if the fragment is not attached to an activity when the dialog is built.
    val builder = AlertDialog.Builder(activity ?: throw IllegalStateException("Activity cannot be null"))
      .setMessage(message)

    // With no positive or negative label, the dialog has no buttons at all.
    positiveButtonText?.let {
      // The result bundle carries no data; only the key matters to the listener.
      builder.setPositiveButton(it) { _, _ ->
        setFragmentResult(positiveButtonResultKey, bundleOf())
      }
    }

    negativeButtonText?.let {
      builder.setNegativeButton(it) { _, _ ->
        setFragmentResult(negativeButtonResultKey, bundleOf())
      }
    }

    return builder.create()
  }

  class Builder {
    private val bundle = bundleOf()
    /**
     * Defaults to false, so unless cancelable(true) is called the dialog cannot be dismissed by
     * back press or an outside tap.
     */
    private var isCancelable = false

    fun message(string: String) = apply {
      bundle.putString(ARG_MESSAGE, string)
    }

    fun positiveButtonText(string: String) = apply {
      bundle.putString(ARG_POSITIVE_BUTTON_TEXT, string)
    }

    fun positiveButtonResultKey(string: String) = apply {
      bundle.putString(ARG_POSITIVE_BUTTON_RESULT_KEY, string)
    }

    fun negativeButtonText(string: String) = apply {
      bundle.putString(ARG_NEGATIVE_BUTTON_TEXT, string)
    }

    fun negativeButtonResultKey(string: String) = apply {
      bundle.putString(ARG_NEGATIVE_BUTTON_RESULT_KEY, string)
    }

    fun cancelable(isCancelable: Boolean) = apply {
      this.isCancelable = isCancelable
    }

    fun build(): AlertDialogFragment = AlertDialogFragment().apply {
      arguments = bundle
      // Sets the DialogFragment's own isCancelable from the Builder's flag of the same name.
      this@apply.isCancelable = this@Builder.isCancelable
    }
  }

  companion object {
    const val TAG = "AlertDialogFragment"
    const val DEFAULT_POSITIVE_BUTTON_RESULT_KEY = "defaultPositiveButtonResultKey"
    const val DEFAULT_NEGATIVE_BUTTON_RESULT_KEY = "defaultNegativeButtonResultKey"
    private const val ARG_MESSAGE = "message"
    private const val ARG_POSITIVE_BUTTON_TEXT = "positiveButtonText"
    private const val ARG_POSITIVE_BUTTON_RESULT_KEY = "positiveButtonResultKey"
    private const val ARG_NEGATIVE_BUTTON_TEXT = "negativeButtonText"
    private const val ARG_NEGATIVE_BUTTON_RESULT_KEY = "negativeButtonResultKey"
  }
}
