/*
 * Launches the given Intent unchanged and wraps whatever Intent and result code come back in an
 * a_2.
 */
package c

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.a_2

class StartActivityForResult : ActivityResultContract<Intent, a_2>() {

    override fun createIntent(context: ComponentActivity, input: Intent): Intent {
        return input
    }

    override fun parseResult(intent: Intent?, resultCode: Int): a_2 {
        return a_2(intent, resultCode)
    }
}
