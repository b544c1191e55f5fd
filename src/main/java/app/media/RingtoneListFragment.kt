/*
 * Shows one of two fixed lists of bundled sound clips, plays a preview when a row is tapped and
 * opens UseRingtoneActivity for the other row action. onAttach reads which list to show, and
 * onViewCreated builds it, measuring each clip's length, and wires the adapter callback. Only one
 * MediaPlayer exists at a time: playingSoundResource and playingPosition record which row owns it,
 * and stopPlayback resets that row and releases the player. A coroutine polls the player every 100
 * ms to push progress into the row, while onPause stops playback and onDestroyView empties the
 * list.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribefen.peakyblinderringtones.R
import com.pribefen.peakyblinderringtones.Ringtone
import com.pribefen.peakyblinderringtones.UseRingtoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RingtoneListFragment : Fragment(R.layout.fragment_ringtone_list) {

    /**
     * Assigned in onViewCreated; stopPlayback touches it only while a player exists, and a player
     * is only created from a tap on a row of this view.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var listener : Listener
    /**
     * Zero selects the 37-entry list; any other value read from the arguments selects the 6-entry
     * list.
     */
    private var fragmentType = DEFAULT_FRAGMENT_TYPE

    /*
    Playback fields for mediaplayer
     */
    private var playingPosition = 0
    /**
     * -1 means nothing is playing; raw resource ids are never -1, so after a reset both the toggle
     * test in the tap handler and the progress loop's condition fail.
     */
    private var playingSoundResource = -1
    /**
     * Exposed as a plain Java field, so any code holding this fragment can read or replace the
     * current player directly.
     */
    @JvmField
    var mediaPlayer : MediaPlayer? = null

    private val entries = mutableMapOf<Any, Any>()
    @JvmField
    val ringtones = ArrayList<Ringtone>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val argumentBundle = arguments
        if (argumentBundle != null) {
            // Bundle.getInt returns 0 for a missing key, which equals DEFAULT_FRAGMENT_TYPE, so
            // arguments without this key still show the default list.
            fragmentType = argumentBundle.getInt("extra fragment type")

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The host activity must implement Listener, or this cast throws; the limit branch below
        // reports through it.
        listener = requireActivity() as Listener

        // Entries are appended in order, so a list position is also the adapter position used in
        // the callback. getDurationMillis opens each clip once on this thread while the list is
        // built.
        if (fragmentType == DEFAULT_FRAGMENT_TYPE) {
            ringtones.add(Ringtone(R.raw.red_right_hand,
                "Red Right Hand (A.k.a. Main Theme)",
                getDurationMillis(R.raw.red_right_hand),
                 0,
                RingtoneState.NORMAL,
                0))

            ringtones.add(Ringtone(R.raw.you_know_im_not_good, "You Know Im Not Good 1", getDurationMillis(R.raw.you_know_im_not_good), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.you_know_im_not_good_2, "You Know Im Not Good 2", getDurationMillis(R.raw.you_know_im_not_good_2), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.all_my_tears, "All My Tears", getDurationMillis(R.raw.all_my_tears), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.hardest_button_to_button_1, "Hardest Button To Button 1", getDurationMillis(R.raw.hardest_button_to_button_1), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.hardest_button_to_button_2, "Hardest Button To Button 2", getDurationMillis(R.raw.hardest_button_to_button_2), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.i_im_streached_on_your_grave, "I Am Streached On Your Grave", getDurationMillis(R.raw.i_im_streached_on_your_grave), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.loverman, "Loverman", getDurationMillis(R.raw.loverman), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.oh_i_think_i_smell_a_rat, "Oh I Think I Smell A Rat", getDurationMillis(R.raw.oh_i_think_i_smell_a_rat), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.queenies_suite, "Queenies Suite", getDurationMillis(R.raw.queenies_suite), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.red_right_hand_by_pj_harvey, "Red Right Hand By Pj Harvey", getDurationMillis(R.raw.red_right_hand_by_pj_harvey), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.red_right_hand_remix, "Red Right Hand Remix", getDurationMillis(R.raw.red_right_hand_remix), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.song_for_jesse_1, "Song For Jesse 1", getDurationMillis(R.raw.song_for_jesse_1), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.song_for_jesse_2, "Song For Jesse 2", getDurationMillis(R.raw.song_for_jesse_2), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.st_james_infirmary_blues_1, "St James Infirmary Blues 1", getDurationMillis(R.raw.st_james_infirmary_blues_1), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.st_james_infirmary_blues_2, "St James Infirmary Blues 2", getDurationMillis(R.raw.st_james_infirmary_blues_2), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.when_i_hear_my_name, "When I Hear My Name", getDurationMillis(R.raw.when_i_hear_my_name), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.abattoir_blues, "Abattoir Blues", getDurationMillis(R.raw.abattoir_blues), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.black_math, "Black Math", getDurationMillis(R.raw.black_math), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.bring_it_on, "Bring It On", getDurationMillis(R.raw.bring_it_on), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.broken_boy_solder, "Broken Boy Solder", getDurationMillis(R.raw.broken_boy_solder), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.brother_my_cup_is_empty, "Brother My Cup Is Empty", getDurationMillis(R.raw.brother_my_cup_is_empty), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.danny_boy, "Danny Boy", getDurationMillis(R.raw.danny_boy), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.down_by_the_water, "Down By The Water", getDurationMillis(R.raw.down_by_the_water), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.do_i_wanna_know, "Do I Wanna Know", getDurationMillis(R.raw.do_i_wanna_know), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.if_you_were_there_bewere_1, "If You Were There Bewere 1", getDurationMillis(R.raw.if_you_were_there_bewere_1), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.if_you_were_there_bewere_2, "If You Were There Bewere 2", getDurationMillis(R.raw.if_you_were_there_bewere_2), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.i_want_some_more, "I Want Some More", getDurationMillis(R.raw.i_want_some_more), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.little_cream_soda, "Little Cream Soda", getDurationMillis(R.raw.little_cream_soda), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.love_is_blindness, "Love Is Blindness", getDurationMillis(R.raw.love_is_blindness), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.one_for_the_road, "One For The Road", getDurationMillis(R.raw.one_for_the_road), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.out_of_the_black, "Out Of The Black", getDurationMillis(R.raw.out_of_the_black), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.people_aint_no_good, "People Aint No Good", getDurationMillis(R.raw.people_aint_no_good), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.red_right_hand_by_arctic_monkeys, "Red Right Hand By Arctic Monkeys", getDurationMillis(R.raw.red_right_hand_by_arctic_monkeys), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.rocking_horse, "Rocking Horse", getDurationMillis(R.raw.rocking_horse), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.when_under_ether, "When Under Ether", getDurationMillis(R.raw.when_under_ether), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.where_i_lay, "Where I Lay", getDurationMillis(R.raw.where_i_lay), 0, RingtoneState.NORMAL, 0))
        }
        else {
            ringtones.add(Ringtone(R.raw.by_order_of_the_peaky_blinders_1, "By Order Of The Peaky Blinders 1", getDurationMillis(R.raw.by_order_of_the_peaky_blinders_1), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.by_order_of_the_peaky_blinders_2, "By Order Of The Peaky Blinders 2", getDurationMillis(R.raw.by_order_of_the_peaky_blinders_2), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.out_of_bed_peaky, "Out Of Bed By Order", getDurationMillis(R.raw.out_of_bed_peaky), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.peaky_ring, "Peaky Ring", getDurationMillis(R.raw.peaky_ring), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.this_place_is_under_new_management, "This Place Is Under New Management", getDurationMillis(R.raw.this_place_is_under_new_management), 0, RingtoneState.NORMAL, 0))

            ringtones.add(Ringtone(R.raw.tommy_oi, "Tommy Oi", getDurationMillis(R.raw.tommy_oi), 0, RingtoneState.NORMAL, 0))
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.fragment_ringtone_list_recycler_view)

        // The adapter calls back with an action code and a row position; code 0 previews and code
        // 1 opens the clip in UseRingtoneActivity.
        val ringtoneAdapter =
            RingtoneAdapter({ action, position ->

                when (action) {
                    0 -> {
                        // The count only grows when a preview starts. For instance, once it has
                        // reached 11 and elapsedSeconds is at least 30, the next tap reports the
                        // limit, resets the count to 0 and stops playback instead of playing.
                        if (StreamFileWriter.clickCount > 10 && StreamFileWriter.elapsedSeconds >= 30L) {
                             listener.onLimitReached()
                            StreamFileWriter.clickCount = 0
                            stopPlayback()
                        } else
                        {
                            val currentlyPlaying = ringtones[position].sound_resource
                            // True when the tapped row owns the current player and it is either
                            // playing or still marked non-NORMAL, e.g. LOADING before sound
                            // starts. Tapping row 3 while row 3 plays just stops it; tapping row 5
                            // while row 3 plays stops row 3 and starts row 5.
                            val isPlaying = currentlyPlaying == playingSoundResource &&
                                    mediaPlayer != null &&
                                    (mediaPlayer!!.isPlaying ||
                                            ringtones[position].RINGTONE_STATE != RingtoneState.NORMAL)
                            // no matter what, stop current player as you click any item
                            stopPlayback()

                            if (!isPlaying) {
                                StreamFileWriter.clickCount++

                                ringtones[position].RINGTONE_STATE = RingtoneState.LOADING

                                // MediaPlayer.create returns a player that is already prepared,
                                // which is why start can follow without a separate prepare call.
                                mediaPlayer = MediaPlayer.create(requireContext(), currentlyPlaying)
                                mediaPlayer!!.isLooping = false
                                // Both listeners get this fragment and the row position so they
                                // can act on that row's entry.
                                mediaPlayer!!.setOnCompletionListener(
                                    RingtoneCompletionListener(
                                        this@RingtoneListFragment,
                                        position
                                    ) )
                                mediaPlayer!!.setOnPreparedListener(
                                    RingtonePreparedListener(
                                        this@RingtoneListFragment,
                                        position
                                    ) )
                                mediaPlayer!!.start()

                                // Set only after the player exists, so the progress loop below
                                // sees a matching resource and a non-null player on its first
                                // check.
                                playingSoundResource = currentlyPlaying
                                playingPosition = position

                                // The loop ends as soon as stopPlayback sets playingSoundResource
                                // to -1 or clears mediaPlayer, and lifecycleScope cancels it when
                                // the fragment is destroyed.
                                lifecycleScope.launch {
                                    while (currentlyPlaying == playingSoundResource && mediaPlayer != null) {
                                        withContext(Dispatchers.Main) {
                                            // The live playback position goes into
                                            // CURRENT_DURATION, and the single row is redrawn so
                                            // its progress updates.
                                            ringtones[position].CURRENT_DURATION =
                                                mediaPlayer!!.currentPosition
                                            recyclerView.adapter?.notifyItemChanged(
                                                position
                                            )
                                        }
                                        // Ten ticks per second: a 3000 ms clip gets about 30
                                        // progress updates.
                                        delay(100L)
                                    }
                                }
                            }
                        }
                    }// end preview action
                    1 -> {
                        // Playback stops first so no preview keeps running behind the new
                        // activity.
                        stopPlayback()
                        val intent = Intent(requireActivity(), UseRingtoneActivity::class.java)
                        // The whole Ringtone object travels as the extra, so Ringtone must be
                        // storable in an Intent.
                        intent.putExtra("extra ringtone item", ringtones[position])
                        startActivity(intent)
                    }
                }

            }, ringtones)
        recyclerView.adapter = ringtoneAdapter
        // Together with GridSpanSizeLookup returning 12, each row takes all 12 spans, giving a
        // single column.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 12)

        (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            GridSpanSizeLookup()

        recyclerView.setHasFixedSize(false)

        // Removes the default change animation, which would otherwise run on the playing row at
        // every 100 ms progress notification.
        recyclerView.itemAnimator = null

    }

    // to get MetaData we have to use uri
    private fun getDurationMillis(rawId: Int): Long{
        // Builds an android.resource URI from the package name and the numeric raw id, so
        // MediaMetadataRetriever can open the bundled clip through the app context.
        val uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(requireContext().packageName)
            .appendPath(rawId.toString())
            .build()

        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(requireContext().applicationContext, uri)
        // The duration comes back as a string in milliseconds; every entry reads it once while the
        // list is built, and releases the reader after.
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        retriever.release()
        return duration
    }

    /**
     * Clearing playingSoundResource first makes the progress loop exit on its next check. The
     * owning row is reset to NORMAL and redrawn before the player is stopped and released. With no
     * player, only the resource marker is reset.
     */
    private fun stopPlayback() {
        playingSoundResource = -1
        if (mediaPlayer != null) {
            ringtones[playingPosition].RINGTONE_STATE = RingtoneState.NORMAL
            recyclerView.adapter?.notifyItemChanged(playingPosition)

            mediaPlayer!!.stop()
            mediaPlayer!!.release()

            // release resources completely
            mediaPlayer!!.setOnCompletionListener(null)
            mediaPlayer!!.setOnPreparedListener(null)
            mediaPlayer = null
        }
    }

    /**
     * Leaving the screen always silences and frees the player.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
    }
    /**
     * Without the clear, returning from the back stack would run onViewCreated on a list that
     * still holds the old entries and double every row.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        entries.clear()
        // onViewCreated fills the list again when the view comes back.
        ringtones.clear()
    }

    companion object {
        /**
         * Matches Bundle.getInt's default of 0, so a missing argument resolves to this type.
         */
        const val DEFAULT_FRAGMENT_TYPE = 0
    }

    /**
     * Implemented by the host activity and called when the preview limit in the tap handler trips.
     */
    interface Listener{
        fun onLimitReached()
    }
}
