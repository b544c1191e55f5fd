/*
 * Drives the About screen and the promotions tab under Robolectric. About's buttons are clicked,
 * and the activities they start are built from the captured intents, so each page is checked as it
 * would open. The promotions tests run against a local server from startPromotionsServer. They
 * wait for the list to fill, or for a log line reporting failure, and then check which image paths
 * were fetched and which store intent a row click starts.
 */
package com.pribefen.peakyblinderringtones

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AboutAndPromotionsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /**
     * Finds the navigation button as the first ImageButton child of the toolbar and clicks it, the
     * same as tapping the up arrow.
     */
    private fun Toolbar.navigate() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

    /** Opens the web page that the About button with this id starts. */
    private fun webPage(buttonId: Int): WebViewActivity {
        val about = about()
        about.findViewById<View>(buttonId).performClick()
        // The WebViewActivity is built from the intent that About just started, so that intent's
        // extras decide the title and the page that loads.
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
    }

    /**
     * Registers a resolver for the given intent, so the package manager reports a handler for it.
     */
    private fun canHandle(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(
        intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "handler"; name = "Handler" } }
    )

    @Test
    fun aboutShowsTheAppAndGoesBack() {
        val about = about()
        val toolbar = about.findViewById<Toolbar>(R.id.activity_settings_toolbar)
        assertEquals("About App", toolbar.title)
        assertEquals("Peaky Blinders Ringtones", about.findViewById<TextView>(R.id.settings_activity_app_name_text).text)
        assertEquals("Version 1.3.1", about.findViewById<TextView>(R.id.settings_activity_build_version_text).text)
        // Clicking up must finish About instead of starting another screen.
        toolbar.navigate()
        assertTrue(about.isFinishing)
    }

    @Test
    fun privacyAndTermsOpenTheirTitledPagesWhichGoBack() {
        val privacy = webPage(R.id.settings_activity_privacy_policy)
        assertEquals("Privacy Policy", privacy.findViewById<Toolbar>(R.id.activity_web_view_toolbar).title)
        assertEquals("https://developer.example/privacy-policy", shadowOf(privacy.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        val terms = webPage(R.id.settings_activity_terms_of_service)
        val toolbar = terms.findViewById<Toolbar>(R.id.activity_web_view_toolbar)
        assertEquals("Terms of Service", toolbar.title)
        assertEquals("https://developer.example/terms-and-conditions", shadowOf(terms.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        toolbar.navigate()
        assertTrue(terms.isFinishing)
    }

    @Test
    fun contactUsWritesAnEmailOnlyWhereAnAppCanSendIt() {
        val about = about()
        about.findViewById<View>(R.id.settings_activity_contact_us).performClick()
        // With no app registered for mailto, the click starts nothing.
        assertNull(shadowOf(about).nextStartedActivity)

        canHandle(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        about.findViewById<View>(R.id.settings_activity_contact_us).performClick()
        val mail = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("support@developer.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    private fun promotions(): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 2 is the promotions tab; ViewPager2 tags each fragment with "f" plus its item id,
        // which defaults to the position, hence "f2".
        activity.findViewById<ViewPager2>(R.id.main_activity_viewpager).currentItem = 2
        idleMain()
        return activity to activity.supportFragmentManager.findFragmentByTag("f2")!!.requireView()
            .findViewById(R.id.promotion_recycler_view)
    }

    private fun loadingShown(activity: MainActivity) =
        activity.findViewById<View>(R.id.loading_text_view).visibility == View.VISIBLE

    @Test
    fun promotionsListTheServersAppsButThisOneAndOpenTheStore() = startPromotionsServer().use { server ->
        giveSoundsDuration(3000)
        val (activity, list) = promotions()
        waitUntil { list.visibility == View.VISIBLE && list.childCount == 3 }
        // Once the list is visible, the loading text must be hidden.
        assertTrue(!loadingShown(activity))
        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(
            listOf("Ad · Gangster Ringtones" to "100+ Ringtones", "Ad · Vintage Wallpapers HD" to "100+ Wallpapers", "Ad · Movie Quotes Sounds" to "100+ Ringtones"),
            rows.map { "${it.findViewById<TextView>(R.id.promotion_item_text).text}" to "${it.findViewById<TextView>(R.id.promotion_item_extra_text).text}" }
        )
        val images = listOf("gangster-ringtones", "vintage-wallpapers", "movie-quotes").map { "/images/$it.png" }
        waitUntil { rows.all { it.findViewById<ImageView>(R.id.promotion_item_image).drawable != null } }
        // Each row's image must have been fetched from the server at its own path.
        assertTrue(server.requestedPaths().containsAll(images))

        rows[1].findViewById<View>(R.id.promotion_item_clickable_ripple).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=com.example.vintagewallpapers", "${store.data}")
        // A row click first targets the store app by package, using a market: URI.
        assertEquals("com.android.vending", store.`package`)

        // With checkActivities(true), starting an intent that nothing resolves throws, so the
        // store intent fails and the web fallback is taken; canHandle lets only the web page
        // resolve.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.moviequotes"))
        canHandle(web)
        rows[2].findViewById<View>(R.id.promotion_item_clickable_ripple).performClick()
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun promotionsStayLoadingWithoutAServerOrWithABrokenList() {
        giveSoundsDuration(3000)
        var (activity, list) = promotions()
        // With no server running, the fetch fails and the app logs a line starting with "cant load
        // apps.txt".
        waitUntil { ShadowLog.getLogsForTag("naujadaras").any { it.msg.startsWith("cant load apps.txt") } }
        // Runs the main-thread work queued after the log line, so visibility is final before the
        // check.
        idleMain()
        assertTrue(list.visibility != View.VISIBLE && loadingShown(activity))

        val broken = Files.createTempFile("apps", ".txt")
        // Four lines ending in a stray "Half an app" line form a list that the app logs as loaded
        // but cannot use, so the loading text stays.
        Files.write(broken, listOf("Gangster Ringtones", "https://promotions.example/images/g.png", "com.example.g", "Half an app"))
        startPromotionsServer(broken).use {
            // Because the pair was destructured into vars, the second screen can replace the
            // first, and the checks below read the new activity.
            promotions().let { activity = it.first; list = it.second }
            waitUntil { ShadowLog.getLogsForTag("naujadaras").any { it.msg.startsWith("loaded apps.txt, but") } }
            idleMain()
            assertTrue(list.visibility != View.VISIBLE && loadingShown(activity))
        }
    }
}
