package app.media;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Always reports type 0 with the holder's adapter position.
 */
public final class RingtoneCallbackClickListener implements View.OnClickListener {

    public final  Function2 callback;

    public final RingtoneAdapter.RingtoneViewHolder holder;

    public RingtoneCallbackClickListener(Function2 onClick, RingtoneAdapter.RingtoneViewHolder callbackFunc) {
        this.callback = onClick;
        this.holder = callbackFunc;
    }

    @Override
    public void onClick(View v) {
        Function2 $onClick = this.callback;
        Intrinsics.checkNotNullParameter($onClick, "$onClick");
        RingtoneAdapter.RingtoneViewHolder this$0 = this.holder;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The position is -1 if the holder is no longer bound to a row.
        $onClick.invoke(0, this$0.getAdapterPosition());
    }
}
