/*
 * Holds the build flag; false makes WordDropActivity create and load an interstitial ad.
 */
package zalravik.words_falling.activities;

import android.app.Application;

public class WordDropApplication extends Application 
{
	public static final boolean PRO_VERSION = false;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
