/*
 * Builds a custom toast for a newly unlocked achievement on the UI thread, where WordDropActivity
 * posts it. The layout is horizontal: the achievement's icon on the left, then a vertical column
 * with a fixed white heading above the achievement's name. All spacing and the name's text size
 * scale with ScreenLayout.uiScale.
 */
package zalravik.words_falling.activities;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zalravik.words_falling.R;
import zalravik.words_falling.achievements.Achievement;
import zalravik.words_falling.game.ScreenLayout;

class ShowNewUnlockedAchievementToastRunnable implements Runnable
{
	private WordDropActivity activity;

	private Achievement achievement;
	
	public ShowNewUnlockedAchievementToastRunnable(WordDropActivity activity, Achievement achievement)
	{
		super();
		this.activity = activity;
		this.achievement = achievement;
	}

	@Override
	public void run() 
	{
		// One padding value, scaled then truncated, is reused for the frame, both text indents and
		// the toast's top offset; uiScale 1.5 gives 7.5, so 7 pixels.
		int padding = (int) (ScreenLayout.uiScale * 5);
		
		LinearLayout toastLayout = new LinearLayout(activity);
	    toastLayout.setOrientation (LinearLayout.HORIZONTAL);  
	    toastLayout.setBackgroundResource(R.drawable.toast);
	    toastLayout.setPadding(padding, padding, padding, padding);
	 
	    ImageView image = new ImageView(activity);
	    image.setImageResource(achievement.getIconResId());
	    toastLayout.addView(image);
	    
	    LinearLayout toastVerticalLayout = new LinearLayout(activity);
	    toastVerticalLayout.setOrientation (LinearLayout.VERTICAL);
	    toastVerticalLayout.setGravity(Gravity.LEFT);
	                     
	    TextView achievementTitle = new TextView(activity);
	    achievementTitle.setTextColor(Color.WHITE);
	    achievementTitle.setText("Achievement unlocked!");
	    achievementTitle.setGravity(Gravity.LEFT);
	    achievementTitle.setPadding(padding, 0, 0, 0);
	    toastVerticalLayout.addView(achievementTitle);
	
	    TextView achievementName = new TextView(activity);
	    achievementName.setTextColor(0xffe5d3bf); 
	    achievementName.setText(achievement.getName());
	    achievementName.setGravity(Gravity.LEFT);
	    achievementName.setPadding(padding, 0, 0, 0);
	    // The name's size scales too, so uiScale 2 gives 18; the heading keeps the default size.
	    achievementName.setTextSize(9 * ScreenLayout.uiScale);
	    toastVerticalLayout.addView(achievementName);
	    
	    toastLayout.addView(toastVerticalLayout);
	 
	    Toast toast = new Toast(activity);
	    // Pinned to the top edge and pushed down by the padding.
	    toast.setGravity(Gravity.TOP, 0, padding);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(toastLayout);
	    toast.show();
		
	}

}
