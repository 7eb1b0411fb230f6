/*
 * Shows a title and a message in a dialog built from the custom_alert layout. setData must run
 * before the view is created, because onCreateView reads the stored fields only once. The OK
 * button takes the parsed alert colour only when ResourceManager.alert_color is set, and a tap on
 * it dismisses the dialog.
 */
package kr.co.torteren.basemodule

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

/**
 * A message dialog with a title and a button in ResourceManager.alert_color that closes it.
 */
class CustomAlert : DialogFragment() {

    private var title: String? = null
    private var message: String? = null

    fun setData(title: String?, message: String?) {
        this.title = title
        this.message = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.custom_alert, container, false)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.message).text = message
        // Color.parseColor throws on a string it cannot read, so alert_color needs a form it
        // accepts, such as "#ef6666".
        view.findViewById<Button>(R.id.ok).let { ok ->
            ResourceManager.alert_color?.let { ok.setBackgroundColor(Color.parseColor(it)) }
            ok.setOnClickListener { dismiss() }
        }
        return view
    }
}
