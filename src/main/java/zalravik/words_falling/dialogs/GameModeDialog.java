/*
 * Lets the player pick a game mode from radio buttons. On OK it saves the choice and has the
 * activity set up for it, but only when it differs from the saved mode. onCreateView adds one
 * button per name from GameModes.getNames(), using the list index as the button id, and then
 * checks the current mode. The OK handler turns the checked id back into a name through that same
 * list.
 */
package zalravik.words_falling.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import zalravik.util.compat.BuildInfo;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.R;
import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.difficulty.GameMode;
import zalravik.words_falling.difficulty.GameModes;

import java.util.ArrayList;
import java.util.List;

public class GameModeDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * These three static fields are set in onCreateView and read later by the OK handler and
	 * checkCurrentMode, so neither may run before a view has been built.
	 */
	public static WordDropActivity activity;
	public static RadioGroup modeGroup;
	public static List modes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (WordDropActivity) getActivity();
		View v = inflater.inflate(R.layout.dialog_gamemode, container, false);
		
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 5, 5, 5);

		final TextView tvTitle = (TextView) v.findViewById(R.id.title_popup_tv);
		tvTitle.setText(getActivity().getString(R.string.ppy_SelectMode));
		tvTitle.setTypeface(GamePreferences.getTheme().getTypeface());
				
		if(BuildInfo.sdkVersion >= 5) {
		}

		modeGroup = (RadioGroup) v.findViewById(R.id.radioGroup);

		modes = GameModes.getNames();

		RadioButton btn;
		
		// Labels are paired with mode names by position only: label i is shown for name i.
		// GameModes.getNames() must therefore list the modes in this order and hold no more than
		// six.
		List uiModes = new ArrayList();
		uiModes.add(getActivity().getString(R.string.ppy_mode_Normal));
		uiModes.add(getActivity().getString(R.string.ppy_mode_Hard));
		uiModes.add(getActivity().getString(R.string.ppy_mode_Lightning));
		uiModes.add(getActivity().getString(R.string.ppy_mode_Blocker));
		uiModes.add(getActivity().getString(R.string.ppy_mode_Relax));
		uiModes.add(getActivity().getString(R.string.ppy_mode_Untimed));
		
		for (int i = 0; i < modes.size(); ++i) {
			btn = new RadioButton(activity);
			// The id equals the index into modes, which is how the OK handler maps the checked
			// button back to a mode name.
			btn.setId(i);
			btn.setText((String) uiModes.get(i));
			btn.setTypeface(GamePreferences.getTheme().getTypeface());
			
			modeGroup.addView(btn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		final Button btnOK = (Button) v.findViewById(R.id.button_ok);
		btnOK.setText("OK");
		btnOK.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				final GameMode oldMode = GamePreferences.getGameMode();
				final int id = modeGroup.getCheckedRadioButtonId();
				final GameMode newMode = GameModes.forName((String) modes.get(id));

				// Picking the mode that is already active only closes the dialog; on a real change
				// the new mode is saved before initForNewGameMode runs.
				if (!oldMode.getName().equals(newMode.getName())) {
					GamePreferences.setGameMode(newMode);
					activity.initForNewGameMode();
				}
				dismiss();
			}
		});
		btnOK.setTypeface(GamePreferences.getTheme().getTypeface());
		
		final Button btnCancel = (Button) v.findViewById(R.id.button_cansel);
		btnCancel.setText("Cancel");
		btnCancel.setTypeface(GamePreferences.getTheme().getTypeface());
		btnCancel.setOnClickListener(this);

		checkCurrentMode();
		return v;
	}

	/**
	 * Checks the button whose name equals the saved mode. Child i corresponds to name i because
	 * the buttons were added in list order. If no name matches, no button is checked.
	 */
	public void checkCurrentMode() {
		String modeName = GamePreferences.getGameMode().getName();
		for (int i = 0; i < modes.size(); ++i) {
			if (((String) modes.get(i)).equals(modeName)) {
				((RadioButton) modeGroup.getChildAt(i)).setChecked(true);
			}
		}
	}

	public void onClick(View v) {
		dismiss();
	}
}
