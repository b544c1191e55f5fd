/*
 * Runs under Robolectric to check the saved-state registry and two activity-result contracts. The
 * registry test follows its required order of use: consuming before restore fails, each key
 * registers once, and then each restored bundle is handed out once, with the restored state
 * becoming null after its only entry is taken. The permission tests cover both the synchronous
 * shortcut and parsing of the returned intent.
 */
package c

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import d1.SavedStateRegistry
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The activity-result contracts in c and the saved-state registry in d1. */
@RunWith(RobolectricTestRunner::class)
class ActivityResultPartsTest {
    private val permissions = arrayOf(READ_CONTACTS, WRITE_CONTACTS)
    /**
     * The contract's own extra key is written out in full so the test reads the intent the same
     * way the contract builds it.
     */
    private val extraPermissions = "androidx.activity.result.contract.extra.PERMISSIONS"

    @Test
    fun savedStateIsRegisteredOnceAndHandedOutOnceAfterRestore() {
        val registry = SavedStateRegistry()
        try {
            registry.consumeRestoredStateForKey("a")
            throw AssertionError("consumed before restore")
        } catch (expected: IllegalStateException) {
        }

        val first = SavedStateRegistry.SavedStateProvider { Bundle() }
        registry.registerSavedStateProvider("a", first)
        registry.registerSavedStateProvider("b") { Bundle() }
        try {
            registry.registerSavedStateProvider("a") { Bundle() }
            throw AssertionError("registered twice")
        } catch (expected: IllegalArgumentException) {
        }
        // Registered providers live in the linked map components: an entry's d is the provider,
        // and f is the entry count.
        assertSame(first, registry.components.a("a")!!.d)
        assertEquals(2, registry.components.f)
        // With two entries, the first entry's next is the last and the last entry's previous is
        // the first, which proves the links run both ways.
        assertSame(registry.components.d, registry.components.c!!.e)
        assertSame(registry.components.c, registry.components.d!!.f)

        val state = Bundle().apply { putString("x", "1") }
        registry.restoredState = Bundle().apply { putBundle("a", state) }
        // The restored fields are set directly, because consuming needs isRestored to be true and
        // reads from restoredState.
        registry.isRestored = true
        assertSame(state, registry.consumeRestoredStateForKey("a"))
        // A second consume of the same key gives null, because the bundle was removed on first
        // use.
        assertNull(registry.consumeRestoredStateForKey("a"))
        assertNull(registry.restoredState)
    }

    @Test
    fun requestMultiplePermissionsAsksOnlyForWhatIsMissing() {
        val contract = RequestMultiplePermissions()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val intent = contract.createIntent(activity, permissions)
        assertArrayEquals(permissions, intent.getStringArrayExtra(extraPermissions))

        // An empty request resolves at once to an empty map, with no intent needed.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(activity, arrayOf())!!.value)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS)
        // With only one of the two permissions granted there is no synchronous result, so the
        // request has to go through the intent.
        assertNull(contract.getSynchronousResult(activity, permissions))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_CONTACTS)
        assertEquals(mapOf(READ_CONTACTS to true, WRITE_CONTACTS to true), contract.getSynchronousResult(activity, permissions)!!.value)
    }

    @Test
    fun requestMultiplePermissionsPairsNamesWithGrants() {
        val contract = RequestMultiplePermissions()
        val result = Intent().putExtra(extraPermissions, permissions).putExtra(
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        assertEquals(mapOf(READ_CONTACTS to true, WRITE_CONTACTS to false), contract.parseResult(result, Activity.RESULT_OK))
        // A result code other than RESULT_OK, or a null intent, gives an empty map even when grant
        // arrays are present.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(result, Activity.RESULT_CANCELED))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(null, Activity.RESULT_OK))
    }

    @Test
    fun startActivityForResultPassesTheIntentAndWrapsTheResult() {
        val contract = StartActivityForResult()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val intent = Intent("x")
        // The contract hands back the very same intent object, and parseResult keeps both the
        // intent and the code unchanged.
        assertSame(intent, contract.createIntent(activity, intent))
        val result = contract.parseResult(intent, Activity.RESULT_OK)
        assertSame(intent, result.intent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
    }
}
