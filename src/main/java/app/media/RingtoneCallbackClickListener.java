/*
 * Forwards a click on a ringtone row to a two-argument callback as action code 0 plus the holder's
 * adapter position. The position is read at click time rather than at bind time, and RecyclerView
 * can report NO_POSITION (-1) for it.
 */
package app.media;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class RingtoneCallbackClickListener implements View.OnClickListener {

    public final  Function2 callback;

    public final RingtoneAdapter.RingtoneViewHolder holder;

    public RingtoneCallbackClickListener(Function2 onClick, RingtoneAdapter.RingtoneViewHolder holder) {
        this.callback = onClick;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.callback.invoke(0, this.holder.getAdapterPosition());
    }
}
