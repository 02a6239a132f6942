/*
 * Runs the story screen on top of one static NaiteiMonogatari game state that outlives each
 * activity instance. A tap or a recognised gesture calls naitei.next() and then intentNext, which
 * plays the next sound and redraws through drawView. drawView either opens a two-answer dialog on
 * a question page or shows the page message. It then refreshes the name plate, image, background,
 * status fields and HP bar, and plays sounds when a status flag changes or damage is reported.
 * Last, it routes to the title or result screen according to naitei's flags. Background music
 * loops in a MediaPlayer and four effects play from a SoundPool; both stop when the screen pauses
 * or stops, and that also finishes the activity.
 */
package biz.r8b.naiteigirl;

import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements
        GestureOverlayView.OnGesturePerformedListener,
        MediaPlayer.OnCompletionListener,
        SoundPool.OnLoadCompleteListener {

    /**
     * Static, so game state survives this activity being finished and recreated. onCreate builds a
     * new one only when it is null, which is the state init and clear leave behind.
     */
    static NaiteiMonogatari naitei;
    static private final String NAME_OGIWARA = "荻原";
    static private final String NAME_HAGIWARA = "萩原";
    static private final String NAME_KANA_OGIWARA = "おぎわら";
    static private final String NAME_KANA_HAGIWARA = "はぎわら";
    /**
     * Page of the last question whose answer dialog was opened, or -1 for none. drawView compares
     * it with naitei.page so that one question page never opens the dialog twice.
     */
    static int pageQuestion;

    private GestureLibrary mLibrary;
    /**
     * When false, drawView rewrites NAME_OGIWARA forms in shown text to the NAME_HAGIWARA forms.
     * It is assigned only when a new naitei is created.
     */
    boolean ogiwara;
    /**
     * Last values of naitei's three status flags as seen by drawView. A difference plays the item
     * sound once, and the copy is then brought up to date.
     */
    boolean seiseki_old;
    boolean shikaku_old;
    boolean ryuunen_old;

    MediaPlayer player;
    SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, indexed by the SE_ constants below. They stay zero
     * when loadSoundSE is never called.
     */
    int[] soundSEIds = new int[4];
    /**
     * Stream ids returned by every play call, kept so that stopSoundSE can stop each one.
     */
    ArrayList<Integer> soundStreamIds = new ArrayList<Integer>();

    final int SE_OK   = 0;
    final int SE_NG   = 1;
    final int SE_NEXT = 2;
    final int SE_ITEM = 3;

	/**
	 * Unlike clear, init also resets ResultActivity.fromTitle. Either one makes the next onCreate
	 * start a fresh game.
	 */
	public static void init() {
        naitei = null;
        pageQuestion = -1;
        ResultActivity.fromTitle = false;
	}

	public static void clear() {
        naitei = null;
	    pageQuestion = -1;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        settingGestures();

        if(naitei == null){
            naitei = new NaiteiMonogatari();
            // Taking the new game's starting flags here means the first drawView sees no change
            // and plays no item sound for them.
            seiseki_old = naitei.seiseki;
            shikaku_old = naitei.shikaku;
            ryuunen_old = naitei.ryuunen;

            // Clock parity picks the spelling for this game. For example, a time ending in 7 ms
            // gives ogiwara false.
            if(System.currentTimeMillis() % 2 == 0){
                ogiwara = true;
            }else{
                ogiwara = false;
            }
        }
        // An empty "sound" value means sound is on. soundPool is created only here, and every
        // playSoundSE call checks the same setting first. The OK sound plays in onLoadComplete.
        if(getString("sound").equals("")) {
            playSoundBGM();
            loadSoundSE();
        }

        drawView();

        // If building the AdMob view throws, adView stays null and an empty TextView with 14-pixel
        // top and bottom margins takes its place.
        if(getString("adOn").equals("")) {
            final LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad);
            AdView adView = null;
            try {
                adView = new AdMob(this).getAdView();
            } catch (Exception e) {
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (adView == null) {
                param.setMargins(0, 14, 0, 14);
                layout.addView(new TextView(this), param);
            } else {
                param.setMargins(0, 0, 0, 0);
                layout.addView(adView, param);
            }
        }
        // Writes "true" under the same key that this check reads, so the warning dialog appears
        // only while that key is still empty.
        if(getString("firstMess").equals("")) {
            showDialog(R.drawable.setsuo, "游戏中（游戏开始～結果判定）是无法中断的…！");
            putString("firstMess", "true");
        }
    }

    private void drawView(){

        // question
        String message = "";
        // A question page opens the answer dialog only on its first draw. message stays empty
        // here, and a fixed notice is shown in its place.
        if(naitei.isQuestion() && pageQuestion != naitei.page){
            // 行を変更しようとしたときだけ選択肢表示
            final String[] oAnss = naitei.getQuestion();
            final String[] anss;
            // Clock parity shuffles the two answers. An even time keeps the oAnss order, and an
            // odd time swaps it.
            if(System.currentTimeMillis() % 2 == 0){
                anss = new String[] { oAnss[0], oAnss[1] };
            }else{
                anss = new String[] { oAnss[1], oAnss[0] };
            }
            alertChoice(anss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selected) {
                    // With ogiwara false and "稲草" in the chosen text, the answer is decided by
                    // whether that text contains NAME_OGIWARA, not by which slot it came from.
                    if(! ogiwara && anss[selected].indexOf("稲草") >= 0){
                        if(anss[selected].indexOf(NAME_OGIWARA) >= 0){
                            naitei.ans1();
                        }else{
                            naitei.ans2();
                        }
                    }else if(anss[selected] == oAnss[0]){
                        naitei.ans1();
                    }else{
                        naitei.ans2();
                    }
                    // pageQuestion already equals naitei.page, so if the page has not moved, this
                    // redraw shows the message and does not reopen the dialog.
                    intentNext();
                }
            });
            pageQuestion = naitei.page;
        }else{
            message = naitei.getMessage();
        }

        // Only one form is swapped. If the kanji name is found, any kana form stays as it is: a
        // message holding both "荻原" and "おぎわら" gets only the kanji replaced.
        if(message.indexOf(NAME_OGIWARA) >= 0){
            if(! ogiwara){
                message = message.replace(NAME_OGIWARA, NAME_HAGIWARA);
            }
        }else if(message.indexOf(NAME_KANA_OGIWARA) >= 0){
            if(! ogiwara){
                message = message.replace(NAME_KANA_OGIWARA, NAME_KANA_HAGIWARA);
            }
        }
        final TextView viewMessage = (TextView) findViewById(R.id.view_message);
        if(naitei.isQuestion()){
            viewMessage.setText("游戏无法中断");
        }else{
            viewMessage.setText(message);
        }
        final TextView viewName = (TextView) findViewById(R.id.view_name);
        String strName = naitei.getName();
        // The name plate swaps only the kanji form, never the kana one.
        if(strName.indexOf(NAME_OGIWARA) >= 0){
            if(! ogiwara){
                strName = strName.replace(NAME_OGIWARA, NAME_HAGIWARA);
            }
        }
        viewName.setText(strName);
        viewName.setTextColor(naitei.getColorName());
        viewName.setBackgroundColor(naitei.getColorPlate());
        // Each redraw replays the slide animation on the name plate, so every page change shows
        // motion.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_message);
        viewName.startAnimation(anim);

        // message
        final View viewMessageInner = findViewById(R.id.view_message_area_inner);
        final View viewMessageWaku = findViewById(R.id.view_message_area_waku);
        anim = AnimationUtils.loadAnimation(this, R.anim.translate_message);
        viewMessageInner.startAnimation(anim);
        // One Animation object drives both views, so the inner area and the frame move together.
        viewMessageWaku.startAnimation(anim);

        // image
        final ImageView viewImage = (ImageView) findViewById(R.id.view_image);
        viewImage.setImageResource(naitei.getRidImage());
        // Only the IMG_SETSUO_CUTIN image slides in. For any other image, the shake runs only when
        // getDamageAnime() is true.
        if(naitei.getRidImage() == NaiteiMonogatari.RES_IMAGE_LIST[NaiteiMonogatari.IMG_SETSUO_CUTIN]){
            anim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            viewImage.startAnimation(anim);
        }else{
            if(naitei.getDamageAnime()){
                final Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.translate);
                viewImage.startAnimation(anim1);
            }
        }

        // bg
        final LinearLayout viewMain = (LinearLayout) findViewById(R.id.view_main);
        viewMain.setBackgroundResource(naitei.getRidImageBg());

        // status
        final TextView viewSeiseki = (TextView) findViewById(R.id.view_seiseki);
        viewSeiseki.setText(naitei.seiseki ? "良" : "差");
        // Each of the three flags is compared on its own, so two flags changing in one step play
        // the item sound twice.
        if(seiseki_old != naitei.seiseki){
            playSoundSE(soundSEIds[SE_ITEM]);
            seiseki_old = naitei.seiseki;
        }
        final TextView viewShikaku = (TextView) findViewById(R.id.view_shikaku);
        viewShikaku.setText(naitei.shikaku ? "是" : "");
        if(shikaku_old != naitei.shikaku){
            playSoundSE(soundSEIds[SE_ITEM]);
            shikaku_old = naitei.shikaku;
        }
        final TextView viewSonota = (TextView) findViewById(R.id.view_sonota);
        viewSonota.setText(naitei.ryuunen ? "" : "留级");
        if(ryuunen_old != naitei.ryuunen){
            playSoundSE(soundSEIds[SE_ITEM]);
            ryuunen_old = naitei.ryuunen;
        }
        final ProgressBar viewHp = (ProgressBar) findViewById(R.id.view_hp);
        viewHp.setProgress(naitei.hp);
        // The HP bar animates only when a damage event happens while hp is below 100.
        if(naitei.hp < 100 && naitei.isDamage()){
            anim = AnimationUtils.loadAnimation(this, R.anim.motion);
            viewHp.startAnimation(anim);
        }

        if(naitei.isDamage()){
            // A positive getDamageHP plays the OK sound, and zero or a negative value plays NG.
            if(naitei.getDamageHP() > 0){
                playSoundSE(soundSEIds[SE_OK]);
            }else{
                playSoundSE(soundSEIds[SE_NG]);
            }
        }

        // page
        if(naitei.title){
            intentTitle();
        }else if(naitei.gameover){
            intentGameover();
        }else if(naitei.clear){
            intentClear();
        }
    }

    public void settingGestures(){

        mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
        if (!mLibrary.load()) {
            finish();
        }

        final GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(this);
        gestures.setGestureVisible(false);

        // A plain tap on the overlay advances the story the same way a recognised gesture does.
        gestures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // えんえんと
                naitei.next();
                intentNext();
            }
        });
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            // Only the best prediction is checked, and only a score above 1.0 advances. Which
            // gesture matched is ignored.
            if (prediction.score > 1.0) {
                // 今のところ、えんえんと継ぎ足す
                naitei.next();
                intentNext();
            }
        }
    }

    // 基本一番先頭のロジック
    public void intentNext(){
        // The page-turn sound plays at a quarter of full volume on both channels before the
        // redraw.
        playSoundSE(soundSEIds[SE_NEXT], 0.25f, 0.25f);
        drawView();
    }
    private void intentClear() {
        // 今は選別を表示して終わり。
        Intent intent = new Intent(this, ResultActivity.class);
        startActivity(intent);
        // A clear resets TitleActivity's game-over counter and timestamp. A game over increments
        // the counter and stores the current time. Both paths open ResultActivity.
        TitleActivity.gameover = 0;
        TitleActivity.prevGameoverTimeMillis = 0L;
        finish();
    }
    private void intentGameover() {
        // 今は選別を表示して終わり。
        Intent intent = new Intent(this, ResultActivity.class);
        startActivity(intent);
        TitleActivity.gameover ++;
        TitleActivity.prevGameoverTimeMillis = System.currentTimeMillis();
        finish();
    }
    private void intentTitle(){
        Intent intent = new Intent(this, TitleActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a centred white-on-black text that slides in from the right, with the given image
     * below it, and hands the layout from getCustomView to showCustomView.
     */
    private void showDialog(int resId, String mess) {
        final LinearLayout customView = getCustomView();
        {
            TextView textView = new TextView(this);
            textView.setText(mess);
            textView.setGravity(Gravity.CENTER);
            Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.right_in);
            textView.startAnimation(anim);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            customView.addView(textView, params);
        }
        {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resId);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate);
            imageView.startAnimation(anim);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            customView.addView(imageView, params);
        }
        // showDialog
        showCustomView(customView);
    }

    // ------------------------------------------------------------------------------------------------------------ //
    public void playSoundBGM() {
        try {
            // MediaPlayer.create returns null on failure. The resulting exception is swallowed,
            // which leaves the game without music.
            player = MediaPlayer.create(this, R.raw.bgm);
            player.start();
            player.setOnCompletionListener(this);
        } catch (Exception e) {
        }
    }
    public void stopSoundBGM() {
        try {
            // The completion listener is removed before release so that a finished player cannot
            // restart.
            player.stop();
            player.setOnCompletionListener(null);
            player.release();
            player = null;
        } catch (Exception e) {
        }
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion makes the background music loop for as long as the listener
        // stays set.
        player.start();
    }
    public void releaseSound() {
        try {
            player.release();
        } catch (Exception e) {
        }
    }
    public void stopSound() {
        try {
            stopSoundBGM();
            stopSoundSE();
        } catch (Exception e) {
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing or stopping ends this activity; the static naitei and pageQuestion keep the
        // story position.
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
        try {
            // soundPool is null when sound was off at creation, and the catch absorbs that case.
            soundPool.release();
        } catch (Exception e) {
        }
    }
    // sound se

    public void loadSoundSE(){
        // Four simultaneous streams, one per effect, so all the effects can overlap.
        soundPool = new SoundPool(soundSEIds.length, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
        soundSEIds[SE_OK  ] = soundPool.load(this, R.raw.ok  , 0);
        soundSEIds[SE_NG  ] = soundPool.load(this, R.raw.ng  , 1);
        soundSEIds[SE_NEXT] = soundPool.load(this, R.raw.next, 2);
        soundSEIds[SE_ITEM] = soundPool.load(this, R.raw.item, 3);
    }
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A sample plays only once loaded, so the opening OK sound waits for its own.
        if(sampleId == soundSEIds[SE_OK]){
            playSoundSE(sampleId);
        }
    }
    public void playSoundSE(int soundSEId){
        if(getString("sound").equals("")) {
            // Each overload plays once with no loop at priority 1. They differ only in whether the
            // rate or the per-channel volume is set.
            soundStreamIds.add(soundPool.play(soundSEId, 1.0f, 1.0f, 1, 0, 1.0f));
        }
    }
    public void playSoundSE(int soundSEId, float rate){
        if(getString("sound").equals("")) {
            soundStreamIds.add(soundPool.play(soundSEId, 1.0f, 1.0f, 1, 0, rate));
        }
    }
    public void playSoundSE(int soundSEId, float leftVolume, float rightVolume){
        if(getString("sound").equals("")) {
            soundStreamIds.add(soundPool.play(soundSEId, leftVolume, rightVolume, 1, 0, 1.0f));
        }
    }
    public void stopSoundSE() {
        // stop() takes the stream ids that play() returned, not the sound ids of the samples.
        for(int i = 0; i < soundStreamIds.size(); i ++) {
            try {
                // A stream that has already ended, or a null soundPool, throws here, and the catch
                // lets the loop continue.
                soundPool.stop(soundStreamIds.get(i));
            } catch (Exception e) {}
        }
    }
    // ------------------------------------------------------------------------------------------------------------ //
}
