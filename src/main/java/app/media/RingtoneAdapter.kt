/*
 * Feeds a RecyclerView with rows built from a list of Ringtone items, using one row layout for
 * every item. getItemViewType passes each item's VIEW_TYPE through, and onCreateViewHolder
 * inflates a RingtoneViewHolder whatever that type is. onBindViewHolder then fills the title,
 * duration, image and playback indicators from the item's fields. Clicks leave the adapter through
 * the onItemClick callback, which each holder receives at creation and wires to its row and its
 * more button. The list is held by reference, so a row shows the RINGTONE_STATE and
 * CURRENT_DURATION values the list holds when that row is bound.
 */
package app.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.Ringtone

/**
 * The callback receives an action code and the adapter position: 0 for a row tap, 1 for the more
 * button.
 */
class RingtoneAdapter(private val onItemClick: (Int, Int) -> Unit, private val ringtones: ArrayList<Ringtone>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Counts the list as it is now, so changes made by callers appear only after the adapter is
     * notified of them.
     */
    override fun getItemCount() = ringtones.size

    /**
     * Returns the item's VIEW_TYPE unchanged; RecyclerView uses it to match recycled holders, and
     * onBindViewHolder fills only items whose value is 0.
     */
    override fun getItemViewType(position: Int): Int {
        val ringtone = ringtones[position]
        return ringtone.VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ringtone = ringtones[position]
        // Items with any other VIEW_TYPE get no binding, so their row keeps whatever content the
        // inflated or recycled holder already had.
        if (ringtone.VIEW_TYPE == 0) {
            (holder as RingtoneViewHolder).let {
                it.titleText.text = ringtone.title
                // Default time text, which each state branch below sets again; the Long
                // milliseconds are narrowed to Int before formatting.
                it.timeText.text = AppUtils.formatDuration(ringtone.duration_in_millis.toInt())

                when {
                    // Every IMAGE_TYPE case sets the same drawable, so the row image is the same
                    // for all items.
                    ringtone.IMAGE_TYPE == 1 -> {
                        it.imageView.setImageResource(R.drawable.list_item_image)
                    }
                    ringtone.IMAGE_TYPE == 2 -> {
                        it.imageView.setImageResource(R.drawable.list_item_image)
                    }
                    else -> {
                        it.imageView.setImageResource(R.drawable.list_item_image)
                    }
                }

                when (ringtone.RINGTONE_STATE) {
                    // Shows elapsed over total time: for example, CURRENT_DURATION 15000 on a
                    // 60000 ms ringtone formats both values joined by " / ".
                    RingtoneState.PLAYING -> { it.timeText.text = AppUtils.formatDuration(ringtone.CURRENT_DURATION) + " / " + AppUtils.formatDuration(ringtone.duration_in_millis.toInt())
                        it.animationLayout.visibility = View.VISIBLE
                        it.titleText.setTextColor(ContextCompat.getColor(it.titleText.context, R.color.color_primary))
                        it.loadingView.cancelAnimation()
                        it.loadingView.visibility = View.INVISIBLE
                        it.playingView.visibility = View.VISIBLE
                        // Start the animation only when it is not already running
                        if (!it.playingView.isAnimating) {
                            // Because this block is skipped while the view is already animating,
                            // rebinding a playing row, such as to refresh CURRENT_DURATION, does
                            // not restart the loop from its first frame.
                            it.playingView.setAnimation(R.raw.music_animation)
                            it.playingView.repeatCount = LottieDrawable.INFINITE
                            it.playingView.playAnimation()
                        }
                    }
                    RingtoneState.LOADING -> {
                        it.timeText.text = AppUtils.formatDuration(ringtone.duration_in_millis.toInt())
                        it.animationLayout.visibility = View.VISIBLE
                        // Loading swaps the two Lottie views: the playing animation is stopped and
                        // hidden so only the loading one shows inside the visible layout.
                        it.playingView.cancelAnimation()
                        it.playingView.visibility = View.INVISIBLE
                        it.loadingView.visibility = View.VISIBLE
                        if (!it.loadingView.isAnimating) {
                            it.loadingView.setAnimation(R.raw.loading_animation)
                            it.loadingView.repeatCount = LottieDrawable.INFINITE
                            it.loadingView.playAnimation()
                        }
                    }
                    else -> {
                        it.timeText.text = AppUtils.formatDuration(ringtone.duration_in_millis.toInt())
                        // Hiding the parent layout hides both Lottie views, so they are only
                        // stopped here; their own visibility stays as the last PLAYING or LOADING
                        // bind left it.
                        it.animationLayout.visibility = View.INVISIBLE
                        it.titleText.setTextColor(ContextCompat.getColor(it.titleText.context, R.color.black))
                        it.playingView.cancelAnimation()
                        it.loadingView.cancelAnimation()
                    }
                }
            }
        }
    }

    /**
     * viewType is not read, so every row comes from the same layout; attachToRoot is false because
     * RecyclerView adds the view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ringtone_item, parent, false)
        return RingtoneViewHolder(itemView, onItemClick)
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them, and
     * passes the click callback to two listeners.
     */
    class RingtoneViewHolder(itemView: View, onClick: (Int, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.ringtone_item_title_text)
        val timeText: TextView = itemView.findViewById(R.id.ringtone_item_time_text)
        val imageView: ImageView = itemView.findViewById(R.id.ringtone_item_image)
        val moreButton: ImageView = itemView.findViewById(R.id.ringtone_item_button_more)
        val animationLayout: RelativeLayout = itemView.findViewById(R.id.ringtone_item_animation_layout)
        val playingView: LottieAnimationView = itemView.findViewById((R.id.ringtone_item_animation_playing_view))
        val loadingView: LottieAnimationView = itemView.findViewById((R.id.ringtone_item_animation_loading_view))

        init {
            // Both listeners get the same callback and this holder; only the more button's
            // listener is given the extra argument 1.
            itemView.setOnClickListener(RingtoneCallbackClickListener(onClick, this))
            moreButton.setOnClickListener(RingtoneSelectClickListener(onClick, this, 1))
        }

        companion object {
            const val DEFAULT_VALUE = 0
        }
    }
}
