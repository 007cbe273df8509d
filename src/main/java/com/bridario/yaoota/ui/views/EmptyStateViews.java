/*
 * Adds and removes placeholder screens inside a container. showEmptyState and showErrorView
 * inflate the empty_view layout into the given ViewGroup and fill in its icon, header and message.
 * The remove methods take children back out. A child tagged with the String "alternate_view" marks
 * a placeholder: showEmptyState returns early when one is already present, and
 * removeAlternateViews strips every such child. removeExtraViews and removeLastView remove
 * children by position rather than by tag.
 */
package com.bridario.yaoota.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.util.PriceFormatter;
import com.bridario.yaoota.util.UserSession;

public class EmptyStateViews {

    /**
     * Shows at most one placeholder per container because of the tag check below. code is read
     * only for failedWithCode, so other types can pass any value.
     */
    public static void showEmptyState(Context context, ViewGroup parentView,
                                      EmptyStateType emptyStateType, int code) {
        // A null context or parent makes the call a no-op.
        if (parentView == null || context == null) return;

        // check if there's already an empty state showing
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof String
                    && ((String) child.getTag()).equals("alternate_view")) return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to parentView and returns parentView
        // itself, so the findViewById calls below search the whole container and take the first
        // match for each id.
        View rowView = inflater.inflate(R.layout.empty_view, parentView);

        ImageView errorImageView = (ImageView) rowView.findViewById(R.id.error_icon);
        TextView errorHeader = (TextView) rowView.findViewById(R.id.error_header);
        TextView errorMessage = (TextView) rowView.findViewById(R.id.error_message);

        // Each type picks an icon plus header and message strings. getText keeps any styling in
        // the string resources, and the default branch leaves the layout's own content in place.
        switch (emptyStateType) {
            case failed:
                errorImageView.setImageResource(R.drawable.ic_failed_response);
                errorHeader.setText(context.getResources().getText(R.string.no_response_header));
                errorMessage.setText(context.getResources().getText(R.string.no_response_message));
                break;
            case failedWithCode:
                errorImageView.setImageResource(R.drawable.ic_failed_response);
                errorHeader.setText(context.getResources().getText(R.string.no_response_header));
                // code is turned into text for the format argument, so 404 fills the placeholder
                // as "404".
                errorMessage.setText(context.getResources().getString(R.string.no_response_message_with_code, code + ""));
                break;
            case content:
                errorImageView.setImageResource(R.drawable.ic_no_result_sad);
                errorHeader.setText(context.getResources().getText(R.string.no_result_content_header));
                errorMessage.setText(context.getResources().getText(R.string.no_result_content_message));
                break;
            case noreviews:
                errorImageView.setImageResource(R.drawable.ic_no_result_sad);
                errorHeader.setText(context.getResources().getText(R.string.no_result_content_header));
                // The saved country's name fills the placeholder in no_reviews_content_message.
                errorMessage.setText(String.format(context.getResources().getString(
                        R.string.no_reviews_content_message), UserSession.getSavedCountry(context).getName()));
                break;
            case search:
                errorImageView.setImageResource(R.drawable.ic_alert_generic_outline);
                errorHeader.setText(context.getResources().getText(R.string.no_result_search_header));
                errorMessage.setText(context.getResources().getText(R.string.no_result_search_message));
                break;
            case filter:
                errorImageView.setImageResource(R.drawable.ic_filter_no_content);
                errorHeader.setText(context.getResources().getText(R.string.no_result_filter_header));
                errorMessage.setText(context.getResources().getText(R.string.no_result_filter_message));
                break;
            case favorite:
                errorImageView.setImageResource(R.drawable.ic_action_heart_outline_large);
                errorHeader.setText(context.getResources().getText(R.string.empty_favorite_header));
                errorMessage.setText(context.getResources().getText(R.string.empty_favorite_error));
                break;
            case connection:
                errorImageView.setImageResource(R.drawable.ic_alert_generic_outline);
                errorHeader.setText(context.getResources().getText(R.string.no_internet_header));
                errorMessage.setText(context.getResources().getText(R.string.no_internet_message));
                break;
            default:
                break;
        }
    }

    // keeps the first two children and removes the rest
    public static void removeExtraViews(ViewGroup parent) {
        if (parent != null) {
            // removeViews(start, count) with start 2 and count childCount - 2 takes everything
            // from index 2 on; with five children it removes indices 2, 3 and 4.
            parent.removeViews(2, parent.getChildCount() - 2);
        }
    }

    /**
     * Removes the child at the highest index, which is the one most recently appended by addView
     * or inflate.
     */
    public static void removeLastView(ViewGroup parent) {
        if (parent != null) {
            parent.removeViewAt(parent.getChildCount() - 1);
        }
    }

    /**
     * Inflates another empty_view on each call, without the null guard or the alternate_view check
     * that showEmptyState makes.
     */
    public static void showErrorView(Context context, ViewGroup parentView, int customCode, String message, String subMessage) {
        // The text shown is whatever PriceFormatter.formatResponse returns for message and
        // subMessage; the incoming message value is not used after this.
        message = PriceFormatter.formatResponse(message, subMessage);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.empty_view, parentView);

        ImageView errorImageView = (ImageView) rowView.findViewById(R.id.error_icon);
        TextView errorHeader = (TextView) rowView.findViewById(R.id.error_header);
        TextView errorMessage = (TextView) rowView.findViewById(R.id.error_message);

        errorImageView.setImageResource(R.drawable.ic_failed_response);
        // The header shows the numeric code as text, so 500 becomes "500".
        errorHeader.setText(customCode + "");
        errorMessage.setText(message);
    }

    /**
     * Removes every direct child whose tag is the String "alternate_view". A null parent is
     * ignored, and the other children keep their order.
     */
    public static void removeAlternateViews(ViewGroup parentView) {
        if (parentView != null) {
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View child = parentView.getChildAt(i);
                if (child.getTag() != null && child.getTag() instanceof String
                        && ((String) child.getTag()).equals("alternate_view")) {
                    // Removing at i shifts the next child into i, so i is stepped back to check
                    // that child too.
                    parentView.removeViewAt(i--);
                }
            }
        }
    }

    /**
     * Selects the icon and texts in showEmptyState. Only failedWithCode uses the code argument,
     * and noreviews reads the saved country from UserSession.
     */
    public enum EmptyStateType {
        connection, favorite, filter, search, content, noreviews, failed, failedWithCode
    }

}
