// Stand-in for UC (Gism) attribution SDK's event type com.gism.sdk.event.IGismEvent.
package com.gism.sdk.event;

public interface IGismEvent {
    String describe();
}
