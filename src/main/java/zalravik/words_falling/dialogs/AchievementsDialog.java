/*
 * Builds a dialog listing every achievement in Achievements.allAchievements. Each achievement gets
 * a row with a green tick when its name is in the unlocked list from GamePreferences, followed by
 * its title and description. A header shows how many are unlocked out of the total. The rows are
 * built in code inside onCreateView and appended to a container from the inflated layout, with
 * sizes from ScreenLayout and the font from the current theme. The close icon and the OK button
 * both just dismiss the dialog.
 */
package zalravik.words_falling.dialogs;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zalravik.util.compat.BuildInfo;
import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.R;
import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.achievements.Achievements;
import zalravik.words_falling.game.ScreenLayout;

import java.util.List;

public class AchievementsDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Colour matrix that sets each of red, green and blue to half the sum of the three source
	 * channels and keeps alpha. For example, pure red (255, 0, 0) becomes about 127 in every
	 * channel, a mid gray, while white sums to 382.5 and is clamped to 255.
	 */
	protected static final ColorFilter grayFilter = new ColorMatrixColorFilter(new float[] {
		0.5f, 0.5f, 0.5f, 0, 0,
		0.5f, 0.5f, 0.5f, 0, 0,
		0.5f, 0.5f, 0.5f, 0, 0,
		0, 0, 0, 1, 0
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar; the heading is drawn by the layout's title_popup_tv instead.
		setStyle(STYLE_NO_TITLE, R.style.Dialog);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int pad;
		View v = inflater.inflate(R.layout.dialog_achievements, container, false);

		// Shared padding in pixels, scaled by ScreenLayout.uiScale and truncated by the int cast,
		// so a scale of 1.5 gives 7.
		pad = (int) (5 * ScreenLayout.uiScale);

		final LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearHed);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(pad, pad, pad, pad);

		final TextView tvTitle = (TextView) v.findViewById(R.id.title_popup_tv);
		tvTitle.setText(getActivity().getString(R.string.ppy_Achievements));
		tvTitle.setTypeface(GamePreferences.getTheme().getTypeface());
		tvTitle.setTextSize(ScreenLayout.mediumDp);
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

		final ScrollView scrollView = (ScrollView) v.findViewById(R.id.sdasd);
		scrollView.setBackgroundColor(0xffffff);

		if(BuildInfo.sdkVersion >= 5) {
		}

		// first unlocked
		final List unlockedNames = GamePreferences.getAchievementsUnlocked();
		final TextView tvListAchiv = (TextView) v.findViewById(R.id.tvUnlocked);
		// Reads as the label, a space, then unlocked/total, e.g. "<label> 3/12". The first number
		// is the size of the stored list, not a count of matches against allAchievements.
		tvListAchiv.setText(getActivity().getString(R.string.ppy_Unlocked) + " " + unlockedNames.size() + "/" + Achievements.allAchievements.length);
		tvListAchiv.setTypeface(GamePreferences.getTheme().getTypeface());
		tvListAchiv.setTextSize(ScreenLayout.gapDp);
		tvListAchiv.setGravity(Gravity.CENTER_HORIZONTAL);
		
		final LinearLayout achievementList = (LinearLayout) v.findViewById(R.id.achievementListView);

		// then the list
		for (Achievement a : Achievements.allAchievements) {
			// One horizontal row per achievement, in the order of allAchievements: a tick slot,
			// then a vertical column with title over description.
			final LinearLayout achievementView = new LinearLayout(getActivity());
			achievementView.setOrientation(LinearLayout.HORIZONTAL);
			achievementView.setBackgroundResource(R.drawable.toast);
			achievementView.setPadding(pad, pad, pad, pad);

			// Added to every row, but it holds the tick image only when the achievement is
			// unlocked.
			final FrameLayout tickLayout = new FrameLayout(getActivity());


			// Matched with List.contains, which uses equals, so a stored name must equal getName()
			// exactly to show the tick.
			if (unlockedNames.contains(a.getName())) {
				final ImageView tick = new ImageView(getActivity());
				tick.setImageResource(R.drawable.green_tick);

				tickLayout.addView(tick);
			}

			achievementView.addView(tickLayout);

			final LinearLayout text = new LinearLayout(getActivity());
			text.setOrientation(LinearLayout.VERTICAL);
			text.setGravity(Gravity.LEFT);

			final TextView titleView = new TextView(getActivity());
			titleView.setTextColor(getActivity().getResources().getColor(R.color.achiv_listtext));
			titleView.setTextSize(ScreenLayout.smallDp);
			titleView.setText(a.getTitle(getActivity()));
			titleView.setGravity(Gravity.LEFT);
			titleView.setPadding(pad, 0, 0, 0);
			text.addView(titleView);

			final TextView descriptionView = new TextView(getActivity());
			descriptionView.setTextSize(ScreenLayout.gapDp);
			descriptionView.setText(a.getDescription(getActivity()));
			descriptionView.setGravity(Gravity.LEFT);
			descriptionView.setTextColor(getActivity().getResources().getColor(R.color.achiv_listtext_deck));
			descriptionView.setPadding(pad, 0, 0, 0);
			text.addView(descriptionView);

			achievementView.addView(text);

			// The rows go into a freshly inflated view, so the list is rebuilt from current
			// preferences each time onCreateView runs.
			achievementList.addView(achievementView);
		}

		// Nothing is saved from this dialog; both this icon and the OK button only dismiss it.
		final ImageButton close = (ImageButton) v.findViewById(R.id.close_ib);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		//button
		final Button btnOK = (Button) v.findViewById(R.id.button_ok);
		btnOK.setText("OK");
		btnOK.setTypeface(GamePreferences.getTheme().getTypeface());
		btnOK.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return v;
	}

	@Override
	public void onClick(View v) {
	}
}
