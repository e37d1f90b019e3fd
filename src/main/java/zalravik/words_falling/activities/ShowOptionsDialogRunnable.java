/*
 * Shows the options dialog as a fragment via a new transaction on the activity's fragment manager,
 * posted to the UI thread.
 */
package zalravik.words_falling.activities;

import zalravik.words_falling.dialogs.OptionsDialog;

class ShowOptionsDialogRunnable implements Runnable
{
	private WordDropActivity activity;

	public ShowOptionsDialogRunnable(WordDropActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		new OptionsDialog().show(activity.getFragmentManager().beginTransaction(), null);
	}
}
