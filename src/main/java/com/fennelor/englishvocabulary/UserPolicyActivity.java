/*
 * Shows the user policy page in a WebView when a network is connected, and a retry card otherwise.
 * loadPage chooses which of the two is visible; each time it finds a network, it sets up the
 * WebView and loads the URL. The retry button calls loadPage again, onResume reloads the WebView,
 * and both the back arrow and toolbar up go through onBackPressed.
 */
package com.fennelor.englishvocabulary;

import android.content.Context;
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
import androidx.cardview.widget.CardView;

public class UserPolicyActivity extends AppCompatActivity {

    private WebView webView;
    private CardView noInternetCard;
    private String url = "https://vocab-host.example/Vocabolary/user_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_policy);

        webView = findViewById(R.id.webView);
        noInternetCard = findViewById(R.id.no_internet_card);
        Button retryButton = findViewById(R.id.retry_button);

        // Set up the toolbar back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ImageView arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(v -> onBackPressed());

        // Initial page load
        loadPage();

        // Retry button click listener
        retryButton.setOnClickListener(v -> loadPage());
    }

    /**
     * Checked on each call, so pressing retry after connecting swaps the card for the page.
     */
    private void loadPage() {
        if (isNetworkAvailable(this)) {
            // Network available, hide no internet card and show WebView
            noInternetCard.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            setupWebView();
            webView.loadUrl(url);
        } else {
            // No internet, show card and hide WebView
            webView.setVisibility(View.GONE);
            noInternetCard.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the page. LOAD_NO_CACHE makes every load
        // fetch from the network, and a plain WebViewClient keeps followed links inside this
        // WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display reloads the page that was
        // just requested.
        webView.reload(); // Refresh the page when coming back
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // Handle back button in toolbar
        return true;
    }
}
