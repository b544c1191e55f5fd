package app.ringtone

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.media.AlarmToneResultAction
import app.media.ContactRingtoneResultCallback
import app.media.DefaultRingtoneResultCallback
import app.media.NotificationSoundResultCallback
import app.media.RingtoneDownloadResultAction
import app.media.StreamFileWriter
import com.pribefen.peakyblinderringtones.UseRingtoneActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.regex.Pattern

class RingtoneSaver {
    fun saveAsMusic(context: UseRingtoneActivity, resId: Int, callback: RingtoneDownloadResultAction) {
        prepareRawResourceFile(context, resId, SaveAsMusicAction(callback, this, context))
    }

    val streamWriter = StreamFileWriter()

    /**
     * Wraps a (success, file) callback so that a plain success flag from the copy step is reported
     * together with the target file.
     */
    class FileCompletionCallback(val callback: (Boolean, File) -> Unit, val file: File) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (!success) {
                callback(false, file)
            } else {
                callback(true, file)
            }
        }

    }

    /**
     * The target is "<resource entry name>.mp3" in the "tones" external files directory. For
     * example, entry "theme" becomes tones/theme.mp3, and a later call for the same resource
     * reuses that name.
     */
    fun prepareRawResourceFile(context: Context, resId: Int, callback: (Boolean, File) -> Unit) {
        val dir = context.getExternalFilesDir("tones")
        dir?.mkdirs()
        val resName = context.resources.getResourceEntryName(resId)
        val filename = resName + ".mp3"
        val file = File(context.getExternalFilesDir("tones"), filename)
        val fileCopyCallback = FileCompletionCallback(callback, file)
        try {
            val inputStream = context.resources.openRawResource(resId)
            StreamFileWriter.writeStream(inputStream, file, fileCopyCallback)
        } catch (e: Exception) {
            fileCopyCallback(false)
        }
    }

    fun setAsAlarm(context: UseRingtoneActivity, resId: Int, callback: AlarmToneResultAction) {
        prepareRawResourceFile(context, resId, SetAsAlarmAction(callback, this, context))
    }

    fun setAsContactRingtone(context: UseRingtoneActivity, resId: Int, callback: ContactRingtoneResultCallback) {
        prepareRawResourceFile(context, resId, PickContactAction(callback, this, context))
    }

    fun setAsNotificationSound(context: UseRingtoneActivity, resId: Int, callback: NotificationSoundResultCallback) {
        prepareRawResourceFile(context, resId, SetAsNotificationSoundAction(callback, this, context))
    }

    fun setAsRingtone(context: UseRingtoneActivity, resId: Int, callback: DefaultRingtoneResultCallback) {
        prepareRawResourceFile(context, resId, SetAsRingtoneAction(callback, this, context))
    }

    companion object {
        // dirType: 1 or 50 = ringtone, 2 = notification, 4 = alarm, 60 = music
        fun saveToMediaStore(context: Context, audioFile: File, dirType: Int): Uri? {
            // Strips everything but ASCII letters and digits from the app label. For example, "My
            // Tones!" becomes "MyTones", which is then used as the folder name and as metadata.
            val applicationName = context.applicationInfo.loadLabel(context.packageManager).toString()
            val nonAlphabetCharRegex = Pattern.compile("[^A-Za-z0-9]")
            val appName = nonAlphabetCharRegex.matcher(applicationName).replaceAll("")
            val filename = audioFile.name
            // RingtoneManager.TYPE_RINGTONE is 1. Any dirType that matches none of the known
            // values still falls into the Ringtones folder in the when blocks below, but sets none
            // of the four flags.
            val isRingtone = dirType == RingtoneManager.TYPE_RINGTONE || dirType == 50
            val isNotification = dirType == RingtoneManager.TYPE_NOTIFICATION
            val isAlarm = dirType == RingtoneManager.TYPE_ALARM
            val isMusic = dirType == 60
            val dirAsString = when (dirType) {
                RingtoneManager.TYPE_NOTIFICATION -> Environment.DIRECTORY_NOTIFICATIONS
                RingtoneManager.TYPE_ALARM -> Environment.DIRECTORY_ALARMS
                60 -> Environment.DIRECTORY_MUSIC
                else -> Environment.DIRECTORY_RINGTONES
            }
            // The absolute path is used only before Android Q, where rows are located through
            // _data. From Q on, the relative path is used instead.
            val externalDir = "${Environment.getExternalStoragePublicDirectory(dirAsString)}/" + appName
            val relativePath = when (dirType) {
                RingtoneManager.TYPE_NOTIFICATION -> "Notifications/" + appName
                RingtoneManager.TYPE_ALARM -> "Alarms/" + appName
                60 -> "Music/" + appName
                else -> "Ringtones/" + appName
            }
            // Finds an existing row with the same size, display name and type flags. If one
            // exists, its URI is returned and no new copy is made, so repeated saves of the same
            // file do not create duplicates.
            val queryFilter = "_size = ? AND " + "_display_name = ? AND " + "is_ringtone = ? AND " + "is_notification = ? AND " + "is_alarm = ? AND " + "is_music = ?"
            val arguments = arrayOf(
                audioFile.length().toString(),
                filename,
                if (isRingtone) "1" else "0",
                if (isNotification) "1" else "0",
                if (isAlarm) "1" else "0",
                if (isMusic) "1" else "0"
            )
            context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), queryFilter, arguments, null)
                ?.use {
                    if (it.moveToFirst()) {
                        val id = it.getString(it.getColumnIndexOrThrow("_id"))
                        it.close()
                        return Uri.parse("${MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}/$id")
                    } else it.close()
                }
            val values = ContentValues().apply {
                put("title", filename)
                put("_size", audioFile.length())
                put("_display_name", filename)
                put("is_ringtone", isRingtone)
                put("is_notification", isNotification)
                put("is_alarm", isAlarm)
                put("is_music", isMusic)
            }
            // From Android R on, the app name also fills the writer, author, album, artist,
            // composer and genre columns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                values.put("writer", appName)
                values.put("author", appName)
                values.put("album", appName)
                values.put("artist", appName)
                values.put("composer", appName)
                values.put("genre", appName)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put("relative_path", relativePath)
            } else {
                values.put("_data", "$externalDir/$filename")
                val dir = File(externalDir)
                // Before Q, the directory named in _data must exist before the file can be written
                // there.
                dir.mkdirs()
            }
            // A null URI from insert skips the copy and is returned as null, which callers report
            // as failure.
            val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                context.contentResolver.openOutputStream(uri).use { outputStream ->
                    val byteArray = ByteArray(1024)
                    val inputStream = BufferedInputStream(FileInputStream(audioFile.absoluteFile))
                    // Copies the file in 1024-byte chunks until read returns -1 at end of file.
                    while (true) {
                        val bytesRead = inputStream.read(byteArray, 0, 1024)
                        if (bytesRead == -1) break
                        outputStream?.write(byteArray, 0, bytesRead)
                    }
                    outputStream?.flush()
                    inputStream.close()
                }
            }
            return uri
        }
    }
}
