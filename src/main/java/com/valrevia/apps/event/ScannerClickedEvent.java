package com.valrevia.apps.event;

/**
 * EventBus event: the host's scan control was tapped; the scanner screen acts as if its own scan
 * button was pressed.
 */
public class ScannerClickedEvent {

    public ScannerClickedEvent() {
    }
}
