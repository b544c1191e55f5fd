/*
 * Shows PromotionItem entries as RecyclerView rows with a Glide-loaded image, a title and a
 * caption. The OpenAppStoreAction is handed to every holder as its (Int, Int) -> Unit click
 * callback.
 */
package app.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.pribefen.peakyblinderringtones.R

class PromotionAdapter(private val onItemClick: OpenAppStoreAction, private val items: ArrayList<PromotionItem>) :
    RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        val item = items[position]
        // The title is "Ad", a middle dot and the item's name.
        holder.title.text = "Ad \u00B7 ${item.name}"
        // This is a case-insensitive substring test. "HD Wallpapers" gets the wallpapers caption,
        // and any name without "wallpaper" gets the ringtones caption.
        val item_is_wallpaper = item.name.indexOf("wallpaper", ignoreCase = true) >= 0
        holder.extraText.text = if (item_is_wallpaper) "100+ Wallpapers" else "100+ Ringtones"
        // Glide binds the request to the ImageView, so on a recycled holder this load replaces the
        // earlier one. IMMEDIATE raises its priority.
        Glide.with(holder.image).load(item.imageUrl).priority(Priority.IMMEDIATE).into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int) = PromotionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.promotion_item, parent, false),
            onItemClick
    )

    /**
     * The click callback arrives at creation, not at bind time, so each inflated row gets its
     * listener only once.
     */
    class PromotionViewHolder(view: View, onClick: (Int, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        val image: ImageView = itemView.findViewById(R.id.promotion_item_image)
        val title: TextView = itemView.findViewById(R.id.promotion_item_text)
        val extraText: TextView = itemView.findViewById(R.id.promotion_item_extra_text)

        init {
            val layout = itemView.findViewById<View>(R.id.promotion_item_clickable_ripple)
            // Only the ripple view takes clicks. The listener gets the callback, this holder and a
            // fixed 0.
            layout.setOnClickListener(RingtoneSelectClickListener(onClick, this, 0))
        };

    }
}
