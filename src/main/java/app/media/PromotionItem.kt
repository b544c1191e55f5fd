/*
 * One promoted app, built from a three-line group: name, image URL, package.
 */
package app.media

data class PromotionItem(
    val name: String,
    val imageUrl: String,
    val appPackage: String
)
