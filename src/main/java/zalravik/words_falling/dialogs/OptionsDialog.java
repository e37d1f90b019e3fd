/*
 * Builds and runs an options screen whose controls mirror the values held in GamePreferences.
 * onCreateView inflates the layout and creates the graphics and board-size toggle buttons in code.
 * It wires each button it sets up to handleAction with a numeric id, then calls loadSettings to
 * copy the stored preferences onto the controls. Button presses only change the on-screen state
 * until OK (id 100) writes each control back to GamePreferences and applies the wake-lock choice;
 * Cancel and the close button dismiss without writing. Each group of toggles acts like a radio
 * group through a setter that checks one button and disables it.
 */
package zalravik.words_falling.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import zalravik.util.compat.BuildInfo;
import zalravik.platform.compat.ViewTweaks;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.R;
import zalravik.words_falling.activities.WordDropActivity;
import zalravik.words_falling.game.CustomToggleButton;
import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.theme.ThemeRegistry;

import java.util.List;

public class OptionsDialog extends BaseDialog implements OnClickListener {

	public int dialogState = 0;
	/**
	 * Host activity, cast once in onCreateView; OK uses it to re-initialise the game and to
	 * acquire or release the wake lock, and the code-built toggles use it as their Context.
	 */
	private WordDropActivity activity;
	
	private CheckBox muteSoundCheckBox;
	
	private TextView graphicsDetailTitle;
	private CustomToggleButton lowGraphicsButton;
	private CustomToggleButton medGraphicsButton;
	private CustomToggleButton highGraphicsButton;
	
	private TextView boardSizeTitle;
	private CustomToggleButton size4Button;
	private CustomToggleButton size5Button;
	private CustomToggleButton size6Button;
	
	private TextView letterMethodTitle;
	private ToggleButton rationedLetterButton;
	private ToggleButton randomLetterButton;
	private TextView letterMethodDescription;

	private CheckBox useQuTilesCheckBox;
	private CheckBox disableAutoSubmissionCheckBox;
	private CheckBox disallowTwoLetterWordsCheckBox;
	private CheckBox fpsShowingCheckBox;
	private CheckBox useWakeLockCheckBox;
	private CheckBox autosaveCheckBox;
	
	private TextView socialNetworkDescription;
	
	private TextView papayaInfoView;

	private CustomToggleButton papayaButton;

	private CustomToggleButton noSocialNetworkButton;

	private CustomToggleButton modeDefaultButton;

	private CustomToggleButton modeOneButton;

	private CustomToggleButton modeTwoButton;

	// 0 = low, 1 = medium, 2 = high
	private int getGraphicsLevel() {
		// Reads back the three toggles that setGraphicsLevel keeps mutually exclusive; medium is
		// the fallback whenever neither low nor high is checked.
		if (lowGraphicsButton.isChecked())
			return 0;
		else if (highGraphicsButton.isChecked())
			return 2;
		else
			return 1;
	}
	
	/**
	 * Makes the three buttons behave like a radio group: exactly one is checked, and that one is
	 * disabled so it receives no further clicks and cannot be toggled off. Any level other than 0
	 * or 2 lands in the default branch, so a stored value such as 7 shows as medium.
	 */
	private void setGraphicsLevel(int level) {
		switch (level) {
		case 0:
			lowGraphicsButton.setChecked(true);
			medGraphicsButton.setChecked(false);
			highGraphicsButton.setChecked(false);
			lowGraphicsButton.setEnabled(false);
			medGraphicsButton.setEnabled(true);
			highGraphicsButton.setEnabled(true);
			break;
			
		case 2:
			lowGraphicsButton.setChecked(false);
			medGraphicsButton.setChecked(false);
			highGraphicsButton.setChecked(true);
			lowGraphicsButton.setEnabled(true);
			medGraphicsButton.setEnabled(true);
			highGraphicsButton.setEnabled(false);
			break;
			
		default:
			lowGraphicsButton.setChecked(false);
			medGraphicsButton.setChecked(true);
			highGraphicsButton.setChecked(false);
			lowGraphicsButton.setEnabled(true);
			medGraphicsButton.setEnabled(false);
			highGraphicsButton.setEnabled(true);
			break;
		}
	}
	
	/**
	 * Mirrors getGraphicsLevel: 5 is returned whenever neither the 4x4 nor the 6x6 button is
	 * checked.
	 */
	private int getBoardSize() {
		if (size4Button.isChecked())
			return 4;
		else if (size6Button.isChecked())
			return 6;
		else
			return 5;
	}
	
