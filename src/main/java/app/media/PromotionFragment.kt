/*
 * Shows a grid of other apps to promote, loaded from a remote text file. onViewCreated hands one
 * empty shared list to both the adapter and the click action, so both see items added later. A
 * coroutine on Dispatchers.IO then downloads the file and parses it into items. It switches to the
 * main thread to fill the list and swap the loading views for the grid. Load failures are only
 * logged.
 */
package app.media

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribefen.peakyblinderringtones.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class PromotionFragment : Fragment(R.layout.fragment_promotion) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val promotionItems = ArrayList<PromotionItem>()

        val recyclerView =
            view.findViewById<RecyclerView>(R.id.promotion_recycler_view)
        // The click action and the adapter share promotionItems, so a clicked position always
        // points into what is drawn.
        val listener = OpenAppStoreAction(this, promotionItems)
        val adapter = PromotionAdapter(
            listener,
            promotionItems
        )
        recyclerView.adapter = adapter
        // Twelve spans, with FullSpanSizeLookup giving each item all twelve, puts one item on each
        // row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 12 /*span count*/)
        (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            FullSpanSizeLookup()
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null

        // lifecycleScope cancels this load when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val textFile = ArrayList<String>()
            // Filled here, and handed to the adapter's list on the main thread.
            val loadedItems = ArrayList<PromotionItem>()
            var connection: HttpsURLConnection? = null

            try {
                val url = URL("https://promotions.example/apps.txt")
                connection = url.openConnection() as HttpsURLConnection
                val bufferedReader = BufferedReader(
                    InputStreamReader(connection.inputStream)
                )
                while (true) {
                    // readLine returns null at the end of the stream, and the elvis break ends the
                    // loop there.
                    textFile += bufferedReader.readLine() ?: break
                }
                bufferedReader.close()
                // Every app takes three lines: name, image URL and package name
                for (i in 0 until textFile.size step 3) {
                    // The reads at i + 1 and i + 2 need a line count that is a multiple of three;
                    // otherwise the last group throws and the catch drops every item. With six
                    // lines, i takes 0 and 3, making two items. Any group whose package equals
                    // this app's own is skipped.
                    if (textFile[i + 2] != requireContext().packageName) {
                        loadedItems.add(
                            PromotionItem(
                                name = textFile[i],
                                imageUrl = textFile[i + 1],
                                appPackage = textFile[i + 2]
                            )
                        )
                    }
                }
                // The shared list is changed only here on the main thread, where the adapter reads
                // it, and notifyDataSetChanged then redraws every row.
                withContext(Dispatchers.Main) {
                    promotionItems.addAll(loadedItems)
                    recyclerView.visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.loading_progress_bar).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.loading_text_view).visibility =
                        View.GONE
                    adapter.notifyDataSetChanged()
                }
            } catch (ex: IOException) {
                // On either failure the main-thread block never runs, so nothing is added and the
                // loading views stay as they were.
                Log.d("naujadaras", "cant load apps.txt: ${ex.message}")
            } catch (ex: Exception) {
                Log.d(
                    "naujadaras",
                    "loaded apps.txt, but something else went off: ${ex.message}"
                )
            } finally {
                // Success or failure, the connection is let go.
                connection?.disconnect()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
