/*
 * Reports a click on a list row to a two-argument callback as an action code plus the row's
 * current adapter position. Kind 0 sends code 0 and every other kind sends code 1, so one class
 * serves two different buttons on a row.
 */
package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;

public final class RingtoneSelectClickListener implements View.OnClickListener {

    public final int kind;

    public RingtoneSelectClickListener(Function2 onClick, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.callback = onClick;
        this.holder = holder;
    }

    public final Function2 callback;

    public final RecyclerView.ViewHolder holder;

    @Override
    public void onClick(View v) {
        switch(this.kind) {
            case 0:
                this.callback.invoke(0, this.holder.getAdapterPosition());
                break;
            default:
                this.callback.invoke(1, this.holder.getAdapterPosition());
        }
    }
}
