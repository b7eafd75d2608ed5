// Stand-in for the Cocos2d-x engine's helper: not the engine's code. It keeps the emoji
// characters the game registers, as the engine's text input would, where a run can read them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxHelper {

    /** Each entry is {start, end}. */
    public static final List<int[]> emojiCharacterRanges = Collections.synchronizedList(new ArrayList<int[]>());
    public static final List<String> emojiCharacters = Collections.synchronizedList(new ArrayList<String>());

    public static void addEmojiCharacterRange(int start, int end) {
        emojiCharacterRanges.add(new int[] {start, end});
    }

    public static void addEmojiCharacters(String characters) {
        emojiCharacters.add(characters);
    }
}
