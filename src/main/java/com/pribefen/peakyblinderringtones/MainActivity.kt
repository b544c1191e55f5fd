/*
 * Hosts the main screen: a splash screen, a banner ad strip, an app bar with an offset listener,
 * and a three-page pager tied to tabs. The pager holds two ringtone lists and a promotion page. An
 * interstitial ad is loaded on creation and loaded again each time one is dismissed.
 * RingtoneListFragment calls onLimitReached, which shows that ad through InterstitialCoroutine
 * only when the ad is ready and the app-wide second counter that MyApp advances has reached 30.
 * Both ads are destroyed in onDestroy. Back presses do nothing while the loading overlay is
 * visible.
 */
package com.pribefen.peakyblinderringtones

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import app.media.FragmentsAdapter
import app.media.InterstitialCoroutine
import app.media.MainOffsetChangedListener
import app.media.PromotionFragment
import app.media.RingtoneListFragment
import app.media.StreamFileWriter
import tabs.MainTabConfiguration

class MainActivity : AppCompatActivity(), RingtoneListFragment.Listener {

    companion object{
        const val initialPosition = 0
    }

    /**
     * Holds the current interstitial; each loadInterstitialAd call replaces it, and it is null
     * only before the first call.
     */
    var interstitialAd: InterstitialAd? = null
    var bannerAd: AdView? = null

    private fun loadInterstitialAd(){
        // The last ad, shown or not, is destroyed before its replacement is made.
        interstitialAd?.destroy()
        interstitialAd = InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")

        // Only dismissal does any work: it loads a fresh ad, so a new interstitial gets ready for
        // the next time the limit is reached.
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
            }
            override fun onInterstitialDismissed(ad: Ad) {
                loadInterstitialAd()

            }
            override fun onError(ad: Ad, adError: AdError) {
            }
            override fun onAdLoaded(ad: Ad) {
            }
            override fun onAdClicked(ad: Ad) {
            }
            override fun onLoggingImpression(ad: Ad) {
            }
        }

        // The listener travels in the load config built from this same ad instance, so it hears
        // only this ad's events.
        interstitialAd!!.loadAd(
            interstitialAd!!.buildLoadAdConfig()
                ?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }

    override fun onLimitReached() {
        // the interstitial is shown only once at least 30 seconds have been counted
        if (interstitialAd != null && interstitialAd!!.isAdLoaded &&
            !interstitialAd!!.isAdInvalidated &&
            StreamFileWriter.elapsedSeconds >= 30
        ) {
            // The launch runs in lifecycleScope, so it is cancelled along with this activity; for
            // example, a loaded, valid ad at 29 seconds does nothing, while the same call at 30
            // seconds or later launches.
            lifecycleScope.launch { InterstitialCoroutine(this@MainActivity) }
        }
    }

    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.main_activity_loading_ad_blocker).visibility == View.VISIBLE) {
            // back is ignored while the ad loading overlay is visible
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The splash screen is installed before the layout is set.
        installSplashScreen()

        setContentView(R.layout.activity_main)

        loadInterstitialAd()
        // The banner is built in code and added to the layout's LinearLayout before loadAd, so it
        // already has a parent when it fills.
        bannerAd = AdView(
            this,
            "YOUR_BANNER_PLACEMENT_ID",
            AdSize.BANNER_HEIGHT_50
        )

        findViewById<LinearLayout>(R.id.activity_main_banner_ad_layout).addView(bannerAd)
        bannerAd?.loadAd()

        // MainOffsetChangedListener gets this activity and is called on every vertical offset
        // change of the app bar.
        findViewById<AppBarLayout>(R.id.main_activity_app_bar).addOnOffsetChangedListener(
            MainOffsetChangedListener(this)
        )
        findViewById<Toolbar>(R.id.main_activity_toolbar).title = "Peaky Blinders Ringtones"

        setSupportActionBar(findViewById<Toolbar>(R.id.main_activity_toolbar))

        findViewById<ViewPager2>(R.id.main_activity_viewpager).isUserInputEnabled = true
        // A limit of 4 is more than the three pages, so once built, every page stays alive while
        // the user swipes.
        findViewById<ViewPager2>(R.id.main_activity_viewpager).offscreenPageLimit = 4
        val fragments = arrayOfNulls<Fragment>(3)

        // The two list fragments differ only in the "extra fragment type" argument, 0 and 1.
        fragments[0] = RingtoneListFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putInt("extra fragment type", 0)
            }
        }

        fragments[1] = RingtoneListFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putInt("extra fragment type", 1)
            }
        }

        // All three slots are filled, so filterNotNull below drops nothing and the adapter gets
        // pages 0, 1 and 2 in this order.
        fragments[2] = PromotionFragment()

        // Positions in this list are the positions that TabLayoutMediator later passes to
        // MainTabConfiguration to label each tab.
        val fragmentAdapter = FragmentsAdapter(
            ArrayList(fragments.filterNotNull()),
            supportFragmentManager, lifecycle
        )

        findViewById<ViewPager2>(R.id.main_activity_viewpager).adapter = fragmentAdapter

        // attach comes after the adapter is set, because TabLayoutMediator.attach needs the
        // pager's adapter to build the tabs.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.main_activity_tab_layout),
            findViewById<ViewPager2>(R.id.main_activity_viewpager),
            MainTabConfiguration(this)
        ).attach()
    }

    /** The view with this id in the activity's layout. */
    fun findCachedViewById(id: Int): View = findViewById(id)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The ads are released before super.onDestroy tears the activity down.
        bannerAd?.destroy()
        interstitialAd?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.activity_main_menu_settings -> {
                // The settings menu item opens AboutActivity and consumes the click; any other
                // item falls through to the superclass.
                startActivity(Intent(this, AboutActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
