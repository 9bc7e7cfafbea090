/*
 * Calls the game makes back into the platform: ads, rating, wallpaper, quitting, and the promoted
 * game's text and package.
 */
package com.normerel.puzzle;

public interface Wallpaper {
    boolean adLoaded();
    void rateGame();
    void SetWallPaper(String imgPath, int width, int height);
    void showAdmobInterstitial();
    void showAds(boolean show);
    void Kill();
    String getDownloadText();
    String getDownloadPackage();
    void downloadNewGame();
}
