/*
 * Gives every item all 12 spans, so each one fills a whole grid row.
 */
package app.media

import androidx.recyclerview.widget.GridLayoutManager

class FullSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return 12
    }
}
