/*
 * Loads home screen data for a HomeView: categories through a Retrofit callback and, for each
 * category, its first page of products through an RxJava observable. Product subscriptions are
 * collected so that dispose can end them together. Failures go back to the view as an error code
 * or a retry snackbar.
 */
package com.bridario.yaoota.ui.home;

import android.view.View;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.types.SortOrder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class HomePresenter implements HomeLoader {
    HomeView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * On success the category list goes to showCategories; an HTTP or network error goes to
     * onSelected with its code.
     */
    public void loadCategories() {
        YaootaApplication.getApi().getService().listCategories().
                enqueue(new ReportingCallback<PagedResponse<Category>>() {
                    @Override
                    public void onSuccess(Response<PagedResponse<Category>> response) {
                        view.showCategories(response.body().getResults());
                    }

                    @Override
                    public void onHttpError(int httpCode) {
                        view.onSelected(httpCode);
                    }
                });
    }

    public void loadProducts(Integer id, final View itemView, final HomeItemVH holder) {
        // Asks for page 1 sorted by popularity; the request runs on the io scheduler, and results
        // are delivered on the main thread, where the view is touched.
        YaootaApplication.getApi().getService().
                listCategoryProductsRx(String.valueOf(id), 1, SortOrder.popularity).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PagedResponse<Product>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Once the composite is disposed, it disposes any disposable added later right
                // away, so loads started after dispose end immediately.
                disposables.add(disposable);
            }

            @Override
            public void onNext(PagedResponse<Product> productPagedResponse) {
                view.showProducts(productPagedResponse.getResults(), itemView, holder);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showRetrySnackbar();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** Stops the product requests still running, so their replies reach no destroyed view. */
    void dispose() {
        disposables.dispose();
    }
}
