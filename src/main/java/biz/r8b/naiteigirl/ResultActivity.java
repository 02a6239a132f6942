/*
 * Shows the end-of-game screen in one of two modes, chosen by the static fromTitle flag. One mode
 * is a lyrics page with looping music, opened from the title screen's sixth card. The other is the
 * score page after a game, which reads the shared MainActivity.naitei state, stores the score
 * under HP_PREV for TitleActivity to turn into a card, records grade A under HANTEI_A, and offers
 * a share link and an ad. Tapping start returns to TitleActivity, and leaving the screen stops the
 * music and finishes it.
 */
package biz.r8b.naiteigirl;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

public class ResultActivity extends BaseActivity implements MediaPlayer.OnCompletionListener{
	
    /**
     * TitleActivity sets this to true just before opening this screen from the sixth card;
     * onCreate reads it to pick the mode, so it must be set before the activity starts.
     */
    static boolean fromTitle;
    /**
     * Background player; null until playSoundBGM runs, and null again after stopSoundBGM.
     */
    MediaPlayer player;
	
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        
        LinearLayout viewMain = (LinearLayout)findViewById(R.id.view_main);

        View viewStart = findViewById(R.id.view_start);
        viewStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intentNext();
            }
        });

        TextView viewMessage = (TextView)findViewById(R.id.view_message);

        final ImageView viewTwitter = (ImageView)findViewById(R.id.view_twitter);
        
        if(fromTitle) {

            // Music plays only while the "sound" setting is empty; TitleActivity's toggle writes
            // "false" to mute it.
            if(getString("sound").equals("")) {
            	playSoundBGM();
            }

        	viewMain.setBackgroundResource(R.drawable.bg_sakura);

            viewTwitter.setVisibility(View.INVISIBLE);

            String kashi="";

            kashi += "樱日和`";
            kashi += "(唱/作词:佐藤花子/作曲:TARO)``";
            kashi += "和往常一样的公园长椅`是属于我的特等席`";
            kashi += "感受着微风拂面的安稳日子`沐浴在樱花的花瓣之中``";
            kashi += "美丽的景色映入眼帘`在这个季节遇见了你`";
            kashi += "45度角仰望天空`看到的是你帅气的脸庞``";
            kashi += "思念是樱花的颜色`我只希望你能一直`";
            kashi += "陪在我的身边`永不离去 樱日和`";

            // Backticks mark line breaks, so "A``B" becomes A, a blank line, then B.
            viewMessage.setText(kashi.replace("`", "\n"));

        }
        else {

            // Stored as text so TitleActivity.checkCardState can parse it into a card rank on the
            // next title screen.
            putString("HP_PREV", ""+MainActivity.naitei.getHp());
        	viewMessage.setText(("评价：" + MainActivity.naitei.getHp() + "点``" + MainActivity.naitei.getResultMessage()).replace("`", "\n"));

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_message);
        	viewMessage.startAnimation(anim);

        	if(MainActivity.naitei.gameover) {
        		viewMain.setBackgroundResource(R.drawable.bg_heya);
        	}
        	else {
            	viewMain.setBackgroundResource(R.drawable.bg_syanai);
        	}

            // Runs after the game-over or office background has been chosen, so grade A overrides
            // it with the sakura background and also starts the music.
            if(MainActivity.naitei.chkGrade().equals("A")) {

                if(getString("sound").equals("")) {
                	playSoundBGM();
                }

            	viewMain.setBackgroundResource(R.drawable.bg_sakura);

                // Any non-empty value unlocks the sixth card on the title screen.
                putString("HANTEI_A", "true");

            }

            viewTwitter.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {

                    // The URL is built on each tap, so it reads the current score; the grade slot
                    // gets F for a game over and chkGrade otherwise, and the store link uses
                    // _App.PACKAGE_NAME.
                    final String url = "https://twitter.com/intent/tweet?text=%E8%A9%95%E4%BE%A1"
					+MainActivity.naitei.hp
					+ "%E7%82%B9%EF%BC%81%E7%B7%8F%E5%90%88%E5%88%A4%E5%AE%9A"
					+ (MainActivity.naitei.gameover ? "F" : MainActivity.naitei.chkGrade())
					+ "%EF%BC%81"
					+ "%20"
					+ "%23"
					+ "%E5%86%85%E5%AE%9A%E5%B0%91%E5%A5%B3"
					+ "&"
					+ "url=https://play.google.com/store/apps/details?id="
					+ _App.PACKAGE_NAME
					+ " ";

                    intentWebNormal(ResultActivity.this, url);
    			}
           	});
            
            
            // The ad slot is filled only while the "adOn" setting is empty.
            if(getString("adOn").equals("")) {

            	LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad);

	            AdView ad = null;
	            // Any failure while creating the ad leaves ad null, which selects the placeholder
	            // branch below.
	            try {
	            	ad = new AdMob(this).getAdView();
	            }catch (Exception e) {}

	            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.FILL_PARENT,
	                    LinearLayout.LayoutParams.WRAP_CONTENT );

	            // Without an ad, an empty TextView with 14-pixel top and bottom margins still
	            // takes up space in the ad slot.
	            if(ad == null) {
	            	param.setMargins(0, 14, 0, 14);
	    	        TextView tv = new TextView(this);
		            layout.addView(tv, param);
	            }
	            else {
	            	param.setMargins(0, 0, 0, 0);
		            layout.addView(ad, param);
	            }
            }

        }
        
    }

	public void intentNext() {
    	Intent intent = new Intent(this, TitleActivity.class);
        startActivity(intent);
        finish();
	}
	
	/**
	 * If MediaPlayer.create returns null, start throws and the exception is swallowed, leaving the
	 * screen silent; the completion listener makes the track loop.
	 */
	public void playSoundBGM() {
		try{
			player= MediaPlayer.create(this, R.raw.bgm_opening);
			player.start();
			player.setOnCompletionListener(this);
		}catch(Exception e){}
	}

	/**
	 * The listener is detached before release so onCompletion cannot restart a released player;
	 * when no player exists, the first call throws and is swallowed.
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
        // The screen finishes whenever it leaves the foreground; onStop then repeats the stop,
        // which meets a null player, throws and is swallowed.
        stopSound();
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
	}

}
