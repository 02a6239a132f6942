/*
 * Runs the title screen: a start button guarded by a bad-ending limit, a sound on/off toggle kept
 * in settings, and a row of six reward cards. Cards 0 to 4 each stand for a score band.
 * checkCardState reads the HP_PREV score left by ResultActivity; on the first visit after a band
 * is reached, it stores that card and shows it with a sound. The sixth card appears once HANTEI_A
 * is stored, and when all five band cards are held it reopens ResultActivity in lyrics mode.
 * Starting a game calls MainActivity.init before opening MainActivity, and the screen finishes
 * whenever it is paused or stopped.
 */
package biz.r8b.naiteigirl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		SoundPool.OnLoadCompleteListener{

	/**
	 * Static, so the bad-ending count and its timestamp outlive each title screen within the
	 * process; the start handler compares them with _App.GAMEOVER_MAX and a 30-minute wait.
	 */
	public static int gameover;
	public static long prevGameoverTimeMillis;

	/**
	 * Created only by loadSoundSE, so it stays null unless a card was newly obtained during this
	 * onCreate.
	 */
	SoundPool soundPool;
	/**
	 * One slot, indexed by SE_CARD; its length also sets the pool's stream limit to 1.
	 */
	int[] soundSEIds = new int[1];

	MediaPlayer player;

	final int SE_CARD = 0;


	private int urawazaCnt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title2);
        

        System.gc();
        

        View.OnClickListener onClickListenerStart = new View.OnClickListener() {
            public void onClick(View v) {
                // The limit applies only while the "product" setting is empty; any stored purchase
                // value skips it.
                if(getString("product").equals("") && gameover >= _App.GAMEOVER_MAX) {

                    // without a ticket, wait 30 minutes after too many bad endings
                    long now = System.currentTimeMillis();
                    // 1000 * 60 * 30 is 1,800,000 ms. A bad ending 31 minutes ago resets both
                    // counters and starts the game, while one 10 minutes ago shows the wait
                    // dialog; a zero timestamp passes at once.
                    if(now - prevGameoverTimeMillis > 1000 * 60 * 30) {
                        gameover = 0;
                        prevGameoverTimeMillis = 0;
                        intentNext();
                    }
                    else {
                        // The cancel button does nothing, and the purchase button hands off to
                        // startInApp.
                        TitleActivity.alertTwoButton(
                                TitleActivity.this,
                                "稍等片刻…",
                                "连续十回都是坏结局。`" +
                                "请稍等片刻…``" +
                                "（※购入票券继续游戏）",
                                "取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                },
                                "购入票券",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startInApp();
                                    }
                                },
                                false
                        );
                    }


                }
                else {
                    intentNext();
                }
            }
        };
        View viewStart = findViewById(R.id.view_start);
        viewStart.setOnClickListener(onClickListenerStart);
        View viewMain = findViewById(R.id.view_main);
        viewMain.setOnClickListener(onClickListenerStart);

        // The start view is both a click target and the view carrying the motion animation.
        ImageView viewImage = (ImageView)findViewById(R.id.view_start);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.motion);
        viewImage.startAnimation(anim);

        final ImageView viewSound = (ImageView)findViewById(R.id.view_sound);
        viewSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles between an empty value (sound on) and "false" (sound off); playSoundSE
                // here and ResultActivity's music both check this key.
                if(getString("sound").equals("")) {
                	putString("sound", "false");
                    toast("声音 OFF ");
                	viewSound.setImageResource(android.R.drawable.ic_lock_silent_mode);
                }
                else {
                	putString("sound", "");
                    toast("声音 ON ");
                	viewSound.setImageResource(android.R.drawable.ic_popup_reminder);
                }
            }
        });

        // Shows the icon that matches the stored setting before any tap.
        if(getString("sound").equals("")) {
        	viewSound.setImageResource(android.R.drawable.ic_popup_reminder);
        }
        else {
    		viewSound.setImageResource(android.R.drawable.ic_lock_silent_mode);
        }

        // Each call sets one card's image and click action. Because HP_PREV yields a single rank,
        // at most one of cards 0 to 4 can be newly obtained in one onCreate, so loadSoundSE runs
        // at most once.
        checkCard(R.drawable.card0, R.id.card0, R.drawable.card0_s, 0);
        checkCard(R.drawable.card1, R.id.card1, R.drawable.card1_s, 1);
        checkCard(R.drawable.card2, R.id.card2, R.drawable.card2_s, 2);
        checkCard(R.drawable.card3, R.id.card3, R.drawable.card3_s, 3);
        checkCard(R.drawable.card4, R.id.card4, R.drawable.card4_s, 4);
        checkCard(R.drawable.card5, R.id.card5, R.drawable.card5_s, 5);


    }
    
	public void intentNext() {
    	// This screen does not finish itself here; onPause finishes it once MainActivity covers
    	// it.
    	MainActivity.init();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Same looping pattern as in ResultActivity: a failed create is swallowed, and onCompletion
	 * restarts the track.
	 */
	public void playSoundBGM() {
		try{
			player= MediaPlayer.create(this, R.raw.bgm_opening);
			player.start();
			player.setOnCompletionListener(this);
		}catch(Exception e){}
	}

	/**
	 * Detaches the listener before release; with no player, the first call throws and is
	 * swallowed.
	 */
	public void stopSoundBGM() {
		try{
				player.stop();
				player.setOnCompletionListener(null);
				player.release();
				player = null;
		}catch(Exception e){}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		player.start();
	}

	public void releaseSound() {
		try{
			player.release();
		}catch(Exception e){}
	}

	public void stopSound() {
		try{
			stopSoundBGM();
		}catch(Exception e){}
	}

	@Override
	protected void onPause() {
		super.onPause();
        stopSound();
        // Because pause finishes the screen, each return builds a new one, which reruns the card
        // checks against the latest HP_PREV.
        finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
        stopSound();
        finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// soundPool exists only if a card was newly obtained; otherwise release throws and is
		// swallowed.
		try{
			soundPool.release();
		}catch(Exception e){}
	}

    public void loadSoundSE() {
    	// Loading is asynchronous, so the sound is played from onLoadComplete rather than here.
    	soundPool = new SoundPool(soundSEIds.length, AudioManager.STREAM_MUSIC, 0);
    	soundPool.setOnLoadCompleteListener(this);
    	soundSEIds[SE_CARD] = soundPool.load(this, R.raw.ok, 0);
    }
    /**
     * The card sound plays once its sample has loaded.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    	playSoundSE(sampleId);
    }
    public void playSoundSE(int soundSEId) {
    	// Plays at full volume on both channels, priority 1, no loop and normal speed, only while
    	// the "sound" setting is empty.
    	if(getString("sound").equals("")) {
    	soundPool.play(soundSEId, 1.0f, 1.0f, 1, 0, 1.0f);
    	}
    }

    /**
     * Same as the one-argument version but with a chosen playback rate, where 1.0 is normal speed.
     */
    public void playSoundSE(int soundSEId, float rate) {
    	if(getString("sound").equals("")) {
	        soundPool.play(soundSEId, 1.0f, 1.0f, 1, 0, rate);
    	}
    }

    public void stopSoundSE() {
    	for(int i = 0; i < soundSEIds.length; i++) {
    		try{
    			soundPool.stop(soundSEIds[i]);
    		}catch(Exception e){}
    	}
    }

    // returns {card owned, card newly obtained from the previous score}
    boolean[] checkCardState(int cardNo) {

    	boolean firstMess = false;

        boolean[] stateAll = new boolean[5];
        // A card counts as owned when its HP_n setting holds any value.
        stateAll[0] = getString("HP_"+0).equals("") ? false : true;
        stateAll[1] = getString("HP_"+1).equals("") ? false : true;
        stateAll[2] = getString("HP_"+2).equals("") ? false : true;
        stateAll[3] = getString("HP_"+3).equals("") ? false : true;
        stateAll[4] = getString("HP_"+4).equals("") ? false : true;

        int prevRank = -1;
        String hpPrev = getString("HP_PREV");
        try {
            int hp = Integer.parseInt(hpPrev);
            // Bands: up to 25 is rank 0, 26 to 50 is rank 1, 51 to 75 is rank 2, 76 to 99 is rank
            // 3, and 100 or more is rank 4. For example, HP_PREV "60" gives rank 2. An empty or
            // non-numeric value fails parsing and leaves rank -1, so no card is awarded.
            if(hp <= 25) {
                prevRank = 0;
            }
            else if(hp <= 50) {
            	prevRank = 1;
            }
    		else if(hp <= 75) {
            	prevRank = 2;
            }
    		else if(hp <= 99) {
            	prevRank = 3;
            }
    		else {
    			prevRank = 4;
    		}
        }catch (Exception e) {}

        // Comparing prevRank with cardNo first means -1 never indexes the array. Once stored, the
        // card counts as owned, so the same HP_PREV on a later visit no longer sets firstMess and
        // the new-card popup appears only once.
        if(prevRank == cardNo && !stateAll[prevRank]) {
        	stateAll[prevRank] = true;
        	putString("HP_"+prevRank, "true");
        	firstMess = true;
        }


    	return new boolean[] {
    			stateAll[cardNo],
    			firstMess
    	};
    }


    protected void checkCard(int resId, int id , int resIdSmall , int cardNo) {

    	ImageView viewCard = (ImageView)findViewById(id);

    	// Card 5 has no score band: it appears once HANTEI_A is stored. A tap opens the lyrics
    	// screen only when HP_0 through HP_4 are all set; otherwise the tap does nothing.
    	if(cardNo == 5) {
            if(!getString("HANTEI_A").equals("")) {

                viewCard.setImageResource(resIdSmall);

                viewCard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(getString("HP_0").equals("")
                         ||getString("HP_1").equals("")
                         ||getString("HP_2").equals("")
                         ||getString("HP_3").equals("")
                         ||getString("HP_4").equals("")){
                        } else {

                            // Must be set before startActivity because ResultActivity reads it in
                            // onCreate.
                            ResultActivity.fromTitle = true;

                            Intent intent = new Intent(TitleActivity.this, ResultActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                });

            } else {
                viewCard.setImageResource(R.drawable.cardx_s);
            }
         } else {

            // state[0] is ownership and state[1] is whether the card was gained just now; the call
            // itself stores a newly gained card.
            boolean state[] = checkCardState(cardNo);

            if(state[0]) {
                if(state[1]) {
                    // The sound pool is created only here, when a card is newly obtained; its
                    // sound plays in onLoadComplete.
                    loadSoundSE();
                    showCard(resId, "新的卡片入手了！");
                }

                viewCard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Indexed by cardNo, so the order must match the score bands in
                        // checkCardState.
                        String[] cardMess = {
                           "评价（25点以下）的宝物卡",
                           "评价（26-50点）的宝物卡",
                           "评价（51-75点）的宝物卡",
                           "评价（76-99点）的宝物卡",
                           "评价（100点）的宝物卡"
                        };
                        showCard(resId, cardMess[cardNo]);
                    }
                });

               viewCard.setImageResource(resIdSmall);

            }
                else {
                viewCard.setImageResource(R.drawable.cardx_s);
            }

        }

    }

    /**
     * Builds a message above the card image, each with its own animation, and passes the layout
     * from getCustomView to showCustomView.
     */
    void showCard(int resId, String mess) {
        LinearLayout customView = getCustomView();

        TextView textView = new TextView(this);
        textView.setText(mess);
        textView.setGravity(Gravity.CENTER);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_in);
        textView.startAnimation(anim);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        customView.addView(textView, params);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        imageView.startAnimation(anim);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        customView.addView(imageView, params);

        showCustomView(customView);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
