/*
 * Binds a category's products to horizontal cards, loading each image with Glide and formatting
 * the price and merchant through string resources. It reports taps with the product and its
 * position. getProducts returns the same list the adapter renders, so a caller can edit that list
 * and call notifyDataSetChanged to refresh the cards.
 */
package com.bridario.yaoota.ui.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.util.PriceFormatter;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductVH>{
    List<Product> products;
    Fragment fragment;
    ProductClickListener listener;

    interface ProductClickListener {
        void onProductClick(Product product, int position);
    }
    public ProductAdapter(Fragment fragment, List<Product> products, ProductClickListener listener) {
        this.products = products;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ProductVH holder, final int position) {
        final Product product = products.get(position);
        BitmapTypeRequest<String> req = Glide.with(fragment).
                load(products.get(position).getImage()).asBitmap();
        // These options are set on the request before into() starts the load: images are cached on
        // disk, with a progress drawable while loading and a default drawable on failure.
        req.diskCacheStrategy(DiskCacheStrategy.ALL);
        req.placeholder(R.drawable.progress_drawable);
        req.error(R.drawable.default_placeholder);
        req.into(holder.img);
        holder.title.setText(product.getTitle());
        holder.storeTitle.setText(fragment.getString(R.string.form, product.getMerchant()));
        holder.price.setText(PriceFormatter.formatPrice(fragment.getActivity(), product.getPrice()));

        // Only a positive drop shows the badge, e.g. 0.15 is passed to formatPercent, while 0
        // hides both the text and its container.
        if (product.getPriceDropPercentage() > 0) {
            holder.priceDropPercentage.setText(
                    PriceFormatter.formatPercent(fragment.getContext(), product.getPriceDropPercentage()));
            holder.priceDropPercentage.setVisibility(View.VISIBLE);
            holder.priceDropContainer.setVisibility(View.VISIBLE);
        } else {
            holder.priceDropPercentage.setVisibility(View.GONE);
            holder.priceDropContainer.setVisibility(View.GONE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, so the list must be rebound after
                // items move for taps to report the right index.
                ProductAdapter.this.listener.onProductClick(product, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every card uses the single default view type.
        return super.getItemViewType(position);
    }

    @Override
    public ProductVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product,
                viewGroup, false);
        return new ProductVH(view);
    }

    public List<Product> getProducts() {
        return products;
    }
}
