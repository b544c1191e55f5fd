package androidx.activity.result

import android.content.Intent

/**
 * An activity's result: the result code and the intent it came back with.
 */
class a_2(val intent: Intent?, val resultCode: Int)
