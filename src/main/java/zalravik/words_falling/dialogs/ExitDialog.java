/*
 * Confirmation dialog for leaving the current game. OK calls abandonCurrentGame on the hosting
 * activity and closes, while the close icon and Cancel only close. The activity reference is
 * captured in onCreateView and kept in a static field that the OK handler reads, so the handler
 * depends on onCreateView having run in a WordDropActivity host.
 */
package zalravik.words_falling.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.R;
import zalravik.words_falling.activities.WordDropActivity;

public class ExitDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Static, so it is shared by all instances and overwritten by whichever dialog last built its
	 * view.
	 */
	public static WordDropActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_exit, container, false);

		// The cast throws ClassCastException if the dialog is hosted by any other activity.
		activity = (WordDropActivity) getActivity();

		final TextView tvTitle = (TextView) v.findViewById(R.id.title_popup_tv);
		tvTitle.setText(getActivity().getString(R.string.ppy_Exit));
		tvTitle.setTypeface(GamePreferences.getTheme().getTypeface());
		
		final TextView tvQuestion = (TextView) v.findViewById(R.id.questionTextView);
		tvQuestion.setText(getActivity().getString(R.string.ppy_exitText));
		tvQuestion.setTypeface(GamePreferences.getTheme().getTypeface());
		
		//close button
		final ImageButton close = (ImageButton) v.findViewById(R.id.close_ib);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		//ok
		final Button btnOK = (Button) v.findViewById(R.id.button_ok);
		btnOK.setText("OK");
		btnOK.setTypeface(GamePreferences.getTheme().getTypeface());
		btnOK.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The game is abandoned before dismiss, so the activity has already done its work
				// when the dialog closes.
				activity.abandonCurrentGame();
				
				dismiss();
			}
		});
		
		//cansel
		final Button btnCansel = (Button) v.findViewById(R.id.button_cansel);
		btnCansel.setText("Cansel");
		btnCansel.setTypeface(GamePreferences.getTheme().getTypeface());
		btnCansel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return v;
	}

	public void onClick(View v) {
	}
}
