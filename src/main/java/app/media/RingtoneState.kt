/*
 * Lists three states: normal, playing and loading.
 */
package app.media

enum class RingtoneState {
   NORMAL,
   PLAYING,
   LOADING
}
