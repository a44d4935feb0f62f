/*
 * Shows a list of school subjects in a RecyclerView and keeps a separate word list for each of the
 * first ten rows, which opens in Deteles_Item_Open_Activity when that row is tapped. onCreateView
 * and the pull-to-refresh listener both start the same eleven loads. fetchWordData fills wordList
 * from a JSON array, and ten loadWords methods each hand a URL, a cache key, a target list and
 * category keys to loadAndParseData, which turns a JSON object into word maps. Each load either
 * reads the last saved reply from the "MyApp" SharedPreferences file or sends a Volley request
 * whose reply is saved there before parsing, so a tapped row's word list may still be empty if its
 * request has not replied.
 */
package com.fennelor.englishvocabulary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class School_Fragment extends Fragment {
    /**
     * Rows of the subject list, each a map with "name" and "image"; a row's index is also the
     * position that the click handler maps to one of the ten word lists below.
     */
    private final ArrayList<HashMap<String, String>> wordList = new ArrayList<>();
    private WordAdapter wordAdapter;
    /**
     * Position of the last tapped row, drawn as "Recently Viewed"; it is -1 until a row is tapped,
     * so no row starts highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Created anew in each onCreateView and stopped in onDestroyView, so queued requests live only
     * as long as the view.
     */
    private RequestQueue requestQueue;

    /**
     * Word lists for rows 0 to 9 in order; parseData fills each one in place, and the click
     * handler hands the same list object to the detail activity, so a reply that lands after a tap
     * still changes the list that activity was given.
     */
    private final ArrayList<HashMap<String, String>> wordsOne = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsTwo = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsThree = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsFour = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsFive = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsSix = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsSeven = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsEight = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsNine = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> wordsTen = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_, container, false);
        requestQueue = Volley.newRequestQueue(requireActivity());

        // Initialize views
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.word_recycel);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        wordAdapter = new WordAdapter();
        recyclerView.setAdapter(wordAdapter);

        // Set refresh listener for SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh data
            fetchWordData();         // This is for subject list (wordList)
            loadWordsOne();          // Load data for category "class_one"
            loadWordsTwo();          // Load data for category "two"
            loadWordsThree();        // Load data for category "accident"
            loadWordsFour();          // Load data for category "ability"
            loadWordsFive();          // Load data for category "achieve"
            loadWordsSix();          // Load data for category "ability"
            loadWordsSeven();          // Load data for category "ability"
            loadWordsEight();          // Load data for category "abandon"
            loadWordsNine();          // Load data for category "abandon"
            loadWordsTen();          // Load data for category "abandon"

            // Update adapter
            wordAdapter = new WordAdapter();
            // The new adapter reads the same wordList field, and a reply that arrives later
            // notifies whichever adapter the wordAdapter field holds at that moment, which is this
            // new one.
            recyclerView.setAdapter(wordAdapter);

            // The spinner is hidden at once, before any queued request has replied, because the
            // loads above only start their work.
            swipeRefreshLayout.setRefreshing(false);
        });

        // Fetch the initial data
        fetchWordData();
        // The ten loads do not depend on each other and may finish in any order; each writes only
        // its own list and its own cache key.
        loadWordsOne();
        loadWordsTwo();
        loadWordsThree();
        loadWordsFour();
        loadWordsFive();
        loadWordsSix();
        loadWordsSeven();
        loadWordsEight();
        loadWordsNine();
        loadWordsTen();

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
     * Loads the subject list. When offline, it parses the copy saved under "cachedData_School" or
     * shows a toast. When online, it requests the JSON array, saves its text and parses it, and on
     * a request error it falls back to the saved copy without any toast.
     */
    private void fetchWordData() {
        String url = "https://vocab-data.example/Vocabolary/School/School_name.json";
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        String cachedData = sharedPreferences.getString("cachedData_School", null);

        // isNetworkAvailable returns true when there is no connected network, so this first branch
        // is the offline path.
        if (isNetworkAvailable()) {
            if (cachedData != null) {
                parseJsonData(cachedData);
            } else {
                Log.e("No Internet", "No internet and no cached data available.");
                Toast.makeText(requireActivity(), "No internet connection and no cached data available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, response -> {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("cachedData_School", response.toString());
                editor.apply();

                parseJsonData(response.toString());
            }, error -> {
                // An error with no saved copy leaves wordList as it was and shows nothing to the
                // user.
                Log.e("Volley Error", error.toString());
                if (cachedData != null) {
                    parseJsonData(cachedData);
                }
            });

            requestQueue.add(jsonArrayRequest);
        }
    }


    /**
     * Returns true when there is no active network or the active one is not connected, and false
     * only when a connected network exists; both loaders treat true as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    /**
     * Turns a JSON array of objects into wordList rows. A missing name becomes "N/A", and a
     * missing image becomes an empty string, which onBindViewHolder replaces with the bundled
     * drawable.
     */
    private void parseJsonData(String jsonData) {
        try {
            JSONArray response = new JSONArray(jsonData); // Use JSONArray here if API returns a list
            // The list is cleared only after the text parses as an array, so bad text leaves the
            // old rows in place; an element that is not an object stops the loop with the list
            // part-filled and skips the notify.
            wordList.clear();

            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", jsonObject.optString("name", "N/A"));
                hashMap.put("image", jsonObject.optString("image", ""));
                wordList.add(hashMap);
            }

            wordAdapter.notifyDataSetChanged(); // Notify after parsing all items
        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage(), e);
        }
    }


    /**
     * The ten loadWords methods differ only in URL, cache key, target list and category keys; a
     * category key must match a top-level key of the fetched object, or that list stays empty.
     */
    private void loadWordsOne() {
        String url = "https://vocab-data.example/Vocabolary/School/one.json";
        String[] categories = {"class_one"};
        loadAndParseData(url, "cachedTableData101", wordsOne, categories);
    } // Class One

    private void loadWordsTwo() {
        String url = "https://vocab-data.example/Vocabolary/School/two.json";
        String[] categories = {"two"};
        loadAndParseData(url, "cachedTableData102", wordsTwo, categories);
    } // Class Two

    private void loadWordsThree() {
        String url = "https://vocab-data.example/Vocabolary/School/three.json";
        String[] categories = {"accident"};
        loadAndParseData(url, "cachedTableData105", wordsThree, categories);
    } //Class Three

    private void loadWordsFour() {
        String url = "https://vocab-data.example/Vocabolary/School/fore.json";
        String[] categories = {"ability"};
        loadAndParseData(url, "cachedTableData106", wordsFour, categories);
    } //Class For

    private void loadWordsFive() {
        String url = "https://vocab-data.example/Vocabolary/School/five.json";
        String[] categories = {"achieve"};
        loadAndParseData(url, "cachedTableData107", wordsFive, categories);
    } //Class Five

    private void loadWordsSix() {
        String url = "https://vocab-data.example/Vocabolary/School/six.json";
        String[] categories = {"ability"};
        loadAndParseData(url, "cachedTableData108", wordsSix, categories);
    } //Class Six

    private void loadWordsSeven() {
        String url = "https://vocab-data.example/Vocabolary/School/seven.json";
        String[] categories = {"ability"};
        loadAndParseData(url, "cachedTableData109", wordsSeven, categories);
    } //Class Seven

    private void loadWordsEight() {
        String url = "https://vocab-data.example/Vocabolary/School/eight.json";
        String[] categories = {"abandon"};
        loadAndParseData(url, "cachedTableData110", wordsEight, categories);
    } //Class Eight

    private void loadWordsNine() {
        String url = "https://vocab-data.example/Vocabolary/School/nine.json";
        String[] categories = {"abandon"};
        loadAndParseData(url, "cachedTableData111", wordsNine, categories);
    } //Class Nine

    private void loadWordsTen() {
        String url = "https://vocab-data.example/Vocabolary/School/ten.json";
        String[] categories = {"abandon"};
        loadAndParseData(url, "cachedTableData112", wordsTen, categories);
    } //Class Ten

    /**
     * Makes the same offline or online choice as fetchWordData, but for one word list. A cached
     * copy is used only if it is non-empty, and a failed request shows a toast when there is no
     * usable copy.
     */
    private void loadAndParseData(String url, String cacheKey, ArrayList<HashMap<String, String>> targetList, String[] categories) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        String cachedData = sharedPreferences.getString(cacheKey, null);

        if (isNetworkAvailable()) {
            if (cachedData != null && !cachedData.isEmpty()) {
                Log.e("Offline Mode", "No network, using cached data for " + cacheKey);
                parseData(cachedData, targetList, categories);
            } else {
                Log.e("No Data", "No internet and no cached data available for " + cacheKey);
                Toast.makeText(requireActivity(), "No internet connection and no cached data available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The whole reply object is cached, not only the chosen categories, so the saved text
            // can later be parsed again with the same category keys.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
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
    }

    /**
     * Builds one map per word from each listed category array, in the order the categories are
     * given. A category key missing from the object adds nothing, and missing word fields become
     * "N/A".
     */
    private void parseData(String jsonData, ArrayList<HashMap<String, String>> targetList, String[] categories) {
        try {
            // If the text is not a JSON object, the exception comes before the clear, so the list
            // keeps its old words.
            JSONObject response = new JSONObject(jsonData);
            // Replace old entries so a refresh does not duplicate words
            targetList.clear();
            for (String category : categories) {
                if (response.has(category)) {
                    JSONArray categoryArray = response.getJSONArray(category);
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject wordObject = categoryArray.getJSONObject(i);
                        HashMap<String, String> wordData = new HashMap<>();
                        wordData.put("word", wordObject.optString("word", "N/A"));
                        wordData.put("meaning", wordObject.optString("meaning", "N/A"));
                        wordData.put("category", wordObject.optString("category", "N/A"));
                        // join wraps string items in quotes, which replace then strips, so
                        // ["big","small"] becomes "big, small"; an absent or non-array field gives
                        // "N/A".
                        wordData.put("synonyms", wordObject.optJSONArray("synonyms") != null ? wordObject.getJSONArray("synonyms").join(", ").replace("\"", "") : "N/A");
                        wordData.put("antonyms", wordObject.optJSONArray("antonyms") != null ? wordObject.getJSONArray("antonyms").join(", ").replace("\"", "") : "N/A");

                        targetList.add(wordData);
                    }
                }
            }
            Log.d("Data Parsing", "Parsed " + targetList.size() + " items for categories.");
        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage(), e);
        }
    }

    /**
     * Binds rows straight from the fragment's wordList and selectedPosition fields, so rows are
     * redrawn by changing those fields and then notifying this adapter.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_design1, parent, false);
            return new WordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            // The slide-in animation runs on every bind, including the rebinds caused by
            // notifyItemChanged after a tap.
            Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_in2);
            holder.itemView.startAnimation(animation);


            HashMap<String, String> hashMap = wordList.get(position);
            String name = hashMap.get("name");

            String image = hashMap.get("image");

            holder.textView.setText(name != null ? name : "N/A");
            // Both branches set text, colour and style, because a recycled holder would otherwise
            // keep the look of the last row it showed.
            if (position == selectedPosition) {
                holder.textView2.setText("Recently Viewed");
                holder.textView2.setTextColor(Color.BLUE); // Change text color
                holder.textView2.setTypeface(null, android.graphics.Typeface.BOLD); // Make text bold
            } else {
                holder.textView2.setText("Start Exploring!");
                holder.textView2.setTextColor(Color.BLACK); // Default text color
                holder.textView2.setTypeface(null, android.graphics.Typeface.NORMAL);
            }
            holder.textView3.setText("Explore, learn, and master the words that will shape your future!");

            // An empty or missing image URL uses the bundled drawable directly, and a URL that
            // fails to load falls back to the same drawable through error().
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

            // A new random opaque colour is picked on each bind, so a row's background changes
            // whenever it is rebound or scrolled back into view.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            holder.bac_view.setBackgroundColor(color);


            //click Item List
            holder.itemLayout.setOnClickListener(view -> {
                // position is the value captured when the row was bound. Rows 0 to 9 open the
                // matching word list, and any later row only moves the highlight.
                int previousPosition = selectedPosition; // Save previous position
                selectedPosition = position;

                if (position == 0) {
                    // The activity takes its title and word list from these static fields, so both
                    // are set before startActivity; the list may still be empty if its request has
                    // not replied yet.
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsOne;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));

                } else if (position == 1) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsTwo;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 2) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsThree;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 3) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsFour;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 4) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsFive;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 5) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsSix;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 6) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsSeven;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 7) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsEight;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 8) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsNine;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                } else if (position == 9) {
                    Deteles_Item_Open_Activity.toolbarText = hashMap.get("name");
                    Deteles_Item_Open_Activity.wordList = wordsTen;
                    startActivity(new Intent(requireActivity(), Deteles_Item_Open_Activity.class));
                }

                //Update UI
                notifyItemChanged(previousPosition); // Update previous selected item
                // Both the old and the new row are redrawn, so only the new one shows "Recently
                // Viewed"; on the first tap the old value is -1.
                notifyItemChanged(selectedPosition); // Update new selected item
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows wordList alone; the ten word lists never change it.
            return wordList.size();
        }

        /**
         * Looks up the views of item_design1 once per holder, so binding a row does not repeat
         * findViewById.
         */
        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView textView, textView2, textView3;
            ImageView miniImage;
            LinearLayout itemLayout;
            View bac_view;

            WordViewHolder(@NonNull View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.textView);
                textView2 = itemView.findViewById(R.id.textView2);
                textView3 = itemView.findViewById(R.id.textView3);
                miniImage = itemView.findViewById(R.id.mini_image);
                itemLayout = itemView.findViewById(R.id.m_mahmud);
                bac_view = itemView.findViewById(R.id.bac_view);
            }
        }
    }
}
