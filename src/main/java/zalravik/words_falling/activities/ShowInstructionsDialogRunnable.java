/*
 * Shows the instructions dialog built on the stored activity; it is posted with runOnUiThread,
 * including from the options menu.
 */
package zalravik.words_falling.activities;

import android.app.Activity;

import zalravik.words_falling.dialogs.InstructionsDialog;

class ShowInstructionsDialogRunnable implements Runnable
{
	private Activity activity;
	
	public ShowInstructionsDialogRunnable(Activity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		new InstructionsDialog(activity).show();
	}
}
