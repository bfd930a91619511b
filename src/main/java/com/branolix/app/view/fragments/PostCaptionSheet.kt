/*
 * Shows a post caption in a bottom sheet with two copy actions: copy the whole caption, or copy
 * only its hashtags. `newInstance` sets `caption`, and `onCreateView` fills the text and wires
 * both buttons. Each button puts plain text labelled "insta-downloader" on the clipboard and shows
 * the same toast.
 */
package com.branolix.app.view.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.branolix.app.R
import com.branolix.app.ViewIds
import java.util.regex.Pattern

/**
 * A bottom sheet dialog which shows a post caption and provides some options
 */
class PostCaptionSheet : BottomSheetDialogFragment() {
  companion object {
    fun newInstance(caption: String): PostCaptionSheet {
      val fragment = PostCaptionSheet()
      fragment.caption = caption
      return fragment
    }
  }

  /**
   * Empty by default; `newInstance` overwrites it.
   */
  var caption: String? = ""

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The base result is discarded; the sheet's own layout is inflated below.
    super.onCreateView(inflater, container, savedInstanceState)

    val rootView = inflater.inflate(R.layout.dialog_bottom_sheet_post_text, container, false)

    val txtCaption = rootView.findViewById<TextView>(ViewIds.txt_caption)
    txtCaption.text = caption

    val btnCopy = rootView.findViewById<TextView>(ViewIds.btn_copy)

    btnCopy.setOnClickListener {
      // Any exception is swallowed, for example `requireContext` throwing once detached, so a
      // failed copy shows no toast.
      try {
        val clipboard: ClipboardManager =
          requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("insta-downloader",caption))

        Toast.makeText(
          requireContext(),
          getString(R.string.copy_clipboard_message),
          Toast.LENGTH_LONG
        ).show()

      } catch (ignored: Exception) {
      }
    }
    val btnCopyHash = rootView.findViewById<TextView>(ViewIds.btn_copy_hash)

    btnCopyHash.setOnClickListener {
      try {
        // A null caption copies nothing and shows no toast.
        if (caption != null) {
          val list: MutableList<String> = ArrayList()
          // Matches "#" followed by letters, digits or underscores: "Hi #sun #sea!" yields "#sun"
          // and "#sea", and "#café" yields "#caf".
          val p = Pattern.compile("(#\\w+)")
          val m = p.matcher(
            caption!!
          )
          while (m.find()) {
            m.group(1)?.let { tag -> list.add(tag) }
          }


          // Tags are joined with single spaces; with no tags an empty string is copied and the
          // toast still shows.
          val all = list.joinToString(" ")
          val clipboard: ClipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
          clipboard.setPrimaryClip(ClipData.newPlainText("insta-downloader",all))

          Toast.makeText(
            requireContext(),
            getString(R.string.copy_clipboard_message),
            Toast.LENGTH_LONG
          ).show()
        }

      } catch (ignored: Exception) {
      }
    }

    return rootView
  }

  /**
   * Nothing is released beyond the base class.
   */
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
