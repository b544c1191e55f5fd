/*
 * Makes every item span 12 columns, one full row of the fragment's twelve-span grid.
 */
package app.media

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 12
    }
}
