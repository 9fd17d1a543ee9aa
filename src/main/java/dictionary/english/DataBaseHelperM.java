package dictionary.english;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the dictionary database that ships in the assets as "english.db", with one table
 * dictionary(id, word, meaning).
 */
public class DataBaseHelperM {
	
	private static final String DB_NAME = "english.db";
	private final Context myContext;
	
	public DataBaseHelperM(Context context) {
		myContext = context;
	}
	
	// Copies the shipped database to the app's database path on first use; an existing copy stays.
	public void createDataBase() throws IOException{
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if(dbFile.exists()){
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		while((length = myInput.read(buffer)) > 0){
			myOutput.write(buffer, 0, length);
		}
		myOutput.close();
		myInput.close();
	}
	
	public ArrayList<SearchResult> getAllData(int id, String word){
		return query("SELECT id, word, meaning FROM dictionary WHERE id = ? AND word = ?", String.valueOf(id), word);
	}
	
	// The search_option codes of SettingsActivity: 1 starts with, 2 ends with, 3 contains; any other
	// value searches as 1 does.
	public ArrayList<SearchResult> getSearchData(String text, int search_option){
		String pattern;
		if(search_option == 2){
			pattern = "%" + text;
		}else if(search_option == 3){
			pattern = "%" + text + "%";
		}else{
			pattern = text + "%";
		}
		return query("SELECT id, word, meaning FROM dictionary WHERE word LIKE ? ORDER BY word", pattern);
	}
	
	private ArrayList<SearchResult> query(String sql, String... args){
		ArrayList<SearchResult> results = new ArrayList<SearchResult>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, args);
		while(cursor.moveToNext()){
			SearchResult result = new SearchResult();
			result.id = cursor.getInt(0);
			result.word = cursor.getString(1);
			result.meaning = cursor.getString(2);
			results.add(result);
		}
		cursor.close();
		db.close();
		return results;
	}
}
