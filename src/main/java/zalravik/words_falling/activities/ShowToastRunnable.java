/*
 * Sets the given text on a shared toast and shows it; WordDropActivity passes one toast, so every
 * message reuses it.
 */
package zalravik.words_falling.activities;

import android.app.Activity;
import android.widget.Toast;

class ShowToastRunnable implements Runnable
{
	private Toast toast;
	private String text;
	
	public ShowToastRunnable(Activity activity, Toast toast, String text) 
	{
		super();
		
		this.toast = toast;
		this.text = text;
	}

	@Override
	public void run()
	{
		toast.setText(text);
		toast.show();
	}
	
}
