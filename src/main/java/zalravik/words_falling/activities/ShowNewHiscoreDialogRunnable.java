/*
 * Carries one finished game's mode name, high score table, score and board size until the UI
 * thread runs it, then passes them unchanged to a new hiscore dialog.
 */
package zalravik.words_falling.activities;

import android.app.Activity;

import zalravik.words_falling.HighScoreTable;
import zalravik.words_falling.dialogs.HiscoreDialog;

class ShowNewHiscoreDialogRunnable implements Runnable
{
	private Activity activity;
	private String gameModeName;
	private HighScoreTable hiscoreTable;
	private int score;
	private int boardSize;
	
	public ShowNewHiscoreDialogRunnable(Activity activity, String gameModeName, HighScoreTable hiscoreTable, int score,
			int boardSize) 
	{
		super();
		this.activity = activity;
		this.gameModeName = gameModeName;
		this.hiscoreTable = hiscoreTable;
		this.score = score;
		this.boardSize = boardSize;
	}

	@Override
	public void run()
	{
		// The score and board size are plain ints, fixed when the runnable was made.
		new HiscoreDialog(activity, gameModeName, hiscoreTable, score, boardSize).show();
	}
}
