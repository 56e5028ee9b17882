/*
 * An Android screen that plays one bundled aarti track over a one-page image pager, with
 * play/pause, stop, repeat, bell, shankh and lyrics buttons, banner and interstitial ads, and an
 * options menu. One static MediaPlayer is shared by all controls. Most handlers call getRingtone
 * to rebuild it when it is null, then reapply isLooping, because a fresh player starts without
 * looping. Starting playback needs audio focus, which is tracked in audioFocusGain; the focus
 * listener pauses, ducks or resumes and records what to restore in isPlaying and isDuck. When a
 * non-looping track ends, showAlert asks whether to replay, and playback resumes either after the
 * interstitial closes or directly in showAdWhileComplete.
 */
package com.selbevan.saibabakakadaarti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selbevan.jazzyviewpager.JazzyViewPager;
import com.selbevan.jazzyviewpager.OutlineContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {
	private JazzyViewPager mJazzy;
	private JazzyViewPagerAdapter mAdapter;
	/**
	 * Drawable ids for the pager pages and raw ids for the tracks, filled by loadRingtones; page i
	 * plays track i, so both lists must keep the same length.
	 */
	private ArrayList<Integer> listAlbumPics;
	private ArrayList<Integer> listOggRingtones;

	/**
	 * Index of the selected page, starting at 0; it picks the track from listOggRingtones whenever
	 * a player is created.
	 */
	int mCurrentItemPosition;
	public static ImageButton imageButtonPlay , imageButtonStop, imageButtonBell, imageButtonShankh;
	
	/**
	 * Static, so it outlives a single activity instance; Stop sets it to null, and getRingtone or
	 * startPlayer creates it again.
	 */
	public static MediaPlayer mMediaPlayer;
	MediaPlayer mBellPlayer;
	MediaPlayer mShankhPlayer;

	LinearLayout imageButtonRepeatOn, imageButtonEnglish;
	
	/**
	 * The user's repeat choice, kept apart from the player because each newly created player
	 * starts without looping and needs it applied again.
	 */
	static boolean isLooping = false;
	/**
	 * True while focus is taken to be held, so starting playback skips a new request; each focus
	 * loss and onDestroy set it back to false.
	 */
	static boolean audioFocusGain = false;
	/**
	 * Set only when a transient focus loss paused playback, so the next focus gain resumes; it
	 * does not mirror whether the player is playing.
	 */
	static boolean isPlaying = false;
	/**
	 * Set when the volume was lowered for ducking, so the next focus gain restores full volume
	 * instead of resuming.
	 */
	static boolean isDuck = false;
	static boolean isLoss = false;
	/**
	 * The answer from the replay dialog: true starts the track again once any ad is closed, false
	 * only shows the play icon.
	 */
	static boolean isPlayingAgain = false;
	
	final Context context = this;
	
	private InterstitialAd interstitial;
	
	String[] strings;
	String labels = "caption";
	String text = "";
	
	int index = 0;
	
	String englishlyrics = "english";
	String hindilyrics = "hindi";
	
	/**
	 * Built in initWidgets as the external storage root, then the dev_name string, then
	 * "ringtones".
	 */
	String BASE_PATH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run first: it finds the buttons the listeners below are set on and creates the
		// first player.
		initWidgets();
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.fsAdUnitId));
		// After the interstitial closes, the next ad is loaded and playback follows the replay
		// answer, with the same steps as the no-ad branch of showAdWhileComplete.
		interstitial.setAdListener(new AdListener() {
		    public void onAdClosed() {
		     loadInterstitialAd();
		     getRingtone();
				// getRingtone may have built a new player, so the stored repeat choice is applied
				// to it again.
				if (isLooping == true) {
					mMediaPlayer.setLooping(true);
					isLooping = true;
				} else {
					mMediaPlayer.setLooping(false);
					isLooping = false;
				}
				  if (isPlayingAgain) {
					  mMediaPlayer.start();
						imageButtonPlay.setImageResource(R.drawable.ic_pause);
				  }
				  else{
					  imageButtonPlay.setImageResource(R.drawable.ic_play);
				  }
		    }
		});
		
		loadBannerAd();
		loadInterstitialAd();
		
		// Besides the effect, this attaches the adapter and the listener that restarts playback on
		// a page change.
		setupJazziness(JazzyViewPager.TransitionEffect.CubeOut);	
		
		imageButtonEnglish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Makes sure a player exists with the repeat choice applied before opening the
				// English lyrics screen.
				if (mMediaPlayer == null) {
					getRingtone();
					if (isLooping == true) {
						mMediaPlayer.setLooping(true);
						isLooping = true;
					} else {
						mMediaPlayer.setLooping(false);
						isLooping = false;
					}	
				}
				displayEnglish();
			}
		});
		
		imageButtonPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMediaPlayer == null) {
					getRingtone();
					if (isLooping == true) {
						mMediaPlayer.setLooping(true);
						isLooping = true;
					} else {
						mMediaPlayer.setLooping(false);
						isLooping = false;
					}	
				}
				// Pausing needs no focus. Starting asks for focus only when it is not already
				// held, and if the request is refused nothing starts and the icon stays as it is.
				if (mMediaPlayer.isPlaying()) {
					imageButtonPlay.setImageResource(R.drawable.ic_play);
					mMediaPlayer.pause();
				} else {
					boolean gotFocus;
					if (audioFocusGain) {
						gotFocus = true;
					} else {
						gotFocus = requestAudioFocusForMyApp(MainActivity.this);
					}
					if (gotFocus) {
						imageButtonPlay.setImageResource(R.drawable.ic_pause);
						mMediaPlayer.start();
						audioFocusGain = true;
					}
				}
			}
		});
		
		imageButtonBell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new bell player is made on every tap; bellSound starts it and releases it once
				// it finishes.
				mBellPlayer = MediaPlayer.create(MainActivity.this, R.raw.bell);
				bellSound();
			}
		});
		
		imageButtonShankh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mShankhPlayer = MediaPlayer.create(MainActivity.this, R.raw.shankh);
			shankhSound();
			}
		});
		
		imageButtonStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The player is stopped, reset, released and set to null. Every other control
				// checks for null and rebuilds it through getRingtone, starting from the
				// beginning. A pending resume or volume restore is dropped with it, so a later
				// focus gain finds nothing to do.
				if (mMediaPlayer != null) {
					imageButtonPlay.setImageResource(R.drawable.ic_play);
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
					isPlaying = false;
					isDuck = false;
				}
			}
		});
		
		imageButtonRepeatOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A rebuilt player first gets the stored choice, so the toggle below flips what
				// the user last chose rather than the new player's default.
				if (mMediaPlayer == null) {
					getRingtone();
					mMediaPlayer.setLooping(isLooping);
				}
				// The label follows the new state: it reads off after looping is turned off and on
				// after it is turned on.
				if (mMediaPlayer.isLooping()) {
					((TextView) findViewById(R.id.repeat)).setText(R.string.title_repeat_off);
					mMediaPlayer.setLooping(false);
					isLooping = false;
				} else {
					((TextView) findViewById(R.id.repeat)).setText(R.string.title_repeat_on);
					mMediaPlayer.setLooping(true);
					isLooping = true;
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; the overflow entry does nothing but still reports handled,
		// and any other id goes to the superclass.
		boolean ret = true;
		switch (item.getItemId()) {
			case R.id.menu_moreapp :
				Intent appMore = new Intent(Intent.ACTION_VIEW);
				appMore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
				startActivity(appMore);
				break;

			case R.id.menu_rateapp :
					Intent viewIntent =
		            new Intent(Intent.ACTION_VIEW,
		                Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.app_package)));        
		        startActivity(viewIntent);
				break;

			case R.id.menu_overflow :
				break;
				
			case R.id.menu_privacy :
				Intent pPolicy = new Intent(Intent.ACTION_VIEW);
				pPolicy.setData(Uri.parse("https://developer-blog.example/2018/10/privacy-policy.html"));
				startActivity(pPolicy);
				break;
				
			case R.id.menu_shareapp :
				// The chooser lets the user pick a sharing app; any exception from building or
				// starting it is caught and printed, so the menu tap does not end the activity.
				try {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					   shareIntent.setType("text/plain");
					   shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_text));
					   shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getString(R.string.app_package));
					   startActivity(Intent.createChooser(shareIntent, "Share "+ getString(R.string.app_name) +" App via:"));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default :
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
	
	private void initWidgets() {
		BASE_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + getString(R.string.dev_name) + File.separator + "ringtones";
		
	// The lists must be filled before the player at the end is created, because it reads index
	// mCurrentItemPosition, which is 0 here.
	loadRingtones();

	mCurrentItemPosition = 0;
	
	imageButtonRepeatOn = (LinearLayout) findViewById(R.id.imageButtonRepeatOn);
	imageButtonEnglish = (LinearLayout) findViewById(R.id.imageButtonEnglish);

	imageButtonShankh = (ImageButton) findViewById(R.id.imageButtonShankh);
	imageButtonPlay = (ImageButton) findViewById(R.id.imageButtonPlay);
	imageButtonStop = (ImageButton) findViewById(R.id.imageButtonStop);
	imageButtonBell = (ImageButton) findViewById(R.id.imageButtonBell);

	// LOAD JAZZY VIEW PAGER
	mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);

	// No completion listener is attached here; onResume calls getRingtone, which adds one.
	mMediaPlayer = MediaPlayer.create(MainActivity.this,
			listOggRingtones.get(mCurrentItemPosition));
	
	}
	
	private void loadRingtones() {

		// One page and one track, so the pager count is 1 and index 0 is the only valid position.
		listAlbumPics = new ArrayList<Integer>();
		listAlbumPics.add(R.drawable.one);
		listOggRingtones = new ArrayList<Integer>();
		listOggRingtones.add(R.raw.one);
	}
	
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		mJazzy.setTransitionEffect(effect);
		mAdapter = new JazzyViewPagerAdapter(this);
		mJazzy.setAdapter(mAdapter);
		// Gap of 30 pixels between pages.
		mJazzy.setPageMargin(30);
		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Choosing a page restarts playback from the start with that page's track, and this
			// asks for focus when it is not held.
			@Override
			public void onPageSelected(int position) {
				mCurrentItemPosition = position;
				startPlayer();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Creates a player for the current page only when none exists, but always attaches the
	 * completion listener, so calling it on a live player keeps that player's position and state.
	 */
	void getRingtone() {
		
		if (mMediaPlayer == null) {
		mMediaPlayer = MediaPlayer.create(MainActivity.this,
				listOggRingtones.get(mCurrentItemPosition));
		}
		mMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// When the track ends with repeat on, the pause icon stays; otherwise the
						// play icon is shown and the replay dialog opens.
						if (isLooping) {
							imageButtonPlay
									.setImageResource(R.drawable.ic_pause);
						} else {
							imageButtonPlay
									.setImageResource(R.drawable.ic_play);
							showAlert();
						}
					}
				});
	}

	private void bellSound(){
				// Every tap vibrates for 300 ms before the sound.
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(300);
				
				if (mBellPlayer == null) {
					mBellPlayer = MediaPlayer.create(MainActivity.this, R.raw.bell);
				}
				// A player that is already playing is stopped, prepared and moved to 0, which
				// leaves it ready at the start but silent; a player that is not playing, such as a
				// new one, starts.
				if (mBellPlayer.isPlaying()) {
					mBellPlayer.stop();
                   try {
					mBellPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mBellPlayer.seekTo(0);
				} else {
					mBellPlayer.start();
				}
				// The player releases itself when the sound ends.
				mBellPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});		 
	}
	
	private void shankhSound(){
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(300);
		
		// A fresh shankh player is created on every call, so the isPlaying branch below only sees
		// this new instance. The one made by the click handler never plays, so it is released.
		if (mShankhPlayer != null) {
			mShankhPlayer.release();
		}
		mShankhPlayer = MediaPlayer
				.create(MainActivity.this, R.raw.shankh);

		if (mShankhPlayer == null) {
			mShankhPlayer = MediaPlayer
					.create(MainActivity.this, R.raw.shankh);
		}

		// Same stop-or-start handling as bellSound, applied to the new shankh player.
		if (mShankhPlayer.isPlaying()) {
			mShankhPlayer.stop();
		try {
			mShankhPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mShankhPlayer.seekTo(0);
		} else {
			mShankhPlayer.start();
		}
		
		mShankhPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});			
		 
	}
	
	/**
	 * With focus held or granted, the current player is torn down and a new one for
	 * mCurrentItemPosition is created and started; without focus nothing changes.
	 */
	private void startPlayer() {

        boolean gotFocus;
        if (audioFocusGain) {
            gotFocus = true;
       }
        else{
            gotFocus = requestAudioFocusForMyApp(this);
        }

		if (gotFocus) {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();

				}
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}			
			
			// This completion listener leaves the icon alone when the track ends without repeat
			// and only opens the replay dialog.
			mMediaPlayer = MediaPlayer.create(MainActivity.this,
							listOggRingtones.get(mCurrentItemPosition));
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							if (isLooping == true) {
								imageButtonPlay
										.setImageResource(R.drawable.ic_pause);
							} else {
								showAlert();
							}
						}
					});
			mMediaPlayer.start();
			imageButtonPlay.setImageResource(R.drawable.ic_pause);	
			audioFocusGain = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back asks for confirmation; only Yes finishes the activity, and NO just closes the
		// dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.app_name);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage("Are You Sure You Want To Quit?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				MainActivity.this.finish();
			}
		});

		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}
	
	@Override
	public void onResume() {
		// Makes sure a player with a completion listener exists whenever the screen returns, for
		// example after Stop set it to null.
		getRingtone();
		super.onResume();	
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The main player is static, so it is released here to free its native resources when the
		// activity ends. Focus is abandoned too, so no later focus callback reaches this activity.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		releaseAudioFocusForMyApp(this);
		audioFocusGain = false;
	}
	
	/**
	 * Pager adapter that shows one full-size image for each entry of listAlbumPics.
	 */
	private class JazzyViewPagerAdapter extends PagerAdapter {
		public JazzyViewPagerAdapter(Context context) {
			super();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {		

			ImageView img = new ImageView(MainActivity.this);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setBackgroundColor(Color.TRANSPARENT);
			img.setImageResource(listAlbumPics.get(position));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Registering the image by position lets destroyItem find it again through
			// findViewFromObject.
			mJazzy.setObjectForPosition(img, position);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			return listAlbumPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Pages may be wrapped in an OutlineContainer, so the match compares the container's
			// first child with the image returned by instantiateItem.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}		
	}
	
	public void loadBannerAd() {
		// Loads a default ad request into the banner declared in the layout.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		adView.loadAd(adRequest);
		}
	
	/**
	 * Called at start and after each close, so an ad can be ready for the next time a track ends.
	 */
	public void loadInterstitialAd() {
		// Prepare an ad request	    
		AdRequest adRequest = new AdRequest.Builder()
	            .build();
	    // Initiate a load of the ad.
	    interstitial.loadAd(adRequest);
	}
	
	public void displayEnglish() {	 
		Intent i = new Intent(this, EnglishLyricActivity.class);
		startActivity(i);
 
	  }
	
	public void showAlert(){
		// Both buttons store the answer in isPlayingAgain and go on to showAdWhileComplete, which
		// resumes after any ad.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
	    .setTitle("Listen again?")
	    .setMessage("Do you want to start from beginning?")
	    .setIcon(android.R.drawable.ic_menu_share)
	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	        @SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int whichButton) {
	        isPlayingAgain = true;
	        showAdWhileComplete();
	        
	        }})
	    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	        	isPlayingAgain = false;
	        	showAdWhileComplete();
	        }
	    });
	AlertDialog alertDialog = builder.create();
	alertDialog.show();
	}	
	
	public void showAdWhileComplete(){
		// With an ad ready it is shown and onAdClosed finishes the job; otherwise the same
		// rebuild, repeat and resume steps run at once, and start on a finished player plays it
		// from the beginning.
		if (interstitial.isLoaded()) {
	        interstitial.show();
	      } else {
	    		getRingtone();
				if (isLooping == true) {
					mMediaPlayer.setLooping(true);
					isLooping = true;
				} else {
					mMediaPlayer.setLooping(false);
					isLooping = false;
				}
				  if (isPlayingAgain) {
					    imageButtonPlay.setImageResource(R.drawable.ic_pause);
					    mMediaPlayer.start();
				  }
				  else{
					  imageButtonPlay.setImageResource(R.drawable.ic_play);
				  }
	      }
	}
	
    /**
     * Handles focus changes for this screen's requests; each case updates the play icon, the
     * restore flags and audioFocusGain.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // A pending duck is undone first, and a transient-loss pause is resumed only
                    // when no duck is pending. Example: a duck followed by a transient loss sets
                    // both flags, so this gain restores the volume and the next gain resumes.
                    if (isDuck) {
                        mMediaPlayer.setVolume(1.0f, 1.0f);
                        isDuck = false;
                    } else if (isPlaying == true) {
                        mMediaPlayer.start();
                        imageButtonPlay.setImageResource(R.drawable.ic_pause);
                        isPlaying = false;
                    }
                    audioFocusGain = true;
                    break;
                // A permanent loss pauses and abandons focus, so the next play tap must request it
                // again; isPlaying is not set, so a later gain does not resume.
                case AudioManager.AUDIOFOCUS_LOSS:
                    try {
                        if (mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                                imageButtonPlay.setImageResource(R.drawable.ic_play);
                                isLoss = true;
                            }
                        }
                    }catch (Exception e){}
                    releaseAudioFocusForMyApp(MainActivity.this);
                    audioFocusGain = false;
                    break;

                // A transient loss pauses and sets isPlaying, so the next gain resumes; focus is
                // not abandoned.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    try {
                        if (mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                                imageButtonPlay.setImageResource(R.drawable.ic_play);
                                isPlaying = true;
                            }
                        }
                    } catch (Exception e) {}
                    audioFocusGain = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    try {
                        if (mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                // Ducking lowers both channels to 10% of full volume instead of
                                // pausing.
                                mMediaPlayer.setVolume(0.1f, 0.1f);
                                isDuck = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                    audioFocusGain = false;
                    break;
            }
        }
    };

    private boolean requestAudioFocusForMyApp(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        // Asks for lasting focus on the music stream; returns true only when the request is
        // granted at once.
        int result = am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    void releaseAudioFocusForMyApp(Context context){
        AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        // Gives up the focus taken through the same listener, so it receives no more changes.
        am.abandonAudioFocus(mOnAudioFocusChangeListener);
    }
}
