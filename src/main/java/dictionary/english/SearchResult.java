package dictionary.english;

/**
 * One row of the dictionary table. The result list shows it by its word.
 */
public class SearchResult {
	
	int id;
	String word;
	String meaning;
	
	@Override
	public String toString() {
		return word;
	}
}
