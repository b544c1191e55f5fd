/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, builds it with setup and lets queued main-thread work run before reading the screen. The
 * rows are rendered directly through the adapter, and the window is drawn into a bitmap for the
 * PNG.
 */
package com.pribefen.peakyblinderringtones

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's launcher, not a test (the test run leaves it out): Robolectric, as the
 * app's host, creates MyApp and launches the manifest's launcher activity, with the promotions
 * stand-in running. It prints what the first screen shows and writes it to
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun start() = startPromotionsServer().use {
        giveSoundsDuration(3000) // the placeholder sounds are 3 s beeps
        val app = RuntimeEnvironment.getApplication()
        // A manifest with no launcher activity gives null here, and !! then stops the run with an
        // exception.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        idleMain()

        println("Toolbar: " + activity.findViewById<Toolbar>(R.id.main_activity_toolbar).title)
        val tabs = activity.findViewById<TabLayout>(R.id.main_activity_tab_layout)
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { "${tabs.getTabAt(it)!!.text}" })
        val list = activity.findViewById<RecyclerView>(R.id.fragment_ringtone_list_recycler_view)
        val adapter = list.adapter!!
        println("${tabs.getTabAt(tabs.selectedTabPosition)!!.text}, ${adapter.itemCount} rows:")
        for (position in 0 until adapter.itemCount) {
            // Rows are created and bound straight from the adapter, so every row prints even when
            // the list lays out only some of them on screen.
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            val title = holder.itemView.findViewById<TextView>(R.id.ringtone_item_title_text).text
            val time = holder.itemView.findViewById<TextView>(R.id.ringtone_item_time_text).text
            // %2d right-aligns the number and %-40s pads the title to 40 columns, so the times
            // line up, for example " 1. Red Right Hand (A.k.a. Main Theme)" followed by the time.
            println("  %2d. %-40s %s".format(position + 1, title, time))
        }

        val screen = activity.window.decorView
        // The bitmap takes the decor view's measured size, and native graphics mode makes draw
        // render real pixels into it.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/first-screen.png")
        // Quality 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
