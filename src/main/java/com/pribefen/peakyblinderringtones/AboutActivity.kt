/*
 * Shows a fixed about screen: a titled toolbar set as the action bar, the app name and version
 * text, and three clickable rows. The toolbar navigation and the rows each get a listener built
 * from this activity and a 0 or 1 argument. AboutActivityClickListener serves navigation with 0
 * and terms of service with 1. AboutActionClickListener serves privacy policy with 0 and contact
 * us with 1.
 */
package com.pribefen.peakyblinderringtones

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.AboutActionClickListener
import app.media.AboutActivityClickListener

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<Toolbar>(R.id.activity_settings_toolbar).title = "About App"

        setSupportActionBar(findViewById<Toolbar>(R.id.activity_settings_toolbar))
        findViewById<Toolbar>(R.id.activity_settings_toolbar).setNavigationOnClickListener(
            AboutActivityClickListener(this, 0)
        )

        findViewById<TextView>(R.id.settings_activity_build_version_text).text =
            "Version 1.3.1"

        findViewById<TextView>(R.id.settings_activity_app_name_text).text = "Peaky Blinders Ringtones"


        // AboutActionClickListener takes the number first and the activity second, the reverse of
        // AboutActivityClickListener's argument order.
        findViewById<ConstraintLayout>(R.id.settings_activity_privacy_policy).setOnClickListener(
            AboutActionClickListener(0,this)
        )
        findViewById<ConstraintLayout>(R.id.settings_activity_terms_of_service).setOnClickListener(
            AboutActivityClickListener(this, 1)
        )
        findViewById<ConstraintLayout>(R.id.settings_activity_contact_us).setOnClickListener(
            AboutActionClickListener(1,this)
        )

    }

    companion object{

        const val initialIndex = 0

    }

}
