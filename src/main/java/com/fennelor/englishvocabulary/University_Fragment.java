/*
 * Shows a list of university topic cards and, when one is tapped, opens a detail activity with
 * that topic's word list. When the view is created and on each pull-to-refresh, one Volley request
 * loads the card names and images into wordList, and ten more load each topic's words into a list
 * of its own. Each reply is stored as text in SharedPreferences under its own key, and that copy
 * is parsed instead when the device is offline or the request fails. The adapter draws wordList,
 * and a card's position, 0 to 9, picks which topic list goes to the detail activity through its
 * static fields.
 */
package com.fennelor.englishvocabulary;

import android.annotation.SuppressLint;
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

public class University_Fragment extends Fragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Card entries, each a map with "name" and "image", filled by parseJsonData and read by the
     * adapter. The order of the entries decides which topic list a tap opens.
     */
    private final ArrayList<HashMap<String, String>> wordList = new ArrayList<>();
    private WordAdapter wordAdapter;
    /**
     * Position of the last tapped card, or -1 before any tap; the adapter labels that card
     * "Recently Viewed".
     */
    private int selectedPosition = -1;
    /**
     * Created in onCreateView and cancelled and stopped in onDestroyView, so the fetch methods
     * must only run while the view exists.
     */
    private RequestQueue requestQueue;

    /**
     * Topic word lists filled by parseData, each entry holding word, meaning, category, synonyms
     * and antonyms. The list object itself is assigned to the detail activity's static field, not
     * a copy of it.
     */
    private final ArrayList<HashMap<String, String>> politicsList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> cultureList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> leadershipList = new ArrayList<>();

    private final ArrayList<HashMap<String, String>> researchList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> sustainabilityList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> philosophyList = new ArrayList<>();

    private final ArrayList<HashMap<String, String>> managementList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> communicationList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> psychologyList = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> innovationList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dayli__life_, container, false);
        requestQueue = Volley.newRequestQueue(requireActivity());

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.word_recycel);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        wordAdapter = new WordAdapter();
        recyclerView.setAdapter(wordAdapter);

        // Pull-to-refresh functionality
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh repeats all eleven loads; each loader clears its own list before refilling
            // it, so entries are not appended twice.
            fetchWordData(); // Fetch JSON data from the server
            loadAndParseDataFromTable(); // Load and parse table data
            loadAndParseDataFromTable2();
            loadAndParseDataFromTable3();
            loadAndParseDataFromTable4();
            loadAndParseDataFromTable5();
            loadAndParseDataFromTable6();
            loadAndParseDataFromTable7();
            loadAndParseDataFromTable8();
            loadAndParseDataFromTable9();
            loadAndParseDataFromTable10();
            // A new adapter is attached, and parseJsonData notifies whichever adapter the field
            // holds when the card reply arrives.
            wordAdapter = new WordAdapter();
            recyclerView.setAdapter(wordAdapter);
            // This runs right after the requests are queued, not when they finish, because Volley
            // delivers the replies later.
            swipeRefreshLayout.setRefreshing(false); // Stop refreshing animation
        });

        // Initial data fetch
        fetchWordData(); // Fetch JSON data from the server
        loadAndParseDataFromTable(); // Load and parse table data
        // Topic loads run alongside the card load, so a topic list stays empty until its own reply
        // or cached copy has been parsed.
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
        requestQueue.stop();
    }

    /**
     * Like the category loader, a failed request falls back to the cached copy, if there is one.
     */
    private void fetchWordData() {
        String url = "https://vocab-host.example/Vocabolary/University/University_name.json";
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // The cache is read once, before the request, so the offline branch and the error callback
        // both use this same snapshot.
        String cachedData = sharedPreferences.getString("cachedData_varsity", null);

        // With no network and no cache, only a toast is shown and wordList keeps whatever it held
        // before.
        if (!isNetworkAvailable()) {
            if (cachedData != null) {
                Log.e("Offline Mode", "No network, using cached data.");
                parseJsonData(cachedData);
            } else {
                Log.e("No Data", "No internet and no cached data available.");
                Toast.makeText(requireActivity(), "No internet connection and no cached data available.", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET, url, null, response -> {
            // The reply is stored before it is parsed, so the next offline start reads the latest
            // copy; apply writes in the background.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("cachedData_varsity", response.toString());
            editor.apply();
            parseJsonData(response.toString());
        }, error -> {
            Log.e("Volley Error", error.toString());
            if (cachedData != null) {
                parseJsonData(cachedData);
            }
        });
        // Responses are delivered on the main thread, and only while the view lives.
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Replaces the card entries with those of a JSON array. A missing "name" becomes "N/A", and a
     * missing "image" becomes an empty string, which the adapter treats as having no image.
     */
    private void parseJsonData(String jsonData) {
        try {
            // The text is parsed before the clear, so a reply that is not a JSON array leaves the
            // current cards in place.
            JSONArray response = new JSONArray(jsonData);
            wordList.clear();
            for (int i = 0; i < response.length(); i++) {
                // An element that is not an object throws here, ending the loop with the entries
                // added so far and skipping the notify.
                JSONObject jsonObject = response.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", jsonObject.optString("name", "N/A"));
                hashMap.put("image", jsonObject.optString("image", ""));
                wordList.add(hashMap);
            }
            wordAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage(), e);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports being connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Each loader pairs a URL, a cache key and a target list with the JSON keys whose arrays are
     * read. For example, the "government" array of Politics.json fills politicsList.
     */
    private void loadAndParseDataFromTable() {
        String url = "https://vocab-host.example/Vocabolary/University/Politics.json";
        String[] categories = {"government"};
        loadAndParseData(url, "cachedTableData501", politicsList, categories);
    }

    private void loadAndParseDataFromTable2() {
        String url = "https://vocab-host.example/Vocabolary/University/Culture.json";
        String[] categories = {"tradition"};
        loadAndParseData(url, "cachedTableData502", cultureList, categories);
    }

    private void loadAndParseDataFromTable3() {
        String url = "https://vocab-host.example/Vocabolary/University/Leadership.json";
        String[] categories = {"authority"};
        loadAndParseData(url, "cachedTableData503", leadershipList, categories);
    }

    private void loadAndParseDataFromTable4() {
        String url = "https://vocab-host.example/Vocabolary/University/Research.json";
        String[] categories = {"study"};
        loadAndParseData(url, "cachedTableData504", researchList, categories);
    }

    private void loadAndParseDataFromTable5() {
        String url = "https://vocab-host.example/Vocabolary/University/Sustainability.json";
        // Reads the same "study" key as the research loader, but from its own URL and under its
        // own cache key.
        String[] categories = {"study"};
        loadAndParseData(url, "cachedTableData505", sustainabilityList, categories);
    }

    private void loadAndParseDataFromTable6() {
        String url = "https://vocab-host.example/Vocabolary/University/Philosophy.json";
        String[] categories = {"ethics"};
        loadAndParseData(url, "cachedTableData506", philosophyList, categories);
    }

    private void loadAndParseDataFromTable7() {
        String url = "https://vocab-host.example/Vocabolary/University/Management.json";
        String[] categories = {"leadership"};
        // A cache key only has to differ from the other loaders' keys, since each key holds the
        // last reply of one URL.
        loadAndParseData(url, "parseTableData507", managementList, categories);
    }

    private void loadAndParseDataFromTable8() {
        String url = "https://vocab-host.example/Vocabolary/University/Communication.json";
        String[] categories = {"interaction"};
        loadAndParseData(url, "parseTableData508", communicationList, categories);
    }

    private void loadAndParseDataFromTable9() {
        String url = "https://vocab-host.example/Vocabolary/University/Psychology.json";
        String[] categories = {"behavior"};
        loadAndParseData(url, "parseTableData509", psychologyList, categories);
    }

    private void loadAndParseDataFromTable10() {
        String url = "https://vocab-host.example/Vocabolary/University/Innovation.json";
        String[] categories = {"creativity"};
        loadAndParseData(url, "parseTableData510", innovationList, categories);
    }

    /**
     * Fills one topic list. Offline, it uses the cached copy or shows a toast. Online, it queues a
     * GET for a JSON object, stores and parses the reply, and on error falls back to the cache or
     * shows a toast. Unlike fetchWordData, an empty cached string counts as no cache.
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

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, response -> {
            // Catches any exception from storing or parsing; parseData already catches JSON errors
            // itself.
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(cacheKey, response.toString());
                editor.apply();
                parseData(response.toString(), targetList, categories);
            } catch (Exception e) {
                Log.e("JSON Error", e.getMessage(), e);
            }
        }, error -> {
            if (cachedData != null && !cachedData.isEmpty()) {
                Log.e("Offline Fallback", "Failed to fetch data, using cached data for " + cacheKey);
                parseData(cachedData, targetList, categories);
            } else {
                Log.e("Volley Error", error.toString());
                Toast.makeText(requireActivity(), "Unable to fetch data and no cached data available.", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Rebuilds targetList from the arrays under the given keys of a JSON object. It does not
     * notify any adapter, because the lists are only read when a card is tapped.
     */
    private void parseData(String jsonData, ArrayList<HashMap<String, String>> targetList, String[] categories) {
        try {
            // The object is parsed before the clear, so invalid text leaves the earlier entries
            // untouched.
            JSONObject response = new JSONObject(jsonData);
            // Replace earlier entries so a refresh does not duplicate words
            targetList.clear();

            for (String category : categories) {
                // A key that is absent is skipped, so a reply without any of the keys leaves the
                // list empty.
                if (response.has(category)) { // Ensure the category exists in the response
                    JSONArray categoryArray = response.getJSONArray(category);

                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject wordObject = categoryArray.getJSONObject(i);

                        HashMap<String, String> wordData = new HashMap<>();
                        wordData.put("word", wordObject.optString("word", "N/A"));
                        wordData.put("meaning", wordObject.optString("meaning", "N/A"));
                        wordData.put("category", wordObject.optString("category", "N/A"));
                        // join quotes each string, and the replace removes those quotes. For
                        // example, ["calm","quiet"] becomes "calm", "quiet" and then calm, quiet.
                        // A missing value, or one that is not an array, gives "N/A".
                        wordData.put("synonyms", wordObject.optJSONArray("synonyms") != null ? wordObject.getJSONArray("synonyms").join(", ").replace("\"", "") : "N/A");
                        wordData.put("antonyms", wordObject.optJSONArray("antonyms") != null ? wordObject.getJSONArray("antonyms").join(", ").replace("\"", "") : "N/A");

                        targetList.add(wordData);
                    }
                }
            }

            // Log the parsed data for debugging
            Log.d("Data Parsing", "Parsed " + targetList.size() + " items for categories.");

        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage(), e);
        }
    }

    /**
     * Draws one card per wordList entry. The highlight, the image and a random colour are set on
     * every bind.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design1, parent, false);
            return new WordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Slide-in animation
            Animation slideIn = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_in2);
            // The animation runs on every bind, including scrolling and the notifyItemChanged
            // calls that follow a tap.
            holder.itemView.startAnimation(slideIn);

            HashMap<String, String> hashMap = wordList.get(position);
            String name = hashMap.get("name");
            String image = hashMap.get("image");

            holder.textView.setText(name != null ? name : "N/A");

            // Highlight recently viewed item
            if (position == selectedPosition) {
                holder.textView2.setText("Recently Viewed");
                holder.textView2.setTextColor(Color.BLUE);
                holder.textView2.setTypeface(null, Typeface.BOLD);
            } else {
                holder.textView2.setText("Start Exploring!");
                holder.textView2.setTextColor(Color.BLACK);
                holder.textView2.setTypeface(null, Typeface.NORMAL);
            }

            holder.textView3.setText("Every word you master is a step closer to your success!");

            // Load image using Picasso
            if (image != null && !image.isEmpty()) {
                Picasso.get()
                        .load(image)
                        .resize(500, 500)
                        .centerCrop()
                        .error(R.drawable.learn_easy_english_words)
                        .into(holder.miniImage);
            } else {
                holder.miniImage.setImageResource(R.drawable.learn_easy_english_words);
            }

            // Set random background color
            Random rnd = new Random();
            // A new colour is picked on every bind, so a card changes colour whenever it is bound
            // again, for example after a tap.
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            holder.bac_view.setBackgroundColor(color);

            // Handle item click
            holder.itemLayout.setOnClickListener(v -> {
                int previousPosition = selectedPosition;
                selectedPosition = position;
                if (position == 0) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = politicsList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 1) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = cultureList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 2) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = leadershipList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 3) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = researchList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 4) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = sustainabilityList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 5) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = philosophyList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 6) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = managementList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 7) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = communicationList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 8) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = psychologyList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 9) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = innovationList;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                }

                // Notify changes for selected/unselected items
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
            });
        }

        @Override
        public int getItemCount() {
            return wordList.size();
        }

        /**
         * Finds each child view once per holder, so binding does not search the view tree again.
         */
        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView textView, textView2, textView3;
            ImageView miniImage;
            CardView itemLayout;
            View bac_view;

            WordViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
                textView2 = itemView.findViewById(R.id.textView2);
                textView3 = itemView.findViewById(R.id.textView3);
                miniImage = itemView.findViewById(R.id.mini_image);
                itemLayout = itemView.findViewById(R.id.click_cardview);
                bac_view = itemView.findViewById(R.id.bac_view);
            }
        }
    }
}
