/*
 * Shows a product's full specification as key/value rows built from a map passed in the launching
 * intent. onConnected, called from initViews, sets up the toolbar, reads the map, clears the
 * container and inflates one row per entry, with a divider under every row but the last; without a
 * map the container is hidden. The toolbar is searchable in one of two modes, chosen by
 * ViewConstants.enabled.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ui.viewholders.SpecsItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductAllSpecsActivity extends BaseActivity {

    private Context activityContext;

    LinearLayout specsContainer;

    HashMap<String, String> fullSpecs;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        onConnected();
    }

    @Override
    public void onResume() {
        super.onResume();

        YaootaApplication.trackScreen(activityContext.getResources().getString(R.string.screen_product_specs_full));
    }

    @Override
    protected void onConnected() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.specs_title));
        setupToolbarNavigation();


        // onResume reads activityContext, which is assigned only here.
        activityContext = this;
        Intent intent = getIntent();
        String productTitle = intent.getStringExtra("product title");

        // The extra key is matched exactly, trailing period included.
        fullSpecs = (HashMap<String, String>) intent.getSerializableExtra("product full specs.");

        if (fullSpecs != null) {
            // Both lists are copied from the same unchanged HashMap, whose keys and values iterate
            // in the same order, so index i pairs each key with its value.
            List values = new ArrayList(fullSpecs.values());
            List keys = new ArrayList(fullSpecs.keySet());

            // Cleared first so a repeated call does not duplicate rows.
            specsContainer.removeAllViews();
            for (int i = 0; i < keys.size(); i++) {
                View view = LayoutInflater.from(activityContext).inflate(R.layout.specs_item_layout, null);
                SpecsItemViewHolder viewHolder = new SpecsItemViewHolder(view);

                viewHolder.key.setText((CharSequence) keys.get(i));
                viewHolder.value.setText((CharSequence) values.get(i));

                // With 3 entries, rows 0 and 1 show a divider and row 2 does not.
                if(i < keys.size() - 1) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
                specsContainer.addView(view);
            }
        } else {
            specsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public ToolbarType getToolbarType() {
        // Picks the searchable toolbar when content was browsed directly, and the other search
        // mode after a search.
        if (ViewConstants.enabled)
            return ToolbarType.SEARCHABLE_TOOLBAR;
        else
            return ToolbarType.CASE_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_specs_all;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }
}
