/*
 * Runs MainActivity under Robolectric, driving the libGDX surface and frames by hand through
 * DisplayStandIn. The tests check startup, popup taps, parsing of the promotion answer from a
 * local HTTP server, the rating intent, the wallpaper, ads and process kill. Statics that outlive
 * a test are reset after each one.
 */
package m.puzzlegames.crafthouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.normerel.puzzle.Core;
import com.normerel.puzzle.Inicio;
import com.normerel.puzzle.Popup;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Store intents are expected to carry this prefix followed by a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private MainActivity activity;
    private AndroidGraphics graphics;

    @Before
    public void launch() {
        // No network: onCreate then sends no promotion request
        Context app = RuntimeEnvironment.getApplication();
        // With no network, onCreate sends no promotion request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the surface is created and sized, Core.get() is set, which popup() uses directly.
        graphics = DisplayStandIn.start(activity);
    }

    @After
    public void reset() {
        // These statics would otherwise carry into the next test.
        MainActivity.downloadtxt = "";
        MainActivity.downloadpackage = "";
        Popup.cerrado = false;
    }

    @Test
    public void start() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The activity passes itself as the game's Wallpaper.
        assertSame(activity, Inicio.wall);
        // onCreate fetched both ad kinds, so both are ready.
        assertTrue(IncentivizedAd.isAvailable() && InterstitialAd.isAvailable());
        long first = graphics.getFrameId();
        for (int i = 0; i < 3; i++) {
            DisplayStandIn.frame(graphics);
        }
        // Each frame call advances the frame id by exactly one.
        assertEquals(first + 3, graphics.getFrameId());
        boolean shown = Popup.Update();
        System.out.println("frames drawn: " + (graphics.getFrameId() - first) + ", popup shown: " + shown);
        // With no promotion text or package, the popup is not shown.
        assertFalse(shown);
    }

    private void tap(float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Game y is up and screen y is down, so y = 80 becomes screen row 400. The frame drawn
            // afterwards lets render read the tap.
            graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 480 - y, 0));
        }
        DisplayStandIn.frame(graphics);
    }

    @Test
    public void popup() {
        MainActivity.downloadtxt = "New game";
        MainActivity.downloadpackage = "com.example.game";
        // Update draws, so it must run between begin and end.
        Core.get().getBatch().begin();
        assertTrue(Popup.Update());
        Core.get().getBatch().end();
        // This taps the centre of the cerrar button, whose right edge is 20 from the 854 edge and
        // whose bottom is at y 80. For example, a button 40 wide gives x = 854 - 20 - 20 = 814.
        tap(854 - 20 - Popup.cerrar.getWidth() / 2, 80 + Popup.cerrar.getHeight() / 2);
        assertTrue(Popup.cerrado);
        // Closing the popup starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This is cleared so the second tap's effect is checked on its own.
        Popup.cerrado = false;
        tap(20 + Popup.bajar.getWidth() / 2, 80 + Popup.bajar.getHeight() / 2);
        assertTrue(Popup.cerrado);
        // Tapping bajar closes the popup and opens the store page for the promoted package.
        assertEquals(STORE + "com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private SharedPreferences fetch(int status, String answer) throws Exception {
        // Port 0 takes any free port, and every path gets the same status and body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The content length counts characters, which matches the byte count for the ASCII
            // bodies used here.
            exchange.sendResponseHeaders(status, answer.length());
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        try {
            // get() blocks until the task has stored its results.
            new MainActivity.RequestTask(activity).execute("http://127.0.0.1:" + server.getAddress().getPort() + "/").get();
        } finally {
            // The server is stopped even if the task throws.
            server.stop(0);
        }
        return activity.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void promotionFetch() throws Exception {
        // The answer is split on semicolons into text, package, banner and interstitial.
        SharedPreferences prefs = fetch(200, "Play this;com.example.game;ban1;int1");
        assertEquals("Play this", MainActivity.downloadtxt);
        assertEquals("com.example.game", MainActivity.downloadpackage);
        assertEquals("ban1", prefs.getString("banner", null));
        assertEquals("int1", prefs.getString("inter", null));
    }

    @Test
    public void promotionWithEmptyInterStoresBanner() throws Exception {
        SharedPreferences prefs = fetch(200, "Play this;com.example.game;ban1;");
        assertEquals("ban1", prefs.getString("banner", null));
        // An empty fourth field leaves "inter" unset.
        assertFalse(prefs.contains("inter"));
    }

    @Test
    public void shortPromotionSetsOnlyWhatItGives() throws Exception {
        SharedPreferences prefs = fetch(200, "Play this;com.example.game");
        assertEquals("com.example.game", MainActivity.downloadpackage);
        // Two fields set the text and package, but nothing is written to preferences.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void serverErrorSetsNothing() throws Exception {
        SharedPreferences prefs = fetch(500, "Play this;com.example.game;ban1;int1");
        // A 500 status parses nothing, so the text keeps the value set by reset.
        assertEquals("", MainActivity.downloadtxt);
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void rateGame() {
        activity.rateGame();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Rating opens a VIEW intent for this app's own package.
        assertEquals(STORE + "m.puzzlegames.crafthouse", intent.getDataString());
    }

    @Test
    public void setWallPaper() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        activity.SetWallPaper("no_such.png", 100, 50);
        // A missing asset leaves the wallpaper unset.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.SetWallPaper("popup_close.png", 100, 50);
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Passing 100, 50 yields a bitmap 50 wide and 100 high.
        assertEquals(50, wallpaper.getWidth());
        assertEquals(100, wallpaper.getHeight());
    }

    @Test
    public void interstitialShowsTheReadyAd() {
        assertTrue(activity.adLoaded());
        activity.showAdmobInterstitial();
        // The ad display is posted to the main looper, so idle() runs it.
        shadowOf(Looper.getMainLooper()).idle();
        // The first call uses up the ready incentivized ad. adLoaded stays true because the
        // interstitial is still ready.
        assertFalse(IncentivizedAd.isAvailable());
        assertTrue(activity.adLoaded());
        activity.showAdmobInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        // The second call uses up the interstitial, leaving no ad loaded.
        assertFalse(activity.adLoaded());
    }

    @Test
    public void kill() {
        activity.Kill();
        // Kill ends the activity's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
