/*
 * Opens the shared hall search screen for one hall, passing the search type and hall id as extras
 * and changing only the search field's hint.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnerio.app.ui.search.SearchHallActivity;

public class HallSearchActivity extends SearchHallActivity {
    public HallSearchActivity() {
    }

    public static void start(Context context, long hallId, int type) {
        Intent intent = new Intent(context, HallSearchActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("hallId", hallId);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must have set up searchEdit.
        this.searchEdit.setHint("搜索昵称/示例ID");
    }
}
