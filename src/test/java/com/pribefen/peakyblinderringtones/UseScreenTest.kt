/*
 * Drives UseRingtoneActivity under Robolectric for one sound, "Peaky Ring", that lasts 65 s. It
 * covers playback, saving the sound as ringtone, notification sound, alarm tone, contact ringtone
 * or a music download, the permission and write-settings refusals, and failed picks and inserts.
 * setUp gives the sound its length and a fresh media provider. The activity is built lazily on
 * first use, so a test can grant permissions and set state before it exists. Saves run off the
 * main thread, so tests wait for the toast, then check the provider rows, Settings.System and the
 * contacts table.
 */
package com.pribefen.peakyblinderringtones

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_CONTACTS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.media.StreamFileWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UseScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var media: MediaProvider
    private val controller by lazy {
        // Tests compare the toasts with the name given here.
        val ringtone = Ringtone(R.raw.peaky_ring, "Peaky Ring", 65_000)
        Robolectric.buildActivity(
            UseRingtoneActivity::class.java,
            Intent(app, UseRingtoneActivity::class.java).putExtra("extra ringtone item", ringtone)
        )
    }
    /**
     * setup() takes the activity through create, start and resume until it is visible.
     */
    private val activity by lazy { controller.setup().get() }

    @Before
    fun setUp() {
        // 65 000 ms is 1 min 5 s, which is why the time text shows 1:05.
        giveSoundsDuration(65_000)
        media = setUpMediaStore()
        // elapsedSeconds outlives a test because it is read through the class, so it goes back to
        // 0 here after the ad test sets it to 30.
        StreamFileWriter.elapsedSeconds = 0
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** What Settings.System.canWrite answers: the app op that the settings screen switches. */
    private fun allowWriteSettings(allowed: Boolean) {
        // MODE_ERRORED makes canWrite answer false, and the assertion below confirms the shadow
        // really changed that answer.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
        assertEquals(allowed, Settings.System.canWrite(app))
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun awaitToast(): String {
        // Any toast ends the wait, so tests call ShadowToast.reset() before a second action;
        // otherwise the earlier toast would be returned at once.
        waitUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Answers the rationale dialog. */
    private fun answerRationale(ok: Boolean) {
        (ShadowDialog.getLatestDialog() as AlertDialog)
            .getButton(if (ok) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        // The cast expects an androidx AlertDialog, and idling runs whatever the button click
        // posted.
        idleMain()
    }

    /** Taps the contact button and answers the picker that opens; gives the picker's intent. */
    private fun pickContact(resultCode: Int, contact: String? = null): Intent {
        click(R.id.fragment_use_sound_set_contact_button)
        // The picker may start only after work the click set off, so the test polls instead of
        // reading the intent at once.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        // A null contact sends no data intent back, which is how a cancelled pick arrives.
        shadowOf(activity).receiveResult(pick, resultCode, contact?.let { Intent().setData(Uri.parse(it)) })
        return pick
    }

    /**
     * single() fails on zero rows or on more than one, so each use also checks that one save wrote
     * one row; values are strings, so flags read "1" and "0".
     */
    private fun mediaRow(): Map<String, String?> = media.rows().single()

    private fun rowUri(row: Map<String, String?>) = "content://media/external/audio/media/${row["_id"]}"

    /**
     * createdFromResId shows which drawable resource the button image was set from.
     */
    private fun playImage() = shadowOf(activity.findViewById<android.widget.ImageView>(R.id.fragment_use_sound_play_image).drawable)

    @Test
    fun playShowsProgressThenStopsAndEnds() {
        click(R.id.fragment_use_sound_play_button)
        // The bar shows before the looper runs, while the player is still preparing.
        assertTrue(shown(R.id.fragment_use_loading_progress_bar))
        // Preparing takes 0 ms, so one idle prepares and starts playback.
        idleMain()
        assertEquals(R.drawable.ic_stop_button, playImage().createdFromResId)
        assertEquals("0:00 / 1:05", text(R.id.fragment_use_sound_time_text))
        idleMainFor(1_500)
        // 1.5 s elapsed shows as 0:01, so the seconds are rounded down.
        assertEquals("0:01 / 1:05", text(R.id.fragment_use_sound_time_text))

        click(R.id.fragment_use_sound_play_button)
        // Stopping releases the player instead of keeping it, and the text drops back to the full
        // length only.
        assertNull(activity.mediaPlayer)
        assertEquals(R.drawable.ic_play_button, playImage().createdFromResId)
        assertEquals("1:05", text(R.id.fragment_use_sound_time_text))

        click(R.id.fragment_use_sound_play_button)
        // 66 s is past the 65 s length, so the player completes and the screen resets as it does
        // after a stop.
        idleMainFor(66_000)
        assertEquals(R.drawable.ic_play_button, playImage().createdFromResId)
        assertEquals("1:05", text(R.id.fragment_use_sound_time_text))

        click(R.id.fragment_use_sound_play_button)
        idleMain()
        // Both back and pause/stop must release a running player.
        activity.onBackPressed()
        assertNull(activity.mediaPlayer)
        click(R.id.fragment_use_sound_play_button)
        controller.pause().stop()
        assertNull(activity.mediaPlayer)
    }

    @Test
    fun setAsRingtoneSavesTheSoundMakesItTheDefaultAndShowsTheAd() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        allowWriteSettings(true)
        StreamFileWriter.elapsedSeconds = 30
        // The ad is taken before the click so the test can tell that a new one replaces it after
        // it has shown.
        val ad = activity.interstitialAd!!
        click(R.id.fragment_use_sound_set_ringtone_button)

        assertEquals("Default ringtone changed to \"Peaky Ring\"", awaitToast())
        assertTrue(shown(R.id.activity_use_sound_ringtone_success_icon))
        val row = mediaRow()
        assertEquals("Ringtones/PeakyBlindersRingtones", row["relative_path"])
        // The display name is the raw resource's name plus .mp3, and only the ringtone flag is
        // set.
        assertEquals(listOf("peaky_ring.mp3", "1", "0", "0"), listOf(row["_display_name"], row["is_ringtone"], row["is_notification"], row["is_alarm"]))
        val raw = app.resources.openRawResource(R.raw.peaky_ring).use { it.readBytes() }
        // Bytes written through openFile land in cacheDir/row-<id>, so this proves the whole raw
        // sound was copied unchanged.
        assertTrue(raw.contentEquals(File(app.cacheDir, "row-${row["_id"]}").readBytes()))
        assertEquals(rowUri(row), Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))

        assertTrue(shown(R.id.activity_use_sound_loading_ad_blocker))
        // After 2 s the ad has shown; the ad class in use marks a shown ad invalidated, and the
        // screen must swap in a new one and hide the blocker.
        idleMainFor(2_000)
        assertTrue(ad.isAdInvalidated)
        assertNotSame(ad, activity.interstitialAd)
        assertTrue(!shown(R.id.activity_use_sound_loading_ad_blocker))
    }

    @Test
    fun setAsContactRingtoneChangesThePickedContact() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS)
        val contacts = setUpContacts()
        // The first row in the empty table gets _id 1, so contacts/1 below names Arthur Shelby.
        contacts.db.execSQL("INSERT INTO t (display_name) VALUES (?)", arrayOf("Arthur Shelby"))
        assertEquals(Intent.ACTION_PICK, pickContact(Activity.RESULT_OK, "content://com.android.contacts/contacts/1").action)

        // The name in the toast comes from the contact row, so the app must read display_name from
        // the picked uri.
        assertEquals("Contact ringtone for Arthur Shelby changed to \"Peaky Ring\"", awaitToast())
        assertTrue(shown(R.id.activity_use_sound_contact_ringtone_success_icon))
        val row = mediaRow()
        assertEquals("1", row["is_ringtone"])
        // The update on contacts/1 is narrowed to that row, so custom_ringtone of row 1 holds the
        // media row's uri.
        assertEquals(rowUri(row), contacts.rows().single()["custom_ringtone"])
    }

    @Test
    fun setAsNotificationSoundAndAlarmToneMakeThemTheDefaults() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        allowWriteSettings(true)
        click(R.id.fragment_use_sound_set_notification_button)
        assertEquals("Default notification sound changed to \"Peaky Ring\"", awaitToast())
        assertTrue(shown(R.id.activity_use_sound_notification_success_icon))
        val notification = mediaRow()
        assertEquals(listOf("Notifications/PeakyBlindersRingtones", "1"), listOf(notification["relative_path"], notification["is_notification"]))
        assertEquals(rowUri(notification), Settings.System.getString(app.contentResolver, Settings.System.NOTIFICATION_SOUND))

        // Clearing the toast makes the wait below stop on the alarm's toast and not on the
        // notification's.
        ShadowToast.reset()
        click(R.id.fragment_use_sound_set_alarm_button)
        assertEquals("Default alarm tone changed to \"Peaky Ring\"", awaitToast())
        assertTrue(shown(R.id.activity_use_sound_alarm_success_icon))
        // rows() is ordered by _id, so last() is the newest row.
        val alarm = media.rows().last()
        assertEquals(listOf("Alarms/PeakyBlindersRingtones", "1"), listOf(alarm["relative_path"], alarm["is_alarm"]))
        assertEquals(rowUri(alarm), Settings.System.getString(app.contentResolver, Settings.System.ALARM_ALERT))
    }

    @Test
    fun downloadSavesToMusicOnceAndReusesTheRow() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        click(R.id.fragment_use_sound_download_button)
        // This click comes while the first save is still running, and shownToastCount of 1 below
        // shows that it saved nothing more.
        click(R.id.fragment_use_sound_download_button) // while the first runs: nothing
        assertEquals("\"Peaky Ring\" ringtone downloaded to your phone", awaitToast())
        assertTrue(shown(R.id.activity_use_sound_download_success_icon))
        val row = mediaRow()
        assertEquals(listOf("Music/PeakyBlindersRingtones", "1"), listOf(row["relative_path"], row["is_music"]))
        assertEquals(1, ShadowToast.shownToastCount())

        ShadowToast.reset()
        click(R.id.fragment_use_sound_download_button)
        awaitToast()
        // A second download after the first has finished still reports success, but the table
        // keeps one identical row, so the saved row is reused and not duplicated or changed.
        assertEquals(row, mediaRow())
    }

    @Test
    fun deniedPermissionOrWriteSettingsSavesNothing() {
        // Nothing is granted yet, so the click first shows the rationale dialog.
        click(R.id.fragment_use_sound_download_button)
        answerRationale(ok = true)
        val request = shadowOf(activity).lastRequestedPermission
        // Two results, both denied, answer the two storage permissions the request holds.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })

        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Storage is now granted but writing settings is not, so the alarm button leads to the
        // system's write-settings screen, which returns cancelled.
        allowWriteSettings(false)
        click(R.id.fragment_use_sound_set_alarm_button)
        answerRationale(ok = true)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)

        click(R.id.fragment_use_sound_set_ringtone_button)
        // Declining the rationale must stop the ringtone save before it starts.
        answerRationale(ok = false)
        // The sleep and idle give background work time to post a toast; none appears and no row
        // exists, so none of the three attempts saved anything.
        Thread.sleep(200)
        idleMain()
        assertNull(ShadowToast.getLatestToast())
        assertEquals(0, media.rows().size)
    }

    @Test
    fun cancelledPickOrFailedInsertReportsTheErrorAndChangesNothing() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS)
        // A cancelled pick returns no data, and the app reports an error.
        pickContact(Activity.RESULT_CANCELED)
        assertEquals("Error: couldn't change the contact ringtone", awaitToast())

        ShadowToast.reset()
        // Inserts now return null and stay failing for the rest of the test, so every save below
        // fails at the insert.
        media.failInserts = true
        click(R.id.fragment_use_sound_download_button)
        assertEquals("Error: couldn't download the ringtone", awaitToast())
        assertTrue(!shown(R.id.activity_use_sound_download_success_icon))

        // The defaults and the contact keep what they had.
        allowWriteSettings(true)
        // An earlier value that names no row in this provider; it must survive the failed alarm
        // and ringtone saves.
        val before = "content://media/external/audio/media/7"
        val defaults = listOf(Settings.System.ALARM_ALERT, Settings.System.RINGTONE)
        defaults.forEach { Settings.System.putString(app.contentResolver, it, before) }
        ShadowToast.reset()
        click(R.id.fragment_use_sound_set_alarm_button)
        assertEquals("Error: couldn't change the alarm tone", awaitToast())
        ShadowToast.reset()
        click(R.id.fragment_use_sound_set_ringtone_button)
        assertEquals("Error: couldn't change the ringtone", awaitToast())
        assertEquals(listOf(before, before), defaults.map { Settings.System.getString(app.contentResolver, it) })

        // Set up only now, so the pick finds the contact, while the failing media insert leaves
        // custom_ringtone null.
        val contacts = setUpContacts()
        contacts.db.execSQL("INSERT INTO t (display_name) VALUES (?)", arrayOf("Arthur Shelby"))
        ShadowToast.reset()
        pickContact(Activity.RESULT_OK, "content://com.android.contacts/contacts/1")
        assertEquals("Error: couldn't change the contact ringtone", awaitToast())
        assertNull(contacts.rows().single()["custom_ringtone"])
    }
}
