/*
 * Runs the app's main screen: a toolbar, a tab strip and a side drawer that all swap the same four
 * content fragments into content_frame through updateFragment. The drawer header shows a teacher
 * profile that comes from a SharedPreferences cache first and is then refreshed from a remote JSON
 * file with Volley, with each fresh copy written back to the cache. At start it asks for
 * notification permission. The toolbar opens the notification screen, and both logout and the back
 * key ask for confirmation before the activity finishes.
 */
package com.fennelor.englishvocabulary;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field because the drawer listener selects tabs on it, which keeps the tab
     * indicator in step with the page picked from the drawer.
     */
    public TabLayout tabLayout;

    /**
     * Views in the drawer header, bound in onCreate. Update_ui writes into them, so they must be
     * assigned before Teacher_Data runs.
     */
    CircleImageView profileImage;
    TextView userName, motto;


    // JSON URL
    private static final String SERVER_URL = "https://app-host.example/Vocabolary/Teacher.json";
    /**
     * SharedPreferences file that caches the teacher's Name, Bani and Picture between launches.
     * Logout clears a different file, MyAppPrefs, so this cache survives a logout.
     */
    private static final String PREFS_NAME = "TeacherDataPrefs";


    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it reaches STARTED, as registerForActivityResult requires. The result
     * callback ignores isGranted.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // যদি ইউজার অনুমতি চায়, তাহলে কিছুই হবে না
                // যদি অনুমতি না চায়, তাহলে কিছু করার নেই, এবং কিছুই হবে না
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Pads the root by the system bar sizes so content is not drawn under the status or
        // navigation bar. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Runs before the rest of the UI is wired up, so the permission dialog can appear while
        // the layout is still being set up.
        askNotificationPermission();

        DrawerLayout drawerLayout = findViewById(R.id.main);
        Toolbar toolbar = findViewById(R.id.toolbar);


        //drawer layout
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(toggle);
        // Draws the toolbar's drawer icon to match the drawer's current open or closed state. The
        // drawer listener added above keeps it animated afterwards.
        toggle.syncState();


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the notification item is handled. Returning false for any other id leaves
                // that item to other handlers.
                if (item.getItemId() == R.id.notification){
                    startActivity(new Intent(MainActivity.this, Notification_Activity.class));
                    return true;
                }
                return false;
            }
        });





        tabLayout = findViewById(R.id.tabLayout);

        // Selecting tab 0 here happens before the tab listener is attached, so no callback fires.
        // That is why the first fragment is loaded explicitly on the next line. requireNonNull
        // throws if the layout defines no tabs.
        Objects.requireNonNull(tabLayout.getTabAt(0)).select();

        updateFragment(new School_Fragment());


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 3 map to School, College, University and About. Any other
                // position does nothing.
                if (tab.getPosition() == 0) {
                    updateFragment(new School_Fragment());
                } else if (tab.getPosition() == 1) {
                    updateFragment(new College_Fragment());
                } else if (tab.getPosition() == 2) {
                    updateFragment(new University_Fragment());
                } else if (tab.getPosition() == 3) {
                    updateFragment(new About_Fragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting a tab builds a new fragment of the class already shown, so
            // updateFragment only shows the Page Already Open toast. For example, tapping School
            // while School is on screen commits no transaction.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // যখন ট্যাব পুনরায় নির্বাচন হয়, অর্থাৎ ইউজার আবার ওই ট্যাবে ক্লিক করে
                if (tab.getPosition() == 0) {
                    updateFragment(new School_Fragment()); // Call your specific method for tab 0
                } else if (tab.getPosition() == 1) {
                    updateFragment(new College_Fragment()); // Call your specific method for tab 1
                } else if (tab.getPosition() == 2) {
                    updateFragment(new University_Fragment()); // Call your specific method for tab 2
                } else if (tab.getPosition() == 3) {
                    updateFragment(new About_Fragment()); // Call your specific method for tab 3
                }
            }
        });


        NavigationView navigationView = findViewById(R.id.navigation);
        // Index 0 is the drawer's only header, the one holding the profile image, name and motto
        // views.
        View headerView = navigationView.getHeaderView(0);
        profileImage = headerView.findViewById(R.id.profile_image);
        userName = headerView.findViewById(R.id.profile_name);
        motto = headerView.findViewById(R.id.profile_desc);


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Home, class_boook, dayli_life and about mirror tabs 0 to 3. Each loads the
                // matching fragment and then moves the tab indicator to the same position.
                if (item.getItemId() == R.id.home) {
                    updateFragment(new School_Fragment());
                    tabLayout.selectTab(tabLayout.getTabAt(0));
                } else if (item.getItemId() == R.id.class_boook) {
                    updateFragment(new College_Fragment());
                    tabLayout.selectTab(tabLayout.getTabAt(1));

                } else if (item.getItemId() == R.id.dayli_life) {
                    updateFragment(new University_Fragment());
                    tabLayout.selectTab(tabLayout.getTabAt(2));

                } else if (item.getItemId() == R.id.about) {
                    updateFragment(new About_Fragment());
                    tabLayout.selectTab(tabLayout.getTabAt(3));

                }
                else if (item.getItemId() == R.id.rating) {

                    // getPackageName points both the store app link and the web fallback at this
                    // app's own listing.
                    try {
                        // এটি Google Play Store অ্যাপে চালু করবে
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // যদি Play Store অ্যাপ না থাকে, তবে এটি ওয়েব ব্রাউজারে খুলবে
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                    }

                }
                else if (item.getItemId() == R.id.user_policy) {

                    Intent intent = new Intent(MainActivity.this, UserPolicyActivity.class);
                    startActivity(intent);

                }


                else if (item.getItemId() == R.id.logout) {

                    // The session is ended only when the user confirms with Yes. No dismisses the
                    // dialog and leaves everything unchanged.
                    new AlertDialog.Builder(MainActivity.this).setTitle("Are You Sure?").setMessage("Logging out will end your session. Are you sure you want to proceed?").setIcon(R.mipmap.ic_launcher_round).setPositiveButton("Yes", (dialog, which) -> {

                        // clear() removes every key in MyAppPrefs. apply() writes to disk in the
                        // background, so finish() does not wait for the write.
                        SharedPreferences sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();

                        // finish() closes only this activity. Any activity below it in the task
                        // stays.
                        finish();

                    }).setNegativeButton("No", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();


                }

                // Runs for every drawer item, including ones not matched above. Returning true
                // shows the tapped item as selected.
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // Called last, because Update_ui needs the header views bound a few lines earlier.
        Teacher_Data();

    }

    /**
     * Shows cached profile data at once, then, only when a network is up, fetches the JSON and
     * overwrites both the screen and the cache. Offline, the cached or default values stay on
     * screen.
     */
    private void Teacher_Data() {
        SharedPreferences sharedPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String cachedName = sharedPref.getString("Name", "Unknown Teacher");
        String cachedBani = sharedPref.getString("Bani", "No Motto Available");
        // An empty picture URL makes Update_ui show the bundled default drawable instead of
        // calling Picasso.
        String cachedPictureUrl = sharedPref.getString("Picture", "");

        // Update the UI immediately with cached data
        Update_ui(cachedPictureUrl, cachedName, cachedBani);

        // Then check for the internet connection and fetch data
        if (isNetworkAvailable()) {
            // A new queue is built on each call and stopped in both callbacks below, so it does
            // not outlive its single request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            // Volley delivers this callback on the main thread, so Update_ui can set views
            // directly.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, SERVER_URL, null, response -> {
                // The queue serves this one request, so its threads end once it is answered.
                requestQueue.stop();
                try {
                    // Extract and parse data from response
                    String pictureUrl = response.optString("Picture", "");
                    String name = response.optString("Name", "Unknown Teacher");
                    String bani = response.optString("Bani", "No Motto Available");

                    // Update the UI with the new data
                    Update_ui(pictureUrl, name, bani);

                    // Store data in SharedPreferences for future use
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // The cache is written after the UI update, so the next launch starts from
                    // these values even before a new fetch.
                    editor.putString("Name", name);
                    editor.putString("Bani", bani);
                    editor.putString("Picture", pictureUrl);
                    editor.apply();
                } catch (Exception e) {
                    // Handle parsing errors
                    Log.e("JSON Error", "Parsing Error: " + e.getMessage());
                }
            }, error -> {
                // On failure only a log line is written. Whatever Update_ui showed from the cache
                // stays visible.
                requestQueue.stop();
                // Handle errors like network issues
                Log.e("Volley Error", "Error: " + error.toString());
            });

            requestQueue.add(jsonRequest);
        }
    }


    /**
     * Does nothing unless all three values are non-null. The text views are set first, then the
     * image. A non-empty URL is loaded by Picasso and scaled to 500 by 500, and the default
     * drawable shows while loading and on error.
     */
    private void Update_ui(String Teacher_picture, String Teacher_name, String Teacher_bani) {
        if (Teacher_picture != null && Teacher_name != null && Teacher_bani != null) {
            userName.setText(Teacher_name);
            motto.setText(Teacher_bani);

            // Load Picture using Picasso
            if (Teacher_picture != null && !Teacher_picture.isEmpty()) {
                // অন্য কোনো URL থাকলে লোড করবে
                Picasso.get().load(Teacher_picture)
                        .resize(500, 500)
                        .placeholder(R.drawable.learn_easy_english_words)
                        .error(R.drawable.learn_easy_english_words)
                        .into(profileImage); // profileImage একটি ImageView
            } else {
                // যদি URL খালি থাকে
                profileImage.setImageResource(R.drawable.learn_easy_english_words);
            }
        }

    }




    /**
     * Returns true only when an active network exists and reports connected. False makes
     * Teacher_Data skip the fetch.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

//=========================


    //notification permission
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
        // nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If the permission is not yet granted and the system says to show a rationale, a
            // dialog explains why first. Otherwise the system prompt launches directly.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // যদি অনুমতি থাকে না, তবে অনুমতি চাইবে
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // ইউজারকে আবারো অনুমতি চাইতে পাঠানো হবে
                    new AlertDialog.Builder(this).setIcon(R.drawable.baseline_notifications_paused_24).setTitle("Notification Permission Required").setMessage("This app requires notification permission to keep you updated with important alerts. Please allow it for the best experience.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // OK leads into the system prompt. Cancel only shows a short toast and
                            // does not ask again in this session.
                            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // ব্যবহারকারী যদি Cancel ক্লিক করে তাহলে কিছু করার নেই
                            showToast("Permission denied. Some features may not work.");
                        }
                    }).create().show();
                } else {
                    // অনুমতি চাইলে কোডটি অনুমতি চাওয়ার জন্য প্রস্তুত করুন
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    //=================================
    //Update Fragment
    private void updateFragment(Fragment fragment) {
        // Compares the class of the fragment in content_frame with the class of the new one. If
        // they match, no transaction runs and a toast appears. Otherwise the new fragment replaces
        // it with slide animations.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // বর্তমান fragment চেক করুন
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_frame);

        // যদি একই ধরনের fragment আগে থেকেই থাকে
        if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
            // আপনার ইচ্ছামতো কিছু করুন, যেমন alert দেখান বা log করুন
            showPageAlreadyOpenToast();
        } else {
            // নতুন fragment যোগ করুন
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit. The last two
            // play when a back-stack entry is popped.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in2, R.anim.slide_out2);

            // নতুন fragment replace করুন
            fragmentTransaction.replace(R.id.content_frame, fragment);
            // Each switch adds an unnamed back-stack entry. Because onBackPressed shows an exit
            // dialog instead of calling super, the back key does not pop these entries.
            fragmentTransaction.addToBackStack(null); // back stack এ যোগ করুন
            fragmentTransaction.commit(); // transaction commit করুন
        }

    }


    //Page already open message
    private void showPageAlreadyOpenToast() {
        // Inflates custom_toast_layout with a null parent and uses it as the toast's view, so the
        // message takes that layout's look instead of the default toast.
        LayoutInflater inflater = getLayoutInflater();
        View layout1 = inflater.inflate(R.layout.custom_toast_layout, null);
        TextView toastText1 = layout1.findViewById(R.id.custom_toast_message);
        toastText1.setText("Page Already Open");
        Toast toast1 = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_SHORT);
        toast1.setView(layout1);
        toast1.show();
    }


    //backpress Button
    @Override
    public void onBackPressed() {
        // Back never goes to the previous fragment or screen directly. It always asks first, and
        // only Yes finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are You Sure?");
        builder.setMessage("Do you really want to exit? We’ll be here when you return.");
        builder.setIcon(R.mipmap.ic_launcher_round);

        // "Yes" button
        builder.setPositiveButton("Yes", (dialog, which) -> {
            finish(); // Close the activity
        });

        // "No" button
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss(); // Dismiss the dialog
        });

        // Show the dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
