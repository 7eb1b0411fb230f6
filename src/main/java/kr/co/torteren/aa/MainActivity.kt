/*
 * Fills ResourceManager with this app's drawables, alert colour and app key, then launches
 * BaseMainActivity and closes itself, so it serves only as a configuring entry point.
 */
package kr.co.torteren.aa

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kr.co.torteren.basemodule.BaseMainActivity
import kr.co.torteren.basemodule.ResourceManager

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ResourceManager.intro = R.drawable.intro
        ResourceManager.main_btnplay = R.drawable.main_btnplay
        ResourceManager.main_hotlive = R.drawable.main_hotlive
        ResourceManager.main_live = R.drawable.main_live1
        ResourceManager.main_logo = R.drawable.main_logo
        ResourceManager.profile_btn = R.drawable.profile_btn1

        ResourceManager.alert_color = "#ef6666"

        ResourceManager.appKey = getString(R.string.app_key)
        // Every ResourceManager value is assigned before this launch, so each is already set when
        // BaseMainActivity starts.
        startActivity(Intent(applicationContext, BaseMainActivity::class.java))
        finish()
    }
}