	/**
	 * Same radio-group pattern as setGraphicsLevel. The default label sits between the cases, but
	 * Java matches case labels regardless of their order, so 4 and 6 select their own buttons and
	 * any other size, e.g. 3 or 8, shows as 5x5.
	 */
	private void setBoardSize(int size) {
		switch (size) {
		case 4:
			size4Button.setChecked(true);
			size5Button.setChecked(false);
			size6Button.setChecked(false);
			size4Button.setEnabled(false);
			size5Button.setEnabled(true);
			size6Button.setEnabled(true);
			break;
			
		default:
			size4Button.setChecked(false);
			size5Button.setChecked(true);
			size6Button.setChecked(false);
			size4Button.setEnabled(true);
			size5Button.setEnabled(false);
			size6Button.setEnabled(true);
			break;
			
		case 6:
			size4Button.setChecked(false);
			size5Button.setChecked(false);
			size6Button.setChecked(true);
			size4Button.setEnabled(true);
			size5Button.setEnabled(true);
			size6Button.setEnabled(false);
			break;
		}
	}
	
	// 1 = rationed, 0 = random
	private int getLetterMode() {
		if (rationedLetterButton.isChecked())
			return 1;
		else
			return 0;
	}
	
	/**
	 * Same radio-group pattern: 1 and 2 select their own buttons, and any other value, such as 0
	 * or 9, selects the default-mode button.
	 */
	private void setOptionGroup(int optionGroup) {
		switch (optionGroup) {
		case 1:
			modeDefaultButton.setChecked(false);
			modeOneButton.setChecked(true);
			modeTwoButton.setChecked(false);
			modeDefaultButton.setEnabled(true);
			modeOneButton.setEnabled(false);
			modeTwoButton.setEnabled(true);
			break;
			
		case 2:
			modeDefaultButton.setChecked(false);
			modeOneButton.setChecked(false);
			modeTwoButton.setChecked(true);
			modeDefaultButton.setEnabled(true);
			modeOneButton.setEnabled(true);
			modeTwoButton.setEnabled(false);
			break;
			
		default:
			modeDefaultButton.setChecked(true);
			modeOneButton.setChecked(false);
			modeTwoButton.setChecked(false);
			modeDefaultButton.setEnabled(false);
			modeOneButton.setEnabled(true);
			modeTwoButton.setEnabled(true);
			break;
		}
	}
	
	/**
	 * Besides the radio-group pattern, this switches the info view between VISIBLE and GONE, so it
	 * takes no layout space for the default choice, and rewrites the description text to match the
	 * selection.
	 */
	private void setSocialNetwork(int socialNetworkId) {
		switch (socialNetworkId) {
		case 1:
			papayaButton.setChecked(true);
			noSocialNetworkButton.setChecked(false);
			papayaButton.setEnabled(false);
			noSocialNetworkButton.setEnabled(true);
			papayaInfoView.setVisibility(View.VISIBLE);
			socialNetworkDescription.setText("Papaya: the Papaya Gaming Network will be used. Once you've registered with Papaya, Dropwords will use the Papaya global leaderboards and achievements! (Your locally stored highscores won't be deleted.)");
			break;
		default:
			papayaButton.setChecked(false);
			noSocialNetworkButton.setChecked(true);
			papayaButton.setEnabled(true);
			noSocialNetworkButton.setEnabled(false);
			papayaInfoView.setVisibility(View.GONE);
			socialNetworkDescription.setText("None: no social gaming network will be used. High scores and achievements are stored privately on your phone only.");
			break;
		}
	}

	/**
	 * Only 0 selects random; any other value, including 1 and unexpected ones, selects rationed.
	 * The description below the buttons is swapped from string resources through getActivity(), so
	 * this must run while the dialog is attached to its activity.
	 */
	private void setLetterMode(int letterMode) {
		switch (letterMode) {
		case 0:
			rationedLetterButton.setChecked(false);
			randomLetterButton.setChecked(true);
			rationedLetterButton.setEnabled(true);
			randomLetterButton.setEnabled(false);
			letterMethodDescription.setText(getActivity().getString(R.string.ppy_RandomD));
			break;
		default:
			rationedLetterButton.setChecked(true);
			randomLetterButton.setChecked(false);
			rationedLetterButton.setEnabled(false);
			randomLetterButton.setEnabled(true);
			letterMethodDescription.setText(getActivity().getString(R.string.ppy_RationedD));
		}
	}

