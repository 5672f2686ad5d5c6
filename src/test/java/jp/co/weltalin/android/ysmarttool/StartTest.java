/*
 * Starts the app as the launcher would (no start, data or extras), checks that an activity opened
 * and shows some text, then draws its window to a PNG file.
 */
package jp.co.weltalin.android.ysmarttool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void theStartOpensAScreenAndDrawsIt() throws Exception {
        Start.Screen screen = Start.run(Start.intent(null, null, null));
        assertNotNull("no activity opened", screen.activity);
        assertFalse("the screen shows no text", screen.texts.isEmpty());
        File png = new File("target/start-test.png");
        // The old file is removed so that the length check proves this run wrote it; Start.png
        // writes nothing for a window of zero width or height, which leaves the length at 0 and
        // fails the check.
        png.delete();
        Start.png(screen.activity, png);
        assertTrue(png.length() > 0);
    }
}
