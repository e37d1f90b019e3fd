package zalravik.words_falling;

import zalravik.words_falling.game.ScreenLayout;

import java.util.Date;

/**
 * Defines a single user's name, score and date.
 */
public class HighScoreEntry implements Comparable {

	private Integer score;
	private String name;
	private String scoreText;
	private int boardSize;
	private Date date;
	private String boardSizeText;
	
	/**
	 * Parses and returns a high score entry in String format.
	 * @param data the string to parse
	 * @return parsed high score entry data
	 */
	public static HighScoreEntry parse(String data) {
		// Expects "score,name,boardSize,dateMillis" with only the score required. Any parse
		// failure, including an empty string, returns null. A comma inside the name shifts the
		// fields that follow it.
		HighScoreEntry entry = null; 
		try {
			String[] fields = data.split(",");
			Integer score = new Integer(fields[0]);
			String name = fields.length > 1 ? fields[1] : " ";
			int boardSize = fields.length > 2 ? Integer.parseInt(fields[2]) : 0;
			Date date = fields.length > 3 ? new Date(Long.parseLong(fields[3])) : null;
			entry = new HighScoreEntry(score, name, boardSize, date);
		}
		catch (Exception ex) {
			// Corrupt data 
		}
		return entry;
	}
	
	public HighScoreEntry(int score, String name, int boardSize, Date date) {
		setScore(score);
		setName(name);
		setBoardSize(boardSize);
		setDate(date);
	}
	

	public int getScore() {
		return score;
	}
	
	public String getName() {
		return name;
	}

	public String getScoreText() {
		return scoreText;
	}

	public String getBoardSizeText() {
		return boardSizeText;
	}

	public Date getDate() {
		return date;
	}

	public void setScore(int score) {
		this.score = new Integer(score);
		scoreText = ScreenLayout.eightDigitFormat.format(score);
	}

	public void setName(String name) {
		this.name = name;
		// A null name throws here.
		if (name.length() == 0) { 
			// Store an empty name as " ".
			this.name = " ";
		}
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setBoardSize(int boardSize) {
		this.boardSize = boardSize;
		
		
		if (boardSize > 0) {
			boardSizeText =  String.valueOf(boardSize) + "x" + boardSize; 
		}
		else {
			boardSizeText = "";
		}
	}
	
	@Override
	public int compareTo(Object o) {
		// Use a reverse sort order so that the highest score comes first
		return ((HighScoreEntry) o).score.compareTo(score);
	}
	
	@Override
	public String toString() {
		// Writes the format that parse reads. A null date is left out and parses back as null.
		String s = score + "," + name + "," + boardSize;
		if (date != null) {
			s += "," + date.getTime();
		}
		return s;
	}
}
