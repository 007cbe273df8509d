/*
 * Adapts search suggestions for a cursor-backed list, taking each row's content from a separate
 * SuggestItem list indexed by cursor position. getCount reports the list size, so the cursor needs
 * at least that many rows for CursorAdapter to move to each position. The filter ignores the query
 * and only refreshes the views, so new content must first be put in through replaceSuggestions.
 */
package com.bridario.yaoota.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.SuggestItem;

import java.util.ArrayList;

public class SuggestionsAdapter extends CursorAdapter {

    private ArrayList<SuggestItem> suggestions;

    public SuggestionsAdapter(Context context, Cursor matrixCursor, ArrayList<SuggestItem> suggestions) {
        // The false flag turns off automatic requery.
        super(context, matrixCursor,false);
        this.suggestions = suggestions;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SuggestionViewHolder holder = (SuggestionViewHolder) view.getTag();
        int pos = cursor.getPosition();
        SuggestItem item = suggestions.get(pos);
        holder.text.setText(item.getText());
        // Type 0 marks a history entry and gets the history icon; any other type gets the search
        // icon.
        holder.icon.setImageResource(item.getType() == 0 ? R.drawable.ic_history : R.drawable.ic_search_grey);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        SuggestionViewHolder holder = new SuggestionViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.item_search_suggestion, parent, false);
        // The holder is stored in the view's tag so bindView can reuse the child views without
        // looking them up again.
        holder.text = (TextView) result.findViewById(android.R.id.text1);
        holder.icon=(ImageView) result.findViewById(R.id.img);
        result.setTag(holder);
        return result;
    }

    public ArrayList<SuggestItem> getSuggestions() {
        return suggestions;
    }

    public class SuggestionViewHolder{
        public ImageView icon;
        public TextView text;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // The query text is not used; the result only signals that the views should
                // refresh.
                filterResults.count = 1;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                notifyDataSetChanged();
            }
        };
    }

    public void replaceSuggestions(ArrayList<SuggestItem> suggestions) {
        // The list is changed in place with no notify call, so the rows update on the next
        // refresh, such as one from the filter.
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);

    }
}
