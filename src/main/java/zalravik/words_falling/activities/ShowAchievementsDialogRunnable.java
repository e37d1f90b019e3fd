/*
 * Opens the achievements dialog as a fragment through a new transaction on the activity's fragment
 * manager, once WordDropActivity posts it to the UI thread.
 */
package zalravik.words_falling.activities;

import zalravik.words_falling.dialogs.AchievementsDialog;

class ShowAchievementsDialogRunnable implements Runnable
{
	private WordDropActivity activity;
	
	public ShowAchievementsDialogRunnable(WordDropActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new AchievementsDialog().show(activity.getFragmentManager().beginTransaction(), null);
	}
}
