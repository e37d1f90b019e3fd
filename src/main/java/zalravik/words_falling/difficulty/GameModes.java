/*
 * Holds one shared instance of each game mode and looks modes up by display name. names and modes
 * are parallel lists, so the name at an index belongs to the mode at the same index in modes.
 */
package zalravik.words_falling.difficulty;

import java.util.ArrayList;
import java.util.List;

public class GameModes {
	private static final List<String> names = new ArrayList<String>();
	private static final List<GameMode> modes = new ArrayList<GameMode>();
	
	public static final GameMode NORMAL = new NormalMode();
	public static final GameMode HARD = new HardMode();
	public static final GameMode LIGHTNING = new LightningMode();
	public static final GameMode BLOCKER = new BlockerMode();
	public static final GameMode RELAX = new RelaxMode();
	public static final GameMode UNTIMED = new UntimedMode();
	
	static {
		// Static initializers run in text order, so the mode fields above are already set when
		// these adds run.
		names.add("Normal");
		modes.add(NORMAL);
		
		names.add("Hard");
		modes.add(HARD);
		
		names.add("Lightning");
		modes.add(LIGHTNING);
		
		names.add("Blocker");
		modes.add(BLOCKER);
		
		names.add("Relax");
		modes.add(RELAX);
		
		names.add("Untimed");
		modes.add(UNTIMED);
	}
	
	/** Obtain a mode by its name. */
	public static GameMode forName(String name) {
		// indexOf matches with equals, so the lookup is case-sensitive, and an unknown name gives
		// null.
		int index = names.indexOf(name);
		
		if (index != -1) {
			return modes.get(index);
		} else {
			return null;
		}
	}
	
	/** Obtain the names of all defined modes. */
	public static List<String> getNames() {
		return names;
	}
	
}
