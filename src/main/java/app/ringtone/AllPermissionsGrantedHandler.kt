/*
 * Reduces a permission-request result to one flag: false at the first denied entry, otherwise
 * true, which includes an empty map.
 */
package app.ringtone

class AllPermissionsGrantedHandler(val callback: (Boolean) -> Unit) : (Map<String, Boolean>) -> kotlin.Unit {
    override fun invoke(granted: Map<String, Boolean>) {
        granted.forEach {
            if (!it.value) {
                callback(false)
                return
            }
        }
        callback(true)
    }
}
