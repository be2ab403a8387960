/*
 * Shows one product's detail page: picture, name, merchant, category, price and nutrition list.
 * onViewReady reads the ProductModel passed in the Intent and asks ProductDetailPresenter for the
 * full product by id. The views are filled only when the presenter calls onSuccess with a
 * ProductDetailResponse, and failures come back through showError. showLoading and dismissLoading
 * bracket the request with a progress display.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.NutritionItemAdapter;
import com.valrevia.apps.model.api.NutritionModel;
import com.valrevia.apps.model.api.ProductDetailModel;
import com.valrevia.apps.model.api.ProductDetailResponse;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.ProductDetailPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.util.UIUtil;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_DetailFood extends BaseActivity implements ProductDetailPresenter.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.txtMerchant)
    TextView txtMerchant;
    @BindView(R.id.txtCategory)
    TextView txtCategory;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtPoint)
    TextView txtPoint;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.imageView)
    RoundedImageView imageView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    private NutritionItemAdapter adapter;
    private ProductModel model;
    private ProductDetailPresenter productDetailPresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_food;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The launching Intent must carry a ProductModel under the key "model"; without it the
        // getId call below throws a NullPointerException.
        model = getIntent().getParcelableExtra("model");
        productDetailPresenter = new ProductDetailPresenter(this);
        productDetailPresenter.getProduct(model.getId());
    }

    @Override
    public void onSuccess(ProductDetailResponse data) {
        // This local ProductDetailModel shadows the ProductModel field, and the image click
        // listener below captures this local, not the field.
        ProductDetailModel model = data.getData().getProduct();
        // The toolbar becomes the action bar only here, after the data has loaded, with its title
        // cleared.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        showHomeButton();
        List<NutritionModel> list = model.getNutrition();
        adapter = new NutritionItemAdapter(this, list);

        txtTitle.setText(model.getName());
        String merchant = "By " + model.getMerchant().getCompanyName();
        txtMerchant.setText(merchant);
        txtDesc.setText(model.getDescription());
        // Formatted with two decimals in the default locale: 3.5 becomes "3.50", or "3,50" where
        // the locale uses a decimal comma.
        String point = String.format("%.2f", model.getBasePrice());
        txtPoint.setText(point);
        txtCategory.setText(UIUtil.capitalizeFirstLetter(model.getCategory().getTitle()));

        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized version on disk
        // for reuse.
        Glide.with(this)
                .load(model.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        // Tapping the picture opens PhotoActivity with the same image URL.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_DetailFood.this, PhotoActivity.class);
                intent.putExtra(PhotoActivity.EXTRA_IMAGE_URL, model.getImageUrl());
                startActivity(intent);
            }
        });

        // Turning off the layout manager's own vertical scrolling leaves scrolling to the
        // enclosing layout, so the nutrition rows move with the rest of the page.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(Throwable e) {
        // The error body is parsed into SimpleResponse for its message. Any failure there, such as
        // a null response, another body type or bad JSON, ends in the generic message.
        if (e instanceof RetrofitError) {
            try {
                TypedByteArray byteArray = (TypedByteArray) ((RetrofitError) e).getResponse().getBody();
                String respBody = new String(byteArray.getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(respBody, SimpleResponse.class);
                showSnackbar(imageView, simpleResponse.getMessage());
            } catch (Exception e1) {
                showSnackbar(imageView, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(imageView, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Getting Product Detail");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
