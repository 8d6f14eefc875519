package app.web;

/**
 * Receives the address of a page that the player has written, when pages are not shown in the
 * player's WebView ({@code Player.useWebView == false}); the host that builds the player hands it in.
 */
public interface HttpSender
{
    void postURL(String url);
}
