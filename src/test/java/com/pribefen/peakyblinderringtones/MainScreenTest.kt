/*
 * Drives MainActivity under Robolectric: start-up, the two sound lists, previews, the ad rule for
 * previews, the collapsing app bar and navigation to other screens. Setup gives every sound a 65 s
 * duration and runs Lottie tasks on the calling thread, so animations are loaded by the time a
 * test checks them. It also zeroes the static counters in StreamFileWriter, which would otherwise
 * carry over between tests because they live in a companion object.
 */
package com.pribefen.peakyblinderringtones

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.media.RingtoneListFragment
import app.media.RingtoneState
import app.media.StreamFileWriter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.facebook.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Kept so that tearDown can put back the library's executor after setUp has replaced it.
     */
    private val lottieExecutor = LottieTask.EXECUTOR

    @Before
    fun setUp() {
        // 65 000 ms is 65 seconds, which shows as "1:05" in the rows and on the use screen.
        giveSoundsDuration(65_000)
        LottieTask.EXECUTOR = Executor { it.run() }
        StreamFileWriter.clickCount = 0
        StreamFileWriter.elapsedSeconds = 0
    }

    @After
    fun tearDown() {
        LottieTask.EXECUTOR = lottieExecutor
    }

    /**
     * lazy keeps one controller per test, so start() and controller.pause() act on the same
     * activity.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    private fun start(): MainActivity = controller.setup().get().also { idleMain() }

    /** The list fragment of page 0 (songs) or 1 (quotes). */
    private fun page(activity: MainActivity, index: Int): RingtoneListFragment {
        activity.findViewById<ViewPager2>(R.id.main_activity_viewpager).currentItem = index
        idleMain()
        // ViewPager2 tags its fragments "f" plus the item id, which here is the position.
        return activity.supportFragmentManager.findFragmentByTag("f$index") as RingtoneListFragment
    }

    private fun RingtoneListFragment.row(position: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.fragment_ringtone_list_recycler_view)
        // Only rows that are laid out have a holder; !! fails on a row that is not.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun startShowsTitleTabsAndBannerAndCountsSeconds() {
        val activity = start()
        assertEquals("Peaky Blinders Ringtones", activity.findViewById<Toolbar>(R.id.main_activity_toolbar).title)
        val tabs = activity.findViewById<TabLayout>(R.id.main_activity_tab_layout)
        assertEquals(listOf("Songs", "Quotes", "More apps"), (0..2).map { "${tabs.getTabAt(it)!!.text}" })
        assertEquals(3, tabs.tabCount)
        val banner = activity.findViewById<LinearLayout>(R.id.activity_main_banner_ad_layout).getChildAt(0)
        assertTrue(banner is AdView && banner.visibility == View.VISIBLE)

        // Sleeps in real time past one second, so the counter that MyApp advances each second has
        // moved.
        Thread.sleep(1_200)
        assertTrue(StreamFileWriter.elapsedSeconds >= 1)
    }

    @Test
    fun listsShowSongsAndQuotesWithTheirTimes() {
        val activity = start()
        val songs = page(activity, 0)
        assertEquals(37, songs.ringtones.size)
        assertEquals("Red Right Hand (A.k.a. Main Theme)", songs.row(0).text(R.id.ringtone_item_title_text))
        assertEquals("1:05", songs.row(0).text(R.id.ringtone_item_time_text))
        // A view made again, as on a return from the back stack, lists each song once.
        activity.supportFragmentManager.beginTransaction().detach(songs).commitNow()
        // Attaching rebuilds the view; a list that appended on each creation would hold 74 entries
        // here instead of 37.
        activity.supportFragmentManager.beginTransaction().attach(songs).commitNow()
        assertEquals(37, songs.ringtones.size)

        val quotes = page(activity, 1)
        assertEquals(6, quotes.ringtones.size)
        assertEquals("By Order Of The Peaky Blinders 1", quotes.row(0).text(R.id.ringtone_item_title_text))
        assertEquals("1:05", quotes.row(0).text(R.id.ringtone_item_time_text))
    }

    @Test
    fun previewPlaysStopsSwitchesAndEnds() {
        val activity = start()
        val songs = page(activity, 0)

        songs.row(0).performClick()
        // The click sets LOADING at once; the sound plays only after the queued main-thread work
        // runs.
        assertEquals(RingtoneState.LOADING, songs.ringtones[0].RINGTONE_STATE)
        idleMain()
        assertEquals(RingtoneState.PLAYING, songs.ringtones[0].RINGTONE_STATE)
        assertEquals("0:00 / 1:05", songs.row(0).text(R.id.ringtone_item_time_text))
        val playing = songs.row(0).findViewById<LottieAnimationView>(R.id.ringtone_item_animation_playing_view)
        assertTrue(playing.isShown && playing.composition!!.layers.isNotEmpty())
        // 1.5 s of main-looper time moves the shown position to 0:01 of 1:05.
        idleMainFor(1_500)
        assertEquals("0:01 / 1:05", songs.row(0).text(R.id.ringtone_item_time_text))

        // A second tap on the playing row stops it, and is not counted as a preview.
        songs.row(0).performClick()
        idleMain()
        assertEquals(RingtoneState.NORMAL, songs.ringtones[0].RINGTONE_STATE)
        assertNull(songs.mediaPlayer)
        assertEquals(1, StreamFileWriter.clickCount)

        songs.row(0).performClick()
        // Tapping row 1 right after row 0 moves playback to row 1 and leaves row 0 NORMAL.
        songs.row(1).performClick()
        idleMain()
        assertEquals(RingtoneState.NORMAL, songs.ringtones[0].RINGTONE_STATE)
        assertEquals(RingtoneState.PLAYING, songs.ringtones[1].RINGTONE_STATE)
        // 66 s passes the 65 s end, so completion returns row 1 to NORMAL.
        idleMainFor(66_000)
        assertEquals(RingtoneState.NORMAL, songs.ringtones[1].RINGTONE_STATE)

        songs.row(2).performClick()
        idleMain()
        // Pausing the activity releases the player and resets the row.
        controller.pause()
        assertNull(songs.mediaPlayer)
        assertEquals(RingtoneState.NORMAL, songs.ringtones[2].RINGTONE_STATE)
    }

    @Test
    fun previewLimitShowsTheInterstitialAndStartsCountingAgain() {
        // 30 s elapsed already meets the time half of the ad rule before any preview.
        StreamFileWriter.elapsedSeconds = 30
        val activity = start()
        val songs = page(activity, 0)
        // Alternating between rows 0 and 1 gives eleven counted starts, because each tap moves
        // playback to the other row.
        repeat(11) { songs.row(it % 2).performClick() }
        assertEquals(11, StreamFileWriter.clickCount)
        val ad = activity.interstitialAd!!

        // The twelfth preview finds more than ten counted and 30 s passed, so the ad shows instead
        // of the sound playing, and the count resets to 0.
        songs.row(2).performClick()
        idleMain()
        assertEquals(0, StreamFileWriter.clickCount)
        assertNull(songs.mediaPlayer)
        // The blocker covers the screen while the ad comes up and is gone after two seconds.
        val blocker = activity.findViewById<View>(R.id.main_activity_loading_ad_blocker)
        assertEquals(View.VISIBLE, blocker.visibility)
        idleMainFor(2_000)
        assertTrue(ad.isAdInvalidated) // shown, and a fresh ad loaded in its place
        assertNotSame(ad, activity.interstitialAd)
        assertEquals(View.GONE, blocker.visibility)
    }

    @Test
    fun previewLimitNeedsBothMoreThanTenPreviewsAndThirtySeconds() {
        val songs = page(start(), 0)
        StreamFileWriter.clickCount = 11
        // Eleven previews with no time elapsed: the count still grows to 12, so the missing time
        // alone holds the ad back.
        StreamFileWriter.elapsedSeconds = 0
        songs.row(0).performClick()
        assertEquals(12, StreamFileWriter.clickCount)
        songs.row(0).performClick()

        StreamFileWriter.clickCount = 10
        StreamFileWriter.elapsedSeconds = 30
        // Ten previews with 30 s passed: the tap counts to 11 and still loads the sound, so the
        // rule needs more than ten counted before the tap.
        songs.row(0).performClick()
        assertEquals(11, StreamFileWriter.clickCount)
        assertEquals(RingtoneState.LOADING, songs.ringtones[0].RINGTONE_STATE)
    }

    @Test
    fun appBarTintsTheMenuIconAndStatusBarAsItCollapses() {
        val activity = start()
        val appBar = activity.findViewById<AppBarLayout>(R.id.main_activity_app_bar)
        val icon = activity.findViewById<Toolbar>(R.id.main_activity_toolbar).menu.getItem(0).icon!!
        val rowMore = page(activity, 0).row(0).findViewById<ImageView>(R.id.ringtone_item_button_more).drawable

        // Animation is off, so the offset listener sees the final position in a single step.
        appBar.setExpanded(false, false)
        idleMain()
        assertEquals(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP), icon.colorFilter)
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.window.decorView.systemUiVisibility)
        assertEquals(Color.WHITE, activity.window.statusBarColor)

        appBar.setExpanded(true, false)
        idleMain()
        assertEquals(PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), icon.colorFilter)
        assertEquals(0, activity.window.decorView.systemUiVisibility)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        assertNull(rowMore.colorFilter) // the tint reaches the menu icon alone
    }

    @Test
    fun menuItemOpensAbout() {
        val activity = start()
        activity.findViewById<Toolbar>(R.id.main_activity_toolbar).menu
            .performIdentifierAction(R.id.activity_main_menu_settings, 0)
        // The menu action starts AboutActivity through an explicit component.
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun moreButtonOpensTheUseScreenWithThatRingtone() {
        val activity = start()
        val quotes = page(activity, 1)
        // Row 3 of the quotes list; its title and duration must reach the use screen through the
        // intent.
        quotes.row(3).findViewById<View>(R.id.ringtone_item_button_more).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val use = Robolectric.buildActivity(UseRingtoneActivity::class.java, intent).setup().get()
        assertEquals("Peaky Ring", use.findViewById<TextView>(R.id.fragment_use_sound_title_text).text)
        assertEquals("1:05", use.findViewById<TextView>(R.id.fragment_use_sound_time_text).text)
    }

    @Test
    fun listFragmentWithoutArgumentsBuildsTheSongs() {
        val activity = start()
        val fragment = RingtoneListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(37, fragment.ringtones.size)
    }
}
