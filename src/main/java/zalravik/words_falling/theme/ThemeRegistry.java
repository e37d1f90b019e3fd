/*
 * Maps theme names to theme classes through two parallel lists kept in step by index; only Sand is
 * registered. getThemeClass returns null for an unknown name.
 */
package zalravik.words_falling.theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeRegistry {

    private static final List<String> themeNames = new ArrayList<String>();
    private static final List<Class> themeClasses = new ArrayList<Class>();

    static {
        themeNames.add("Sand");
        themeClasses.add(SandTheme.class);
    }

    public static List<String> getThemeNames() {
        return themeNames;
    }

    public static Class getThemeClass(String name) {
        int index = themeNames.indexOf(name);
        if (index != -1) {
            return themeClasses.get(index);
        }
        return null;
    }
}
