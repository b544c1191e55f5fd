package app.media

/** Told whether the contact's ringtone was changed, and the contact's name. */
typealias ContactRingtoneResultCallback = (Boolean, String) -> Unit

/** Told whether the default sound was changed. */
typealias DefaultRingtoneResultCallback = (Boolean) -> Unit
