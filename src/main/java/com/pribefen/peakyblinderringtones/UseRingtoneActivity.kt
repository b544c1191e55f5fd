package com.pribefen.peakyblinderringtones

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import kotlinx.coroutines.launch
import app.media.PermissionHelper
import app.media.RingtoneState
import app.media.StreamFileWriter
import app.media.showInterstitial
import app.media.UseRingtoneClickListener
import app.media.UseRingtonePermissionClickListener
import app.ringtone.ActivityResultHost
import app.ringtone.ResultLauncherHolder
import app.ringtone.RingtoneSaver
import util.AppUtils.formatDuration

class UseRingtoneActivity : AppCompatActivity(), ActivityResultHost
{
	lateinit var selectedRingtone: Ringtone
	@JvmField
	var mediaPlayer: MediaPlayer? = null
	var isPrepared = false

	var interstitialAd: InterstitialAd? = null
	private var bannerAdView: AdView? = null

	@JvmField
	val permissionHelper: PermissionHelper = PermissionHelper()

	val ringtoneSaver: RingtoneSaver = RingtoneSaver()

	// Built as a field initializer, so the launcher exists before onCreate runs.
	private val activityLauncher: ResultLauncherHolder<Intent, ActivityResult> = ResultLauncherHolder(this, ActivityResultContracts.StartActivityForResult())
	override fun getStartActivityLauncher(): ResultLauncherHolder<Intent, ActivityResult
			>
	{
		return this.activityLauncher
	}

	private val permissionLauncher: ResultLauncherHolder<Array<String>, Map<String, Boolean>> = ResultLauncherHolder(this, ActivityResultContracts.RequestMultiplePermissions())
	override fun getMultiplePermissionsLauncher(): ResultLauncherHolder<Array<String>, Map<String, Boolean>
			>
	{
		return this.permissionLauncher
	}

	override fun onCreate(savedInstanceState : Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_use_ringtone)

		// Set up action bar
		this.setSupportActionBar(findViewById(R.id.activity_use_sound_toolbar))
		this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

		// Get the selected ringtone item from Ringtone Extras
		this.selectedRingtone = this.intent.getParcelableExtra("extra ringtone item")!!
		// Reset the ringtone state and position
		this.selectedRingtone.RINGTONE_STATE = RingtoneState.NORMAL
		// The parcelled item may carry a playing state or a position, so this screen always starts
		// stopped at zero.
		this.selectedRingtone.CURRENT_DURATION = 0

		// Set default text
		findViewById<TextView>(R.id.fragment_use_sound_title_text).text = this.selectedRingtone.title
		findViewById<TextView>(R.id.fragment_use_sound_time_text).text =
				formatDuration(this.selectedRingtone.duration_in_millis.toInt())

		// Setup play image button listener
		findViewById<ImageView>(R.id.fragment_use_sound_play_button)
			.setOnClickListener(UseRingtoneClickListener(this, 0))

		// Setup set ringtone button listener
		findViewById<ConstraintLayout>(R.id.fragment_use_sound_set_ringtone_button)
			.setOnClickListener(UseRingtonePermissionClickListener(this, 0))

		// Setup set contact ringtone button listener
		findViewById<ConstraintLayout>(R.id.fragment_use_sound_set_contact_button)
			.setOnClickListener(UseRingtoneClickListener(this, 1))

		// Setup set notification ringtone button listener
		findViewById<ConstraintLayout>(R.id.fragment_use_sound_set_notification_button)
			.setOnClickListener(UseRingtonePermissionClickListener(this, 1))

		// Setup set alarm button listener
		findViewById<ConstraintLayout>(R.id.fragment_use_sound_set_alarm_button)
			.setOnClickListener(UseRingtoneClickListener(this, 2))

		// Setup download button listener
		findViewById<ConstraintLayout>(R.id.fragment_use_sound_download_button)
			.setOnClickListener(UseRingtonePermissionClickListener(this, 2))

		// Load Facebook interstitial ad
		loadInterstitialAd()

		// Load Facebook banner ad
		this.bannerAdView = AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
		findViewById<LinearLayout>(R.id.activity_use_sound_banner_ad_layout).addView(this.bannerAdView)
		this.bannerAdView?.loadAd()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		// The up arrow goes through onBackPressed so the player is released first; the call still
		// falls through to super.
		if(item.itemId == android.R.id.home) {
			this.onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onDestroy()
	{
		// The ads are destroyed before super.onDestroy tears down the activity.
		this.bannerAdView?.destroy()
		this.interstitialAd?.destroy()
		super.onDestroy()
	}

	override fun onBackPressed()
	{
		releasePlayer()
		super.onBackPressed()
	}

	override fun onStop()
	{
		super.onStop()

		releasePlayer()
	}

	// Back press and onStop both call this, so a second call finds mediaPlayer null and does
	// nothing.
	fun releasePlayer()
	{
		// Release Media Player
		if(this.mediaPlayer != null)
		{
			this.selectedRingtone.RINGTONE_STATE = RingtoneState.NORMAL
			findViewById<ImageView>(R.id.fragment_use_sound_play_image)
				.setImageResource(R.drawable.ic_play_button)
			findViewById<TextView>(R.id.fragment_use_sound_time_text).text = formatDuration(this.selectedRingtone.duration_in_millis.toInt())
			findViewById<ProgressBar>(R.id.fragment_use_loading_progress_bar).visibility = View.INVISIBLE

			// Stop comes before release; the listeners are then cleared and the field nulled so no
			// stale callback or second release reaches this player.
			this.mediaPlayer!!.stop()
			this.mediaPlayer!!.release()
			this.mediaPlayer!!.setOnPreparedListener(null)
			this.mediaPlayer!!.setOnCompletionListener(null)
			this.mediaPlayer = null
		}
	}

	/** The view with this id in the activity's layout. */
	fun findCachedView(id: Int): View = findViewById(id)

	fun loadInterstitialAd()
	{
		// Instantiate an InterstitialAd object in place of the last one, which is destroyed.
		this.interstitialAd?.destroy()
		this.interstitialAd = InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID")

		val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
			override fun onInterstitialDisplayed(ad: Ad) {
				// Interstitial ad displayed callback
			}

			override fun onInterstitialDismissed(ad: Ad) {
				// Interstitial dismissed callback
				loadInterstitialAd()
			}

			override fun onError(ad: Ad, adError: AdError) {
				// Ad error callback
			}

			override fun onAdLoaded(ad: Ad) {
				// Interstitial ad is loaded and ready to be displayed
			}

			override fun onAdClicked(ad: Ad) {
				// Ad clicked callback
			}

			override fun onLoggingImpression(ad: Ad) {
				// Ad impression logged callback
			}
		}

		this.interstitialAd?.loadAd(
			this.interstitialAd?.buildLoadAdConfig()
				?.withAdListener(interstitialAdListener)
				?.build()
		)
	}

	companion object
	{
		@JvmStatic
		fun showInterstitialAd(activity: UseRingtoneActivity)
		{
			val interstitialAd = activity.interstitialAd

			// Nothing is shown until the ad has finished loading.
			if(interstitialAd != null && interstitialAd.isAdLoaded())
			{
				// Show the interstitial only while it is still valid and 30 seconds have been counted
				if(!interstitialAd.isAdInvalidated() && StreamFileWriter.elapsedSeconds >= 30)
				{
					// The coroutine is tied to the activity lifecycle: the loading overlay, two
					// seconds, then whichever ad is current at that moment.
					activity.lifecycleScope.launch {
						showInterstitial(activity)
					}
				}
			}
		}

		const val DEFAULT_REQUEST_CODE = 0
	}
}
