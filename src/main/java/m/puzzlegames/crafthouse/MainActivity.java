/*
 * Android host for the libGDX game Inicio, passing itself as the Wallpaper callback so the game
 * can show ads, open store pages, set the wallpaper and end the process. onCreate goes
 * full-screen, starts the game and then, if a network is connected, runs RequestTask in the
 * background. That task fills the static download fields and stores ad strings in preferences.
 * Popup reads those fields through getDownloadText; until the task finishes they stay empty and
 * the popup remains hidden. Ad display goes through a Handler so that it runs on the main thread.
 */
package m.puzzlegames.crafthouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.normerel.puzzle.Inicio;
import com.normerel.puzzle.Wallpaper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends AndroidApplication implements Wallpaper {

    public static Activity act = null;

    public static final String MY_PREFS_NAME = "puzzleprefs";
    public static String downloadtxt = "";
    public static String downloadpackage = "";
    public static String bannerAux = "";
    public static String interAux = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is discarded; RequestTask later writes its banner and inter keys to this same
        // preferences name.
        getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        act = this;
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

        // These window changes come before initialize, which installs the game view, because
        // requestWindowFeature must run before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

        initialize(new Inicio(this), cfg);

        // The request URL is the decoded base string followed by this app's package name; with no
        // connection the request is skipped and the download fields stay empty.
        if (isNetworkAvailable()) {
            new MainActivity.RequestTask(getContext()).execute(new String(android.util.Base64.decode("aHR0cDovL2RlbWRwLmNvbS9hcGsucGhwP2Fwaz0=".getBytes(), android.util.Base64.DEFAULT))+getApplicationContext().getPackageName());
        }

        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);

        // Fetching both ad types early gives adLoaded and the display handler something cached to
        // use.
        IncentivizedAd.fetch();
        InterstitialAd.fetch();
    }

    @Override
    public boolean adLoaded() {
        if (IncentivizedAd.isAvailable() || InterstitialAd.isAvailable()) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void rateGame() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
        startActivity(browserIntent);
    }

    @Override
    public void SetWallPaper(String imgPath, int width, int height) {
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        window.getDefaultDisplay();

        Bitmap bitmap = null;
        try {
            bitmap = getBitmapFromAsset(imgPath);
        } catch (IOException e) {
        }
        // bitmap stays null when opening the asset throws or the stream can't be decoded, and the
        // method then returns without changing the wallpaper.
        if (bitmap == null) {
            return;
        }

        Bitmap useThisBitmap = Bitmap.createScaledBitmap(bitmap, height, width, true);
        if (imgPath!=null){
            try {
                getApplicationContext().setWallpaper(useThisBitmap);
            } catch (IOException e) {
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, not only when it is disconnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private Bitmap getBitmapFromAsset(String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();

        return bitmap;
    }

    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;


    /**
     * Built when the activity is constructed, so it is tied to the main thread and its messages
     * run there. The message contents are ignored; an incentivized ad is preferred, and nothing is
     * shown if neither type is cached.
     */
    protected Handler interstitialHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (IncentivizedAd.isAvailable() || InterstitialAd.isAvailable()) {
                if (IncentivizedAd.isAvailable())
                    IncentivizedAd.display(act);
                else if (InterstitialAd.isAvailable())
                    InterstitialAd.display(act);
            }
        }
    };


    @Override
    public void showAdmobInterstitial() {
        interstitialHandler.sendEmptyMessage(1);
    }

    @Override
    public void showAds( boolean show )
    {
        handler.sendEmptyMessage( show ? SHOW_ADS : HIDE_ADS );
    }

    @Override
    public void Kill() {
        // Ends the process at once, so no further lifecycle callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    boolean kill = false;
    @Override
    public String getDownloadText() {
        return downloadtxt;
    }

    @Override
    public String getDownloadPackage() {
        return downloadpackage;
    }

    @Override
    public void downloadNewGame() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + downloadpackage));
        startActivity(browserIntent);
    }

    /**
     * A static nested class, so it keeps only the context it is given and not the enclosing
     * activity.
     */
    static class RequestTask extends AsyncTask<String, String, String> {
        public Context context;

        public RequestTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;
            String responseString = null;
            try {
                // Any protocol or I/O failure, including the non-200 case below, is swallowed and
                // leaves responseString null.
                response = httpclient.execute(new HttpGet(uri[0]));
                StatusLine statusLine = response.getStatusLine();
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    responseString = out.toString();
                    out.close();
                } else{
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    // Throwing here after closing the body sends non-200 replies into the same
                    // catch as network errors.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // If responseString is null, the trim call throws and the catch below prints it, so
            // nothing is changed. With fewer than four fields, for example "Try;com.a.b", the text
            // and package are set first and indexing field 2 then throws. The limit of -1 keeps
            // trailing empty fields: "Try;com.a.b;;" gives four fields with blank banner and
            // inter, where split without a limit gives two.
            try {
                // Response format: text;package;banner;inter
                if (responseString.trim().length()>0){
                    downloadtxt = responseString.split(";")[0];
                    downloadpackage = responseString.split(";")[1];
                    bannerAux = responseString.split(";", -1)[2];
                    interAux = responseString.split(";", -1)[3];
                    // A blank field leaves any value stored by an earlier run in place.
                    if (bannerAux.trim().length()>0 || interAux.trim().length()>0){
                        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        if (bannerAux.trim().length()>0){
                            editor.putString("banner", bannerAux);
                        }

                        if (interAux.trim().length()>0){
                            editor.putString("inter", interAux);
                        }

                        // apply writes the preferences asynchronously and reports no failure.
                        editor.apply();
                    }
                }
            } catch (Exception err){
                System.out.println(err.toString());
            }
            // onPostExecute only calls its parent, so the fetched string is used only through the
            // static fields set above.
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
