/*
 * Reports the stream type that was chosen, as an int.
 */
package com.velreren.sdk.player.ui;

public interface OnDefinitionSelectedListener {
    public void onDefinitionSelected(int streamType);
}
