package com.valrevia.apps.event;

import com.valrevia.apps.model.api.ProductModel;

/**
 * EventBus event for a cart change in a shelf list. selected is true for +1 (or add to cart) and
 * false for -1; the new count is already in the model's quantity.
 */
public class UpdateCartEvent {

    private final ProductModel model;
    private final boolean selected;

    public UpdateCartEvent(ProductModel model, boolean selected) {
        this.model = model;
        this.selected = selected;
    }

    public ProductModel getModel() {
        return model;
    }

    public boolean isSelected() {
        return selected;
    }
}
