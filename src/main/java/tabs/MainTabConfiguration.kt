/*
 * TabLayoutMediator calls onConfigureTab once per page, and the position selects a title string
 * from TITLES; a position of 3 or more throws ArrayIndexOutOfBoundsException.
 */
package tabs

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pribefen.peakyblinderringtones.R

/**
 * Titles MainActivity's tabs: the two lists, then the promotions.
 */
class MainTabConfiguration(private val activity: Activity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.getString(TITLES[position])
    }

    companion object {
        private val TITLES = intArrayOf(R.string.tab_songs, R.string.tab_quotes, R.string.tab_more_apps)
    }
}
