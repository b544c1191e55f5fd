package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a row click to the callback as (row type, adapter position). Kind 0 expects a
 * PromotionViewHolder and sends type 0; any other kind expects a RingtoneViewHolder and sends type
 * 1.
 */
public final class RingtoneSelectClickListener implements View.OnClickListener {

    public final int kind;

    public RingtoneSelectClickListener(Function2 onClick, RecyclerView.ViewHolder callbackFunc, int kind) {
        this.kind = kind;
        this.callback = onClick;
        this.holder = callbackFunc;
    }

    public final Function2 callback;

    public final RecyclerView.ViewHolder holder;

    @Override
    public void onClick(View v) {
        switch(this.kind) {
            case 0:
                Function2 $onClick = this.callback;
                PromotionAdapter.PromotionViewHolder this$0 = (PromotionAdapter.PromotionViewHolder) this.holder;

                Intrinsics.checkNotNullParameter($onClick, "$onClick");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // getAdapterPosition can return -1 (RecyclerView.NO_POSITION) when the row is not
                // bound or a layout is pending, so the callback must handle -1.
                $onClick.invoke(0, this$0.getAdapterPosition());
                break;
            default:
                Function2 $onClick2 = this.callback;
                RingtoneAdapter.RingtoneViewHolder this$02 = (RingtoneAdapter.RingtoneViewHolder) this.holder;
                int DEFAULT_VALUE = RingtoneAdapter.RingtoneViewHolder.DEFAULT_VALUE;

                Intrinsics.checkNotNullParameter($onClick2, "$onClick");
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                $onClick2.invoke(1, this$02.getAdapterPosition());
        }
    }
}
