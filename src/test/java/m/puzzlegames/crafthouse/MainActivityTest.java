package m.puzzlegames.crafthouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.normerel.puzzle.Core;
import com.normerel.puzzle.Inicio;
import com.normerel.puzzle.Popup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private MainActivity activity;
    private AndroidGraphics graphics;

    @Before
    public void launch() {
        // No network: onCreate then sends no promotion request
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        graphics = DisplayStandIn.start(activity);
    }

    @After
    public void reset() {
        MainActivity.downloadtxt = "";
        MainActivity.downloadpackage = "";
        Popup.cerrado = false;
    }

    @Test
    public void start() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertSame(activity, Inicio.wall);
        assertTrue(IncentivizedAd.isAvailable() && InterstitialAd.isAvailable());
        long first = graphics.getFrameId();
        for (int i = 0; i < 3; i++) {
            DisplayStandIn.frame(graphics);
        }
        assertEquals(first + 3, graphics.getFrameId());
        boolean shown = Popup.Update();
        System.out.println("frames drawn: " + (graphics.getFrameId() - first) + ", popup shown: " + shown);
        assertFalse(shown);
    }

    private void tap(float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 480 - y, 0));
        }
        DisplayStandIn.frame(graphics);
    }

    @Test
    public void popup() {
        MainActivity.downloadtxt = "New game";
        MainActivity.downloadpackage = "com.example.game";
        Core.get().getBatch().begin();
        assertTrue(Popup.Update());
        Core.get().getBatch().end();
        tap(854 - 20 - Popup.cerrar.getWidth() / 2, 80 + Popup.cerrar.getHeight() / 2);
        assertTrue(Popup.cerrado);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Popup.cerrado = false;
        tap(20 + Popup.bajar.getWidth() / 2, 80 + Popup.bajar.getHeight() / 2);
        assertTrue(Popup.cerrado);
        assertEquals(STORE + "com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
