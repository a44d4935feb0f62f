/*
 * Shows a list of college topics fetched as a JSON array and, alongside it, preloads ten topic
 * word lists, each fetched as a JSON object. Every fetched reply is stored as text in the "MyApp"
 * SharedPreferences under its own key. A load uses the network when one is connected and falls
 * back to that cached text when offline or when the request fails. onCreateView builds the
 * RecyclerView and adapter and starts all eleven loads, and a swipe refresh starts them again.
 * Tapping row 0–9 hands that row's name and the matching preloaded list to
 * Deteles_Item_Open_Activity through its static fields, then starts it.
 */
package com.fennelor.englishvocabulary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class College_Fragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private WordAdapter wordAdapter;
    /**
     * Rows of the visible list, each a map with "name" and "image"; parseJsonData replaces the
     * contents and the adapter reads it by position.
     */
    private final ArrayList<HashMap<String, String>> wordList = new ArrayList<>();
    /**
     * Index of the last tapped row, or -1 before any tap; the adapter compares every bound
     * position against it to pick the status label.
     */
    private int selectedPosition = -1; // Initially, no item is selected
    private RequestQueue requestQueue;

    /**
     * The ten topic lists are paired with rows by position only: row 0 gets artsList, row 1
     * sportsList, and so on to row 9 with financeList, whatever names the topic array holds.
     */
    private final ArrayList<HashMap<String, String>> artsList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> sportsList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> careerList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> technologyList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> educationList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> lawList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> businessList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> healthList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> scienceList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> financeList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_class__books_, container, false);
        // A new queue is made with each view, and onDestroyView cancels and stops it, so every
        // load method must run between these two points.
        requestQueue = Volley.newRequestQueue(requireActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.word_recycel);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        wordAdapter = new WordAdapter();
        recyclerView.setAdapter(wordAdapter);

        // Swipe-to-Refresh logic
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Each reload sends its request and returns, so the code after this block runs before
            // any reply arrives; the spinner is hidden at once, and the lists fill in later.
            fetchWordData(); // Re-fetch data when refreshed
            loadAndParseDataFromTable();  // Fetch and parse data for each table
            loadAndParseDataFromTable2();
            loadAndParseDataFromTable3();
            loadAndParseDataFromTable4();
            loadAndParseDataFromTable5();
            loadAndParseDataFromTable6();
            loadAndParseDataFromTable7();
            loadAndParseDataFromTable8();
            loadAndParseDataFromTable9();
            loadAndParseDataFromTable10();
            // The new adapter reads the same wordList and selectedPosition fields, so the current
            // rows and the highlighted row carry over to it.
            wordAdapter = new WordAdapter();
            recyclerView.setAdapter(wordAdapter);
            wordAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        });

        // Initial data fetch
        fetchWordData();
        // Each topic load writes only its own list and cache key, so these calls can run and
        // finish in any order.
        loadAndParseDataFromTable();  // Fetch and parse data for each table
        loadAndParseDataFromTable2();
        loadAndParseDataFromTable3();
        loadAndParseDataFromTable4();
        loadAndParseDataFromTable5();
        loadAndParseDataFromTable6();
        loadAndParseDataFromTable7();
        loadAndParseDataFromTable8();
        loadAndParseDataFromTable9();
        loadAndParseDataFromTable10();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still under way go with the view, so no reply reaches a page that has gone.
        requestQueue.cancelAll(request -> true);
        // A stopped queue is never restarted here; the next onCreateView creates a fresh one.
        requestQueue.stop();
    }


    /**
     * The cache is read once, before the request is sent, so the error fallback parses the copy
     * that existed at call time. Offline with no cache shows a toast, while a failed request with
     * no cache only logs.
     */
    private void fetchWordData() {
        String dataUrl = "https://vocab-content.example/Vocabolary/College/College_name.json";

        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // This key is separate from the "cachedTableData401"–"cachedTableData410" keys kept in the
        // same preferences file by loadAndParseData.
        String cachedData = sharedPreferences.getString("cachedData_collage", null);

        // With a network, the cached copy is read only when the request fails.
        if (isNetworkAvailable()) {
            // Fetch data from the network
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, dataUrl, null,
                    response -> {
                        // Cache the fetched data
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The reply is stored as its JSON text so that parseJsonData can read back
                        // exactly the same form later; apply() writes in the background.
                        editor.putString("cachedData_collage", response.toString());
                        editor.apply();

                        // Parse and display the data
                        parseJsonData(response.toString());
                    },
                    error -> {
                        Log.e("Volley Error", error.toString());
                        if (cachedData != null) {
                            parseJsonData(cachedData);
                        }
                    });

            requestQueue.add(request);
        } else if (cachedData != null) {
            // Use cached data if no network is available
            Log.e("Offline Mode", "No network, using cached data.");
            parseJsonData(cachedData);
        } else {
            // No network and no cached data
            Log.e("No Data", "No internet and no cached data available.");
            Toast.makeText(requireActivity(), "No internet connection and no cached data available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The string is parsed before wordList is cleared, so text that is not a JSON array throws
     * first and the old rows stay. A missing "name" becomes "N/A" and a missing "image" becomes
     * "", which onBindViewHolder treats as no image; for example [{"name":"Arts"}] gives one row
     * named Arts with the default picture.
     */
    private void parseJsonData(String jsonData) {
        try {
            JSONArray response = new JSONArray(jsonData);
            wordList.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", jsonObject.optString("name", "N/A"));
                hashMap.put("image", jsonObject.optString("image", ""));
                wordList.add(hashMap);
            }
            // Goes through the wordAdapter field, so it reaches whichever adapter is current,
            // including one swapped in by a refresh.
            wordAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage(), e);
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo returns null and this gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * As an inner class it reads the fragment's wordList and selectedPosition directly and uses
     * the fragment's requireActivity and startActivity.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_design1, parent, false);
            return new WordViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {

            // The slide-in runs on every bind, including the rebinds caused by notifyItemChanged
            // after a tap.
            Animation slide_in = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_in2);
            holder.itemView.startAnimation(slide_in);

            // A null name shows as "N/A". The bold blue "Recently Viewed" label appears only on
            // the row whose position equals selectedPosition, and every other row gets the plain
            // black text.
            HashMap<String, String> hashMap = wordList.get(position);
            String name = hashMap.get("name");
            String image = hashMap.get("image");

            // Set the TextView contents
            holder.textView.setText(name != null ? name : "N/A");

            // Show "Recently Viewed" for the selected item
            if (position == selectedPosition) {
                holder.textView2.setText("Recently Viewed");
                holder.textView2.setTextColor(Color.BLUE);
                holder.textView2.setTypeface(null, Typeface.BOLD);
            } else {
                holder.textView2.setText("Start Exploring!");
                holder.textView2.setTextColor(Color.BLACK);
                holder.textView2.setTypeface(null, Typeface.NORMAL);
            }

            holder.textView3.setText("Shaping your future begins with the words you learn today!");

            // Load image using Picasso
            if (image != null && !image.isEmpty()) {
                // resize(500, 500) with centerCrop scales the picture to fill a 500 by 500 square
                // and crops what overflows; if loading fails the error drawable is shown. An empty
                // or null URL never reaches Picasso and takes the else branch.
                Picasso.get()
                        .load(image)
                        .resize(500, 500)
                        .centerCrop()
                        .error(R.drawable.learn_easy_english_words)  // Default image on error
                        .into(holder.miniImage);
            } else {
                holder.miniImage.setImageResource(R.drawable.learn_easy_english_words);  // Default image
            }
            // nextInt(256) gives each channel 0–255 and alpha 255 keeps it opaque; a new colour is
            // drawn on every bind, so a row's background changes whenever it is rebound.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            holder.bac_view.setBackgroundColor(color);

            // Handle item click
            holder.itemLayout.setOnClickListener(view -> {
                // Store previous selected position
                int previousSelected = selectedPosition;

                // Set the selected position to the current clicked position
                selectedPosition = position;

                // position is captured when the row is bound. The static fields are set before
                // startActivity so the new activity finds them when it starts, and the list is
                // handed over as the same object, so a later reload that clears and refills it
                // changes what the activity holds. A tap on a position above 9 only moves the
                // highlight.
                if (position == 0) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = artsList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 1) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = sportsList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 2) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = careerList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 3) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = technologyList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 4) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = educationList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 5) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = lawList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 6) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = businessList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 7) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = healthList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 8) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = scienceList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 9) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = financeList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                }
                // Notify adapter to update the UI for the previously selected and current selected items
                notifyItemChanged(previousSelected);
                // Rebinding both rows moves the label: the old row drops "Recently Viewed" and the
                // tapped row gains it. Before any tap previousSelected is -1, and a second tap on
                // the same row notifies that row twice.
                notifyItemChanged(selectedPosition);
            });
        }

        @Override
        public int getItemCount() {
            // Zero until the first successful parse, so the list starts empty.
            return wordList.size();
        }

        /**
         * The lookups run once per inflated row, and onBindViewHolder then reuses these fields on
         * every rebind.
         */
        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView textView, textView2, textView3;
            ImageView miniImage;
            CardView itemLayout;
            View bac_view;

            WordViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
                textView2 = itemView.findViewById(R.id.textView2);  // "Recently Viewed" text view
                textView3 = itemView.findViewById(R.id.textView3);
                miniImage = itemView.findViewById(R.id.mini_image);
                itemLayout = itemView.findViewById(R.id.click_cardview);
                bac_view = itemView.findViewById(R.id.bac_view);
            }
        }
    }

    /**
     * Every TableN wrapper fixes a URL, a cache key, a target list and one category name; the
     * category is the key of the array read from the returned object, for example "paint" for the
     * arts data.
     */
    private void loadAndParseDataFromTable() {
        String url = "https://vocab-content.example/Vocabolary/College/Arts.json";
        String[] categories = {"paint"};
        loadAndParseData(url, "cachedTableData401", artsList, categories);
    }

    private void loadAndParseDataFromTable2() {
        String url = "https://vocab-content.example/Vocabolary/College/Sports.json";
        String[] categories = {"football"};
        loadAndParseData(url, "cachedTableData402", sportsList, categories);
    }

    private void loadAndParseDataFromTable3() {
        String url = "https://vocab-content.example/Vocabolary/College/Career.json";
        String[] categories = {"profession"};
        loadAndParseData(url, "cachedTableData403", careerList, categories);
    }

    private void loadAndParseDataFromTable4() {
        String url = "https://vocab-content.example/Vocabolary/College/Technology.json";
        String[] categories = {"innovation"};
        loadAndParseData(url, "cachedTableData404", technologyList, categories);
    }

    private void loadAndParseDataFromTable5() {
        String url = "https://vocab-content.example/Vocabolary/College/Education.json";
        String[] categories = {"learning"};
        loadAndParseData(url, "cachedTableData405", educationList, categories);
    }

    private void loadAndParseDataFromTable6() {
        String url = "https://vocab-content.example/Vocabolary/College/Law.json";
        String[] categories = {"justice"};
        loadAndParseData(url, "cachedTableData406", lawList, categories);
    }

    private void loadAndParseDataFromTable7() {
        String url = "https://vocab-content.example/Vocabolary/College/Business.json";
        String[] categories = {"entrepreneurship"};
        loadAndParseData(url, "cachedTableData407", businessList, categories);
    }

    private void loadAndParseDataFromTable8() {
        String url = "https://vocab-content.example/Vocabolary/College/Health.json";
        String[] categories = {"wellness"};
        loadAndParseData(url, "cachedTableData408", healthList, categories);
    }

    private void loadAndParseDataFromTable9() {
        String url = "https://vocab-content.example/Vocabolary/College/Science.json";
        String[] categories = {"experiment"};
        loadAndParseData(url, "cachedTableData409", scienceList, categories);
    }

    private void loadAndParseDataFromTable10() {
        String url = "https://vocab-content.example/Vocabolary/College/Finance.json";
        String[] categories = {"investment"};
        loadAndParseData(url, "cachedTableData410", financeList, categories);
    }

    /**
     * Offline, it parses the cache if the cache is non-empty and otherwise shows a toast, then
     * returns without sending anything. Online, a reply is cached and parsed, and a failed request
     * falls back to the cache as read at call time. An empty stored string counts as no cache
     * here.
     */
    private void loadAndParseData(String url, String cacheKey, ArrayList<HashMap<String, String>> targetList, String[] categories) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        String cachedData = sharedPreferences.getString(cacheKey, null);

        if (!isNetworkAvailable()) {
            if (cachedData != null && !cachedData.isEmpty()) {
                Log.e("Offline Mode", "No network, using cached data for " + cacheKey);
                parseData(cachedData, targetList, categories);
            } else {
                Log.e("No Data", "No internet and no cached data available for " + cacheKey);
                Toast.makeText(requireActivity(), "No internet connection and no cached data available.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // JsonObjectRequest needs the reply's top level to be a JSON object; Volley reports any
        // other reply through the error callback, which then tries the cache.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    // parseData already catches JSONException, so this catch is reached only by
                    // other exceptions thrown while storing or parsing.
                    try {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(cacheKey, response.toString());
                        editor.apply();

                        parseData(response.toString(), targetList, categories);
                    } catch (Exception e) {
                        Log.e("JSON Error", e.getMessage(), e);
                    }
                },
                error -> {
                    // A failed request with a usable cache still fills the list, so offline and
                    // failed-request cases give the user the same data.
                    if (cachedData != null && !cachedData.isEmpty()) {
                        Log.e("Offline Fallback", "Failed to fetch data, using cached data for " + cacheKey);
                        parseData(cachedData, targetList, categories);
                    } else {
                        Log.e("Volley Error", error.toString());
                        Toast.makeText(requireActivity(), "Unable to fetch data and no cached data available.", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(request);
    }

    /**
     * Each word becomes a map with word, meaning, category, synonyms and antonyms, and any missing
     * field becomes "N/A". Categories are read in array order and appended to one list.
     */
    private void parseData(String jsonData, ArrayList<HashMap<String, String>> targetList, String[] categories) {
        try {
            JSONObject response = new JSONObject(jsonData);
            // Replace previous contents so reloading does not duplicate entries
            targetList.clear();
            for (String category : categories) {
                // A category missing from the object is skipped without error; if none of them is
                // present the list ends up empty.
                if (response.has(category)) {
                    JSONArray categoryArray = response.getJSONArray(category);
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject wordObject = categoryArray.getJSONObject(i);
                        HashMap<String, String> wordData = new HashMap<>();
                        wordData.put("word", wordObject.optString("word", "N/A"));
                        wordData.put("meaning", wordObject.optString("meaning", "N/A"));
                        wordData.put("category", wordObject.optString("category", "N/A"));
                        // join(", ") writes string elements with their quotes and replace strips
                        // them; for example ["big","large"] becomes "\"big\", \"large\"" and then
                        // "big, large". When the field is absent or is not an array, optJSONArray
                        // returns null and "N/A" is stored.
                        wordData.put("synonyms", wordObject.optJSONArray("synonyms") != null
                                ? wordObject.getJSONArray("synonyms").join(", ").replace("\"", "")
                                : "N/A");
                        wordData.put("antonyms", wordObject.optJSONArray("antonyms") != null
                                ? wordObject.getJSONArray("antonyms").join(", ").replace("\"", "")
                                : "N/A");
                        targetList.add(wordData);
                    }
                }
            }
            // The count covers all the given categories together, after the clear, so it equals
            // the list's final size.
            Log.d("Data Parsing", "Parsed " + targetList.size() + " items for categories.");
        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage(), e);
        }
    }


}
