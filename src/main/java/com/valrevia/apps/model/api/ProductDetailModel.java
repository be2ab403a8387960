/*
 * Holds one product as Gson reads it. The class has only getters, so a record is filled once by
 * Gson and then only read. The nested merchant, category and nutrition objects are parsed into
 * their own models in the same pass.
 */
package com.valrevia.apps.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full product record, with its merchant, category and nutrition rows, filled by Gson.
 */
public class ProductDetailModel {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Reads 0.0 when the key is missing, since a primitive double keeps its default.
     */
    @SerializedName("basePrice")
    private double basePrice;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("merchant")
    private MerchantModel merchant;

    @SerializedName("category")
    private CategoryModel category;

    /**
     * Null rather than empty when the reply has no nutrition key.
     */
    @SerializedName("nutrition")
    private List<NutritionModel> nutrition;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MerchantModel getMerchant() {
        return merchant;
    }

    public CategoryModel getCategory() {
        return category;
    }

    public List<NutritionModel> getNutrition() {
        return nutrition;
    }
}
