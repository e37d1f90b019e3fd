/*
 * Shows the exit dialog as a fragment in a new transaction; WordDropActivity posts it to the UI
 * thread from showExitDialog.
 */
package zalravik.words_falling.activities;

import zalravik.words_falling.dialogs.ExitDialog;

class ShowExitDialogRunnable implements Runnable
{
	private WordDropActivity activity;
	
	public ShowExitDialogRunnable(WordDropActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new ExitDialog().show(activity.getFragmentManager().beginTransaction(), null);
	}
}
