package app.media

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class OpenAppStoreAction(
    private val fragment: PromotionFragment,
    private val items: List<PromotionItem>
) : ((Int, Int) -> Unit) {

    override fun invoke(type: Int, position: Int) {
        when (type) {
            0 -> {
                val context = fragment.requireContext()
                // position indexes the same list the adapter draws, so it matches the clicked row.
                val appPKG = "${items[position].appPackage}"
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPKG")
                        ).also {
                            it.`package` = "com.android.vending"
                        }
                    )
                } catch (ex: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPKG")
                        )
                    )
                }
            }
        }
    }
}
