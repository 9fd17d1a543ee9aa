/*
 * Shows one dictionary entry: onCreate takes an id, a word and an ad-size flag from the launching
 * Intent, loads the entry through DataBaseHelperM, rewrites its markup into HTML for the meaning
 * view, then keeps the rendered plain text in meaning for speech. One TextToSpeech engine,
 * configured by setParameters from values that getData reads from shared preferences, speaks
 * either the word or the meaning after a one-second delay. On each resume only one of two ad views
 * is requested, and whichever loads is moved into its table row. The createFirst flag makes every
 * resume except the first after onCreate reapply the speech settings.
 */
package dictionary.english;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MeaningActivity extends Activity  implements TextToSpeech.OnInitListener {
	
	private String word;
	private String meaning;
	private int id;
	DataBaseHelperM myDbHelperM;
	/**
	 * 1 selects US English and 2 UK English; setParameters treats any other value as US.
	 */
	private int sound_option = 1;
	private TextToSpeech tts;
	private Button bt_speak;
	@Override
	public void onStart() {
	   super.onStart();
	 
	}
	private AdView mAdView;
	private AdView mAdView1;
	/**
	 * Copied from the Intent extra of the same name; true requests the medium rectangle in
	 * mAdView, false the banner in mAdView1.
	 */
	private boolean AdSizeCheck;
	private AdRequest adRequest;
	private TableRow tr_ads_top;
	private TableRow tr_ads_bottom;
	@Override
    public void onRestart() {
      super.onRestart();
      
    } 
	@Override
	   public void onStop() {
	      super.onStop();

	      
	   }
	@Override
	public void onPause(){
		super.onPause();
		mAdView.pause();
		mAdView1.pause();
		 // Stopping here keeps speech from playing on after the screen leaves the foreground.
		 if(tts != null){
				tts.stop();
				
			}
	}
	@Override
    public void onResume() {
      super.onResume(); 
      // Preferences are reread before setParameters so values changed in SoundActivity apply on
      // return. On the resume right after onCreate, setParameters is skipped because onInit
      // applies the settings once the engine is ready, and createFirst is set so later resumes
      // take the first branch.
      getData();
      if(createFirst){
  		  setParameters();
  	  }else{
  		  createFirst = true;
  	  }
	    if(AdSizeCheck){
	    	mAdView.loadAd(adRequest);
	    }else{
	    	mAdView1.loadAd(adRequest);
	    }
    }
	private float pitch = 1;
	private float speechRate = 1;
	private boolean createFirst = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createFirst = false;
		
        setContentView(R.layout.meaning_layout);
        
        tts = new TextToSpeech(this, this);
	  	  
	  	 bt_speak = findViewById(R.id.bt_speak);
	  	  Button bt_speak_meaning = findViewById(R.id.bt_speak_meaning); 
	  	  Button bt_speak_stop = findViewById(R.id.bt_speak_stop); 
	  	 
	  	  bt_speak.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	// Each click makes a new Timer whose background thread runs speakOut once
	            	// after 1000 ms; cancelling inside the task ends that thread, which would
	            	// otherwise keep waiting for more tasks.
	            	Timer t = new Timer(); 
	            	t.schedule(new TimerTask() {
						
						@Override
						public void run() { 
							speakOut();
							t.cancel();
						 
						}
					}, 1000);	
	            	
	            }
	        }); 
	  	  
	  	 bt_speak_meaning.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	Timer t = new Timer(); 
	            	t.schedule(new TimerTask() {
						
						@Override
						public void run() { 
							
							speakOut_meaning();
							t.cancel();
						 
						}
					}, 1000);
	            	
	            }
	        }); 
	  	  
	  	bt_speak_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Discards the current utterance and anything queued, whichever button started it.
            	tts.stop();
            	
            }
        }); 
	  	 
	  	  // Both views share one ad unit id and one AdRequest and differ only in size; neither is
	  	  // placed in a row until its onAdLoaded runs.
	  	  mAdView = new AdView(this); 
		    mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		    mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		    mAdView1 = new AdView(this); 
		    mAdView1.setAdSize(AdSize.BANNER);
		    mAdView1.setAdUnitId(getString(R.string.banner_ad_unit_id));   
		   adRequest = new AdRequest.Builder().build();
		    
		    tr_ads_top = findViewById(R.id.tr_ads_top);
		    tr_ads_bottom = findViewById(R.id.tr_ads_bottom);
		    
		    mAdView.setAdListener(new AdListener(){
		    	@Override
				public void onAdLoaded() {  
		    		// Both views are removed first so the loaded one has no parent when added,
		    		// because addView throws for a view that already has one, as a reload on a
		    		// later resume would produce. The rectangle goes to the bottom row.
		    		tr_ads_top.removeView(mAdView1);
		    		tr_ads_bottom.removeView(mAdView);
		    		tr_ads_bottom.addView(mAdView);
		    		
				} 
		    	@Override
				public void onAdOpened() { 
				} 
		    	@Override
				public void onAdFailedToLoad(int errorCode) {  
				} 
		    	@Override
				public void onAdClosed() { 
				} 
		    	@Override
				public void onAdLeftApplication() { 
				}
		    });
		    
		    mAdView1.setAdListener(new AdListener(){
		    	@Override
				public void onAdLoaded() {  
		    		// Same removal as for mAdView, so a reload never re-adds an attached view; the
		    		// banner goes to the top row.
		    		tr_ads_top.removeView(mAdView1);
					tr_ads_bottom.removeView(mAdView); 
		    		tr_ads_top.addView(mAdView1);
				} 
		    	@Override
				public void onAdOpened() { 
				} 
		    	@Override
				public void onAdFailedToLoad(int errorCode) {  
				} 
		    	@Override
				public void onAdClosed() { 
				} 
		    	@Override
				public void onAdLeftApplication() { 
				}
		    });
        
        TextView tv_word = findViewById(R.id.tv_word);
        TextView tv_meaning = findViewById(R.id.tv_meaning); 
        Button bt_back = findViewById(R.id.bt_back);
        
        Intent sender = getIntent();
        // A missing int or boolean extra reads as 0 or false, and a missing string as null.
        id = sender.getExtras().getInt("id");
		word = sender.getExtras().getString("word");
		AdSizeCheck = sender.getExtras().getBoolean("AdSizeCheck");
        myDbHelperM = new DataBaseHelperM(this);
        
        try {
        	 
            // A failure to create the database ends the activity with an Error, while an
            // SQLException from the query below is ignored and leaves id and word as the Intent
            // set them.
            myDbHelperM.createDataBase();
 
    	} catch (IOException ioe) {
 
    		throw new Error("Unable to create database");
 
    	}
        
        try {
 
            populateData();
 
        }catch(SQLException sqle){}
        
        // Normalises breaks so the patterns below match. For word "book" and "<c1>noun</c1> a
        // book<br><br><c1>verb</c1> to go" the steps give "<b>book</b> <font
        // color="gray">noun</font> a book<br /><b>book</b> <font color="gray">verb</font> to go":
        // a double break before a tagged sense collapses to one break under a bold headword, while
        // other double breaks keep a " - " prefix.
        meaning = meaning.replace("<br>", "<br />");
        meaning = meaning.replace("<br /><br />", "<br /><br /> - ");
        meaning = meaning.replace("<c1>", "<b>"+word+"</b><c1>");
        // This matches the dash and the bold word added by the steps above, so it has to stay
        // after them.
        meaning = meaning.replace("<br /><br /> - <b>", "<br /><b>");
        meaning = meaning.replace("<c1>", " <font color=\"gray\">");
        meaning = meaning.replace("</c1>", "</font>");
        meaning = meaning.replace("<s1 />", " <br /> <font color=\"blue\">Synonym: </font>");
        meaning = meaning.replace("<e1 />", " <br /> <font color=\"#056c55\">Example: </font>");
        tv_word.setText(word); 
        // FROM_HTML_MODE_LEGACY needs API 24. After display, meaning holds the rendered plain
        // text, so speakOut_meaning reads no tags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        	tv_meaning.setText(Html.fromHtml(meaning, Html.FROM_HTML_MODE_LEGACY));
        	meaning = Html.fromHtml(meaning, Html.FROM_HTML_MODE_LEGACY).toString();
            }else{
            	tv_meaning.setText(Html.fromHtml(meaning));//fromHtml(String source) is deprecated since api level 24
            	meaning = Html.fromHtml(meaning).toString();
            }
        
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MeaningActivity.this.finish();
            }
        });
        
        Button bt_sound_settings = findViewById(R.id.bt_sound_settings);
        
        bt_sound_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	Intent intent_sound_settings = new Intent(getApplicationContext(), SoundActivity.class);
    			// Coming back from SoundActivity triggers onResume, which reloads the speech
    			// settings.
    			intent_sound_settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent_sound_settings);
            }
        });
	}
	
	void populateData(){
		
		// When several rows come back, the fields end up holding the last one; an empty list
		// leaves id, word and meaning unchanged.
		ArrayList<SearchResult> results_meaning = myDbHelperM.getAllData(id, word);
 
        for (SearchResult result : results_meaning) {
            id = result.id;
            word = result.word;
            meaning = result.meaning;  
        }
        
        
    }
	@Override
	public void onDestroy() {
	   super.onDestroy();

	   
	   if(tts != null){
			tts.stop();
			// shutdown releases the engine, so tts must not be used after this.
			tts.shutdown();			
		}
	   mAdView.destroy(); 
	   mAdView1.destroy(); 
	}
	@Override
	  public void onInit(int status) {
	     
	      if (status == TextToSpeech.SUCCESS) {	    	 
            
	          setParameters();

	      } 

	  }
	private void setParameters(){
		int result;
		// Pitch and rate are applied whether or not the language was found.
		if(sound_option == 1){
	      	 result = tts.setLanguage(Locale.US);
	       }else if(sound_option == 2){
	      	 result = tts.setLanguage(Locale.UK);
	       }else{
	      	 result = tts.setLanguage(Locale.US);
	       }
	      tts.setPitch(pitch);
    	  tts.setSpeechRate(speechRate);
    	  
    	  // Only bt_speak is disabled when the locale lacks data or support; the meaning button
    	  // stays usable.
    	  if (result == TextToSpeech.LANG_MISSING_DATA
   	           || result == TextToSpeech.LANG_NOT_SUPPORTED) {
   	          
   	           bt_speak.setEnabled(false);
   	 
   	       } else {
   	          
   	           bt_speak.setEnabled(true);

   	       }
	}
	
	private void speakOut() {
		
		// Stopping first and then speaking with QUEUE_FLUSH makes a new press replace speech in
		// progress instead of queuing after it.
		if (tts.isSpeaking()) {
			tts.stop();
		}
		if (!tts.isSpeaking()) {
	       // The four-argument speak with a Bundle and an utterance id exists from API 21; older
	       // systems use the three-argument form.
	       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	      
	        	tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
	        }else{
	        	tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
	        }
		}		
 
	}
	
	private void speakOut_meaning() {
		
		if (tts.isSpeaking()) {
			tts.stop();
		}
		if (!tts.isSpeaking()) {
		// Two characters below the engine's reported limit, with 3998 on systems older than
		// KitKat.
		int max_length = 3998;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			max_length = TextToSpeech.getMaxSpeechInputLength()-2;
        	}else{
        		max_length = 3998;
        	}
		
		// cut long text at a word boundary near the engine's input limit
		if(meaning.length() > max_length){
		// The cut falls at the first space at or after 20 characters before the limit, or at the
		// limit when there is none. With an engine limit of 4000, max_length is 3998 and the search
		// starts at index 3978.
		int gap = meaning.indexOf(" ", max_length-20);
		// meaning itself is shortened, so later presses speak the same cut text.
		meaning = meaning.substring(0, gap < 0 ? max_length : gap);

		}
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      
        	tts.speak(meaning, TextToSpeech.QUEUE_FLUSH, null, null);
        }else{
        	tts.speak(meaning, TextToSpeech.QUEUE_FLUSH, null);
        }
	}
		
		
 
}
	void getData(){
		// "EnglishFile" is the same preferences file that SettingsActivity
		// writes. The defaults are US English with a rate and pitch of 1.
		SharedPreferences settings = getSharedPreferences("EnglishFile", MODE_PRIVATE);    
		 sound_option = settings.getInt("sound_option",1);
		 speechRate = settings.getFloat("speechRate",1);
		 pitch = settings.getFloat("pitch",1);
		 
     }
}
