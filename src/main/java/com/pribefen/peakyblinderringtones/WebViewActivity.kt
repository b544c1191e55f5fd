package com.pribefen.peakyblinderringtones

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import listeners.IndexedClickListener

class WebViewActivity : AppCompatActivity()
{
    private lateinit var webPage: String


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // Get the web link
        this.webPage = this.intent.extras!!.getString("extra web page")!!

        // Setup Toolbar
        findViewById<Toolbar>(R.id.activity_web_view_toolbar).title =
            if (this.webPage == "https://policies.example/privacy-policy")
            {
                "Privacy Policy"
            }
            else
            {
                "Terms of Service"
            }
        // The same toolbar is looked up again each time below; all lookups resolve to one view.
        this.setSupportActionBar(findViewById(R.id.activity_web_view_toolbar))

        // Handle toolbar navigation clicks
        findViewById<Toolbar>(R.id.activity_web_view_toolbar).setNavigationOnClickListener(IndexedClickListener(3, this))

        // Keep navigation inside the web view and load the page
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.web_view).loadUrl(this.webPage)
    }

    companion object
    {
        const val DEFAULT_CODE = 0
    }
}
