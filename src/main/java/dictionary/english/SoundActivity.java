package dictionary.english;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;

/**
 * Lets the user pick the voice, speech rate and pitch, which are stored as "sound_option",
 * "speechRate" and "pitch" in the "EnglishFile" preferences that MeaningActivity reads.
 */
public class SoundActivity extends Activity{
	
	RadioButton radio_us;
	RadioButton radio_uk;
	SeekBar sb_rate;
	SeekBar sb_pitch;
	int sound_option;
	float speechRate;
	float pitch;
	Button save;
	Button cancel;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.sound_layout);
        
        radio_us = findViewById(R.id.radio_us);
        radio_uk = findViewById(R.id.radio_uk);
        sb_rate = findViewById(R.id.sb_rate);
        sb_pitch = findViewById(R.id.sb_pitch);
        
        save = findViewById(R.id.bt_save);
        save.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The codes 1 US and 2 UK English are the ones MeaningActivity selects by.
	            	saveData(radio_uk.isChecked() ? 2 : 1, toValue(sb_rate), toValue(sb_pitch));
	            	
	            	SoundActivity.this.finish();
	            	
	            }
	        });
        
        cancel = findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SoundActivity.this.finish();
            	
            }
        });
        
        getData();
        
        if(sound_option == 2){
        	radio_uk.setChecked(true);
        }else{
        	radio_us.setChecked(true);
        }
        sb_rate.setProgress(toProgress(speechRate));
        sb_pitch.setProgress(toProgress(pitch));
        
	}
	
	// A SeekBar runs from 0 to 15 for the values 0.5 to 2 in steps of 0.1, so it never gives 0.
	private float toValue(SeekBar seekBar){
		return 0.5f + seekBar.getProgress() / 10f;
	}
	
	private int toProgress(float value){
		return Math.round((value - 0.5f) * 10);
	}
	
	void saveData(int option, float rate, float pitch_value){
		SharedPreferences settings = getSharedPreferences("EnglishFile", MODE_PRIVATE);    
	    SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("sound_option", option);
		editor.putFloat("speechRate", rate);
		editor.putFloat("pitch", pitch_value);
        editor.apply();
	}
	
	void getData(){
		SharedPreferences settings = getSharedPreferences("EnglishFile", MODE_PRIVATE);
    	
		sound_option = settings.getInt("sound_option",1);
		speechRate = settings.getFloat("speechRate",1);
		pitch = settings.getFloat("pitch",1);
		
    }

}
