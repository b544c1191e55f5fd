package app.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pribefen.peakyblinderringtones.AboutActivity;
import com.pribefen.peakyblinderringtones.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import ui.ClickTarget;

/**
 * Handles About-screen actions by kind. Only the default branch uses target as a ClickTarget;
 * kinds 0 and 1 cast it to AboutActivity, so a mismatched target throws ClassCastException.
 */
public final class AboutActionClickListener implements View.OnClickListener {

    // 0 = privacy page, 1 = e-mail, otherwise forwards to the target
    public final int kind;

    public AboutActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final Object target;

    @Override
    public void onClick(View v) {
        switch(this.kind) {
            case 0:
                AboutActivity this$0 = (AboutActivity) this.target;
                int initialIndex = AboutActivity.initialIndex;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intent intent = new Intent(this$0, WebViewActivity.class);
                intent.putExtra("extra web page", "https://developer.example/privacy-policy");
                this$0.startActivity(intent);
                return;
            case 1:
                AboutActivity this$02 = (AboutActivity) this.target;
                int initialIndex2 = AboutActivity.initialIndex;

                Intrinsics.checkNotNullParameter(this$02, "this$0");
                String[] addresses = {"support@developer.example"};
                Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                intent2.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent2.putExtra(Intent.EXTRA_EMAIL, addresses);
                intent2.putExtra(Intent.EXTRA_SUBJECT, "");
                // With no e-mail app installed, resolveActivity returns null and the click
                // silently does nothing instead of failing in startActivity.
                if (intent2.resolveActivity(this$02.getPackageManager()) != null) {
                    this$02.startActivity(intent2);
                }
                return;
            // Any kind other than 0 or 1 lands here.
            default:
                ((ClickTarget) this.target).handleClick();
        }
    }
}
