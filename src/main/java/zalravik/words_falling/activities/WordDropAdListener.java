package zalravik.words_falling.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps an interstitial ready: each closed ad starts loading the next one.
 */
class WordDropAdListener extends AdListener
{
	private WordDropActivity activity;

	public WordDropAdListener(WordDropActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onAdClosed() 
	{
	    //load the next ad once this one is closed by the user
		activity.loadAd();
	}

	@Override
	public void onAdLoaded() 
	{
	}
}
