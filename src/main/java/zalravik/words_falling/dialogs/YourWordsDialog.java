/*
 * Shows a caller-supplied string as HTML in an alert dialog with a heading and a Close button. The
 * constructor builds the whole view: a vertical layout holding a WebView, which renders an HTML
 * page wrapping the text, above a full-width button that dismisses the dialog.
 */
package zalravik.words_falling.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import zalravik.words_falling.GamePreferences;
import zalravik.words_falling.R;

public class YourWordsDialog extends AlertDialog implements View.OnClickListener {

    private WebView webView;
	
	public YourWordsDialog(Activity activity, String text) {
		super(activity);
		
		// Alpha 0xf0 leaves the dark grey background nearly opaque.
		final int bgcolor = 0xf0444444;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// The text is appended as-is inside the centred div, so any markup it contains is rendered
		// by the WebView.
		StringBuffer html = new StringBuffer()
			.append("<html>" + 
					"<head>" +
					"<meta charset=utf-8>" + 
					"</head>"
					+ "<body>")
			.append("<h2 style=\"text-align: center; font-size: 18px; color: #CCCCCC;\">" +
					getContext().getString(R.string.ppy_YourWords) + 
					"</h2>")
			.append("<div style=\"text-align: center; font-size: 14px; color: #FFFFFF\">")
			.append(text)
			.append("</div>")
			.append("</body></html>");
		
		webView = new WebView(activity);
		webView.setBackgroundColor(bgcolor);
		// With a null base URL the page comes from the string itself, and the UTF-8 encoding
		// matches the meta charset in the head.
		webView.loadDataWithBaseURL(null, html.toString(),	"text/html", "UTF-8", null);
		// Weight 1 here and 0 on the button lets the WebView take the spare height while the
		// button keeps its own.
		layout.addView(webView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		final Button button = new Button(activity);
		button.setText("Close");
		button.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                    YourWordsDialog.this.dismiss();
	            }
	    });
		button.setTypeface(GamePreferences.getTheme().getTypeface());
		layout.addView(button, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0));
		
		setView(layout);
	}

	@Override
	public void onClick(View v) {
		
	}
}
