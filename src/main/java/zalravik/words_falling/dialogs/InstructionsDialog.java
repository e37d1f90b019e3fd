/*
 * Builds a modal dialog in code that shows a bundled HTML instructions page in a WebView above a
 * full-width Close button. The page language is chosen from the default locale.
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

public class InstructionsDialog extends AlertDialog implements View.OnClickListener {

	private WebView webView;

	public InstructionsDialog(Context context) {
		super(context);

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		webView = new WebView(context);
		webView.setBackgroundColor(0xf0444444);

		String lc = LocaleUtil.getDefaultLocaleName();
		// A locale name containing "ru" anywhere picks instructions_ru.html. Any other name, such
		// as en_US or fr_FR, picks instructions_en.html.
		lc = lc.contains("ru") ? "ru" : "en";

		webView.loadUrl("file:///android_asset/instructions_" + lc + ".html");

		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		final Button closeButton = new Button(context);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InstructionsDialog.this.dismiss();
			}
		});
		
		closeButton.setTypeface(GamePreferences.getTheme().getTypeface());

		// Weight 0 keeps the button at its wrapped height, while the WebView at weight 1 takes the
		// rest.
		layout.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		setView(layout);
	}

	@Override
	public void onClick(View v) {
	}

}
