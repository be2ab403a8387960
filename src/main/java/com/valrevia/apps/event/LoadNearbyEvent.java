package com.valrevia.apps.event;

/**
 * EventBus event: the host's nearby control was tapped; the fridge list opens the nearby screen.
 */
public class LoadNearbyEvent {

    public LoadNearbyEvent() {
    }
}
