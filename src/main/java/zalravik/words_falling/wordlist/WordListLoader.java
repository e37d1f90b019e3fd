package zalravik.words_falling.wordlist;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;

/**
 * Reads word lists from the app's assets in a background thread and tells whether a word is in them.
 */
public abstract class WordListLoader {

	private final String[] assetNames;
	/** the words of lower-case a to z only, in upper case */
	private final HashSet<String> words = new HashSet<String>();
	private volatile float progress;
	private volatile boolean loaded;

	protected WordListLoader(String... assetNames) {
		this.assetNames = assetNames;
	}

	/**
	 * Starts reading the lists in a background thread; isLoaded turns true when they are read.
	 */
	public void load(Context context) {
		final AssetManager assets = context.getAssets();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					read(assets);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}).start();
	}

	private void read(AssetManager assets) throws IOException {
		InputStream[] streams = new InputStream[assetNames.length];
		long total = 0;
		for (int i = 0; i < assetNames.length; i++) {
			streams[i] = assets.open(assetNames[i]);
			total += streams[i].available();
		}
		// Characters stand in for bytes; the lists are almost all ASCII.
		long done = 0;
		for (InputStream in : streams) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				done += line.length() + 1;
				progress = (float) done / total;
				if (isLowerCaseWord(line)) {
					words.add(line.toUpperCase(Locale.ROOT));
				}
			}
			reader.close();
		}
		progress = 1;
		loaded = true;
	}

	private static boolean isLowerCaseWord(String line) {
		if (line.isEmpty()) {
			return false;
		}
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c < 'a' || c > 'z') {
				return false;
			}
		}
		return true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The share of the lists read so far, 0 to 1.
	 */
	public float getProgress() {
		return progress;
	}

	/**
	 * Whether the upper-case letters spell a word of the lists.
	 */
	public boolean isWord(char[] letters) {
		return words.contains(new String(letters));
	}
}
