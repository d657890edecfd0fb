/*
 * Stand-in for the Cocos2d-x script bridge. There is no script engine here: each script the game
 * is given is logged under this class's name, so a run or a test can read what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
