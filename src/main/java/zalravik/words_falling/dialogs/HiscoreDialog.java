/*
 * Built in code as a vertical stack: title, prompt, a row of three letter wheels, then a button
 * row. The wheels start on the player's previous initials when at least three characters are
 * stored. OK and an Enter key press both run submitScore and then dismiss. Cancel dismisses
 * without touching the table.
 */
package zalravik.words_falling.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.HighScoreEntry;
import zalravik.words_falling.HighScoreTable;
import zalravik.words_falling.game.ScaledWheelView;
import zalravik.words_falling.game.ScreenLayout;

import java.util.Date;

/**
 * Asks for three initials on letter wheels, then adds a dated high-score entry for the given score
 * and mode.
 */
public class HiscoreDialog extends AlertDialog implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Score, board size and mode name are fixed at construction and used only when an entry is
	 * submitted.
	 */
	private int score;
	private String gameModeName;
	/**
	 * The caller's table, changed in place by submitScore before it is saved.
	 */
	private HighScoreTable scores;
	private int boardSize;
	private ScaledWheelView letterPicker1;
	private ScaledWheelView letterPicker2;
	private ScaledWheelView letterPicker3;

	/**
	 * The gameModeName argument is only passed on to saveHiscoreTable. The name stored in the entry
	 * comes from the wheels.
	 */
	public HiscoreDialog(Activity context, String gameModeName, HighScoreTable scores, int score, int boardSize) {
		super(context);
		this.gameModeName = gameModeName;
		this.scores = scores;
		this.score = score;
		this.boardSize = boardSize;

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 5, 5, 5);

		final TextView tvTitle = new TextView(context);
		tvTitle.setText("Hiscore!");
		tvTitle.setTextColor(0xffaaaaaa);
		tvTitle.setTextSize(ScreenLayout.mediumDp);
		tvTitle.setTypeface(GamePreferences.getTheme().getTypeface());
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

		layout.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		final TextView textView = new TextView(context);
		textView.setText("Please enter your initials");
		textView.setTextColor(0xffffffff);
		textView.setTextSize(ScreenLayout.paddingDp);
		textView.setTypeface(GamePreferences.getTheme().getTypeface());
		textView.setPadding(0, 10, 0, 5);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);

		layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		final String previousInitials = GamePreferences.getPreviousInitials();

		final LinearLayout initialsView = new LinearLayout(context);

		initialsView.setOrientation(LinearLayout.HORIZONTAL);

		letterPicker1 = new ScaledWheelView(context);
		letterPicker1.setPadding(5, 5, 2, 5);
		initialsView.addView(letterPicker1);

		letterPicker2 = new ScaledWheelView(context);
		letterPicker2.setPadding(2, 5, 2, 5);
		initialsView.addView(letterPicker2);

		letterPicker3 = new ScaledWheelView(context);
		letterPicker3.setPadding(2, 5, 5, 5);
		initialsView.addView(letterPicker3);
		
		// Only the first three characters are used, so a stored "ABCD" starts the wheels on A, B
		// and C. A null or shorter value leaves the wheels on their default items.
		if (previousInitials != null && previousInitials.length() >= 3) {
			letterPicker1.scrollToItem(previousInitials.substring(0, 1));
			letterPicker2.scrollToItem(previousInitials.substring(1, 2));
			letterPicker3.scrollToItem(previousInitials.substring(2, 3));
		}
		
		initialsView.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(initialsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		final LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setPadding(0, 10, 0, 0);

		final Button btnOK = new Button(context);
		btnOK.setText("OK");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitScore();
				dismiss();
			}
		});
		btnOK.setTypeface(GamePreferences.getTheme().getTypeface());
		// Equal weights of 1 split the row evenly between OK and Cancel.
		buttonRow.addView(btnOK, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		final Button btnCancel = new Button(context);
		btnCancel.setText("Cancel");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		btnCancel.setTypeface(GamePreferences.getTheme().getTypeface());
		buttonRow.addView(btnCancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		layout.addView(buttonRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		setView(layout);
	}

	/**
	 * Joins the three wheel selections left to right, e.g. A, B, C gives "ABC". The entry is added
	 * before saving so the saved table contains it, and the initials are stored afterwards so the
	 * next dialog starts on them.
	 */
	private void submitScore() {
		final String name = letterPicker1.getSelectedItemName() + letterPicker2.getSelectedItemName() + letterPicker3.getSelectedItemName();
		scores.addEntry(new HighScoreEntry(score, name, boardSize, new Date()));
		GamePreferences.saveHiscoreTable(gameModeName, scores);
		
		GamePreferences.setPreviousInitials(name);
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Acts only on the key-down of Enter, so the key release does not submit a second time.
		// Returning true consumes the event; every other key returns false so default handling
		// continues.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			submitScore();
			dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}
}
