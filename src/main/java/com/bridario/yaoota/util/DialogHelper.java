/*
 * Static helpers that show the app's alert, progress, sort, date and confirmation dialogs. Each
 * path that shows a dialog first checks that the activity is not finishing. Every show method
 * posts its work with runOnUiThread, so it can be called from background callbacks. Static fields
 * keep the last progress dialog and alert builder between calls. The country-switch and sign-in
 * prompts are handed to runnables in this package, which read their inputs back from fields.
 */
package com.bridario.yaoota.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.ui.activities.SplashActivity;

import java.util.Calendar;

public class DialogHelper {

    /**
     * Holds the progress dialog from the latest showProgressDialog call. A new call overwrites it,
     * so dismissProgressDialog can only close the latest one.
     */
    private static ProgressDialog progressDialog;
    private static android.support.v7.app.AlertDialog alertDialog;
    /**
     * Builder shared by createResponseErrorDialog and showNoInternetDialog. Each call replaces it
     * with a fresh builder.
     */
    private static android.support.v7.app.AlertDialog.Builder dialogBuilder;

    /**
     * Dismisses the stored alert if it is showing and ignores any failure. The field is always
     * cleared, so a later isDialogShowing returns false.
     */
    private static void dismissDialog() {
        try {
            if (isDialogShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {

        } finally {
            alertDialog = null;
        }
    }

    /**
     * Closes the stored progress dialog if it is showing. The field is cleared in finally, so
     * calling this twice, or with no prior show, does nothing.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }


    private static boolean isDialogShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Shows an error dialog whose body comes from PriceFormatter.formatResponse with the product
     * id and currency. Retry recreates the activity; OK cancels the dialog and acts like a back
     * press. All strings are read before posting, so the runnable only builds the dialog.
     */
    public static void showErrorDialog(final Activity activity, String productId, String currencyCode) {
        final String retryMsg = activity.getResources().getString(R.string.positive_action_retry);
        final String okMsg = activity.getResources().getString(R.string.negative_ok);
        final String errorMsg = activity.getResources().getString(R.string.error_response_header);
        final String errorMessage = PriceFormatter.formatResponse(productId, currencyCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_DARK);
                    builder.setTitle(errorMsg);
                    builder.setMessage(errorMessage);
                    builder.setPositiveButton(retryMsg, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            activity.recreate();
                        }
                    });
                    builder.setNegativeButton(okMsg, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            activity.onBackPressed();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Maps an error code to a message and a title: 0 empty body, 1 no response, 2 verification, 3
     * session expired, and 4 and 5 two email cases that share one title. Any other code leaves
     * both as empty strings. The builder is returned unshown so callers can add buttons;
     * SignInRunnable uses code 3.
     */
    public static android.support.v7.app.AlertDialog.Builder createResponseErrorDialog(Context context, int errorCode) {
        String errorMessage = "";
        String errorDescription = "";
        switch (errorCode) {
            case 0:
                errorMessage = context.getResources().getString(R.string.empty_response_body);
                errorDescription = context.getResources().getString(R.string.error_response_header);
                break;
            case 1:
                errorMessage = context.getResources().getString(R.string.no_response_message);
                errorDescription = context.getResources().getString(R.string.error_response_header);
                break;
            case 2:
                errorMessage = context.getResources().getString(R.string.verification_body);
                errorDescription = context.getResources().getString(R.string.verification_header);
                break;
            case 3:
                errorMessage = context.getResources().getString(R.string.session_expired);
                errorDescription = context.getResources().getString(R.string.error_response_header);
                break;
            case 4:
                errorMessage = context.getResources().getString(R.string.fb_email_not_found_body);
                errorDescription = context.getResources().getString(R.string.fb_email_not_found_header);
                break;
            case 5:
                errorMessage = context.getResources().getString(R.string.fb_email_permission);
                errorDescription = context.getResources().getString(R.string.fb_email_not_found_header);
        }
        // The builder is stored in the shared field as well as returned, replacing any earlier
        // one.
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        dialogBuilder.setMessage(errorMessage);
        dialogBuilder.setTitle(errorDescription);
        return dialogBuilder;
    }

    /**
     * Shows a one-button no-internet alert. OK runs dismissDialog, and on SplashActivity it also
     * finishes the activity.
     */
    public static void showNoInternetDialog(final Activity activity) {
        final String errorMessage = activity.getResources().getString(R.string.no_internet_message);
        final String errorDescription = activity.getResources().getString(R.string.no_internet_header);
        final String okButton = activity.getResources().getString(R.string.positive_ok);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    dialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
                    dialogBuilder.setMessage(errorMessage);
                    dialogBuilder.setTitle(errorDescription);
                    dialogBuilder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            // Only the splash screen is finished; any other activity stays open
                            // behind the closed dialog.
                            if (activity instanceof SplashActivity)
                                activity.finish();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog whose text depends on action: 0 sign in, 1 sign up, 2
     * change, 3 update, 4 reset, 6 switch region. Action 5 and any other value show the get-data
     * text. A null activity does nothing.
     */
    public static void showProgressDialog(final Activity activity, final int action) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        progressDialog = new ProgressDialog(activity);
                        String title = "";
                        switch (action) {
                            case 0:
                                title = activity.getResources().getString(R.string.loading_dialog_signin);
                                break;
                            case 1:
                                title = activity.getResources().getString(R.string.loading_dialog_signup);
                                break;
                            case 2:
                                title = activity.getResources().getString(R.string.loading_dialog_change);
                                break;
                            case 3:
                                title = activity.getResources().getString(R.string.loading_dialog_update);
                                break;
                            case 4:
                                title = activity.getResources().getString(R.string.loading_dialog_reset);
                                break;
                            case 6:
                                title = activity.getResources().getString(R.string.loading_dialog_switch_region);
                                break;
                            default:
                                title = activity.getResources().getString(R.string.loading_dialog_get_data);
                                break;

                        }
                        // The custom layout is inflated with no parent, so the layout params on
                        // its XML root are not applied.
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
                        TextView progressMessage = linearLayout.findViewById(R.id.progress_message);
                        progressMessage.setText(title);
                        // ProgressDialog sets its own content view when it is first shown. The
                        // custom layout is therefore set after show, or it would be replaced.
                        progressDialog.show();
                        progressDialog.setContentView(linearLayout);
                        // Back cannot close it; only dismissProgressDialog does.
                        progressDialog.setCancelable(false);
                    }
                }
            });
        }
    }

    /**
     * Receives the sort action code picked in showRadioDialog.
     */
    public interface SortListener {
        void onSortSelected(int action);
    }

    /**
     * Shows a full-width sort dialog, pre-checks the radio button at index checkItem, reports an
     * action code on a new choice, then closes. checkItem must be a valid child index of the radio
     * group.
     */
    public static void showRadioDialog(final Activity activity, final SortListener sortListener, final int checkItem) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    final Dialog sortDialog = new Dialog(activity);
                    sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    sortDialog.setContentView(R.layout.radiobutton_dialog);
                    RadioGroup mRadioGroup = sortDialog.findViewById(R.id.radio_group);
                    // The window size is prepared here and applied after show, which gives a
                    // dialog at full width and content height.
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    if (sortDialog.getWindow() != null) {
                        wmlp.copyFrom(sortDialog.getWindow().getAttributes());
                        wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        wmlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    // The initial item is checked before the listener is attached, so opening
                    // the dialog reports no choice.
                    RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(checkItem);
                    radioButton.setChecked(true);
                    // Tapping the button that is already checked fires no change, so the dialog
                    // stays open until another option is picked or the dialog is cancelled.
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Maps the checked button to an action: popular 1, low price 2, high
                            // price 3, price drop 4, sort_price_dropperc 5. An unknown id stays 0.
                            int actionType = 0;
                            switch (checkedId) {
                                case R.id.sort_price_drop:
                                    actionType = 4;
                                    break;
                                case R.id.sort_price_dropperc:
                                    actionType = 5;
                                    break;
                                case R.id.sort_price_low:
                                    actionType = 2;
                                    break;
                                case R.id.sort_price_high:
                                    actionType = 3;
                                    break;
                                case R.id.sort_price_popular:
                                    actionType = 1;
                                    break;
                            }
                            Log.d("Checked Id", ": " + actionType);
                            sortListener.onSortSelected(actionType);
                            sortDialog.dismiss();
                        }
                    });
                    sortDialog.show();
                    if (sortDialog.getWindow() != null) {
                        sortDialog.getWindow().setAttributes(wmlp);
                    }
                }
            }
        });
    }


    /**
     * Receives the picked date as epoch milliseconds.
     */
    public interface DateSelectionListener {
        void onDateSelected(long selectedDate);
    }

    /**
     * Shows a spinner date picker limited to the last 100 years up to now. With preSelected 0 it
     * opens on today's day and month twenty years back; otherwise it opens on the date of
     * preSelected, read as epoch milliseconds. OK reports the picked date, and cancel only closes
     * the dialog.
     */
    public static void showDatePickerDialog(final Activity activity, final long preSelected, DateSelectionListener listener) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {

                    Calendar calendar = Calendar.getInstance();
                    int maxYear = calendar.get(Calendar.YEAR);
                    long maxTime = calendar.getTimeInMillis();
                    // 100 years back, in seconds
                    long minTimeInSeconds = calendar.getTimeInMillis() / 1000 - 3155760000L * 1;
                    // 3155760000 seconds is 36525 days, or 100 years of 365.25 days. The result is
                    // turned back into milliseconds for setMinDate.
                    long minTime = minTimeInSeconds * 1000;

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.date_picker_dialog);
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    if (dialog.getWindow() != null) {
                        wmlp.copyFrom(dialog.getWindow().getAttributes());
                        wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        wmlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    final DatePicker mDatePicker = dialog.findViewById(R.id.date_picker);
                    Button positiveButton = dialog.findViewById(R.id.date_picker_ok);
                    Button negativeButton = dialog.findViewById(R.id.date_picker_cancel);
                    int defaultYear;
                    int defaultMonth;
                    int defaultDay;
                    if (preSelected == 0) {
                        defaultMonth = calendar.get(Calendar.MONTH);
                        defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // For example, on day D of month M in year Y, this opens on day D of month
                        // M in year Y-20.
                        defaultYear = calendar.get(Calendar.YEAR) - 20;
                    } else {
                        calendar.setTimeInMillis(preSelected);
                        defaultYear = calendar.get(Calendar.YEAR);
                        defaultMonth = calendar.get(Calendar.MONTH);
                        defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    mDatePicker.setSpinnersShown(true);
                    mDatePicker.setCalendarViewShown(false);
                    // updateDate and setMaxDate clamp the shown date to the limits in force. A
                    // preSelected date older than 100 years therefore opens at the minimum, and a
                    // future one opens at today.
                    mDatePicker.setMinDate(minTime);
                    mDatePicker.updateDate(defaultYear, defaultMonth, defaultDay);
                    mDatePicker.setMaxDate(maxTime);
                    Log.d("Dialog of date", "defaultDay: " + defaultDay);
                    Log.d("Dialog of date", "defaultMonth: " + defaultMonth);
                    Log.d("Dialog of date", "maxYear: " + maxYear);
                    Log.d("Dialog of date", "defaultYear: " + defaultYear);
                    Log.d("Dialog of date", "preSelected: " + preSelected);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar cal = Calendar.getInstance();
                            // Calendar.set leaves the hour, minute and second from now. The
                            // reported millis are the picked day at the current time of day.
                            cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                            long date = cal.getTimeInMillis();
                            listener.onDateSelected(date);
                            dialog.dismiss();
                        }
                    });
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setAttributes(wmlp);
                    }
                }
            }
        });
    }


    /**
     * Called with the dialog's inputs once the user confirms the country switch.
     */
    public interface CountrySwitchListener {
        void onCountrySelected(String countryCode, FavoriteItem item, int adapterPosition);
    }

    /**
     * Posts a CountrySwitchRunnable that builds the confirmation dialog. The listener is called
     * only when the user says yes.
     */
    public static void showSwitchCountryDialog(final Activity activity, final String countryCode, final FavoriteItem item, final int adapterPosition, final CountrySwitchListener listener) {
        activity.runOnUiThread(new CountrySwitchRunnable(activity, countryCode, listener, item, adapterPosition));
    }


    /**
     * Posts a SignInRunnable that shows the session-expired prompt. The token is used for the
     * logout request if the user chooses to sign in.
     */
    public static void showSignInDialog(final Activity activity, final String token, final UserSession userSession) {
        activity.runOnUiThread(new SignInRunnable(activity, userSession, token));
    }
}