	/**
	 * Copies each stored preference onto its control. It dereferences the view fields, so it must
	 * run only after onCreateView has assigned them, which is why onCreateView calls it last.
	 */
	public void loadSettings() {
		muteSoundCheckBox.setChecked(GamePreferences.isSoundMuted());
		setGraphicsLevel(GamePreferences.getGraphicsDetail());
		setBoardSize(GamePreferences.getBoardSize());
		setLetterMode(GamePreferences.getLetterSelectionMethod());
		useQuTilesCheckBox.setChecked(GamePreferences.isUsingQu());
		disableAutoSubmissionCheckBox.setChecked(GamePreferences.isAutoSubmissionDisabled());
		disallowTwoLetterWordsCheckBox.setChecked(GamePreferences.isTwoLetterWordsDisallowed());
		fpsShowingCheckBox.setChecked(GamePreferences.isFpsShowing());
		useWakeLockCheckBox.setChecked(GamePreferences.isUsingWakeLock());
		autosaveCheckBox.setChecked(GamePreferences.isAutosaveEnabled());
	}

	/**
	 * Ids: 100 OK, 101 cancel, 0-2 graphics level, 3-5 board size (4x4, 5x5, 6x6), 10-12 mode, 20
	 * rationed and 21 random letters, 2000-2001 social network. Theme
	 * ids from 1000 up.
	 */
	public void handleAction(int id) {
		if (id == 100) { // ok
			// Preferences are written only in this branch; until OK each press only changed the
			// controls, so what is saved is exactly what the dialog shows.
			GamePreferences.setMuteSound(muteSoundCheckBox.isChecked());
			GamePreferences.setGraphicsDetail(getGraphicsLevel());
			GamePreferences.setBoardSize(getBoardSize());
			// Runs after graphics detail and board size are stored but before the remaining
			// settings are written, so those two new values are already in GamePreferences when
			// the activity re-initialises.
			activity.initForNewTheme();
			GamePreferences.setLetterSelectionMethod(getLetterMode());
			GamePreferences.setUsingQu(useQuTilesCheckBox.isChecked());
			GamePreferences.setAutoSubmissionDisabled(disableAutoSubmissionCheckBox.isChecked());
			GamePreferences.setTwoLetterWordsDisallowed(disallowTwoLetterWordsCheckBox.isChecked());
			GamePreferences.setFpsShowing(fpsShowingCheckBox.isChecked());
			GamePreferences.setUsingWakeLock(useWakeLockCheckBox.isChecked());
			// Reads back the value just stored, so the wake lock matches the checkbox as soon as
			// OK is pressed.
			if (GamePreferences.isUsingWakeLock())
				activity.acquireWakeLock();
			else
				activity.releaseWakeLock();
			GamePreferences.setAutosaveEnabled(autosaveCheckBox.isChecked());
			dismiss();
		}
		else if (id == 101) { // cancel
			// Nothing is written; the pending control states are lost with the view, and the next
			// onCreateView reloads them from GamePreferences through loadSettings.
			dismiss();
		}
		else if (id == 0) {
			// Ids do not map one-to-one onto setter arguments in every group: graphics ids 0-2
			// pass through unchanged, board ids 3-5 map to sizes 4-6, and letter ids 20 and 21 map
			// to modes 1 and 0.
			setGraphicsLevel(0);
		}
		else if (id == 1) {
			setGraphicsLevel(1);
		}
		else if (id == 2) {
			setGraphicsLevel(2);
		}
		else if (id == 3) {
			setBoardSize(4);
		}
		else if (id == 4) {
			setBoardSize(5);
		}
		else if (id == 5) {
			setBoardSize(6);
		}
		else if (id == 10) {
			setOptionGroup(0);
		}
		else if (id == 11) {
			setOptionGroup(1);
		}
		else if (id == 12) {
			setOptionGroup(2);
		}
		else if (id == 2000) {
			setSocialNetwork(0);
		}
		else if (id == 2001) {
			setSocialNetwork(1);
		}
		else if (id == 20) {
			setLetterMode(1);
		} else if (id == 21) {
			setLetterMode(0);
		} else {
			// Theme ids start at 1000
			List<String> themeNames = ThemeRegistry.getThemeNames();
			for (int i = 0; i < themeNames.size(); ++i) {
				int themeId = 1000 + i;
				if (id == themeId)
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title style and the Dialog theme are applied here in onCreate, before
		// onCreateView builds the content.
		setStyle(STYLE_NO_TITLE, R.style.Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater infl, ViewGroup container,
			Bundle savedInstanceState) {
		View v = infl.inflate(R.layout.dialog_option, container, false);
		
		// The cast requires the dialog to be shown from a WordDropActivity; any other host makes
		// it throw ClassCastException.
		activity = (WordDropActivity) getActivity();

		final TextView tvTitle = (TextView) v.findViewById(R.id.title_popup_tv);
		tvTitle.setText(getActivity().getString(R.string.ppy_Options));
		tvTitle.setTypeface(GamePreferences.getTheme().getTypeface());

		final ScrollView scrollView = (ScrollView) v.findViewById(R.id.mainscrollView);
		// Alpha 0 makes the scroll view's own background fully transparent, so whatever is behind
		// it shows through.
		scrollView.setBackgroundColor(0x00ffffff);
		
		// The scroll-effect tweak is skipped when BuildInfo.sdkVersion is below 5.
		if (BuildInfo.sdkVersion >= 5)
			ViewTweaks.setScrollEffect(scrollView, false);
		// Overlay scrollbars are drawn over the content instead of reserving padding for them.
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		muteSoundCheckBox = (CheckBox) v.findViewById(R.id.muteSoundCheckBox);
		muteSoundCheckBox.setText(getActivity().getString(R.string.ppy_muteSoundCheckBox));
		muteSoundCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		muteSoundCheckBox.setTextSize(ScreenLayout.smallDp);
		
		graphicsDetailTitle = (TextView) v.findViewById(R.id.graphicsDetailTitle);
		graphicsDetailTitle.setTypeface(GamePreferences.getTheme().getTypeface());
		// setPadding takes raw pixels, so this is a 5-pixel gap above the section title on every
		// screen density.
		graphicsDetailTitle.setPadding(0, 5, 0, 0);
		LinearLayout graphicsLayout = (LinearLayout) v.findViewById(R.id.graphicsDetailButtons);
		// These toggles are created in code and not taken from the layout. Whatever state a click
		// leaves a button in, its listener calls handleAction, which re-applies the checked and
		// enabled state of the whole group.
		lowGraphicsButton = new CustomToggleButton(activity);
		lowGraphicsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(0);
			}
		});
		// On and off labels are identical, so the button text does not change with its checked
		// state.
		lowGraphicsButton.setTextOn("Low");
		lowGraphicsButton.setTextOff("Low");
		lowGraphicsButton.setTypeface(GamePreferences.getTheme().getTypeface());
		lowGraphicsButton.setTextSize(ScreenLayout.gapDp);
		// Width FILL_PARENT with equal weight 1 on each of the three buttons makes them share the
		// row equally.
		graphicsLayout.addView(lowGraphicsButton, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		medGraphicsButton = new CustomToggleButton(activity);
		medGraphicsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(1);
			}
		});
		medGraphicsButton.setTextOn("Med");
		medGraphicsButton.setTextOff("Med");
		medGraphicsButton.setTypeface(GamePreferences.getTheme().getTypeface());
		medGraphicsButton.setTextSize(ScreenLayout.gapDp);
		graphicsLayout.addView(medGraphicsButton, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

		highGraphicsButton = new CustomToggleButton(activity);
		highGraphicsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(2);
			}
		});
		highGraphicsButton.setTextOn("High");
		highGraphicsButton.setTextOff("High");
		highGraphicsButton.setTypeface(GamePreferences.getTheme().getTypeface());
		highGraphicsButton.setTextSize(ScreenLayout.gapDp);
		graphicsLayout.addView(highGraphicsButton, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

		boardSizeTitle = (TextView) v.findViewById(R.id.boardSizeTitle);
		boardSizeTitle.setTypeface(GamePreferences.getTheme().getTypeface());
		boardSizeTitle.setPadding(0, 5, 0, 0);
		LinearLayout boardSizeLayout = (LinearLayout) v.findViewById(R.id.boardSizeButtons);
		// The board-size row's orientation is set in code here, so its buttons sit side by side
		// whatever the layout file declares.
		boardSizeLayout.setOrientation(LinearLayout.HORIZONTAL);
		size4Button = new CustomToggleButton(activity);
		size4Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(3);
			}
		});
		size4Button.setTextOn("4x4");
		size4Button.setTextOff("4x4");
		size4Button.setTypeface(GamePreferences.getTheme().getTypeface());
		size4Button.setTextSize(ScreenLayout.gapDp);
		boardSizeLayout.addView(size4Button, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		size5Button = new CustomToggleButton(activity);
		size5Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(4);
			}
		});
		size5Button.setTextOn("5x5");
		size5Button.setTextOff("5x5");
		size5Button.setTypeface(GamePreferences.getTheme().getTypeface());
		size5Button.setTextSize(ScreenLayout.gapDp);
		boardSizeLayout.addView(size5Button, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		size6Button = new CustomToggleButton(activity);
		size6Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(5);
			}
		});
		size6Button.setTextOn("6x6");
		size6Button.setTextOff("6x6");
		size6Button.setTypeface(GamePreferences.getTheme().getTypeface());
		size6Button.setTextSize(ScreenLayout.gapDp);
		boardSizeLayout.addView(size6Button, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

		letterMethodTitle = (TextView) v
				.findViewById(R.id.letterSelectionMethodTitle);
		letterMethodTitle.setTypeface(GamePreferences.getTheme().getTypeface());
		letterMethodTitle.setPadding(0, 5, 0, 0);
		// Unlike the graphics and board toggles, the letter-method buttons come from the layout,
		// so only their listener, labels and typeface are set here.
		rationedLetterButton = (ToggleButton) v
				.findViewById(R.id.letterSelectionMethodRationedButton);
		rationedLetterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(20);
			}
		});
		rationedLetterButton.setTextOn(getActivity().getString(R.string.ppy_Rationed));
		rationedLetterButton.setTextOn(getActivity().getString(R.string.ppy_Rationed));
		rationedLetterButton.setTextOff(getActivity().getString(R.string.ppy_Rationed));
		rationedLetterButton.setTypeface(GamePreferences.getTheme().getTypeface());
		randomLetterButton = (ToggleButton) v
				.findViewById(R.id.letterSelectionMethodRandomButton);
		randomLetterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(21);
			}
		});
		randomLetterButton.setTextOn(getActivity().getString(R.string.ppy_Random));
		randomLetterButton.setTextOff(getActivity().getString(R.string.ppy_Random));
		randomLetterButton.setTypeface(GamePreferences.getTheme().getTypeface());
		letterMethodDescription = (TextView) v
				.findViewById(R.id.letterSelectionMethodDescription);
		
		// These checkboxes get only a typeface here; their checked state is filled in by
		// loadSettings at the end of this method and read back only when OK is pressed.
		useQuTilesCheckBox = (CheckBox) v.findViewById(R.id.useQuTilesCheckBox);
		useQuTilesCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		disableAutoSubmissionCheckBox = (CheckBox) v.findViewById(R.id.disableAutoSubmissionCheckBox);
		disableAutoSubmissionCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		disallowTwoLetterWordsCheckBox = (CheckBox) v.findViewById(R.id.disallowTwoLetterWordsCheckBox);
		disallowTwoLetterWordsCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		fpsShowingCheckBox = (CheckBox) v.findViewById(R.id.fpsShowingCheckBox);
		fpsShowingCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		useWakeLockCheckBox = (CheckBox) v.findViewById(R.id.useWakeLockCheckBox);
		useWakeLockCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		autosaveCheckBox = (CheckBox) v.findViewById(R.id.isAutosaveEnabledCheckBox);
		autosaveCheckBox.setTypeface(GamePreferences.getTheme().getTypeface());
		
		ImageButton closeButton = (ImageButton) v.findViewById(R.id.close_ib);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes without calling handleAction, so, like Cancel, it discards the pending
				// control states.
				dismiss();
			}
		});
		
		Button button_ok = (Button) v.findViewById(R.id.button_ok);
		button_ok.setText("OK");
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(100);
			}
		});
		button_ok.setTypeface(GamePreferences.getTheme().getTypeface());
		
		Button button_cancel = (Button) v.findViewById(R.id.button_cansel);
		button_cancel.setText("Cancel");
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handleAction(101);
			}
		});
		button_cancel.setTypeface(GamePreferences.getTheme().getTypeface());
		
		// Must come after all the controls above are assigned, since loadSettings and the setters
		// it calls dereference them.
		loadSettings();
		return v;
	}
}
