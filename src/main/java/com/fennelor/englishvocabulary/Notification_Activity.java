/*
 * Shows a remote notifications HTML page in a WebView, and an offline card with a retry button
 * when no network is connected. onCreate binds the views, configures the WebView once and then
 * calls loadPage. Both the retry button and the back arrow reuse loadPage or onBackPressed. Back
 * first walks the WebView's own history, and only leaves the activity when there is none.
 */
package com.fennelor.englishvocabulary;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Notification_Activity extends AppCompatActivity {

    private final String URL_TO_LOAD = "https://app-host.example/Vocabolary/notifications.html";
    /**
     * Card shown in place of the WebView when loadPage finds no connection. loadPage toggles the
     * two views so only one is visible at a time.
     */
    private View noInternetCard;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
        }


        //Back_BUtton

        ImageView arrowBack = findViewById(R.id.arrow_back);

        // Uses the same onBackPressed as the system back key, so the arrow also steps back through
        // web pages first.
        arrowBack.setOnClickListener(v -> {
            onBackPressed();
        });







        webView = findViewById(R.id.webView);
        noInternetCard = findViewById(R.id.no_internet_card);
        Button retryButton = findViewById(R.id.retry_button);

        // Hide No Internet Card initially
        noInternetCard.setVisibility(View.GONE);

        // Configure WebView
        setupWebView();

        // Retry button functionality
        retryButton.setOnClickListener(v -> loadPage());

        // Load the page
        loadPage();
    }

    private void setupWebView() {
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network on every load, so stale notifications
        // are not shown from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void loadPage() {
        // The connection is checked only when a load starts. Retry repeats the same check and
        // swaps the card and the WebView back.
        if (isNetworkAvailable()) {
            webView.setVisibility(View.VISIBLE);
            noInternetCard.setVisibility(View.GONE);
            webView.loadUrl(URL_TO_LOAD); // Load the specified URL
        } else {
            webView.setVisibility(View.GONE);
            noInternetCard.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as offline.
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // Go back when home button is pressed
        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages opened inside the WebView. With no history left, the activity
        // closes as usual.
        if (webView.canGoBack()) {
            webView.goBack(); // Navigate back in WebView if possible
        } else {
            super.onBackPressed(); // Otherwise close the activity
        }
    }
}
