package com.valrevia.apps.model.api;

import java.util.List;

/**
 * Top-up plan list reply: {"data": {"topupPlan": [...]}}. The first plan is the default.
 */
public class TopUpPlanResponse {

    public static class Data {

        private List<TopUpPlanModel> topupPlan;

        public List<TopUpPlanModel> getTopupPlan() {
            return topupPlan;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
