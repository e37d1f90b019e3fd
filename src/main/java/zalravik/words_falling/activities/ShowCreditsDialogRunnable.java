/*
 * Shows the credits dialog, built on the stored activity, when run; WordDropActivity posts it with
 * runOnUiThread.
 */
package zalravik.words_falling.activities;

import android.app.Activity;

import zalravik.words_falling.dialogs.CreditsDialog;

class ShowCreditsDialogRunnable implements Runnable
{
	private Activity activity;
	
	public ShowCreditsDialogRunnable(Activity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		new CreditsDialog(activity).show();
	}
}
