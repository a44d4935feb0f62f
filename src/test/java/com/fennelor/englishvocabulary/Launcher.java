package com.fennelor.englishvocabulary;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would and prints what the main screen shows. Not one of the tests:
 * run it by name, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = App.start();
        App.settle();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        System.out.println("Drawer: " + ((TextView) activity.findViewById(R.id.profile_name)).getText()
                + " / " + ((TextView) activity.findViewById(R.id.profile_desc)).getText());
        for (String row : App.rows(App.list(activity), R.id.textView)) {
            System.out.println("Row: " + row);
        }
    }
}
