/* Stand-in for the cocos2d-x engine's activity, which can't be had: it only loads the game's
 * native library at start, as the engine does. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's activity also sets up its GL view; this stub does not.
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
    }
}
