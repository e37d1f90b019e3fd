/*
 * Shows the game mode dialog as a fragment through a fresh transaction from the activity's
 * fragment manager, run on the UI thread.
 */
package zalravik.words_falling.activities;

import zalravik.words_falling.dialogs.GameModeDialog;

class ShowGameModesDialogRunnable implements Runnable
{
	private WordDropActivity activity;
	
	public ShowGameModesDialogRunnable(WordDropActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new GameModeDialog().show(activity.getFragmentManager().beginTransaction(), null);		
	}
}
