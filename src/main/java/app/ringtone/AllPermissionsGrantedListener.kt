/*
 * Calls back false as soon as any permission entry is denied, and calls back true when all entries
 * are granted or none exist.
 */
package app.ringtone

class AllPermissionsGrantedListener(val callback: (Boolean) -> Unit) :
    (Map<String, Boolean>) -> kotlin.Unit {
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
