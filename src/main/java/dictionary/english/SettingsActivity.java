/*
 * Lets the user pick one of three search options, stored as 1, 2 or 3 under "search_option" in the
 * "EnglishFile" preferences. onCreate reads the stored value through getData and checks the
 * matching radio button, falling back to radio_start when the value is missing or unknown. Save
 * writes the checked option through saveData and closes the screen; Cancel closes without writing.
 */
package dictionary.english;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class SettingsActivity extends Activity{
	 
	RadioButton radio_start;
	RadioButton radio_end;
	RadioButton radio_contain;
	/**
	 * Set only by getData and not updated as buttons change, since the save handler reads the
	 * radio buttons directly.
	 */
	int search_option;
	Button save;
	Button cancel;
	
	
	@Override
	public void onStart() {
	   super.onStart();
	 
	}

	@Override
	   public void onStop() {
	      super.onStop();

	   }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.settings_layout);
        
        radio_start = findViewById(R.id.radio_start);
        radio_end = findViewById(R.id.radio_end);
        radio_contain = findViewById(R.id.radio_contain);
        
        save = findViewById(R.id.bt_save);
        save.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// With no button checked, 1 is saved, the same default getData uses.
	            	if(radio_start.isChecked()){
	            		saveData(1);
	            	}else if(radio_end.isChecked()){
	            		saveData(2);
	            	}else if(radio_contain.isChecked()){
	            		saveData(3);
	            	}else{
	            		saveData(1);
	            	}
	            	
	            	SettingsActivity.this.finish();
	            	
	            }
	        });
        
        cancel = findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SettingsActivity.this.finish();
            	
            }
        });
       
        
        getData();
        
        if(search_option == 1){
        	radio_start.setChecked(true);
        }else if(search_option == 2){
        	radio_end.setChecked(true);
        }else if(search_option == 3){
        	radio_contain.setChecked(true);
        }else{
        	radio_start.setChecked(true);
        }
        
	}
	
	void saveData(int option){
		SharedPreferences settings = getSharedPreferences("EnglishFile", MODE_PRIVATE);    
	    SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("search_option", option);	    
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getData call right after finish already sees the new value.
        editor.apply();
	}
	
	void getData(){
		SharedPreferences settings = getSharedPreferences("EnglishFile", MODE_PRIVATE);
    	
		search_option = settings.getInt("search_option",1);  
		
    }

}
