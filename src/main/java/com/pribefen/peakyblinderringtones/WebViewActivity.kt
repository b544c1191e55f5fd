/*
 * Shows the web page named by the "extra web page" intent extra inside a WebView hosted by this
 * activity. The toolbar title depends on which page was passed. The toolbar's navigation click is
 * handed to AboutActionClickListener, with this activity supplied as its ClickTarget.
 */
package com.pribefen.peakyblinderringtones

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.media.AboutActionClickListener
import ui.ClickTarget

class WebViewActivity : AppCompatActivity(), ClickTarget
{
    // Set once in onCreate. A missing extras bundle or missing string throws through !!. Any
    // address other than the single privacy-policy one gets the "Terms of Service" title.
    private lateinit var webPage: String


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // Get the web link
        this.webPage = this.intent.extras!!.getString("extra web page")!!

        // Setup Toolbar
        findViewById<Toolbar>(R.id.activity_web_view_toolbar).title =
            if (this.webPage == "https://developer.example/privacy-policy")
            {
                "Privacy Policy"
            }
            else
            {
                "Terms of Service"
            }
        this.setSupportActionBar(findViewById(R.id.activity_web_view_toolbar))

        // Handle toolbar navigation clicks
        findViewById<Toolbar>(R.id.activity_web_view_toolbar).setNavigationOnClickListener(AboutActionClickListener(3, this))

        // Keep navigation inside the web view and load the page
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.web_view).loadUrl(this.webPage)
    }

    // The toolbar's navigation goes back.
    override fun handleClick()
    {
        onBackPressed()
    }

    companion object
    {
        const val DEFAULT_CODE = 0
    }
}
