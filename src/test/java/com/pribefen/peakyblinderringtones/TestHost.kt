/*
 * Sets up what the app's Robolectric tests need from the device and the network: a fixed length
 * for every sound, control of the paused main looper, and a local HTTPS server. Call
 * giveSoundsDuration before the app asks for any length, because the metadata shadow and the
 * player shadow answer only from what it registers. idleMain and idleMainFor run main-thread work
 * when the test chooses. waitUntil mixes idling with real sleeps so that results posted by
 * background threads are run. startPromotionsServer's server is already listening when it returns,
 * and the caller must close it.
 */
package com.pribefen.peakyblinderringtones

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import promotions.PromotionsServer
import java.net.InetSocketAddress
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * What the device gives the app under Robolectric: every raw sound lasts durationMs, for the
 * metadata reader and for the player.
 */
fun giveSoundsDuration(durationMs: Int) {
    val app = RuntimeEnvironment.getApplication()
    // R.raw's fields are static ints that hold the resource ids, hence getInt(null), and every raw
    // sound gets the same length.
    for (field in R.raw::class.java.fields) {
        val uri = Uri.parse("android.resource://${app.packageName}/${field.getInt(null)}")
        // The shadow looks metadata up by data source, so a retriever opened on this
        // android.resource uri finds the length and a different uri form would not.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs"
        )
    }
    // The second argument is the preparation delay; 0 means a prepare completes when the looper
    // next idles, and this info is given for every source.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMs, 0) }
}

/** Runs what the main looper has due now. */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Moves the main looper's clock on by ms, running what falls due. */
fun idleMainFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Idles the main looper until done() holds, while background threads work; fails after 10 s. */
fun waitUntil(done: () -> Boolean) {
    // The deadline uses the wall clock because idling the paused looper never moves the looper's
    // own clock.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idleMain()
        if (done()) return
        // check throws IllegalStateException("timed out") once 10 s have passed without done()
        // holding.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The promotions stand-in on 127.0.0.1:443, which the JVM's hosts file names promotions.example. */
fun startPromotionsServer(apps: Path = Paths.get("stubs/promotions/apps.txt")) = PromotionsServer(
    InetSocketAddress("127.0.0.1", 443), apps, Paths.get("target/promotions-keystore.p12"), "changeit".toCharArray()
)
