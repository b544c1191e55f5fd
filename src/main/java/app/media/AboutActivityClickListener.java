package app.media;

import android.content.Intent;
import android.view.View;

import com.pribefen.peakyblinderringtones.AboutActivity;
import com.pribefen.peakyblinderringtones.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes About-screen clicks by kind: 0 goes back, and any other value opens the terms page in
 * WebViewActivity.
 */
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
        // No value is rejected: every kind except 0 falls to the terms page.
        switch (this.kind) {
            case 0:
                AboutActivity this$0 = (AboutActivity) this.activity;
                int initialIndex = AboutActivity.initialIndex;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.onBackPressed();
                break;
            default:
                AboutActivity this$02 = (AboutActivity) this.activity;
                int initialIndex2 = AboutActivity.initialIndex;

                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The page URL goes in under the extra key "extra web page".
                Intent intent = new Intent(this$02, WebViewActivity.class);
                intent.putExtra("extra web page", "https://developer.example/terms-and-conditions");
                this$02.startActivity(intent);
        }
    }
}
