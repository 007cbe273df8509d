/*
 * Loads one product as raw JSON, maps it to ProductSpecs and fills the page: title, description,
 * image slider, a short specs list, merchant and payment rows, price and drop, favourite state,
 * similar products and reviews. Once the page is shown, a PriceExtractorPresenter asks for a live
 * price and answers through the PriceExtractorView methods, which redraw the price and record it
 * in the result intent. Saving a review posts or edits it, then calls loadProduct again; because
 * product is already set, only the rating and reviews are refreshed. The fields product,
 * specsText, merchantPrice and resultIntent carry state between these steps, so showMerchant must
 * run before any price is drawn.
 */
package com.bridario.yaoota.ui.activities.productspecs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.browser.CustomTabLauncher;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.networking.models.ProductImages;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.networking.models.ProductSpecs;
import com.bridario.yaoota.networking.models.ProductSpecsInString;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.networking.services.ProductsService;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ui.activities.BaseActivity;
import com.bridario.yaoota.ui.activities.GalleryActivity;
import com.bridario.yaoota.ui.activities.ListProductsActivity;
import com.bridario.yaoota.ui.activities.ProductAllReviewsActivity;
import com.bridario.yaoota.ui.activities.ProductAllSpecsActivity;
import com.bridario.yaoota.ui.activities.UserLoginActivity;
import com.bridario.yaoota.ui.adapters.ProductReviewAdapter;
import com.bridario.yaoota.ui.adapters.ProductSpecsAdapter;
import com.bridario.yaoota.ui.viewholders.SpecsItemViewHolder;
import com.bridario.yaoota.ui.views.ImageSliderView;
import com.bridario.yaoota.ui.views.slider_library.Indicators.PagerIndicator;
import com.bridario.yaoota.ui.views.slider_library.SliderLayout;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.ListViewUtils;
import com.bridario.yaoota.util.PriceFormatter;
import com.bridario.yaoota.util.UserSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.rey.material.widget.ImageButton;

import io.techery.properratingbar.ProperRatingBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The product page for the "product id" extra. Price and review changes go back to the opener in
 * the result intent, together with the "product index" it sent and the "product id".
 */
public class ProductSpecsActivity extends BaseActivity implements PriceExtractorView {

    /**
     * At most this many entries of the specs map appear on the page. HashMap keys have no fixed
     * order, so which entries appear is not fixed; the full list opens through goSeeDescription.
     */
    private static final int SPECS_SUMMARY_ROWS = 3;

    ScrollView productSpecsContainer;
    TextView productTitle;
    ExpandableTextView productDescription;
    TextView productPrice;
    TextView priceDropPercentage;
    LinearLayout price_drop_container;
    ImageView price_drop_icon;
    LinearLayout priceContainer;
    TextView specsTitle;
    SliderLayout imageSlider;
    Button buyButton;
    ImageButton favoriteButton;
    Button reviewButton;
    TextView seeMoreSpecs;
    LinearLayout productSpecsSummary;
    LinearLayout paymentDetails;
    ProperRatingBar productRating;
    ImageView productImageView;
    PagerIndicator pagerIndicator;
    ProgressBar progressBar;
    LinearLayout productLayout;
    RelativeLayout descriptionLayout;
    TextView descriptionTitle;
    ListView productReviewsSummary;
    ListView productSimilarSummary;
    TextView reviewsTitle;
    TextView similarTitle;
    LinearLayout ratingContainer;
    LinearLayout liveExtractorLayout;
    TextView liveExtractorStatusTxt;
    ProgressBar liveExtractorStatusProgress;

