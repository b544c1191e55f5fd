/*
 * Handles two clicks on the about screen chosen by kind. Kind 0 hands off to the activity's back
 * handling. Any other value starts WebViewActivity with the terms-and-conditions page under the
 * same "extra web page" key that the privacy link uses.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.pribefen.peakyblinderringtones.AboutActivity;
import com.pribefen.peakyblinderringtones.WebViewActivity;

public final class AboutActivityClickListener implements View.OnClickListener {

    // 0 = back, otherwise opens the terms page
    public final int kind;

    public AboutActivityClickListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final AboutActivity activity;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onBackPressed();
                break;
            default:
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                intent.putExtra("extra web page", "https://developer.example/terms-and-conditions");
                this.activity.startActivity(intent);
        }
    }
}
