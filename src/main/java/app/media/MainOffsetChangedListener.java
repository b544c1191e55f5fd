package app.media;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pribefen.peakyblinderringtones.MainActivity;
import com.pribefen.peakyblinderringtones.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Recolours the menu icon and the status bar as the app bar collapses.
 */
public final class MainOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    public MainOffsetChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        MainActivity this$0 = this.activity;
        int initialPosition = MainActivity.initialPosition;

        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses, so
        // offset plus layout height is the visible height. With height 600 and minimum height 100,
        // icons turn dark below 200 visible (offset < -400).
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // nearly collapsed: dark menu icon and dark status bar icons (8192 = light status bar flag)
        if (verticalOffset + this$0.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout).getHeight() < 2 * ViewCompat.getMinimumHeight((CollapsingToolbarLayout) this$0.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout))) {
            // Guards getItem(0), which would throw on an empty menu.
            if (((Toolbar) this$0.findCachedViewById(R.id.main_activity_toolbar)).getMenu().hasVisibleItems()) {
                Drawable icon = ((Toolbar) this$0.findCachedViewById(R.id.main_activity_toolbar)).getMenu().getItem(0).getIcon();
                if (icon != null) {
                    icon.setColorFilter(this$0.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }
            }
            this$0.getWindow().getDecorView().setSystemUiVisibility(8192);
        } else {
            if (((Toolbar) this$0.findCachedViewById(R.id.main_activity_toolbar)).getMenu().hasVisibleItems()) {
                Drawable icon2 = ((Toolbar) this$0.findCachedViewById(R.id.main_activity_toolbar)).getMenu().getItem(0).getIcon();
                if (icon2 != null) {
                    icon2.setColorFilter(this$0.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Clears all system UI flags, not only the light status bar flag.
            this$0.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        // Uses a lower threshold than the icon switch: with a minimum height of 100, the bar turns
        // white only below 130 visible.
        if (verticalOffset + this$0.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout).getHeight() < 1.3 * ViewCompat.getMinimumHeight((CollapsingToolbarLayout) this$0.findCachedViewById(R.id.main_activity_collapsing_toolbar_layout))) {
            // -1 is the colour int 0xFFFFFFFF, opaque white; 0 is fully transparent.
            this$0.getWindow().setStatusBarColor(-1);
        } else {
            this$0.getWindow().setStatusBarColor(0);
        }
    }
}
