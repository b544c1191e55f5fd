/*
 * Initializes the Audience Network ads SDK at process start and launches a coroutine that adds one
 * to StreamFileWriter.elapsedSeconds about every second.
 */
package com.pribefen.peakyblinderringtones

import android.app.Application
import com.facebook.ads.AudienceNetworkAds
import app.media.StreamFileWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)

        // counts the seconds since the app started
        GlobalScope.launch {
            // GlobalScope ties this loop to no lifecycle, so it keeps counting for as long as the
            // process lives.
            while (true) {
                delay(1000)
                StreamFileWriter.elapsedSeconds++
            }
        }

    }

}
