/*
 * Sets up the search screen, then copies the shipped database once, before any query can run. The
 * search button turns the typed text and the current search_option into a list of SearchResult
 * rows. A tap on a row starts MeaningActivity with that row's id and word. The settings button
 * opens SettingsActivity. The search_option field is the state shared between getData and the
 * search listener: onResume refills it from the "EnglishFile" preferences, and the search click
 * reads it.
 */
package dictionary.english;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The start screen: searches the dictionary by the stored search option and opens the tapped word
 * in MeaningActivity.
 */
public class MainActivity extends Activity{
	
	EditText et_search;
	ListView lv_results;
	/**
	 * Filled by getData on each resume; getSearchData treats any code other than 2 and 3 as
	 * starts-with.
	 */
	int search_option;
	DataBaseHelperM myDbHelperM;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.main_layout);
        
        et_search = findViewById(R.id.et_search);
        lv_results = findViewById(R.id.lv_results);
        myDbHelperM = new DataBaseHelperM(this);
        
        // This must finish before the first search, because DataBaseHelperM.query opens the copied
        // file read-only and has no fallback to the asset.
        try {
            myDbHelperM.createDataBase();
    	} catch (IOException ioe) {
    		// A failed copy is turned into an Error so the activity stops here instead of later
    		// failing on every search against a missing file.
    		throw new Error("Unable to create database");
    	}
        
        Button bt_search = findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// An empty field lists nothing.
            	String text = et_search.getText().toString();
            	ArrayList<SearchResult> results = new ArrayList<SearchResult>();
            	if(text.length() > 0){
            		results = myDbHelperM.getSearchData(text, search_option);
            	}
            	// Each click sets a new adapter, which replaces the previous list. ArrayAdapter
            	// labels each row with SearchResult.toString, which is the word.
            	lv_results.setAdapter(new ArrayAdapter<SearchResult>(MainActivity.this, android.R.layout.simple_list_item_1, results));
            }
        });
        
        lv_results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
            	// The item comes from the ArrayAdapter set above, so it is always a SearchResult.
            	SearchResult result = (SearchResult)parent.getItemAtPosition(position);
            	Intent intent_meaning = new Intent(getApplicationContext(), MeaningActivity.class);
            	// MeaningActivity receives both id and word, the same pair that
            	// DataBaseHelperM.getAllData matches on.
            	intent_meaning.putExtra("id", result.id);
            	intent_meaning.putExtra("word", result.word);
            	// The 300x250 ad only fits a screen with a smallest width of 600dp or more.
            	intent_meaning.putExtra("AdSizeCheck", getResources().getConfiguration().smallestScreenWidthDp >= 600);
            	startActivity(intent_meaning);
            }
        });
        
        Button bt_settings = findViewById(R.id.bt_settings);
        bt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });
	}
	
	@Override
    public void onResume() {
      super.onResume();
      // Read again on each resume, so an option saved in SettingsActivity applies on return.
      getData();
    }
	
	void getData(){
		SharedPreferences settings = getSharedPreferences("EnglishFile", MODE_PRIVATE);
		// With nothing saved yet, the default 1 gives starts-with searches; for example, "cat"
		// finds cat and catalogue.
		search_option = settings.getInt("search_option",1);
    }
}