    /**
     * Taken from the "product id" extra, 0 when it is missing; the same id keys the product,
     * review and similar-products requests.
     */
    private int productId;
    /**
     * Null until the first load succeeds. loadProduct uses this to tell the first load from a
     * reload, and the show and click methods all read it.
     */
    private ProductSpecs product;
    // The specs text when the product sends its specs as one string instead of a map.
    private String specsText;
    /**
     * The value view of the merchant row that showMerchant creates; showPriceAndDrop writes into
     * it, so it is null until showMerchant has run.
     */
    private TextView merchantPrice;
    /**
     * One intent built up over the page's life. It holds the opener's index and the id from
     * initViews, the review count and rating from showReviews, and the live price from showPrice,
     * and each setResult hands back its latest state.
     */
    private final Intent resultIntent = new Intent();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_specs;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.title_activity_product_specs);
        setupToolbarNavigation();

        // The opener's "product index" goes back unchanged, -1 if none was sent. A similar product
        // opened from here returns it the same way, and onActivityResult uses it to find the row.
        productId = getIntent().getIntExtra("product id", 0);
        resultIntent.putExtra("product index", getIntent().getIntExtra("product index", -1));
        resultIntent.putExtra("product id", productId);
        // Kept hidden while the progress bar shows, until showProduct reveals it.
        productSpecsContainer.setVisibility(View.GONE);
        loadProduct();
    }

    @Override
    public void onResume() {
        super.onResume();
        YaootaApplication.trackScreen(getString(R.string.title_activity_product_specs));
    }

    @Override
    protected void onConnected() {
        loadProduct();
    }

    @Override
    public ToolbarType getToolbarType() {
        // ViewConstants.enabled chooses between the two searchable toolbar kinds.
        if (ViewConstants.enabled)
            return ToolbarType.SEARCHABLE_TOOLBAR;
        else
            return ToolbarType.CASE_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }

    /**
     * The first load shows the whole page; a later one (after a review) only refreshes the rating,
     * count and reviews and hands them to the opener.
     */
    private void loadProduct() {
        // Cleared on error, so onConnected loads again once the connection is back.
        connectionHandled = true;
        // With a saved session the request carries "Token " plus the stored auth token; signed
        // out, it passes null.
        String auth = YaootaApplication.getPrefs().isPrefsCreated(context)
                ? "Token " + YaootaApplication.getPrefs().getAuthToken(context) : null;
        // The body is taken raw rather than as ProductSpecs because "specs" can arrive either as
        // an object or as a single string, and the model type is chosen only after looking at it.
        YaootaApplication.getApi().getService().productSpecs(auth, productId).enqueue(new ReportingCallback<ResponseBody>() {
            @Override
            public void onSuccess(Response<ResponseBody> response) {
                // Read before product is replaced below. True means a page is already on screen
                // and this is the refresh that follows a saved review.
                boolean reload = product != null;
                try {
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    JsonElement specs = json.get("specs");
                    // A string "specs" cannot fill the map field, so it goes through
                    // ProductSpecsInString, which yields the string and the rest of the product
                    // separately. Anything else, including a missing "specs", is parsed straight
                    // into ProductSpecs.
                    if (specs != null && specs.isJsonPrimitive()) {
                        ProductSpecsInString inString = YaootaApplication.getGson().fromJson(json, ProductSpecsInString.class);
                        specsText = inString.getSpecs();
                        product = inString.getProductSpecs();
                    } else {
                        product = YaootaApplication.getGson().fromJson(json, ProductSpecs.class);
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    onHttpError(FAILURE);
                    return;
                }
                // On a reload the images, specs and merchant rows are already on screen, and
                // showProduct would add those rows a second time. Only the reviews part is
                // redrawn, and the new count and rating go to the opener.
                if (reload) {
                    showReviews();
                    setResult(RESULT_OK, resultIntent);
                    return;
                }
                showProduct();
                showReviews();
                // The login screen sends the user back here after signing in to write a review.
                if (getIntent().getBooleanExtra("login to review or session expired", false)
                        && YaootaApplication.getPrefs().isPrefsCreated(context)) {
                    // Runs only if a session exists now. Without that check, a user who left the
                    // login screen without signing in would be sent straight back to it by
                    // writeReview.
                    writeReview();
                }
            }

            @Override
            public void onHttpError(int errorCode) {
                Log.d(ViewConstants.LogTag.tag(this), "Product not loaded (" + errorCode + ")");
                progressBar.setVisibility(View.GONE);
                // Messages go into the parent because the container itself is still hidden.
                ViewGroup parent = (ViewGroup) productSpecsContainer.getParent();
                // For example, a timeout or missing network gives CONNECTION_ERROR and the
                // connection message. A 404 with a readable body goes to showMessage with its
                // code, body and reason phrase. A parse failure, or an error whose body could not
                // be read, shows the generic failure message.
                if (errorCode == CONNECTION_ERROR) {
                    showConnectionMessage(parent);
                } else if (errorCode != FAILURE && errorBody != null) {
                    showMessage(parent, errorCode, errorBody, lastResponse.message());
                } else {
                    showFailedMessage(parent);
                }
                connectionHandled = false;
            }
        });
    }

    private void showProduct() {
        progressBar.setVisibility(View.GONE);
        productSpecsContainer.setVisibility(View.VISIBLE);
        productTitle.setText(product.getTitle());
        // An empty or null description hides the whole description block, title included.
        if (TextUtils.isEmpty(product.getDescription())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            productDescription.setText(product.getDescription());
        }
        showImages();
        showSpecs();
        // Must come before showPriceAndDrop, which writes into the merchantPrice view this call
        // creates.
        showMerchant();
        showPriceAndDrop(product.getPrice(), product.getPriceDropPercentage());
        showFavorite();

        ArrayList<ProductSpecs> similar = product.getSimilar();
        // With no similar products, both the title and the list are hidden.
        if (similar == null || similar.isEmpty()) {
            similarTitle.setVisibility(View.GONE);
            productSimilarSummary.setVisibility(View.GONE);
        } else {
            productSimilarSummary.setAdapter(new ProductSpecsAdapter(this, similar));
            fitListHeight(productSimilarSummary);
            // The title opens the full similar-products list for this product id.
            similarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ListProductsActivity.class);
                    intent.putExtra("Caller", BrowseMode.similar);
                    intent.putExtra("product id", productId);
                    intent.putExtra("toolbarTitle", getString(R.string.similar_products));
                    startActivity(intent);
                }
            });
        }

        // The presenter answers through showPrice, showError or showOutOfStock.
        new PriceExtractorPresenter(this, YaootaApplication.getApi().getService())
                .fetchLivePrice(product.getLiveExtractorData());
    }

    private void showImages() {
        List<ProductImages> images = product.getImages();
        // With no images, the slider and its dots are hidden and the single image view shows a
        // placeholder instead.
        if (images == null || images.isEmpty()) {
            imageSlider.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
            productImageView.setImageResource(R.drawable.default_placeholder);
            return;
        }
        productImageView.setVisibility(View.GONE);
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        imageSlider.setCustomIndicator(pagerIndicator);
        // Slides change only when the user swipes.
        imageSlider.stopAutoCycle();
        // With a single image there is nothing to swipe to, so swiping and the dots are turned
        // off.
        if (images.size() == 1) {
            imageSlider.setCanSwipe(false);
            pagerIndicator.setVisibility(View.GONE);
        }
        for (int i = 0; i < images.size(); i++) {
            // Copied into a final local so that each slide's click opens the gallery at its own
            // position.
            final int position = i;
            imageSlider.addSlider(new ImageSliderView(this, images.get(i).getUrl(), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("gallery", product.getRawImagesAsStringArray());
                    intent.putExtra("galleryPos", position);
                    intent.putExtra("product title", product.getTitle());
                    startActivity(intent);
                }
            }));
        }
    }

    private void showSpecs() {
        HashMap<String, String> specs = product.getSpecs();
        // The string form, if present, comes first as a single row with the key hidden.
        if (specsText != null) {
            addRow(productSpecsSummary, null, specsText);
        }
        if (specs != null) {
            List<String> keys = new ArrayList<>(specs.keySet());
            // For example, a map of five entries gives three rows, and a map of two entries gives
            // two.
            for (int i = 0; i < keys.size() && i < SPECS_SUMMARY_ROWS; i++) {
                addRow(productSpecsSummary, keys.get(i), specs.get(keys.get(i)));
            }
        }
        // "See more" is only shown when the map has entries. The specs title stays if either the
        // map or the string has content.
        if (specs == null || specs.isEmpty()) {
            seeMoreSpecs.setVisibility(View.GONE);
            if (specsText == null) {
                specsTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The merchant's own row shows its price and opens its link; the payment and delivery rows
     * follow.
     */
    private void showMerchant() {
        // The value starts empty and showPriceAndDrop fills in the price. Tapping the row opens
        // the merchant's link through goToBuy.
        View row = addRow(paymentDetails, product.getMerchantName(), "");
        merchantPrice = (TextView) row.findViewById(R.id.product_specs_item_value);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBuy();
            }
        });
        // Payment and delivery rows appear only when merchant data came with the product; each
        // pair gives a row's label and value.
        if (product.getMerchant() != null) {
            for (Pair<String, String> pair : product.getMerchant().getPaymentMap(context)) {
                addRow(paymentDetails, pair.first, pair.second);
            }
        }
    }

    /**
     * Inflates one key/value row, appends it to the container and returns it so callers can reach
     * its views. A null key hides the key view, so the value stands alone; the divider is always
     * shown.
     */
    private View addRow(LinearLayout container, String key, String value) {
        View view = LayoutInflater.from(context).inflate(R.layout.specs_item_layout, container, false);
        SpecsItemViewHolder holder = new SpecsItemViewHolder(view);
        if (key == null) {
            holder.key.setVisibility(View.GONE);
        } else {
            holder.key.setText(key);
        }
        holder.value.setText(value);
        holder.divider.setVisibility(View.VISIBLE);
        container.addView(view);
        return view;
    }

    /**
     * drop is a whole percentage. For example, 15 shows the formatted percent, while 0 or less
     * hides the drop block; the same price goes to both the header and the merchant row.
     */
    private void showPriceAndDrop(double price, int drop) {
        productPrice.setText(PriceFormatter.formatPrice(context, price));
        merchantPrice.setText(PriceFormatter.formatPrice(context, price));
        if (drop > 0) {
            priceDropPercentage.setText(PriceFormatter.formatPercent(context, drop));
            price_drop_container.setVisibility(View.VISIBLE);
        } else {
            price_drop_container.setVisibility(View.GONE);
        }
    }

    private void showReviews() {
        // The rating is rounded to whole stars, for example 3.5 to 4 and 3.4 to 3; the opener
        // receives the same rounded value.
        productRating.setRating(Math.round(product.getRating()));
        reviewsTitle.setText(getString(R.string.drawer_reviews) + " (" + product.getReviewsCount() + ")");
        // A null list is treated as empty, so the adapter still gets a list and the view is
        // hidden.
        ArrayList<ProductReview> reviews = product.getReviews() == null
                ? new ArrayList<ProductReview>() : product.getReviews();
        productReviewsSummary.setVisibility(reviews.isEmpty() ? View.GONE : View.VISIBLE);
        productReviewsSummary.setAdapter(new ProductReviewAdapter(this, reviews));
        fitListHeight(productReviewsSummary);
        // The title opens all reviews only when there is at least one.
        if (product.getReviewsCount() > 0) {
            reviewsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductAllReviewsActivity.class);
                    intent.putExtra("product id", productId);
                    intent.putExtra("product title", product.getTitle());
                    startActivity(intent);
                }
            });
        }
        // Written on every call, so after a review the opener gets the refreshed count and rating.
        resultIntent.putExtra("count after adding review", product.getReviewsCount());
        resultIntent.putExtra("rate after adding review", Math.round(product.getRating()));
    }

    /**
     * A list inside the scroll view shows all its rows only with a fixed height, measured once the
     * list has its width.
     */
    private void fitListHeight(final ListView listView) {
        // Called after each setAdapter, so a reload measures the reviews list again for its new
        // rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                ListViewUtils.setListViewHeightBasedOnChildren(listView);
            }
        });
    }

    @Override
    public void showPrice(double price, double extractionTime) {
        liveExtractorStatusProgress.setVisibility(View.GONE);
        // extractionTime is compared as seconds since the epoch. For example, 30 s ago gives 0 and
        // "now", 90 s gives 1, and 150 s gives "2" minutes ago. A time in the future also falls
        // below one and shows "now".
        long minutes = (long) ((System.currentTimeMillis() / 1000.0 - extractionTime) / 60);
        if (minutes < 1) {
            liveExtractorStatusTxt.setText(R.string.live_extractor_time_now);
        } else if (minutes == 1) {
            liveExtractorStatusTxt.setText(R.string.live_extractor_one_min_ago);
        } else {
            liveExtractorStatusTxt.setText(getString(R.string.live_extractor_mins_ago, String.valueOf(minutes)));
        }
        // The drop stays measured from the old price that the listed price and drop give.
        double oldPrice = product.getPrice() * 100 / (100 - product.getPriceDropPercentage());
        // For example, a listed price of 80 at 20 % gives an old price of 100. A live price of 90
        // then gives round(10) = 10, and a live price above 100 gives 0 instead of a negative
        // drop.
        int drop = (int) Math.max(0, Math.round((oldPrice - price) * 100 / oldPrice));
        // Stored on product so that a favourite saved afterwards carries the live price.
        product.setPrice(price);
        product.setPriceDropPercentage(drop / 100f);
        showPriceAndDrop(price, drop);

        // 98 is the marker that onActivityResult checks for; the opener reads the price and drop
        // from the two extras that follow.
        resultIntent.putExtra("updateList", 98);
        resultIntent.putExtra("updatedPrice", price);
        resultIntent.putExtra("updatedPriceDrop", drop);
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * A similar product opened from this page (ProductSpecsAdapter, request code 1200) hands back
     * its live price and drop for its row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is found by the "product index" the returning page copied in its initViews from
        // the extra it was opened with.
        if (requestCode == 1200 && resultCode == RESULT_OK && data != null
                && data.getIntExtra("updateList", 0) == 98) {
            ProductSpecsAdapter adapter = (ProductSpecsAdapter) productSimilarSummary.getAdapter();
            ProductSpecs similar = adapter.getSpecs().get(data.getIntExtra("product index", -1));
            similar.setPrice(data.getDoubleExtra("updatedPrice", 0));
            // The drop arrives as a whole percentage and is stored divided by 100, the same way
            // showPrice stores it.
            similar.setPriceDropPercentage(data.getIntExtra("updatedPriceDrop", 0) / 100f);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        // When extraction fails, the whole live-price block is hidden and the listed price stays.
        liveExtractorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOutOfStock() {
        // The spinner stops and the status says out of stock; the shown price is left as it is.
        liveExtractorStatusProgress.setVisibility(View.GONE);
        liveExtractorStatusTxt.setText(R.string.out_of_stock);
    }

    void goToBuy() {
        // The merchant URL is both opened and recorded as the event's label.
        CustomTabLauncher.openCustomTab(this, Uri.parse(product.getMerchantURL()));
        YaootaApplication.trackEvent(getString(R.string.event_category_product),
                getString(R.string.event_action_buy), product.getMerchantURL());
    }

    void goSeeDescription() {
        Intent intent = new Intent(context, ProductAllSpecsActivity.class);
        // Only the map form of the specs is passed on; specsText is not included.
        intent.putExtra("product full specs.", product.getSpecs());
        intent.putExtra("product title", product.getTitle());
        startActivity(intent);
    }

    /**
     * Builds a Product from the page's current state, including a live price if one has arrived,
     * paired with the saved country. It then adds or removes it depending on isFavorite and
     * redraws the button.
     */
    void addToFavorites() {
        FavoriteItem item = new FavoriteItem(new Product(product.getId(), product.getYaootaWebURL(),
                product.getTitle(), product.getDescription(), product.getPrice(),
                product.getPriceDropPercentage() / 100f, product.getMerchantURL(), product.getMerchantName(),
                product.getPrimaryImageURL(), String.valueOf(product.getReviewsCount()), product.getRating()),
                UserSession.getSavedCountry(context));
        if (isFavorite()) {
            YaootaApplication.getPrefs().removeFavorite(context, item);
        } else {
            YaootaApplication.getPrefs().addFavorite(context, item);
        }
        showFavorite();
    }

    private boolean isFavorite() {
        ArrayList<FavoriteItem> favorites = YaootaApplication.getPrefs().getFavoriteItems(context);
        if (favorites != null) {
            for (FavoriteItem favorite : favorites) {
                // Matches by product id only, so a saved entry counts whatever country it was
                // saved in.
                if (favorite.getProduct().getId() == product.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showFavorite() {
        boolean favorite = isFavorite();
        favoriteButton.setSelected(favorite);
        if (favorite) {
            // A favourite is shown both as selected and with the green tint; otherwise the tint is
            // cleared.
            favoriteButton.setColorFilter(ContextCompat.getColor(context, R.color.actions_green));
        } else {
            favoriteButton.clearColorFilter();
        }
    }

    /**
     * Signed out, the login screen opens and brings the user back to a new page for this product;
     * signed in, a dialog takes the rating and text.
     */
    void writeReview() {
        if (!YaootaApplication.getPrefs().isPrefsCreated(context)) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.putExtra("Caller", getString(R.string.title_activity_product_specs));
            intent.putExtra("login to review or session expired", true);
            intent.putExtra("product id", productId);
            startActivity(intent);
            // Closing this page leaves only the new one that the login screen opens. Its onSuccess
            // sees the flag and calls writeReview again.
            finish();
            return;
        }
        // If this user already has a review, the dialog starts with its rating and text, and
        // saving edits that review instead of posting a new one.
        final ProductReview ownReview = findOwnReview();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, for example 32 px at density 2.0; the bottom gets no padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole stars only, so the later int cast loses nothing; leaving the stars untouched gives
        // 0.
        ratingBar.setStepSize(1);
        final EditText reviewText = new EditText(context);
        reviewText.setHint(R.string.write_review);
        if (ownReview != null) {
            ratingBar.setRating(ownReview.getRating());
            reviewText.setText(ownReview.getReview());
        }
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(reviewText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.write_review)
                .setView(layout)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.negative_ok, null)
                .show();
        // Set after show so that an empty review keeps the dialog open with its message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a review made only of spaces counts as empty.
                String text = reviewText.getText().toString().trim();
                if (text.isEmpty()) {
                    reviewText.setError(getString(R.string.validate_required_field));
                    return;
                }
                dialog.dismiss();
                sendReview((int) ratingBar.getRating(), text, ownReview);
            }
        });
    }

    /**
     * The signed-in user's review among the loaded ones, or null.
     */
    private ProductReview findOwnReview() {
        // The user's own review is matched by e-mail, ignoring case; with no stored user, no
        // e-mail or no loaded reviews, the result is null.
        User user = YaootaApplication.getPrefs().getUser(context);
        if (user != null && user.getEmail() != null && product.getReviews() != null) {
            for (ProductReview review : product.getReviews()) {
                if (review.getUser() != null && user.getEmail().equalsIgnoreCase(review.getUser().getEmail())) {
                    return review;
                }
            }
        }
        return null;
    }

    private void sendReview(int rating, String text, ProductReview ownReview) {
        JSONObject json = new JSONObject();
        try {
            json.put("rating", rating);
            json.put("review", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body looks like {"rating":4,"review":"text"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // Kept in a final local so the 401 branch can pass it to the sign-in dialog.
        final String token = YaootaApplication.getPrefs().getAuthToken(context);
        ProductsService service = YaootaApplication.getApi().getService();
        // A new review is posted; an existing one is edited by its id.
        Call<ProductReview> call = ownReview == null
                ? service.postReview(productId, body, "Token " + token)
                : service.editReview(productId, "Token " + token, body, ownReview.getId());
        // The progress dialog stays until either callback dismisses it first thing.
        DialogHelper.showProgressDialog(this, 5);
        call.enqueue(new ReportingCallback<ProductReview>() {
            @Override
            public void onSuccess(Response<ProductReview> response) {
                DialogHelper.dismissProgressDialog();
                // The product comes again with its new count, rating and latest reviews.
                loadProduct();
            }

            @Override
            public void onHttpError(int errorCode) {
                DialogHelper.dismissProgressDialog();
                // A 401 means the stored token was not accepted, so the sign-in dialog opens with
                // that token.
                if (errorCode == 401) {
                    DialogHelper.showSignInDialog(ProductSpecsActivity.this, token, YaootaApplication.getPrefs());
                } else if (errorCode == CONNECTION_ERROR) {
                    DialogHelper.showNoInternetDialog(ProductSpecsActivity.this);
                } else {
                    // A readable error body is formatted together with the reason phrase. A
                    // failure with no reply, or an unreadable body, gets the generic no-response
                    // text.
                    String message = errorBody != null
                            ? PriceFormatter.formatResponse(errorBody, lastResponse.message())
                            : getString(R.string.no_response_message);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
