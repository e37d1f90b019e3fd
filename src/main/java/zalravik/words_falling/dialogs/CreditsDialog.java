/*
 * Builds a modal dialog in code that shows a bundled HTML credits page in a WebView above a
 * full-width Close button. The Russian or English page is chosen from the default locale.
 */
package zalravik.words_falling.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.LocaleUtil;

public class CreditsDialog extends AlertDialog implements View.OnClickListener {

	private WebView webView;

	public CreditsDialog(Context context) {
		super(context);

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		webView = new WebView(context);
		webView.setBackgroundColor(0xf0444444);

		String lc = LocaleUtil.getDefaultLocaleName();
		// Any locale name containing "ru" selects the Russian asset and all others fall back to
		// English, e.g. ru_RU loads credits_ru.html and de_DE loads credits_en.html.
		lc = lc.contains("ru") ? "ru" : "en";

		webView.loadUrl("file:///android_asset/credits_" + lc + ".html");

		// Weight 1 gives the page all height left over after the Close button, which has weight 0.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		final Button closeButton = new Button(context);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreditsDialog.this.dismiss();
			}
		});
		closeButton.setTypeface(GamePreferences.getTheme().getTypeface());

		layout.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		setView(layout);
	}

	@Override
	public void onClick(View v) {
	}
}
