/*
 * Restyles the main screen's toolbar and status bar as the app bar collapses. On every offset
 * change it computes the visible height of the collapsing toolbar layout and compares it with
 * twice and with 1.3 times the layout's minimum height. Below the first threshold the first menu
 * icon is tinted black and the status bar gets dark icons; otherwise the icon is tinted white and
 * the flags are reset. Below the second threshold the status bar turns opaque white; otherwise it
 * is transparent. The views are fetched again through findCachedViewById on each call.
 */
package app.media;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.pribefen.peakyblinderringtones.MainActivity;
import com.pribefen.peakyblinderringtones.R;

public final class MainOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    public MainOffsetChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses, so
        // offset plus layout height is the visible height. With height 600 and minimum height 100,
        // icons turn dark below 200 visible (offset < -400).
        // nearly collapsed: dark menu icon and dark status bar icons (8192 = light status bar flag)
        if (verticalOffset + activity.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout).getHeight() < 2 * ViewCompat.getMinimumHeight(activity.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout))) {
            // Only the first menu item is tinted. The hasVisibleItems check stops getItem(0) from
            // being called on an empty menu.
            if (((Toolbar) activity.findCachedViewById(R.id.main_activity_toolbar)).getMenu().hasVisibleItems()) {
                Drawable icon = ((Toolbar) activity.findCachedViewById(R.id.main_activity_toolbar)).getMenu().getItem(0).getIcon();
                if (icon != null) {
                    icon.setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            if (((Toolbar) activity.findCachedViewById(R.id.main_activity_toolbar)).getMenu().hasVisibleItems()) {
                Drawable icon2 = ((Toolbar) activity.findCachedViewById(R.id.main_activity_toolbar)).getMenu().getItem(0).getIcon();
                if (icon2 != null) {
                    icon2.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the light-status-bar flag together with
            // any other system UI flags on the decor view.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // With height 600 and minimum height 100, the bar turns white below 130 visible (offset <
        // -470). Between 130 and 200 visible, the icons are already dark while the bar is still
        // transparent.
        if (verticalOffset + activity.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout).getHeight() < 1.3 * ViewCompat.getMinimumHeight(activity.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout))) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
