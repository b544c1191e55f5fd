/*
 * Handles clicks on the about screen according to the kind code fixed at construction. Kind 0
 * opens WebViewActivity on the privacy-policy page. Kind 1 starts an e-mail composer addressed to
 * support. Any other kind casts the target to ClickTarget and calls handleClick. The target is
 * cast separately in each branch, so a kind that does not match the target's type throws
 * ClassCastException on the first click.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pribefen.peakyblinderringtones.AboutActivity;
import com.pribefen.peakyblinderringtones.WebViewActivity;

import ui.ClickTarget;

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
            case 0: {
                AboutActivity activity = (AboutActivity) this.target;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("extra web page", "https://developer.example/privacy-policy");
                activity.startActivity(intent);
                return;
            }
            case 1: {
                AboutActivity activity = (AboutActivity) this.target;
                String[] addresses = {"support@developer.example"};
                Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                intent2.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent2.putExtra(Intent.EXTRA_EMAIL, addresses);
                intent2.putExtra(Intent.EXTRA_SUBJECT, "");
                // resolveActivity returns null when no installed app accepts the mailto intent,
                // and startActivity would then throw ActivityNotFoundException, so in that case
                // the click does nothing.
                if (intent2.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent2);
                }
                return;
            }
            default:
                ((ClickTarget) this.target).handleClick();
        }
    }
}
