package zalravik.words_falling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Used to keep track of the high scores achieved.
 * Each score is associated with a date and a name to identify the player's score.
 */
public class HighScoreTable {
	private String title;
		
	private List<HighScoreEntry> entries;
	private int maxEntries = 10; 
	
	/**
	 * Parses and returns a high score table, in String format.
	 * @param data the string to parse
	 * @return parsed high score table data
	 */
	public static HighScoreTable parse(String data) {
		// Entries that fail to parse are skipped, so corrupt data yields a smaller or empty table.
		// Null data returns null.
		HighScoreTable table = null;
		try {
			String[] entries = data.split(";");
			table = new HighScoreTable();
			for (int i = 0; i < entries.length; i++) {
				try {
					HighScoreEntry entry = HighScoreEntry.parse(entries[i]);
					// Skip entries that could not be parsed
					if (entry != null) {
						table.addEntry(entry);
					}
				}
				catch (Exception ex) {
				}
			}
		}
		catch (Exception ex) {
			table = null;
		}
		return table;
	}
	
	/**
	 * Creates and returns a default high score table.
	 * @return a new high score table with scores from 100 to 1000
	 */
	public static HighScoreTable createDefault() {
		HighScoreTable table = new HighScoreTable();
		// Added in ascending order, but sorting keeps 1000 first.
		table.addScore(100, " ", 0, null);
		table.addScore(200, " ", 0, null);
		table.addScore(300, " ", 0, null);
		table.addScore(400, " ", 0, null);
		table.addScore(500, " ", 0, null);
		table.addScore(600, " ", 0, null);
		table.addScore(700, " ", 0, null);
		table.addScore(800, " ", 0, null);
		table.addScore(900, " ", 0, null);
		table.addScore(1000, " ", 0, null);
		return table;
	}
	
	public HighScoreTable() {
		entries = new ArrayList<HighScoreEntry>();
	}
	
	public String getTitle() {
		return title;
	}
	
	public void addScore(int score, String name, int boardSize, Date date) {
		addEntry(new HighScoreEntry(score, name, boardSize, date));	
	}

	/**
	 * The sort is descending and stable, and truncation drops from the bottom. A new score equal
	 * to the lowest of a full table sorts after it, lands at index 10 and is removed.
	 */
	public void addEntry(HighScoreEntry entry) {
		entries.add(entry);
		
		// Always keep the table sorted
		Collections.sort(entries);
			
		// Ensure the list never exceeds the maximum number of scores specified
		if (entries.size() > maxEntries) {
			int over = entries.size() - maxEntries;
			for (int i = 0; i < over; i++) {
				entries.remove(maxEntries);
			}
		}		
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * This is the live list, so changes made through it bypass the sort and the size cap.
	 */
	public List<HighScoreEntry> getEntries() {
		return entries;
	}
	
	/**
	 * An empty table throws here.
	 */
	public int getLowestScore() {
		return entries.get((entries.size() - 1)).getScore();
	}
	
	@Override
	public String toString() {
		// Entries are joined with ";" in the format parse reads. The title is not written.
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			if (i > 0) {
				data.append(";");
			}
			data.append(entries.get(i).toString());
		}
		return data.toString();
	}
}
